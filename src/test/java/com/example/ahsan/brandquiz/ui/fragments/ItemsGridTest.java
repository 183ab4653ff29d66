/*
 * Marks one word of pack 1 as solved, opens the pack's grid and checks each cell's image colour
 * and completion badge. It then taps the solved cell and checks that the quiz opens at that index
 * in its solved state.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ItemsGridTest extends AppScreens {

    @Test
    public void gridShowsEachItemsImageAndBadgeAndOpensTheQuizThere() throws Exception {
        // The row is written before the grid opens, so the grid builds the apple cell as solved.
        new DatabaseHelper(activity).insertWord("Pack1", "apple", "completed");
        play(1);
        GridView grid = (GridView) shown().getView();
        // Pack 1 has 20 items.
        assertEquals(20, grid.getAdapter().getCount());
        // Children 0 and 1 are the first two cells, which exist once the grid has been laid out.
        View nike = grid.getChildAt(0), apple = grid.getChildAt(1);
        assertEquals(UNSOLVED, shownColor((ImageView) nike.findViewById(R.id.iv)));
        assertEquals(View.INVISIBLE, nike.findViewById(R.id.ivCompleteStatus).getVisibility());
        assertEquals(SOLVED, shownColor((ImageView) apple.findViewById(R.id.iv)));
        assertEquals(View.VISIBLE, apple.findViewById(R.id.ivCompleteStatus).getVisibility());

        // Tapping the solved cell opens the quiz at index 1 with the solved image, the badge shown
        // and the first tile row hidden.
        grid.performItemClick(apple, 1, 0);
        idle();
        QuizFragment quiz = (QuizFragment) shown();
        assertEquals(1, quiz.index);
        assertEquals(SOLVED, shownColor(quiz.ivLogo));
        assertEquals(View.VISIBLE, quiz.ivCompleteStatus.getVisibility());
        assertEquals(View.INVISIBLE, quiz.tvLayout1.getVisibility());
    }
}
