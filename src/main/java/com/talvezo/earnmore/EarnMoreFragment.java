package com.talvezo.earnmore;

import com.talvezo.NamedScreenFragment;
import com.talvezo.R;

/**
 * The Earn More screen; it only names itself.
 */
public class EarnMoreFragment extends NamedScreenFragment {

    public EarnMoreFragment() {
        super(R.string.nav_item_earn_more);
    }
}
