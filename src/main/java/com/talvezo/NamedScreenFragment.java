/*
 * Shows the string whose resource id a subclass passes in, centred in a bare TextView that is the
 * whole screen.
 */
package com.talvezo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that only names itself, for the screens that nothing says more of.
 */
public class NamedScreenFragment extends Fragment {

    private final int nameId;

    /**
     * Protected, so only subclasses pick the name, each by passing a string resource id.
     */
    protected NamedScreenFragment(int nameId) {
        this.nameId = nameId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(nameId);
        return textView;
    }
}
