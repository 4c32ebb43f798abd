/*
 * Gson target for the network endpoint's reply: a status and message plus a list of Content
 * entries, one per network member, with every field held as a string, including counts and the
 * block flag.
 */
package com.talvezo.network;

import java.util.ArrayList;

public class NetworkItem
{
    public String status;
    public String message;
    public ArrayList<Content> content;
    public NetworkItem() {
    }

    public class Content
    {
        public String id;
        public String username;
        public String mobile_no;
        public String total_user_count;
        public String user_count;
        public String all_total_user;
        public String block_status;
        public Content()
        {
            this.id ="";
            this.username ="";
            this.mobile_no ="";
            this.total_user_count ="";
            this.user_count ="";
            this.all_total_user ="";
            this.block_status ="";
        }
    }
}
