package com.talvezo.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvezo.R;

/**
 * The Chat screen; it only names itself.
 */
public class ChatFragment extends Fragment {

    /**
     * True while this screen is shown.
     */
    public static boolean isChatOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.nav_item_chat);
        return textView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isChatOpen = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isChatOpen = false;
    }
}
