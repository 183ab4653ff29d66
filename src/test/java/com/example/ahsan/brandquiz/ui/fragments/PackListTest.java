/*
 * Checks the pack list the app starts on: the hint counter, six pack rows, and how a row shows
 * progress from the words stored as completed in the database. The first test also draws the whole
 * window into a PNG under target. The second stores one solved word, refreshes the adapter and
 * reads row 0's views, then plays pack 3 to see the grid open with the pack name as its argument.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;
import com.example.ahsan.brandquiz.ui.Activities.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PackListTest extends AppScreens {

    /** Also draws the first screen to target/start.png, for a person to look at. */
    @Test
    public void startShowsHintCountAndPacks() throws Exception {
        // tvHints is a static view on FragmentActivity, and the counter is expected to start at
        // 25.
        assertEquals("25", FragmentActivity.tvHints.getText().toString());
        assertEquals(6, ((ListView) shown().getView()).getAdapter().getCount());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create parent
        // folders.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void rowShowsPackProgressAndPlayOpensItsGrid() throws Exception {
        ListView list = (ListView) shown().getView();
        // One completed word out of Pack1's 20 gives 1 / 20 = 0.05, which the row must show as
        // 1/20, 5% and progress 5.
        new DatabaseHelper(activity).insertWord("Pack1", "nike", "completed");
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged followed by idle() lets the list rebuild its rows from the new data
        // before row 0 is read.
        idle();
        View row = list.getChildAt(0);
        assertEquals("Pack 1", ((TextView) row.findViewById(R.id.tvPackName)).getText().toString());
        assertEquals("1/20", ((TextView) row.findViewById(R.id.tvSolvedNum)).getText().toString());
        assertEquals("5%", ((TextView) row.findViewById(R.id.tvSolutionPerc)).getText().toString());
        assertEquals(5, ((ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
        assertEquals(0xFFE53935, shownColor((ImageView) row.findViewById(R.id.iv)));

        play(3);
        assertTrue(shown() instanceof ItemsGridFragment);
        assertEquals("Pack3", shown().getArguments().getString("pack_name"));
    }
}
