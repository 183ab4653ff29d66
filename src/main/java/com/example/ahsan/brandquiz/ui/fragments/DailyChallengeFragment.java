/*
 * Builds a spell-the-logo puzzle for the daily challenge. The "image_name" argument, minus ".jpg",
 * is the answer: one answer slot per letter goes into two rows, and its letters plus random decoys
 * are shuffled into tiles across two or three rows. Tapping a tile moves its letter into the first
 * empty slot, and tapping a slot clears it and shows its tile again. When the slots spell the
 * name, a per-date flag is saved in Preferences and a celebration overlay appears. On later
 * openings that same day the flag hides the puzzle, and the solved image (suffix "_s") is shown
 * instead of the unsolved one ("_u"), both read from external storage.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.ahsan.brandquiz.Preferences;
import com.example.ahsan.brandquiz.R;
import com.example.ahsan.brandquiz.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * The host must put an "image_name" string in the arguments before the view is created, since
 * addViewstoLayout reads it unguarded.
 */
public class DailyChallengeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RelativeLayout correctAnserLayout;
    EditText editText;
    LinearLayout tvLayout1, tvLayout2, tvLayout3;
    LinearLayout etLayout, etLayout2;
    TextView tvCorrect;
    String logo_name, filename;
    ImageView ivLogo, ivcorrect, btnNext, ivCompleteStatus;
    KonfettiView konfettiView;
    View v;
    /**
     * Letters of the answer, filled by addViewstoLayout; its length fixes how many slots and tiles
     * are built.
     */
    char[] cArray;
    DatabaseHelper databaseHelper;
    MediaPlayer mp;
    /**
     * Index of the slot being examined while a tile click looks for the first empty one; reset to
     * 0 on every click.
     */
    int edittext_no = 0;
    public int index = 0;
    public int[] logos = {R.drawable.sprite};
    List<Integer> generated = new ArrayList<Integer>();

    /**
     * Four colours, picked at random for each slot's text and reused as confetti colours in
     * onCorrectAnswer.
     */
    String etcolors[] = {"#FDC966",
            "#FF8868",
            "#86D98F",
            "#28BFE8",};

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public DailyChallengeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two values under param1/param2 only; the "image_name" argument the puzzle needs
     * is not set here and must be added by the caller.
     */
    public static DailyChallengeFragment newInstance(String param1, String param2) {
        DailyChallengeFragment fragment = new DailyChallengeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // addViewstoLayout must run before the image loads below, because it is what sets
        // logo_name.
        v = inflater.inflate(R.layout.fragment_daily_challenge, container, false);
        databaseHelper = new DatabaseHelper(getContext());
        etLayout = (LinearLayout) v.findViewById(R.id.etLayout);
        etLayout2 = (LinearLayout) v.findViewById(R.id.etLayout2);
        tvLayout1 = (LinearLayout) v.findViewById(R.id.tvLayout1);
        tvLayout2 = (LinearLayout) v.findViewById(R.id.tvLayout2);
        tvLayout3 = (LinearLayout) v.findViewById(R.id.tvLayout3);
        ivLogo = (ImageView) v.findViewById(R.id.ivLogo);
        correctAnserLayout = (RelativeLayout) v.findViewById(R.id.layoutCorrect);
        konfettiView = (KonfettiView) v.findViewById(R.id.viewKonfetti);
        ivcorrect = (ImageView) v.findViewById(R.id.ivCorrect);
        btnNext = (ImageView) v.findViewById(R.id.btnNext);
        tvCorrect = (TextView) v.findViewById(R.id.tvCompleteWord);
        ivCompleteStatus = (ImageView) v.findViewById(R.id.ivCompleteStatus);
        addViewstoLayout();

        long current = System.currentTimeMillis();
        // The completion key is the current day formatted as day, short month name and year, so
        // the flag covers one calendar day; the month name follows the default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formated = df.format(current);
        // A completed day keeps the generated rows but hides them, so only the status image
        // remains visible.
        if(Preferences.getDailyChallengeCompleteStatus(getContext(), formated)) {
            etLayout.setVisibility(View.INVISIBLE);
            etLayout2.setVisibility(View.INVISIBLE);
            tvLayout1.setVisibility(View.INVISIBLE);
            tvLayout2.setVisibility(View.INVISIBLE);
            tvLayout3.setVisibility(View.INVISIBLE);
            ivCompleteStatus.setVisibility(View.VISIBLE);
        }
        // The "_u" file is the unsolved picture and "_s" the solved one, both named after the
        // answer inside the app's hidden folder on external storage.
        if(!Preferences.getDailyChallengeCompleteStatus(getContext(), formated)) {
            Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/dailychallenge/" + logo_name + "_u.png").into(ivLogo);
        }else{
            Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/dailychallenge/" + logo_name + "_s.png").into(ivLogo);
        }

        return v;
    }

    /**
     * Passes the URI to the listener only if one is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDestroyView() {
        // The last tile sound's player is released with the view.
        stopPlaying();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Hosts implement this to receive URIs from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Undoes a placement: a filled slot's id was set to the tag of the tile it came from, so only
     * the hidden tile with that tag and the same letter is made visible again, even if other tiles
     * share the letter.
     */
    public void editClick(final EditText editText) {
        String text = editText.getText().toString();
        for (int j = 0; j < tvLayout1.getChildCount(); j++) {
            TextView textView = (TextView) tvLayout1.getChildAt(j);
            TextView textView2 = (TextView) tvLayout2.getChildAt(j);
            int viewId = editText.getId();
            // The third row is usually shorter than the first, so it is only read while j is
            // within its child count.
            if (j < tvLayout3.getChildCount()) {
                TextView textView3 = (TextView) tvLayout3.getChildAt(j);
                int tagid3 = (Integer) textView3.getTag();

                if (text.equalsIgnoreCase(textView3.getText().toString()) && textView3.getVisibility() == View.INVISIBLE && tagid3 == viewId)
                    textView3.setVisibility(View.VISIBLE);
            }
            int tagid = (Integer) textView.getTag();
            int tagid2 = (Integer) textView2.getTag();
            if (text.equalsIgnoreCase(textView.getText().toString()) && textView.getVisibility() == View.INVISIBLE && tagid == viewId)
                textView.setVisibility(View.VISIBLE);

            if (text.equalsIgnoreCase(textView2.getText().toString()) && textView2.getVisibility() == View.INVISIBLE && tagid2 == viewId)
                textView2.setVisibility(View.VISIBLE);

        }
        // Clearing the slot makes it the first empty slot again for the next tile click.
        editText.setText("");
    }

    /**
     * Releases the current tile-click player so at most one exists; safe to call when none is
     * playing because mp is checked for null.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Builds both sets of views; the slots carry tag i and are not focusable, so a tap fires
     * editClick without opening a keyboard.
     */
    public void addViewstoLayout() {
        logo_name = getArguments().getString("image_name");
        logo_name = logo_name.replace(".jpg", "");
        cArray = logo_name.toCharArray();
        int plus_point;
        for (int i = 0; i < cArray.length; i++) {
            final EditText editText = new EditText(getContext());
            editText.setTag(i);
            editText.setFocusable(false);
            Random random = new Random();
            int no = random.nextInt(etcolors.length);
            editText.setBackgroundResource(R.drawable.edittext_bg);
            editText.setTextColor(Color.parseColor(etcolors[no]));
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(2, 0, 2, 0);
            editText.setLayoutParams(buttonLayoutParams);
            editText.setGravity(Gravity.CENTER);
            editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            editText.setTypeface(null, Typeface.BOLD);
            editText.setTextSize(22);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editClick(editText);
                }
            });
            // Slots 0 to 7 go into the first row and the rest into the second; the tile click
            // handler relies on this split by subtracting 8.
            if (i < 8)
                etLayout.addView(editText);
            else
                etLayout2.addView(editText);
        }

        // pad the letter pool with random decoy letters
        if (cArray.length % 2 == 0)
            plus_point = 4;
        else
            plus_point = 5;
        int tv_nos = cArray.length + plus_point;
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder(20);
        Random random = new Random();
        // Decoys are random lowercase letters and may repeat answer letters; tiles display them
        // upper case, and the answer is compared ignoring case.
        for (int i = 0; i < plus_point; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String outputString = logo_name + sb.toString();
        char[] finalArray = outputString.toCharArray();

        List<Character> sequence = new ArrayList<>();

        for (int i = 0; i < tv_nos; i++) {
            sequence.add(finalArray[i]);
        }

        // Each tile's tag is its position after shuffling, so tags 0 to tv_nos-1 are unique across
        // all tile rows and identify a tile when it is returned.
        Collections.shuffle(sequence);

        for (int i = 0; i < tv_nos; i++) {
            final TextView textView = new TextView(getContext());
            textView.setTag(i);
            textView.setText("" + sequence.get(i));
            textView.setBackgroundResource(R.drawable.layout_bg);
            textView.setTextColor(Color.WHITE);
            textView.setAllCaps(true);
            textView.setTextSize(22);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(2, 0, 2, 0);
            textView.setLayoutParams(buttonLayoutParams);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String clickedTextViewValue = ((TextView) view).getText().toString();
                    // Sound plays only if enabled; the previous player is released first so clicks
                    // in quick succession don't leak players.
                    if (Preferences.getSoundSettings(getContext())) {
                        stopPlaying();
                        mp = MediaPlayer.create(getContext(), R.raw.text_click_sound);
                        mp.start();
                    }
                    // find the first empty answer slot
                    edittext_no = 0;
                    // This assigns the editText field, not the loop's local slot; the scan stops
                    // at the first empty slot or at the last slot, so with every slot full it ends
                    // on a filled slot and nothing is placed.
                    editText = (EditText) etLayout.getChildAt(edittext_no);
                    while (!editText.getText().toString().equalsIgnoreCase("") && edittext_no < etLayout.getChildCount() + etLayout2.getChildCount() - 1) {
                        edittext_no++;
                        if (edittext_no < 8) {
                            editText = (EditText) etLayout.getChildAt(edittext_no);
                        } else {
                            editText = (EditText) etLayout2.getChildAt(edittext_no - 8);
                        }
                    }
                    // Hides the tile and records its tag as the slot's id so editClick can later
                    // restore exactly this tile.
                    if (editText.getText().toString().equalsIgnoreCase("")) {
                        textView.setVisibility(View.INVISIBLE);
                        editText.setText(clickedTextViewValue);
                        if (textView.getParent() == tvLayout1)
                            editText.setId(Integer.parseInt("" + textView.getTag()));
                        else
                            editText.setId(Integer.parseInt("" + textView.getTag()));
                    }

                    Log.d("id", String.valueOf(editText.getId()));
                    String answer = "";
                    int filled = 0;
                    // Counts filled slots across both rows; index b-8 maps positions past the
                    // first row's eight slots into the second.
                    for (int b = 0; b < etLayout.getChildCount() + etLayout2.getChildCount(); b++) {
                        EditText editTextt;
                        if (b < etLayout.getChildCount()) {
                            editTextt = (EditText) etLayout.getChildAt(b);
                        } else {
                            editTextt = (EditText) etLayout2.getChildAt(b - 8);
                        }
                        if (!editTextt.getText().toString().isEmpty())
                            filled++;
                    }
                    // Concatenates slot texts in row order; empty slots add nothing, so the answer
                    // only equals the name once every slot holds the right letter.
                    for (int i = 0; i < etLayout.getChildCount(); i++) {
                        editText = (EditText) etLayout.getChildAt(i);
                        answer += editText.getText().toString();
                    }
                    for (int i = 0; i < etLayout2.getChildCount(); i++) {
                        editText = (EditText) etLayout2.getChildAt(i);
                        answer += editText.getText().toString();
                    }
                    if (logo_name.equalsIgnoreCase(answer)) onCorrectAnswer();
                    else if (!logo_name.equalsIgnoreCase(answer) && filled == etLayout.getChildCount() + etLayout2.getChildCount()) {
                        final Toast toast = Toast.makeText(getContext(), "Wrong", Toast.LENGTH_SHORT);
                        toast.show();



                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 700);

                    }
                }
            });


            // Below 19 tiles the even count splits equally over two rows, e.g. 10 tiles give 5 and
            // 5; from 20 tiles (15 or more letters) rows take 9, 9 and the remainder, e.g. 20
            // tiles give 9, 9, 2.
            if (tv_nos < 19) {
                if (i < tv_nos / 2) {
                    tvLayout1.addView(textView);
                } else tvLayout2.addView(textView);
            } else {
                if (i < 9) {
                    tvLayout1.addView(textView);
                } else if (i < 18) {
                    tvLayout2.addView(textView);
                } else tvLayout3.addView(textView);
            }

        }


    }

    /**
     * Saves today's completion under the same date key onCreateView checks, then shows the solved
     * image, the name and confetti.
     */
    public void onCorrectAnswer() {
        long current = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formated = df.format(current);

        Preferences.setDailyChallengeCompleteStatus(getContext(), formated);
        etLayout.setVisibility(View.INVISIBLE);
        etLayout2.setVisibility(View.INVISIBLE);
        correctAnserLayout.setVisibility(View.VISIBLE);
        ivCompleteStatus.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/dailychallenge/" + logo_name + "_s.png").into(ivcorrect);
        Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/dailychallenge/" + logo_name + "_s.png").into(ivLogo);
        tvCorrect.setText(logo_name);
        // Next hides the overlay and empties every row, so the puzzle can't be played again in
        // this view; reopening shows the completed state.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                correctAnserLayout.setVisibility(View.GONE);
                konfettiView.reset();
                etLayout.removeAllViews();
                etLayout2.removeAllViews();
                tvLayout1.removeAllViews();
                tvLayout2.removeAllViews();
                tvLayout3.removeAllViews();
            }

        });

        // Streams particles in magenta and the four slot colours for 3000 ms, each fading out
        // after 1500 ms.
        konfettiView.build()
                .addColors(Color.MAGENTA, Color.parseColor(etcolors[0]), Color.parseColor(etcolors[1]),
                        Color.parseColor(etcolors[2]), Color.parseColor(etcolors[3]))
                .setDirection(0.0, 359.0)
                .setSpeed(8f, 12f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1500L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(500f, konfettiView.getWidth() + 50f, 250f, -50f)
                .streamFor(200, 3000L);
    }

    /**
     * Forwards every activity result to each other non-null fragment in the activity's support
     * fragment manager, skipping itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment != this) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
