/*
 * Gson target for the withdrawal history reply: a status string and a list of Content rows, each
 * holding one withdrawal's fields as strings.
 */
package com.talvezo.bank;

import java.util.ArrayList;

public class BankItem {
    public String status;
    public ArrayList<Content> content;

    public class Content {
        public String id;
        public String user_id;
        public String bank_name;
        public String beneficiary_name;
        public String amount;
        public String ifsc_code;
        public String account_number;
        public String remark;
        public String status;
        public String date;

    }
}
