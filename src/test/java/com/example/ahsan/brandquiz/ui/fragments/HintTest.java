/*
 * Checks the hint button in the quiz. With one or more slots empty, a hint places a correct letter
 * for one hint and disables that slot. When every slot is filled, a hint corrects the first wrong
 * letter. The final letter costs two hints after a confirmation and completes the item. Without
 * enough hints, the out-of-hints dialog appears and nothing is spent. Each step idles the looper
 * so the letter's flight has landed before the slots are read, and the count is checked both in
 * FragmentActivity.tvHints and in the database.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;
import com.example.ahsan.brandquiz.ui.Activities.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HintTest extends AppScreens {

    /**
     * Taps Hint, waits for the letter to land and returns the same quiz so hints can be chained.
     */
    QuizFragment hint(QuizFragment quiz) {
        quiz.btnHint.performClick();
        idle();
        return quiz;
    }

    @Test
    public void hintFliesOneRightLetterIntoAnEmptySlotForOneHint() {
        // Pack 1, item 0 is NIKE: four slots, starting with 25 hints.
        QuizFragment quiz = hint(openQuiz(1, 0));
        String slots = text(quiz.etLayout);
        // Stripping every character except "_" leaves one per empty slot, so 3 means exactly one
        // letter was placed.
        assertEquals(3, slots.replaceAll("[^_]", "").length());
        // Removing the underscores leaves the single placed letter, and indexOf finds its slot.
        // For "_I__" that is "I" at index 1.
        int revealed = slots.indexOf(slots.replace("_", ""));
        assertEquals("NIKE".charAt(revealed), slots.charAt(revealed));
        // A revealed slot is disabled, so the player cannot take it back.
        assertFalse(quiz.etLayout.getChildAt(revealed).isEnabled());
        assertEquals("24", FragmentActivity.tvHints.getText().toString());
        assertEquals(24, new DatabaseHelper(activity).getHintsCount());
    }

    @Test
    public void hintOnAFullWrongAnswerCorrectsItsFirstWrongLetter() {
        QuizFragment quiz = openQuiz(1, 0);
        // Tapping fills EKIN. The first wrong letter is the E in slot 0, and the hint replaces it
        // with N.
        tapTiles("ekin", quiz.tvLayout1, quiz.tvLayout2);
        hint(quiz);
        assertEquals("NKIN", text(quiz.etLayout));
        assertEquals("24", FragmentActivity.tvHints.getText().toString());
    }

    /**
     * Lays the tiles of the 15-letter name out so that its only G sits on the third row, and
     * fills every slot but the first, with a Z that the player then takes back, or with a wrong Z.
     */
    QuizFragment longNameMissingItsG(boolean takeBackZ) {
        QuizFragment quiz = openQuiz(1, 19);
        // 14 letters of the name after its G, four Zs, the G and one more Z: 20 tiles, with the G
        // at index 18.
        String tiles = "eneralelectriczzzzgz";
        for (int i = 0; i < 20; i++) {
            // Rows hold 9 tiles each, so indices 0 to 8, 9 to 17 and 18 to 19 map to the three
            // rows, and i % 9 gives the column. The G lands at column 0 of the third row.
            ViewGroup row = i < 9 ? quiz.tvLayout1 : i < 18 ? quiz.tvLayout2 : quiz.tvLayout3;
            ((TextView) row.getChildAt(i % 9)).setText(tiles.substring(i, i + 1));
        }
        // Only the first two rows are searched, so the tapped Z goes into slot 0 and the other 14
        // letters fill slots 1 to 14.
        tapTiles("zeneralelectric", quiz.tvLayout1, quiz.tvLayout2);
        if (takeBackZ) {
            // Tapping the filled first slot empties it, so the hint must supply the missing G.
            // Without this tap, the hint instead corrects the wrong Z in slot 0.
            quiz.etLayout.getChildAt(0).performClick();
        }
        return hint(quiz);
    }

    @Test
    public void hintFindsItsLetterOnTheThirdTileRow() {
        QuizFragment quiz = longNameMissingItsG(true);
        assertEquals("GENERALELECTRIC", text(quiz.etLayout, quiz.etLayout2));
        assertEquals("completed", new DatabaseHelper(activity).getCompleteStatus("Pack1", "generalelectric"));
    }

    @Test
    public void correctionFindsItsLetterOnTheThirdTileRow() {
        QuizFragment quiz = longNameMissingItsG(false);
        assertEquals("GENERALELECTRIC", text(quiz.etLayout, quiz.etLayout2));
    }

    @Test
    public void lastLetterCostsTwoHintsAfterAConfirmAndCompletesTheItem() {
        // Three hints fill three of NIKE's four slots and spend three of the 25 hints.
        QuizFragment quiz = hint(hint(hint(openQuiz(1, 0))));
        assertEquals(1, text(quiz.etLayout).replaceAll("[^_]", "").length());
        assertEquals("22", FragmentActivity.tvHints.getText().toString());

        hint(quiz);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // With one slot left, the hint asks for confirmation before spending two hints.
        assertEquals("2 hints will cost for the last Character", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 22 minus 2 gives 20. The item is stored as completed, the correct-answer layout appears
        // and the button reads NEXT.
        assertEquals("20", FragmentActivity.tvHints.getText().toString());
        assertEquals("completed", new DatabaseHelper(activity).getCompleteStatus("Pack1", "nike"));
        assertEquals(View.VISIBLE, quiz.correctAnserLayout.getVisibility());
        assertEquals("NEXT", quiz.tvNextSkip.getText().toString());
    }

    @Test
    public void tooFewHintsShowTheOutOfHintsDialog() {
        // Three hints pay for the first three letters and leave 0 for the fourth.
        new DatabaseHelper(activity).setHints(3);
        QuizFragment quiz = hint(hint(hint(openQuiz(1, 0))));
        hint(quiz);
        assertOutOfHints();

        // Skip moves to the next item, whose five slots are empty. A hint there with 0 left shows
        // the dialog again and places nothing.
        quiz.btnskip.performClick();
        hint(quiz);
        assertOutOfHints();
        assertEquals("_____", text(quiz.etLayout));
        // The count stays at 0.
        assertEquals(0, new DatabaseHelper(activity).getHintsCount());
    }

    /**
     * Dismissing the dialog lets a later check see that a new dialog is the one showing.
     */
    void assertOutOfHints() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_hints), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }
}
