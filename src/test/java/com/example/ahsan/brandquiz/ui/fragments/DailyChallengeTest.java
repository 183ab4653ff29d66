/*
 * Drives the daily challenge through the activity's button. It covers the first open on a fresh
 * install, which downloads today's images, flags today and advances the number to 1. It then
 * solves the puzzle after a wrong try and reopens the challenge without downloading again. It also
 * covers a long name that spans the third tile row, a failed download that leaves everything
 * unchanged, and an unflagged date with a higher number. The dates are computed with the same
 * format as FragmentActivity, so the flags the tests read are the ones the activity wrote.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.example.ahsan.brandquiz.Preferences;
import com.example.ahsan.brandquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeTest extends AppScreens {
    /**
     * Computed when the test object is constructed, in the same format FragmentActivity uses for
     * its flag keys.
     */
    final String today = new SimpleDateFormat("dd-MMM-yyyy").format(System.currentTimeMillis());

    File folder() {
        // The same folder FragmentActivity downloads into.
        return new File(Environment.getExternalStorageDirectory(), ".BrandQuizApp/dailychallenge");
    }

    DailyChallengeFragment openDailyChallenge() {
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its label text instead of an id.
        activity.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.daily_challenge),
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
        // Returns null when nothing opened, for example after a failed download.
        return shown() instanceof DailyChallengeFragment ? (DailyChallengeFragment) shown() : null;
    }

    @Test
    public void todaysLogoIsDownloadedOnceSolvedAndThenShownSolved() throws Exception {
        DailyChallengeFragment daily = openDailyChallenge();
        // A fresh install has number 0, so the first name is read; the download then raises the
        // number to 1.
        assertEquals("netflix", daily.logo_name);
        assertTrue(new File(folder(), "netflix_u.png").isFile());
        assertTrue(new File(folder(), "netflix_s.png").isFile());
        assertTrue(Preferences.getDailyDownloadStatus(activity, today));
        assertEquals(1, Preferences.getDailyChallengeNum(activity));

        // These seven letters fill every slot in the wrong order, which gives the "Wrong" toast.
        tapTiles("netflxi", daily.tvLayout1, daily.tvLayout2);
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        // Tapping slots 6 and then 5 takes back the "i" and the "x". Tapping "ix" then refills
        // slot 5 with i and slot 6 with x, spelling netflix.
        daily.etLayout.getChildAt(6).performClick();
        daily.etLayout.getChildAt(5).performClick();
        tapTiles("ix", daily.tvLayout1, daily.tvLayout2);
        assertTrue(Preferences.getDailyChallengeCompleteStatus(activity, today));
        assertEquals(View.VISIBLE, daily.ivCompleteStatus.getVisibility());
        assertEquals("netflix", daily.tvCorrect.getText().toString());
        assertEquals(SOLVED, shownColor(daily.ivcorrect));
        // Solving starts exactly one confetti burst.
        assertEquals(1, daily.konfettiView.getActiveSystems().size());

        activity.onBackPressed();
        idle();
        // With the date flagged, reopening reads the same name without fetching, so a deleted
        // image stays missing.
        new File(folder(), "netflix_u.png").delete();
        daily = openDailyChallenge();
        assertEquals("netflix", daily.logo_name);
        assertFalse(new File(folder(), "netflix_u.png").exists());
        // Today is complete, so the answer slots are hidden and the completion badge is shown.
        assertEquals(View.INVISIBLE, daily.etLayout.getVisibility());
        assertEquals(View.VISIBLE, daily.ivCompleteStatus.getVisibility());
    }

    @Test
    public void nextAfterALongNameClearsEveryTileRowAndAResultIsForwarded() {
        Bundle arguments = new Bundle();
        // Fifteen letters need the third tile row.
        arguments.putString("image_name", "generalelectric");
        DailyChallengeFragment daily = new DailyChallengeFragment();
        daily.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, daily).commitNow();
        tapTiles("generalelectric", daily.tvLayout1, daily.tvLayout2, daily.tvLayout3);
        daily.btnNext.performClick();
        // Next empties the third tile row too, not only the first two.
        assertEquals(0, daily.tvLayout3.getChildCount());

        // Only checks that forwarding a result does not throw.
        daily.onActivityResult(1, Activity.RESULT_OK, null);
    }

    @Test
    public void aMissingRemoteImageSaysBadConnectionAndOpensNothing() {
        // Set only around this call and cleared in finally, so later tests are unaffected. With it
        // set, the downloads fail, as the assertions below confirm.
        System.setProperty("storage.root", folder().getPath());
        try {
            openDailyChallenge();
        } finally {
            System.clearProperty("storage.root");
        }
        assertEquals("Bad Internet Connection!", ShadowToast.getTextOfLatestToast());
        // No flag, the number still 0, and the pack list still on screen.
        assertFalse(Preferences.getDailyDownloadStatus(activity, today));
        assertEquals(0, Preferences.getDailyChallengeNum(activity));
        assertTrue(shown() instanceof PackListFragment);
    }

    @Test
    public void aDateNotYetDownloadedTakesTheNextName() {
        // Number 1 on an unflagged date picks the second name and advances the number to 2.
        Preferences.setDailyChallengeNum(activity, 1);
        assertEquals("spotify", openDailyChallenge().logo_name);
        assertEquals(2, Preferences.getDailyChallengeNum(activity));
    }
}
