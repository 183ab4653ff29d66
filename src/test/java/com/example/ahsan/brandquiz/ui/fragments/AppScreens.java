/*
 * Base class for the screen tests. It launches FragmentActivity fresh before each test and drives
 * it through the fragment in its container: tapping a pack's play button, picking a grid cell,
 * tapping letter tiles and reading the answer slots. After each step the main looper is advanced
 * so queued animations finish. shownColor samples the centre pixel of an image once Glide has
 * loaded it, and tests compare it with the two colour constants.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.ui.Activities.FragmentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity and drives its screens as a player would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppScreens {
    /**
     * Opaque ARGB values that tests compare against the pixel returned by shownColor.
     */
    static final int UNSOLVED = 0xFF787878, SOLVED = 0xFF2EA043;
    /**
     * Replaced before every test.
     */
    FragmentActivity activity;

    @Before
    public void startApp() {
        // Without media info, a simulated MediaPlayer cannot prepare any source. This gives every
        // source a duration of 10000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // setupActivity runs create, start and resume, so onCreate has already placed the pack
        // list when a test starts.
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /** Runs what the main thread has queued, letter flights included. */
    void idle() {
        // Advances the paused main looper's clock by 500 ms, which runs every delayed post that
        // falls due within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    Fragment shown() {
        // The fragment currently in the container, which is whichever screen was opened last.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View packRow(int pack) {
        ListView list = (ListView) shown().getView();
        // Builds a new row view from the adapter rather than taking the one on screen. Row pack -
        // 1 still carries that pack's button listener.
        return list.getAdapter().getView(pack - 1, null, list);
    }

    void play(int pack) {
        packRow(pack).findViewById(R.id.btnPlayPack).performClick();
        idle();
    }

    QuizFragment openQuiz(int pack, int item) {
        play(pack);
        ((GridView) shown().getView()).performItemClick(null, item, 0);
        idle();
        return (QuizFragment) shown();
    }

    /** Taps, for each letter, the first visible tile that carries it, and waits out its flight. */
    void tapTiles(String letters, ViewGroup... tileRows) {
        // Idling after each tap lets the letter land before the next letter chooses its tile.
        for (char letter : letters.toCharArray()) {
            tile(letter, tileRows).performClick();
            idle();
        }
    }

    TextView tile(char letter, ViewGroup... tileRows) {
        for (ViewGroup row : tileRows) {
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView tile = (TextView) row.getChildAt(i);
                // Text is compared exactly against the one-letter string, so the case must match
                // the tile's text.
                if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals("" + letter)) {
                    return tile;
                }
            }
        }
        // Fails the test when no visible tile carries the letter.
        throw new AssertionError("no tile " + letter);
    }

    static String text(ViewGroup... slotRows) {
        StringBuilder text = new StringBuilder();
        for (ViewGroup row : slotRows) {
            for (int i = 0; i < row.getChildCount(); i++) {
                String letter = ((TextView) row.getChildAt(i)).getText().toString();
                // An empty slot shows as "_", so a half-filled four-letter answer reads, for
                // example, "N_KE".
                text.append(letter.isEmpty() ? "_" : letter);
            }
        }
        return text.toString();
    }

    /** The colour at the middle of what an image view shows, once Glide has loaded it. */
    int shownColor(ImageView view) throws InterruptedException {
        // Waits up to 200 rounds of 10 ms, about 2 seconds of real time, for Glide's background
        // load. Each round idles the main looper so the load's callback can set the drawable.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle after the drawable appears lets any queued display work finish before
        // drawing.
        idle();
        // The view must already be laid out; createBitmap throws when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
