/*
 * Feeds a RecyclerView with one row per entry of a NetworkItem's content list, showing each
 * member's name, mobile number, direct and total counts and block status. Rows are inflated from
 * list_item_network. The ViewHolder finds the four text views and sets the app font once per
 * inflated row, so binding only sets texts.
 */
package com.talvezo.network;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvezo.MainActivity;
import com.talvezo.R;
import com.talvezo.Utils;

/**
 * One row for each member of the user's network.
 */
public class NetworkListAdapter extends RecyclerView.Adapter<NetworkListAdapter.ViewHolder> {

    private final MainActivity mainActivity;
    private final NetworkItem networkList;

    public NetworkListAdapter(MainActivity mainActivity, NetworkItem networkList, NetworkFragment networkFragment) {
        this.mainActivity = mainActivity;
        this.networkList = networkList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.list_item_network, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is always below content.size(), the count that getItemCount reports.
        NetworkItem.Content member = networkList.content.get(position);
        holder.txtUserName.setText(member.username);
        holder.txtMobileNo.setText(member.mobile_no);
        // For user_count 3 and total_user_count 12, this shows "Direct : 3   Total : 12".
        holder.txtUserCount.setText("Direct : " + member.user_count + "   Total : " + member.total_user_count);
        holder.txtBlockStatus.setText(member.block_status);
    }

    @Override
    public int getItemCount() {
        return networkList.content.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtMobileNo, txtUserCount, txtBlockStatus;

        ViewHolder(View itemView) {
            super(itemView);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            // The font is read from Utils.font when the holder is made, so it must be loaded
            // before the list first shows; recycled rows keep it.
            txtUserName.setTypeface(Utils.font, Typeface.BOLD);
            txtMobileNo = (TextView) itemView.findViewById(R.id.txtMobileNo);
            txtMobileNo.setTypeface(Utils.font);
            txtUserCount = (TextView) itemView.findViewById(R.id.txtUserCount);
            txtUserCount.setTypeface(Utils.font);
            txtBlockStatus = (TextView) itemView.findViewById(R.id.txtBlockStatus);
            txtBlockStatus.setTypeface(Utils.font);
        }
    }
}
