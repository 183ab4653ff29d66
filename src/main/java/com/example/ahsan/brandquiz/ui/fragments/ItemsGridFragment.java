/*
 * Reads one pack's names from packs.json and shows them four to a row through PackGridAdapter.
 * Tapping a cell replaces the container with QuizFragment, passing the pack name, pos and the
 * tapped index, and adds that change to the back stack.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.ahsan.brandquiz.ItemArrayAdapter;
import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.adapters.PackGridAdapter;

/**
 * The 20 items of one pack; tapping an item opens the quiz at that item.
 */
public class ItemsGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set by the caller; with none, getArguments returns null and
        // this line throws.
        final String packname = getArguments().getString("pack_name");
        // Bundled packs carry no "pos" and read 0, which PackGridAdapter and QuizFragment take as
        // an asset pack.
        final int pos = getArguments().getInt("pos");
        ItemArrayAdapter packsReader = new ItemArrayAdapter(getContext(), 0, null);
        packsReader.readJsonn(packname);

        // The view is built in code, so neither inflater nor container is used.
        GridView gridView = new GridView(getContext());
        // With 20 items, four columns give five rows.
        gridView.setNumColumns(4);
        gridView.setAdapter(new PackGridAdapter(getContext(), packsReader.nameArray, packname, pos));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pack_name", packname);
                // Passed on unchanged, so the quiz loads its images from the same source as the
                // grid did.
                bundle.putInt("pos", pos);
                // The grid index is also the index into nameArray. Tapping the second cell passes
                // 1, and ItemsGridTest checks that quiz.index is 1.
                bundle.putInt("items_position", position);
                QuizFragment quizFragment = new QuizFragment();
                quizFragment.setArguments(bundle);
                // getFragmentManager is the activity's manager here, so the whole container is
                // swapped and Back returns to this grid.
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, quizFragment)
                        .addToBackStack(null).commit();
            }
        });
        return gridView;
    }
}
