/*
 * Drives QuizFragment through openQuiz(pack, item) and taps letter tiles to check right and wrong
 * answers, skipping, moving on and the enlarged logo. A right answer must be stored as completed
 * in the database and show the correct-answer panel with confetti. After going back, it must also
 * appear in the item grid and in the pack list; a wrong full answer only brings a toast. Items 0,
 * 2, 18 and 19 of Pack1 are used, and item 19 has a 15-letter name that spreads over two slot rows
 * and three tile rows.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nl.dionsegijn.konfetti.KonfettiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuizTest extends AppScreens {

    @Test
    public void rightAnswerIsStoredAndShownAndNextGoesOn() throws Exception {
        QuizFragment quiz = openQuiz(1, 0);
        assertEquals(UNSOLVED, shownColor(quiz.ivLogo));
        // The two tile rows hold eight tiles for the four letters of nike, so the tiles outnumber
        // the slots by four.
        assertEquals(8, quiz.tvLayout1.getChildCount() + quiz.tvLayout2.getChildCount());
        tapTiles("nike", quiz.tvLayout1, quiz.tvLayout2);
        // text() gives the slots in upper case, with _ for an empty slot.
        assertEquals("NIKE", text(quiz.etLayout));
        assertEquals("completed", new DatabaseHelper(activity).getCompleteStatus("Pack1", "nike"));
        assertEquals(View.VISIBLE, quiz.correctAnserLayout.getVisibility());
        assertEquals("nike", quiz.tvCorrect.getText().toString());
        assertEquals(SOLVED, shownColor(quiz.ivcorrect));
        // The KonfettiView stub only records streamed systems, so exactly one active system means
        // the confetti was started once.
        assertEquals(1, ((KonfettiView) quiz.rootView.findViewById(R.id.viewKonfetti)).getActiveSystems().size());

        quiz.btnNext.performClick();
        assertEquals(1, quiz.index);
        // Next opens item 1, whose five empty slots read as five underscores.
        assertEquals("_____", text(quiz.etLayout));

        activity.onBackPressed();
        idle();
        // Going back reaches the grid, where the solved item shows its complete mark.
        assertEquals(View.VISIBLE, ((ItemsGridFragment) shown()).getView().findViewById(R.id.ivCompleteStatus).getVisibility());
        activity.onBackPressed();
        idle();
        // Going back again reaches the pack list, whose first row now counts the solved word as
        // 1/20 and 5%.
        View pack1 = ((ListView) shown().getView()).getChildAt(0);
        assertEquals("1/20", ((TextView) pack1.findViewById(R.id.tvSolvedNum)).getText().toString());
        assertEquals("5%", ((TextView) pack1.findViewById(R.id.tvSolutionPerc)).getText().toString());
    }

    @Test
    public void fullWrongAnswerSaysWrongAndAFilledSlotGivesItsLetterBack() {
        QuizFragment quiz = openQuiz(1, 0);
        // The tile is taken before the taps, so its visibility can be checked after its letter is
        // placed and then given back.
        TextView kTile = tile('k', quiz.tvLayout1, quiz.tvLayout2);
        // nkie uses the right letters in the wrong order, so all four slots fill and the answer is
        // judged.
        tapTiles("nkie", quiz.tvLayout1, quiz.tvLayout2);
        assertEquals("Wrong!", ShadowToast.getTextOfLatestToast());
        // A used tile stays hidden while its letter sits in a slot.
        assertEquals(View.INVISIBLE, kTile.getVisibility());

        // Tapping slot 1, which holds K, empties that slot and shows the k tile again.
        quiz.etLayout.getChildAt(1).performClick();
        assertEquals("N_IE", text(quiz.etLayout));
        assertEquals(View.VISIBLE, kTile.getVisibility());
        // No completed status is stored for a wrong answer.
        assertEquals("", new DatabaseHelper(activity).getCompleteStatus("Pack1", "nike"));
    }

    @Test
    public void longNameFillsTwoSlotRowsAndNextOnTheLastItemGoesBack() {
        QuizFragment quiz = openQuiz(1, 19);
        // The 15 letters of generalelectric split 8 + 7 across the two slot rows, and 2 tiles fall
        // into a third tile row.
        assertEquals(8, quiz.etLayout.getChildCount());
        assertEquals(7, quiz.etLayout2.getChildCount());
        assertEquals(2, quiz.tvLayout3.getChildCount());
        // All three tile rows are searched, since some letters sit in tvLayout3.
        tapTiles("generalelectric", quiz.tvLayout1, quiz.tvLayout2, quiz.tvLayout3);
        assertEquals("GENERALELECTRIC", text(quiz.etLayout, quiz.etLayout2));

        // Next on item 19, the last item of Pack1, returns to the grid instead of moving to
        // another item.
        quiz.btnNext.performClick();
        idle();
        assertTrue(shown() instanceof ItemsGridFragment);
    }

    @Test
    public void skipGoesToTheNextItemUntilTheLastOne() {
        QuizFragment quiz = openQuiz(1, 18);
        quiz.btnskip.performClick();
        // Skipping from item 18 opens item 19, so the slot rows now hold its 15 letters.
        assertEquals(19, quiz.index);
        assertEquals(15, quiz.etLayout.getChildCount() + quiz.etLayout2.getChildCount());

        // Skipping on the last item keeps the index at 19 and only shows a toast.
        quiz.btnskip.performClick();
        assertEquals(19, quiz.index);
        assertEquals("This is the last item of Pack1.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheLogoShowsItBig() throws Exception {
        QuizFragment quiz = openQuiz(1, 2);
        quiz.ivLogo.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item 2 is still unsolved, so the enlarged logo in the dialog is drawn in the unsolved
        // colour as well.
        assertEquals(UNSOLVED, shownColor((ImageView) dialog.findViewById(R.id.ivBig)));
    }
}
