package com.talvezo.notification;

import com.talvezo.NamedScreenFragment;
import com.talvezo.R;

/**
 * The Notification screen; it only names itself.
 */
public class NotificationFragment extends NamedScreenFragment {

    public NotificationFragment() {
        super(R.string.nav_item_notification);
    }
}
