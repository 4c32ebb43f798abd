package com.talvezo.faq;

import com.talvezo.NamedScreenFragment;
import com.talvezo.R;

/**
 * The FAQ screen; it only names itself.
 */
public class FAQFragment extends NamedScreenFragment {

    public FAQFragment() {
        super(R.string.nav_item_faq);
    }
}
