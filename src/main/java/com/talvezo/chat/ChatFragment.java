package com.talvezo.chat;

import com.talvezo.NamedScreenFragment;
import com.talvezo.R;

/**
 * The Chat screen; it only names itself.
 */
public class ChatFragment extends NamedScreenFragment {

    /**
     * True while this screen is shown.
     */
    public static boolean isChatOpen = false;

    public ChatFragment() {
        super(R.string.nav_item_chat);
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
