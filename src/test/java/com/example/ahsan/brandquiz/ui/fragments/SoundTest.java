/*
 * Checks that the tile, hint and correct-answer sounds follow the sound setting. With sound off,
 * mp must stay null through a tile tap, a hint and a solved item. With sound on, each of those
 * actions must leave mp playing. solve() fills whatever slots are still empty, so the test does
 * not need to know which letter the hint placed.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import com.example.ahsan.brandquiz.Preferences;
import com.example.ahsan.brandquiz.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundTest extends AppScreens {

    /** Taps the right letter for each slot left empty, which completes the item. */
    void solve(QuizFragment quiz, String name) {
        // Slot i of the answer matches character i of name, so every empty slot gets the letter at
        // its own position.
        String slots = text(quiz.etLayout);
        for (int i = 0; i < slots.length(); i++) {
            if (slots.charAt(i) == '_') {
                tapTiles(name.substring(i, i + 1), quiz.tvLayout1, quiz.tvLayout2);
            }
        }
    }

    @Test
    public void tileHintAndCorrectAnswerSoundsPlayOnlyWhileSoundIsOn() {
        // Sound is turned off before the quiz opens.
        Preferences.setSoundSettings(activity, false);
        QuizFragment quiz = openQuiz(1, 0);
        tapTiles("n", quiz.tvLayout1, quiz.tvLayout2);
        quiz.btnHint.performClick();
        idle();
        solve(quiz, "nike");
        assertEquals("completed", new DatabaseHelper(activity).getCompleteStatus("Pack1", "nike"));
        assertNull(quiz.mp);

        Preferences.setSoundSettings(activity, true);
        // The setting is turned back on mid-quiz, and Next opens the apple item, where the first
        // tile tap must already play.
        quiz.btnNext.performClick();
        tile('a', quiz.tvLayout1, quiz.tvLayout2).performClick();
        assertTrue(quiz.mp.isPlaying());
        idle();
        quiz.btnHint.performClick();
        assertTrue(quiz.mp.isPlaying());
        idle();
        solve(quiz, "apple");
        assertTrue(quiz.mp.isPlaying());
        // The left volume read from mp's shadow must be exactly 0.5, with no tolerance.
        assertEquals(0.5f, shadowOf(quiz.mp).getLeftVolume(), 0f);
    }
}
