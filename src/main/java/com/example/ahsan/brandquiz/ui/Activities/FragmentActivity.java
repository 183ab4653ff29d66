/*
 * Hosts every screen in one fragment container. It shows the hint count, places the pack list on
 * first creation and opens the daily challenge when its button is tapped. openDailyChallenge picks
 * a name from packs.json by the stored challenge number. If today's date is not flagged, it
 * downloads that name's two images from Firebase Storage and counts the successes in dailyFiles,
 * which both download callbacks share. Only when both have arrived does it flag the date, advance
 * the number and swap in DailyChallengeFragment. showDialog shows the out-of-hints message.
 */
package com.example.ahsan.brandquiz.ui.Activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ahsan.brandquiz.ItemArrayAdapter;
import com.example.ahsan.brandquiz.Preferences;
import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;
import com.example.ahsan.brandquiz.ui.fragments.DailyChallengeFragment;
import com.example.ahsan.brandquiz.ui.fragments.PackListFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * The app's start: the hint count above a container that holds the pack list and the screens
 * opened from it.
 */
public class FragmentActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Static so other screens can reach it through the class. Each onCreate points it at the
     * newest activity's view, and the hint tests read the updated count from it.
     */
    public static TextView tvHints;
    /**
     * Counts the finished downloads of the current openDailyChallenge attempt. The challenge opens
     * when this count reaches 2.
     */
    int dailyFiles = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        tvHints = (TextView) findViewById(R.id.tvHints);
        // Prefixing "" turns the int into text, because setText(int) would treat the number as a
        // string resource id.
        tvHints.setText("" + new DatabaseHelper(this).getHintsCount());
        // A recreated activity gets its fragments back from the fragment manager, so adding again
        // here would stack a second pack list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new PackListFragment()).commit();
        }
    }

    /**
     * Shown when a hint costs more than the hints left.
     */
    public void showDialog() {
        // A null listener makes OK simply dismiss the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.no_hints).setPositiveButton("OK", null).show();
    }

    /**
     * Today's name is the daily challenge number's entry of the "Daily" list in packs.json. On a
     * date whose images are not downloaded yet both are fetched, and once both have arrived the
     * date is flagged and the number advances, so a flagged date reads the entry before it.
     */
    public void openDailyChallenge(View view) {
        // Day, short month name and four-digit year in the default locale. This string is the key
        // for the per-date download and completion flags.
        final String date = new SimpleDateFormat("dd-MMM-yyyy").format(System.currentTimeMillis());
        final int num = Preferences.getDailyChallengeNum(this);
        ItemArrayAdapter packsReader = new ItemArrayAdapter(this, 0, null);
        packsReader.readJsonn("Daily");
        String[] names = packsReader.nameArray;
        if (Preferences.getDailyDownloadStatus(this, date)) {
            // After one download the number is 2, so a flagged date reads names[(2 - 1) % length],
            // which is names[1], the same name that was fetched.
            showDailyChallenge(names[(num - 1) % names.length]);
            return;
        }
        // The modulo wraps around the list: with 3 names and num 4 it reads names[1]. In the
        // tests, num 1 on an unflagged date gives "spotify" and advances to 2.
        final String name = names[num % names.length];
        // DailyChallengeTest looks for the downloaded files in this same folder under external
        // storage.
        File storagePath = new File(Environment.getExternalStorageDirectory(), "/.BrandQuizApp/dailychallenge/");
        // The folder must exist before getFile writes into it. The boolean result, which is false
        // when the folder already exists, is ignored.
        storagePath.mkdirs();
        // Reset so this attempt needs both of its own downloads. After a failure, the next tap
        // starts counting again from zero.
        dailyFiles = 0;
        for (String objName : new String[]{name + "_u.png", name + "_s.png"}) {
            FirebaseStorage.getInstance().getReference().child("dailychallenge").child(objName)
                    .getFile(new File(storagePath, objName))
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Task listeners registered without an executor run on the main
                            // thread, so the two callbacks never increment this at the same time.
                            dailyFiles++;
                            // Only the second success flags the date and advances the number. If
                            // either download fails, both stay unchanged and the next tap retries
                            // the same name.
                            if (dailyFiles == 2) {
                                Preferences.setDailyDownloadStatus(FragmentActivity.this, date);
                                // num was captured before the downloads started, so the stored
                                // value becomes exactly one more than the number used to pick
                                // name.
                                Preferences.setDailyChallengeNum(FragmentActivity.this, num + 1);
                                showDailyChallenge(name);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Each failed download shows its own toast. Neither the flag nor the number
                    // changes, and the pack list stays on screen.
                    Toast.makeText(FragmentActivity.this, "Bad Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Replaces the container and adds the change to the back stack, so Back returns to the pack
     * list. The tests open the challenge again after pressing Back.
     */
    private void showDailyChallenge(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("image_name", name);
        DailyChallengeFragment dailyChallengeFragment = new DailyChallengeFragment();
        dailyChallengeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, dailyChallengeFragment)
                .addToBackStack(null).commit();
    }
}
