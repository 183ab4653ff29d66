/*
 * Checks, under Robolectric, that playing pack 6 copies its images into .BrandQuizApp/pack6 on
 * external storage, marks the pack as downloaded and goes back to the pack list, and that no
 * network or a missing remote image is reported by toast without marking the pack. Downloads go
 * through the storage stub, which copies from stubs/storage unless the system property
 * storage.root names another folder. The third test points that property at a temporary folder and
 * clears it in finally, so later tests read the default again.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.GridView;

import com.example.ahsan.brandquiz.Preferences;
import com.example.ahsan.brandquiz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackDownloadTest extends AppScreens {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; only the third test uses it,
     * as the remote bucket.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * The local folder the assertions expect pack 6 in, under the external storage root.
     */
    File pack6() {
        return new File(Environment.getExternalStorageDirectory(), ".BrandQuizApp/pack6");
    }

    @Test
    public void playDownloadsThePackThenOpensIt() {
        packRow(6).findViewById(R.id.btnPlayPack).performClick();
        // The progress dialog must be showing right after the click and closed once idle() has
        // run, so the whole download has to finish within that idle step.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
        // The count checks that no file was skipped or written twice.
        assertEquals(40, pack6().list().length);
        assertTrue(new File(pack6(), "redbull_s.png").isFile());
        // The flag is keyed Pack6, with no space, the same form as the pack_name argument in
        // PackListTest.
        assertTrue(Preferences.getDownloadStatus(activity, "Pack6"));
        // A finished download leaves the list shown, so opening the pack takes a second play.
        assertTrue(shown() instanceof PackListFragment);

        play(6);
        ((GridView) shown().getView()).performItemClick(null, 3, 0);
        idle();
        QuizFragment quiz = (QuizFragment) shown();
        // Item 3's answer row must have seven slots, one per letter of redbull.
        assertEquals("redbull".length(), quiz.etLayout.getChildCount());
    }

    @Test
    public void offlineSaysNoInternetConnection() {
        // With no active network, the app sees no connection before it tries to download.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play(6);
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        // Nothing may be written while offline, not even the empty folder.
        assertFalse(pack6().exists());
        assertTrue(shown() instanceof PackListFragment);
    }

    @Test
    public void remoteFileMissingSaysBadConnectionAndPackStaysClosed() throws Exception {
        // A pack finished from half its files leaves no count that ends the next download early.
        pack6().mkdirs();
        // Seeds only the _u.png half of the pack, so the first play starts with files already
        // present.
        for (File file : new File("stubs/storage/pack6").listFiles((folder, name) -> name.endsWith("_u.png"))) {
            Files.copy(file.toPath(), new File(pack6(), file.getName()).toPath());
        }
        play(6);
        // Playing with half the files present still ends with the pack marked downloaded.
        assertTrue(Preferences.getDownloadStatus(activity, "Pack6"));
        // Empties the folder and clears the flag, so the next play starts a full download again.
        for (File file : pack6().listFiles()) {
            file.delete();
        }
        Preferences.setDownloadStatus(activity, "Pack6", false);

        // A remote copy of pack 6 without oreo_s.png, so exactly one download task fails.
        File remote = storage.newFolder("pack6");
        for (File file : new File("stubs/storage/pack6").listFiles()) {
            if (!file.getName().equals("oreo_s.png")) {
                Files.copy(file.toPath(), new File(remote, file.getName()).toPath());
            }
        }
        // Points the storage stub at the temporary folder instead of stubs/storage.
        System.setProperty("storage.root", storage.getRoot().getPath());
        try {
            play(6);
            assertEquals("Bad Internet Connection!", ShadowToast.getTextOfLatestToast());
            // The failed file must leave the flag false.
            assertFalse(Preferences.getDownloadStatus(activity, "Pack6"));
            // A second play still leaves the pack list shown rather than opening the pack's grid.
            play(6);
            assertTrue(shown() instanceof PackListFragment);
        } finally {
            // Cleared in finally, so a failing assertion cannot leave later tests reading the
            // temporary folder.
            System.clearProperty("storage.root");
        }
    }
}
