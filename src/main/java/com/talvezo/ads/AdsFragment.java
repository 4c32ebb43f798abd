package com.talvezo.ads;

import com.talvezo.NamedScreenFragment;
import com.talvezo.R;

/**
 * The Ads screen; it only names itself.
 */
public class AdsFragment extends NamedScreenFragment {

    public AdsFragment() {
        super(R.string.nav_item_ads);
    }
}
