package com.talvezo;

/**
 * The About screen; it only names itself.
 */
public class AboutFragment extends NamedScreenFragment {

    public AboutFragment() {
        super(R.string.nav_item_about);
    }
}
