/*
 * Builds the navigation drawer's contents as a plain list of the labels in nav_drawer_labels, and
 * reports taps by their position. The host calls setUp to hand over the DrawerLayout and toolbar,
 * and setDrawerListener to receive choices. Both must happen before the first tap, because the
 * click handler uses the static layout and the listener.
 */
package com.talvezo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer's list; a tap closes the drawer and tells the listener the position.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Static so MainActivity.onBackPressed can read it; set by setUp.
     */
    public static DrawerLayout mDrawerLayout;
    /**
     * Receives the tapped row's view and its index in the label array.
     */
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_labels)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the listener runs, so the chosen screen opens while the
                // drawer is already shutting.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                drawerListener.onDrawerItemSelected(view, position);
            }
        });
        return listView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        // The toggle ties the toolbar's drawer icon to the layout, and syncState then matches the
        // icon to whether the drawer is open now.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
