/*
 * Checks Preferences under Robolectric. Every setter is read back through its getter, each read on
 * a fresh install returns its default, and the daily flags are stored per date string with the
 * download flag kept apart from the completion flag. Robolectric clears shared preferences between
 * tests, so the default checks see none of the values written by the other tests.
 */
package com.example.ahsan.brandquiz;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyValueSetReadsBackUnderItsKey() {
        // Where freshInstallDefaults shows a default, the value set here differs from it. A getter
        // that read the wrong key, or returned its default, would therefore fail.
        Preferences.setDownloadStatus(context, "Pack6", true);
        Preferences.setFirstInstall(context, true);
        Preferences.setInstallDate(context, "17-Dec-2026");
        Preferences.setHintsClaim(context, false);
        Preferences.setHintStartTime(context, 42L);
        Preferences.setSoundSettings(context, false);
        Preferences.setNotificationSetting(context, false);
        // The claim flag is kept per app name.
        Preferences.setAppHintsClaim(context, "someApp", true);
        Preferences.setDailyChallengeNum(context, 3);
        // Both daily flags are keyed by date strings in the format FragmentActivity produces.
        Preferences.setDailyDownloadStatus(context, "17-Dec-2026");
        Preferences.setDailyChallengeCompleteStatus(context, "18-Dec-2026");

        assertTrue(Preferences.getDownloadStatus(context, "Pack6"));
        assertTrue(Preferences.getFirstInstall(context));
        assertEquals("17-Dec-2026", Preferences.getInstallDate(context));
        assertFalse(Preferences.getHintsClaim(context));
        assertEquals(42L, Preferences.getHintStartTime(context));
        assertFalse(Preferences.getSoundSettings(context));
        assertFalse(Preferences.getNotificationSettings(context));
        assertTrue(Preferences.getAppHintsClaim(context, "someApp"));
        assertEquals(3, Preferences.getDailyChallengeNum(context));
        assertTrue(Preferences.getDailyDownloadStatus(context, "17-Dec-2026"));
        assertTrue(Preferences.getDailyChallengeCompleteStatus(context, "18-Dec-2026"));
    }

    @Test
    public void freshInstallDefaults() {
        assertFalse(Preferences.getDownloadStatus(context, "Pack6"));
        // An install date that was never set reads back as null rather than an empty string.
        assertNull(Preferences.getInstallDate(context));
        assertTrue(Preferences.getHintsClaim(context));
        // The hint start time defaults to 12345, not 0.
        assertEquals(12345L, Preferences.getHintStartTime(context));
        assertTrue(Preferences.getSoundSettings(context));
        assertTrue(Preferences.getNotificationSettings(context));
        // FragmentActivity picks the daily name by this number, so a fresh install starts at the
        // first entry.
        assertEquals(0, Preferences.getDailyChallengeNum(context));
    }

    @Test
    public void dailyFlagsAreKeptPerDateAndApartFromEachOther() {
        Preferences.setDailyDownloadStatus(context, "17-Dec-2026");
        // Setting one date's download flag neither flags another date nor marks the same date
        // complete.
        assertFalse(Preferences.getDailyDownloadStatus(context, "18-Dec-2026"));
        assertFalse(Preferences.getDailyChallengeCompleteStatus(context, "17-Dec-2026"));
    }
}
