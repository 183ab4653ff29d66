/*
 * Builds the pack list in code: a ListView whose ItemArrayAdapter gets the row layout and one
 * cover drawable per pack.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.ahsan.brandquiz.ItemArrayAdapter;
import com.example.ahsan.brandquiz.R;

/**
 * The main screen's list of packs: packs 1 to 5 ship in assets, pack 6 is downloaded.
 */
public class PackListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        // The drawables follow pack order, so pack n is row n - 1; AppScreens.packRow asks the
        // adapter for exactly that row.
        listView.setAdapter(new ItemArrayAdapter(getContext(), R.layout.simple_list_item, new int[]{R.drawable.pack1,
                R.drawable.pack2, R.drawable.pack3, R.drawable.pack4, R.drawable.pack5, R.drawable.pack6}));
        return listView;
    }
}
