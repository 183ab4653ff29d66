/*
 * Runs a logo-guessing puzzle for one pack: product names come from packs.json, and the current
 * item's logo is loaded from assets or external storage. The answer shows as a row of empty letter
 * slots (EditTexts) above shuffled letter tiles (TextViews), which hold the answer's letters plus
 * random extras. Tapping a tile records the target slot in etcurrent and etPosX, then floats a
 * copy of the letter toward it; when the animation ends the letter is written into the slot and
 * checkAnswer runs. Hints spend counts stored through DatabaseHelper, and they track revealed
 * slots in generated and endHint. Skip and Next reset that hint state. readJsonn must fill
 * nameArray before the logo lookup and before addViewstoLayout, since both index it with index.
 */
package com.example.ahsan.brandquiz.ui.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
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
import com.example.ahsan.brandquiz.ui.Activities.FragmentActivity;
import com.ufreedom.uikit.BaseFloatingPathAnimator;
import com.ufreedom.uikit.FloatingPath;
import com.ufreedom.uikit.FloatingPathEffect;
import com.ufreedom.uikit.FloatingText;
import com.ufreedom.uikit.FloatingTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one puzzle screen. position chooses where images are read from, and index is the
 * current item within the pack's nameArray.
 */
public class QuizFragment extends Fragment {

    EditText editText;
    /**
     * Slot that the next finished float animation writes its letter into; set just before each
     * ontvClickanimation call.
     */
    EditText etcurrent;
    /**
     * Answer slots. Letters 0 to 7 go in etLayout and the rest in etLayout2, so slot k is etLayout
     * child k when k < 8, else etLayout2 child k - 8.
     */
    LinearLayout etLayout;
    LinearLayout etLayout2;
    /**
     * Single sound player; stopPlaying releases the previous one before each new sound is created.
     */
    MediaPlayer mp;
    Random random;
    JSONArray m_jArry;
    JSONArray right_arry;
    /**
     * Position in nameArray of the item on screen; skip and Next raise it up to 19 at most.
     */
    public int index = 0;
    /**
     * Values below 5 load images from the app's assets, and any other value loads them from the
     * .BrandQuizApp folder on external storage.
     */
    int position;
    JSONObject obj;
    ArrayList<HashMap<String, String>> formList = new ArrayList<>();
    ArrayList<HashMap<String, String>> rightList = new ArrayList<>();
    ImageView btnskip, btnHint, ivLogo, btnNext;
    TextView tvNextSkip, tvCorrect;
    /**
     * Rows of letter tiles: fewer than 19 tiles are split across the first two rows, and longer
     * sets also use the third.
     */
    LinearLayout tvLayout1, tvLayout2, tvLayout3;
    /**
     * Slot indices already revealed by hints for the current word; its size decides when endHint
     * is set.
     */
    List<Integer> generated = new ArrayList<>();
    /**
     * Product names of the pack, parsed from the pack's Product1 value in readJsonn.
     */
    String[] nameArray;
    /**
     * Letter that the animation end writes into etcurrent when hint_text is true.
     */
    String hinttext;
    char[] cArray;
    JSONObject jo_inside, right_inside;
    HashMap<String, String> m_li;
    HashMap<String, String> right_li;
    RelativeLayout correctAnserLayout;
    ImageView ivcorrect;
    String filename;
    /**
     * Letter of the last tapped tile, written into etcurrent when hint_text is false.
     */
    String clickedTextViewValue;
    String logo_name;
    String exten;
    /**
     * Scan cursor over all slots, shared by the tile click handler and getEmptyTextviewposition.
     */
    int edittext_no = 0;
    /**
     * Palette used for slot text colour, the floating letter and the confetti.
     */
    String[] etcolors = {"#FDC966", "#FF8868", "#86D98F", "#28BFE8"};
    /**
     * X of the tapped tile inside its own row. It is subtracted from the slot's x to get the
     * horizontal travel of the float path.
     */
    float clickedtvX = 0;
    LinearLayout tvClickedLayout;
    LinearLayout etTargetLayout;
    RelativeLayout btnHintLayout;
    ImageView ivCompleteStatus;
    int current_item_position;
    /**
     * Selects which letter the animation end writes: hinttext when set by a hint,
     * clickedTextViewValue when reset by a tile tap.
     */
    boolean hint_text = false;
    String packname;
    /**
     * X of the target slot inside its row, read by CurveFloatingPathEffect.
     */
    float etPosX = 0;
    DatabaseHelper databaseHelper;
    /**
     * Set once hints have revealed all but one letter; the next hint press then takes the two-hint
     * last-letter path.
     */
    boolean endHint = false;
    View rootView;
    /**
     * Lets a hint hide and animate only the first matching tile it finds. It is reset on skip,
     * Next and each hint press.
     */
    boolean invisibleText = false;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public QuizFragment() {
        // Required empty public constructor
    }

    /**
     * Stores only the two generic parameters. The keys that onCreateView reads (pack_name, pos,
     * items_position) must already be in the arguments the fragment is given.
     */
    public static QuizFragment newInstance(String param1, String param2) {
        QuizFragment fragment = new QuizFragment();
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
        // One helper serves completion status lookups, word inserts and hint count updates for the
        // life of the fragment.
        databaseHelper = new DatabaseHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout and keeps the root, so onCorrectAnswer can later find the confetti
        // view inside it.
        View v = inflater.inflate(R.layout.fragment_quiz, container, false);
        etLayout = (LinearLayout) v.findViewById(R.id.etLayout);
        tvLayout1 = (LinearLayout) v.findViewById(R.id.tvLayout1);
        tvLayout2 = (LinearLayout) v.findViewById(R.id.tvLayout2);
        tvLayout3 = (LinearLayout) v.findViewById(R.id.tvLayout3);
        etLayout2 = (LinearLayout) v.findViewById(R.id.etLayout2);
        ivLogo = (ImageView) v.findViewById(R.id.ivLogo);
        btnskip = (ImageView) v.findViewById(R.id.btnSkip);
        btnHint = (ImageView) v.findViewById(R.id.btnHint);
        tvNextSkip = (TextView) v.findViewById(R.id.tvNextSkip);
        correctAnserLayout = (RelativeLayout) v.findViewById(R.id.layoutCorrect);
        ivcorrect = (ImageView) v.findViewById(R.id.ivCorrect);
        btnNext = (ImageView) v.findViewById(R.id.btnNext);
        tvCorrect = (TextView) v.findViewById(R.id.tvCompleteWord);
        rootView = v;

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();

            }
        });

        // getArguments is used without a null check here, so the fragment must be created with
        // these three keys set.
        packname = getArguments().getString("pack_name");
        position = getArguments().getInt("pos");
        index = getArguments().getInt("items_position");
        btnHintLayout = (RelativeLayout) v.findViewById(R.id.hintbtnlayout);
        ivCompleteStatus = (ImageView) v.findViewById(R.id.ivCompleteStatus);


        // Must come before the status lookup below, because that lookup and addViewstoLayout both
        // read nameArray[index].
        readJsonn(packname);

        // The image name suffix marks the state: _s for a completed word, _u otherwise. For
        // example, pack "Pack1" with completed item "abc" gives "pack1/abc_s.png".
        if (packname != null) {
            if (databaseHelper.getCompleteStatus(packname, nameArray[index]).equalsIgnoreCase("completed")) {
                filename = packname.toLowerCase() + "/" + nameArray[index] + "_s.png";

            } else {
                filename = packname.toLowerCase() + "/" + nameArray[index] + "_u.png";

            }

        }
        if (position < 5)
            Glide.with(getContext()).load("file:///android_asset/" + filename).into(ivLogo);

        else
            Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + filename).into(ivLogo);


        addViewstoLayout();


        // Skip moves to the next item without marking anything. The last index accepted is 19, so
        // a pack is treated as holding twenty items.
        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleText = false;
                if (index < 19) {

                    index++;
                    // Same _s/_u choice as in onCreateView, applied to the new item.
                    if (databaseHelper.getCompleteStatus(packname, nameArray[index]).equalsIgnoreCase("completed")) {
                        exten = "_s";

                    } else {

                        exten = "_u";
                    }
                    if (position < 5)
                        Glide.with(getContext()).load("file:///android_asset/" + packname.toLowerCase() + "/" + nameArray[index] + exten + ".png").into(ivLogo);
                    else
                        Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + packname.toLowerCase() + "/" + nameArray[index] + exten + ".png").into(ivLogo);
                    tvNextSkip.setText("SKIP");
                    // All five rows are emptied before rebuilding; otherwise addViewstoLayout
                    // would append the new word's views after the old ones.
                    etLayout.removeAllViews();
                    etLayout2.removeAllViews();
                    tvLayout1.removeAllViews();
                    tvLayout2.removeAllViews();
                    tvLayout3.removeAllViews();
                    addViewstoLayout();

                    // Hint bookkeeping belongs to one word, so it is cleared once the next word's
                    // board exists.
                    generated.clear();
                    endHint = false;


                } else {
                    Toast.makeText(getContext(), "This is the last item of " + packname + ".", Toast.LENGTH_SHORT).show();
                }
            }
        });
        onBtnClick();
        return v;
    }

    /**
     * Forwards the uri only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment keeps no reference to it after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads the pack's Product1 value as plain text and strips brackets and quotes before
     * splitting on commas. For example, ["abc","def"] becomes abc,def and then {"abc", "def"}. Any
     * exception is only logged, which leaves nameArray unchanged.
     */
    public void readJsonn(String packname) {

        try {
            obj = new JSONObject(loadJSONFromAsset());

            String names = obj.getJSONObject(packname).getString("Product1");
            names = names.replace("[", "");
            names = names.replace("]", "");
            names = names.replace("\"", "");
            nameArray = names.split(",");


        } catch (Exception e) {
            Log.wtf("Except", e.toString());
        }
    }

    /**
     * Shows the current logo enlarged in a cancelable dialog. It uses the same _s/_u and
     * assets-versus-storage choices as the main image.
     */
    public void showDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.bigimage_dialog, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivBig);
        if (databaseHelper.getCompleteStatus(packname, nameArray[index]).equalsIgnoreCase("completed")) {
            exten = "_s";

        } else {

            exten = "_u";
        }
        if (position < 5)
            Glide.with(getContext()).load("file:///android_asset/" + packname.toLowerCase() + "/" + nameArray[index] + exten + ".png").into(imageView);
        else
            Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + packname.toLowerCase() + "/" + nameArray[index] + exten + ".png").into(imageView);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setView(view);
        dialog.setCancelable(true);
        AlertDialog bigImageDialog = dialog.create();
        // The window feature is requested on the created dialog before show; the transparent
        // background lets only the image appear.
        bigImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        bigImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bigImageDialog.show();

    }


    /**
     * Builds two parallel lists from the pack array and the array named "rc" plus the pack. Entry
     * i of each comes from element i of its array, so the second array needs at least as many
     * elements as the first.
     */
    public void readJson(String packname) {

        try {

            obj = new JSONObject(loadJSONFromAsset());
            m_jArry = obj.getJSONArray(packname);
            right_arry = obj.getJSONArray("rc" + packname);

            for (int i = 0; i < m_jArry.length(); i++) {
                jo_inside = m_jArry.getJSONObject(i);
                right_inside = right_arry.getJSONObject(i);
                Log.d("Details-->", jo_inside.getString("name"));
                String formula_value = jo_inside.getString("name");
                String url_value = right_inside.getString("right");

                m_li = new HashMap<String, String>();
                right_li = new HashMap<String, String>();
                m_li.put("name", formula_value);
                right_li.put("right", url_value);

                formList.add(m_li);
                rightList.add(right_li);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the board for nameArray[index]: one slot per letter, then shuffled tiles holding the
     * letters plus random extras. Finally it shows or hides the board by completion status.
     */
    public void addViewstoLayout() {
        int no;

        logo_name = nameArray[index];
        // A trailing .jpg is dropped so only the name's letters become slots.
        logo_name = logo_name.replace(".jpg", "");
        cArray = logo_name.toCharArray();


        for (int i = 0; i < cArray.length; i++) {
            final EditText editText = new EditText(getContext());
            // A slot's tag is its letter index in the word.
            editText.setTag(i);
            // Slots cannot be typed into; they are filled only by the animation end and are
            // cleared by tapping them.
            editText.setFocusable(false);
            random = new Random();
            no = random.nextInt(etcolors.length);
            editText.setBackgroundResource(R.drawable.edittext_bg);
            editText.setTextColor(Color.parseColor(etcolors[no]));
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(2, 0, 2, 0);
            editText.setLayoutParams(buttonLayoutParams);
            editText.setGravity(Gravity.CENTER);
            // The AllCaps filter also applies to text set in code, so slot text is upper case;
            // that is why answers are compared ignoring case.
            editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            editText.setTypeface(null, Typeface.BOLD);
            editText.setTextSize(22);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    editClick(editText);
                }
            });
            // The first eight slots fill the first answer row and any further ones the second.
            if (i < 8) {

                etLayout.addView(editText);

            } else {

                etLayout2.addView(editText);
            }
        }


        // Extra random letters added to the answer's letters
        int plus_point;
        // Even-length names get 4 extra tiles and odd ones 5, so the tile count is always even.
        // For example, 6 letters give 10 tiles and 7 letters give 12.
        if ((cArray.length % 2 == 0)) {
            plus_point = 4;
        } else {
            plus_point = 5;
        }
        int tv_nos = cArray.length + plus_point;

        // Extras are random lower-case letters; setAllCaps on the tiles displays them like the
        // answer letters.
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder(20);
        random = new Random();
        for (int i = 0; i < plus_point; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }

        String output = logo_name + sb.toString();

        char[] finalArray = output.toCharArray();

        // sequence takes all tv_nos characters of output, which is exactly the name followed by
        // the extras, and is then shuffled.
        List<Character> sequence = new ArrayList<>();
        for (int i = 0; i < tv_nos; i++) {
            sequence.add(finalArray[i]);
        }
        Collections.shuffle(sequence);


        for (int i = 0; i < tv_nos; i++) {
            final TextView textView = new TextView(getContext());
            // A tile's tag is its place in the shuffled order. It is copied into the chosen slot's
            // id so editClick can restore exactly this tile.
            textView.setTag(i);
            textView.setText("" + sequence.get(i));
            textView.setBackgroundResource(R.drawable.layout_bg);
            textView.setTextColor(Color.WHITE);
            textView.setAllCaps(true);
            textView.setTextSize(22);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(2, 0, 2, 0);
            textView.setLayoutParams(buttonLayoutParams);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tile's letter is saved and hint mode cleared, so the animation end
                    // writes this letter rather than a hint letter.
                    clickedTextViewValue = ((TextView) view).getText().toString();
                    hint_text = false;
                    if (Preferences.getSoundSettings(getContext())) {
                        stopPlaying();

                        mp = MediaPlayer.create(getContext(), R.raw.text_click_sound);
                        mp.start();
                    }

                    // Walks the slots in order to the first empty one. The scan stops at the last
                    // slot, so a full board leaves editText on the last slot, and the empty test
                    // below then skips the move.
                    edittext_no = 0;
                    editText = (EditText) etLayout.getChildAt(edittext_no);
                    while (!(editText.getText().toString().equalsIgnoreCase("")) && edittext_no <
                            ((etLayout.getChildCount() + etLayout2.getChildCount())) - 1) {
                        edittext_no++;
                        if (edittext_no < 8) {
                            editText = (EditText) etLayout.getChildAt(edittext_no);
                        } else {
                            editText = (EditText) etLayout2.getChildAt(edittext_no - 8);
                        }
                    }
                    if (editText.getText().toString().equalsIgnoreCase("")) {


                        // Both branches store the tile tag as the slot's id.
                        if (textView.getParent() == tvLayout1)
                            editText.setId(Integer.parseInt("" + textView.getTag()));
                        else
                            editText.setId(Integer.parseInt("" + textView.getTag()));
                        // The target slot's x is captured before the animation builds its path.
                        etPosX = getEmptyTextviewposition();

                        etcurrent = editText;
                        // etcurrent is set first because the animation end writes into whatever
                        // slot it names.
                        ontvClickanimation(textView);
                    }
                    Log.d("id", String.valueOf(editText.getId()));
                }
            });

            // Under 19 tiles they split evenly over two rows: 12 tiles give 6 and 6. Otherwise the
            // rows hold 9, 9 and the rest: 20 tiles give 9, 9 and 2.
            if (tv_nos < 19) {
                int half = tv_nos / 2;
                if (i < half)
                    tvLayout1.addView(textView);
                else
                    tvLayout2.addView(textView);
            } else {
                if (i < 9)
                    tvLayout1.addView(textView);
                else if (i < 18) {
                    tvLayout2.addView(textView);
                } else
                    tvLayout3.addView(textView);
            }
        }

        // A completed word shows only the completion marker. Every other word shows all rows and
        // the hint controls again, undoing a previous completed item.
        if (databaseHelper.getCompleteStatus(packname, logo_name).equalsIgnoreCase("completed")) {
            tvLayout1.setVisibility(View.INVISIBLE);
            tvLayout2.setVisibility(View.INVISIBLE);
            tvLayout3.setVisibility(View.INVISIBLE);
            etLayout.setVisibility(View.INVISIBLE);
            etLayout2.setVisibility(View.INVISIBLE);
            btnHintLayout.setVisibility(View.INVISIBLE);
            ivCompleteStatus.setVisibility(View.VISIBLE);

        } else {
            tvLayout1.setVisibility(View.VISIBLE);
            tvLayout2.setVisibility(View.VISIBLE);
            tvLayout3.setVisibility(View.VISIBLE);
            etLayout.setVisibility(View.VISIBLE);
            etLayout2.setVisibility(View.VISIBLE);
            btnHint.setVisibility(View.VISIBLE);
            btnHintLayout.setVisibility(View.VISIBLE);
            ivCompleteStatus.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns the x of the first empty slot, or of the last slot when all are filled. The x is
     * relative to the slot's own row, not to the screen.
     */
    public float getEmptyTextviewposition() {
        edittext_no = 0;
        editText = (EditText) etLayout.getChildAt(edittext_no);
        while (!(editText.getText().toString().equalsIgnoreCase("")) && edittext_no < ((etLayout.getChildCount() + etLayout2.getChildCount())) - 1) {
            edittext_no++;
            if (edittext_no < 8) {
                editText = (EditText) etLayout.getChildAt(edittext_no);

            } else {
                editText = (EditText) etLayout2.getChildAt(edittext_no - 8);

            }

        }
        return editText.getX();
    }

    /**
     * Floats a copy of the tile's letter from the tile toward etcurrent and hides the tile. Row
     * and x of the tile are stored first, because the path effect reads them.
     */
    public void ontvClickanimation(final TextView textView) {
        tvClickedLayout = (LinearLayout) textView.getParent();
        clickedtvX = textView.getX();



        String text = (String) (textView.getText());
        text = text.toUpperCase();
        // Uses the field random, which addViewstoLayout assigns before any tile exists.
        FloatingText floatingText = new FloatingText.FloatingTextBuilder(getActivity())
                .textColor(Color.parseColor(etcolors[random.nextInt(etcolors.length)]))
                .textSize((int) textView.getTextSize() + 20)
                .textContent(text)
                .offsetX(0)
                .offsetY(0)
                .floatingAnimatorEffect(new CurvePathFloatingAnimator())
                .floatingPathEffect(new CurveFloatingPathEffect())
                .build();
        textView.setVisibility(View.INVISIBLE);

        floatingText.attach2Window();
        floatingText.startFloating(textView);
        // All tiles stay disabled until the animation end re-enables them. This keeps a second tap
        // from changing etcurrent while a letter is still in flight.
        for (int i = 0; i < tvLayout1.getChildCount(); i++) {
            tvLayout1.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < tvLayout2.getChildCount(); i++) {
            tvLayout2.getChildAt(i).setEnabled(false);
        }
        for (int i = 0; i < tvLayout3.getChildCount(); i++) {
            tvLayout3.getChildAt(i).setEnabled(false);
        }


    }

    /**
     * Clears a slot and shows again the hidden tile whose text matches the slot's letter and whose
     * tag equals the slot's id. For example, tile tag 3 holding B placed into a slot gives that
     * slot id 3, and tapping the slot makes tile 3 visible again.
     */
    public void editClick(EditText editText) {
        String letter = editText.getText().toString();

        // Uses one index j for the first two rows and reads the third row only while j is within
        // its child count.
        for (int j = 0; j < tvLayout1.getChildCount(); j++) {
            TextView textView = (TextView) tvLayout1.getChildAt(j);
            TextView textView2 = (TextView) tvLayout2.getChildAt(j);
            int tagid, tagid2;
            int viewId = editText.getId();
            if (j < tvLayout3.getChildCount()) {
                TextView textView3 = (TextView) tvLayout3.getChildAt(j);
                int tagid3 = (int) textView3.getTag();
                if (letter.equalsIgnoreCase(textView3.getText().toString())) {

                    if (textView3.getVisibility() == View.INVISIBLE && tagid3 == viewId) {
                        textView3.setVisibility(View.VISIBLE);
                    }
                }

            }

            tagid = (int) textView.getTag();
            tagid2 = (int) textView2.getTag();

            if (letter.equalsIgnoreCase(textView.getText().toString())) {

                if (textView.getVisibility() == View.INVISIBLE && tagid == viewId) {
                    textView.setVisibility(View.VISIBLE);
                }
            }

            if (letter.equalsIgnoreCase(textView2.getText().toString())) {
                if (textView2.getVisibility() == View.INVISIBLE && tagid2 == viewId) {
                    textView2.setVisibility(View.VISIBLE);

                }
            }

        }

        // The slot is emptied only after the tile search, because the search needs the letter.
        editText.setText("");
    }

    /**
     * Stops and releases the player and nulls the field, so a later call does nothing until a new
     * player is created.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;

        }
    }

    /**
     * Plays the success sound at half volume when sound is on, then shows the solved overlay with
     * the _s image and the name. It also wires Next and starts a confetti stream.
     */
    public void onCorrectAnswer() {

        if (Preferences.getSoundSettings(getContext())) {
            stopPlaying();
            mp = MediaPlayer.create(getContext(), R.raw.correct_answer);
            mp.setVolume(0.5F, 0.5F);
            mp.start();
        }
        KonfettiView konfettiView = (KonfettiView) rootView.findViewById(R.id.viewKonfetti);
        correctAnserLayout.setVisibility(View.VISIBLE);
        filename = packname.toLowerCase() + "/" + nameArray[index] + "_s.png";

        if (position < 5)
            Glide.with(getContext()).load("file:///android_asset/" + filename).into(ivcorrect);

        else
            Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + filename).into(ivcorrect);
        tvCorrect.setText(nameArray[index]);
        // Next advances like skip but also hides the overlay and re-enables the hint button. After
        // index 19 it pops the back stack to leave the quiz.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invisibleText = false;
                correctAnserLayout.setVisibility(View.GONE);
                if (index < 19) {
                    index++;
                    if (databaseHelper.getCompleteStatus(packname, nameArray[index]).equalsIgnoreCase("completed")) {
                        exten = "_s";

                    } else {

                        exten = "_u";
                    }
                    if (position < 5)
                        Glide.with(getContext()).load("file:///android_asset/" + packname.toLowerCase() + "/" + nameArray[index] + exten + ".png").into(ivLogo);
                    else
                        Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + packname.toLowerCase() + "/" + nameArray[index] + exten + ".png").into(ivLogo);

                    tvNextSkip.setText("SKIP");
                    etLayout.removeAllViews();
                    etLayout2.removeAllViews();
                    tvLayout1.removeAllViews();
                    tvLayout2.removeAllViews();
                    tvLayout3.removeAllViews();
                    // The hint button may still be disabled from a hint started on the previous
                    // word.
                    btnHint.setEnabled(true);

                    addViewstoLayout();

                    generated.clear();
                    endHint = false;


                } else {

                    getFragmentManager().popBackStack();
                }
            }
        });
        // Confetti uses magenta plus the four palette colours and spreads in all directions
        // between 0 and 359 degrees. Particles fade out and are emitted over a band from x 500 to
        // past the view's right edge.
        konfettiView.build()
                .addColors(Color.MAGENTA, Color.parseColor(etcolors[0]), Color.parseColor(etcolors[1]), Color.parseColor(etcolors[2]), Color.parseColor(etcolors[3]))
                .setDirection(0.0, 359.0)
                .setSpeed(8f, 12f)
                .setFadeOutEnabled(true)
                .setTimeToLive(100L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(500f, konfettiView.getWidth() + 50f, 250f, -50f)
                .streamFor(1000, 100L);


    }


    /**
     * Reads all of packs.json from assets into one buffer sized by available() and decodes it as
     * UTF-8. It returns null on an IOException, which readJsonn's catch-all then logs.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getContext().getAssets().open("packs.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    @Override
    public void onDestroyView() {
        // Hint state is cleared so a recreated view starts with no revealed slots, and the last
        // sound's player is released.
        endHint = false;
        if (generated != null)
            generated.clear();
        stopPlaying();
        super.onDestroyView();

    }

    /**
     * Wires the hint button. Normally one hint reveals a random unrevealed slot. With endHint set,
     * two hints complete the word through lastHint after a confirmation.
     */
    public void onBtnClick() {

        btnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleText = false;
                DatabaseHelper dbHelper = new DatabaseHelper(getContext());


                if (Preferences.getSoundSettings(getContext())) {
                    stopPlaying();
                    mp = MediaPlayer.create(getContext(), R.raw.text_click_sound);
                    mp.start();
                }
                if (endHint == true) {
                    // The last-letter path needs at least two hints. The count is lowered by two
                    // only after the user confirms and lastHint has run.
                    if (dbHelper.getHintsCount() > 1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setMessage("2 hints will cost for the last Character");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                lastHint();
                                int hints = databaseHelper.getHintsCount();
                                databaseHelper.setHints(hints - 2);
                                FragmentActivity.tvHints.setText("" + databaseHelper.getHintsCount());
                                endHint = false;
                            }
                        });
                        alertDialog.show();
                    } else {
                        ((FragmentActivity) getActivity()).showDialog();

                    }
                } else {
                    // A normal hint needs at least one hint; otherwise the host activity shows its
                    // own dialog.
                    if (dbHelper.getHintsCount() > 0) {

                        hint_text = true;
                        char[] letters = logo_name.toCharArray();
                        int length = logo_name.toCharArray().length;
                        random = new Random();
                        int i = random.nextInt(length);
                        // Hint presses are blocked until the animation end or Next re-enables the
                        // button.
                        btnHint.setEnabled(false);
                        if (i < etLayout.getChildCount()) {
                            editText = (EditText) etLayout.getChildAt(i);

                        } else {
                            editText = (EditText) etLayout2.getChildAt(i - 8);
                        }

                        // Counts filled slots among the word's letters. When all are filled no
                        // empty slot exists, and the hint corrects a wrong slot instead.
                        int filled = 0;
                        for (int b = 0; b < length; b++) {
                            EditText editTextt;
                            if (b < etLayout.getChildCount()) {
                                editTextt = (EditText) etLayout.getChildAt(b);

                            } else {
                                editTextt = (EditText) etLayout2.getChildAt(b - 8);
                            }
                            if (!editTextt.getText().toString().isEmpty()) {
                                filled++;
                            }
                        }
                        // Pick a random empty slot for the hint letter
                        if (!(filled == length)) {
                            // Draws new indices until an empty slot is found; the loop only runs
                            // when at least one slot is empty, so it ends.
                            while (!(editText.getText().toString().isEmpty())) {
                                i = random.nextInt(length);
                                if (i < etLayout.getChildCount()) {

                                    editText = (EditText) etLayout.getChildAt(i);

                                } else {

                                    editText = (EditText) etLayout2.getChildAt(i - 8);

                                }
                            }
                        }


                        // Reveals only a slot not already revealed by an earlier hint.
                        if (!generated.contains(i) && (editText.getText().toString().isEmpty())) {
                            if (i < etLayout.getChildCount()) {
                                editText = (EditText) etLayout.getChildAt(i);

                            } else if (i > etLayout.getChildCount()) {
                                editText = (EditText) etLayout2.getChildAt(i - 8);

                            }

                            hinttext = "" + letters[i];
                            // The revealed slot is disabled so tapping it cannot clear a hint
                            // letter.
                            editText.setClickable(false);
                            editText.setEnabled(false);

                            generated.add(i);
                            // Once hints have revealed every letter but one, the next hint is the
                            // last-letter hint.
                            if (generated.size() == length - 1) {
                                endHint = true;
                            }
                            etcurrent = editText;

                            // Searches the rows for a tile showing the hint letter. invisibleText,
                            // cleared at the start of the press, lets only the first match be
                            // hidden and animated into the slot.
                            for (int n = 0; n < tvLayout1.getChildCount(); n++) {
                                TextView textView = (TextView) tvLayout1.getChildAt(n);
                                if (textView.getText().toString().equalsIgnoreCase("" + letters[i])) {

                                    if (!invisibleText) {
                                        textView.setVisibility(View.INVISIBLE);
                                        invisibleText = true;
                                        etPosX = editText.getX();
                                        ontvClickanimation(textView);
                                    }


                                }
                                TextView textView2 = (TextView) tvLayout2.getChildAt(n);

                                if (textView2.getText().toString().equalsIgnoreCase("" + letters[i])) {

                                    if (!invisibleText) {
                                        textView2.setVisibility(View.INVISIBLE);
                                        invisibleText = true;
                                        etPosX = editText.getX();
                                        ontvClickanimation(textView2);
                                    }

                                }
                                // The third row, filled only for long names, is searched as well.
                                if (n < tvLayout3.getChildCount()) {
                                    TextView textView3 = (TextView) tvLayout3.getChildAt(n);
                                    if (textView3.getText().toString().equalsIgnoreCase("" + letters[i]) && !invisibleText) {
                                        textView3.setVisibility(View.INVISIBLE);
                                        invisibleText = true;
                                        etPosX = editText.getX();
                                        ontvClickanimation(textView3);
                                    }
                                }


                            }
                        }

                        if (filled == length) {
                            methodCorrectHintforUserUncorrect(length, letters);
                        }
                        // One hint is deducted on both the reveal and the correction path, and the
                        // activity's static hint counter text is refreshed from the stored count.
                        int hints = databaseHelper.getHintsCount();
                        databaseHelper.setHints(hints - 1);
                        FragmentActivity.tvHints.setText("" + databaseHelper.getHintsCount());

                    } else {
                        ((FragmentActivity) getActivity()).showDialog();

                    }
                }

            }
        });


    }

    /**
     * Checks the word after each placed letter. It counts filled slots among the word's letters,
     * then joins every slot's text in row order into the answer.
     */
    public void checkAnswer() {
        String answer;
        int filled = 0;
        for (int b = 0; b < logo_name.toCharArray().length; b++) {
            EditText editTextt;
            if (b < etLayout.getChildCount()) {
                editTextt = (EditText) etLayout.getChildAt(b);

            } else {
                editTextt = (EditText) etLayout2.getChildAt(b - 8);
            }
            if (!editTextt.getText().toString().isEmpty()) {
                filled++;
            }

        }
        answer = "";
        for (int r = 0; r < etLayout.getChildCount(); r++) {
            editText = (EditText) etLayout.getChildAt(r);
            answer = answer + editText.getText().toString();

        }
        for (int r = 0; r < etLayout2.getChildCount(); r++) {
            editText = (EditText) etLayout2.getChildAt(r);
            answer = answer + editText.getText().toString();

        }

        // A match ignoring case records the word as completed, shows the solved overlay and swaps
        // the logo to its _s image.
        if (logo_name.equalsIgnoreCase(answer)) {

            databaseHelper.insertWord(packname, logo_name, "completed");
            onCorrectAnswer();
            if (position < 5)
                Glide.with(getContext()).load("file:///android_asset/" + packname.toLowerCase() + "/" + nameArray[index] + "_s.png").into(ivLogo);
            else
                Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + packname.toLowerCase() + "/" + nameArray[index] + "_s.png").into(ivLogo);
        } else {
            // A wrong answer is reported only when every slot is filled, so partial boards stay
            // silent. The toast is cancelled after 700 ms, making it shorter than LENGTH_SHORT.
            if (!logo_name.equalsIgnoreCase(answer))

                if ((filled == (etLayout.getChildCount() + etLayout2.getChildCount()))) {

                    final Toast toast = Toast.makeText(getContext(), "Wrong!", Toast.LENGTH_SHORT);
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


    }

    /**
     * Used when every slot is filled. Finds the first slot whose letter differs from the answer
     * ignoring case, clears it through editClick, locks it and animates the correct letter into
     * it. For example, answer abc with slots A, X, C clears slot 1 and sets hinttext to b.
     */
    public void methodCorrectHintforUserUncorrect(int length, char[] letters) {
        boolean hintdone = false;
        for (int k = 0; k < length; k++) {

            if (k < etLayout.getChildCount()) {
                EditText editText2 = (EditText) etLayout.getChildAt(k);
                if (!editText2.getText().toString().equalsIgnoreCase("" + letters[k])) {
                    if (!hintdone) {
                        editClick(editText2);
                        hinttext = "" + letters[k];
                        etcurrent = editText2;
                        etPosX = editText2.getX();
                        editText2.setEnabled(false);
                        hintdone = true;

                    }


                }
            }
            // Indices from 8 on address the second answer row.
            if (k >= 8 && k < etLayout2.getChildCount() + 8) {
                EditText editText2 = (EditText) etLayout2.getChildAt(k - 8);
                if (!editText2.getText().toString().equalsIgnoreCase("" + letters[k])) {


                    if (!hintdone) {
                        editClick(editText2);
                        hinttext = "" + letters[k];
                        etcurrent = editText2;
                        etPosX = editText2.getX();
                        editText2.setEnabled(false);
                        hintdone = true;

                    }

                }
            }
        }
        // Animates the first tile showing the correct letter; hint_text was set by the hint press,
        // so the animation end writes hinttext.
        for (int n = 0; n < tvLayout1.getChildCount(); n++) {
            TextView textView = (TextView) tvLayout1.getChildAt(n);
            if (textView.getText().toString().equalsIgnoreCase(hinttext)) {

                if (!invisibleText) {

                    ontvClickanimation(textView);
                    invisibleText = true;
                }
            }
            TextView textView2 = (TextView) tvLayout2.getChildAt(n);
            if (textView2.getText().toString().equalsIgnoreCase(hinttext)) {
                if (!invisibleText) {
                    ontvClickanimation(textView2);
                    invisibleText = true;

                }
            }
            if (n < tvLayout3.getChildCount()) {
                TextView textView3 = (TextView) tvLayout3.getChildAt(n);
                if (textView3.getText().toString().equalsIgnoreCase(hinttext) && !invisibleText) {
                    ontvClickanimation(textView3);
                    invisibleText = true;
                }
            }


        }

    }

    /**
     * Puts every remaining index into generated and records the word as completed without going
     * through checkAnswer. It then shows NEXT, the _s logo, a one-second Correct toast and the
     * solved overlay.
     */
    public void lastHint() {
        char[] letters = logo_name.toCharArray();
        int length = logo_name.toCharArray().length;
        Random random = new Random();
        int i = random.nextInt(length);

        // The loop ends once generated holds all length distinct indices; each pass draws until it
        // finds an index not yet in the list.
        while (!(generated.size() == length)) {
            while (generated.contains(i)) {
                i = random.nextInt(length);
            }

            if (!generated.contains(i)) {
                editText = (EditText) etLayout.getChildAt(i);
                hinttext = "" + letters[i];
                generated.add(i);
            }
        }

        databaseHelper.insertWord(packname, logo_name, "completed");
        tvNextSkip.setText("NEXT");
        if (position < 5)
            Glide.with(getContext()).load("file:///android_asset/" + packname.toLowerCase() + "/" + nameArray[index] + "_s.png").into(ivLogo);
        else
            Glide.with(getContext()).load(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/" + packname.toLowerCase() + "/" + nameArray[index] + "_s.png").into(ivLogo);

        final Toast toast = Toast.makeText(getContext(), "Correct!", Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                toast.cancel();


            }
        }, 1000);
        onCorrectAnswer();


    }

    /**
     * Passes the result on to every other fragment of the activity's support manager. The check
     * against this keeps the call from re-entering this same method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment != this) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Moves the floating letter along the path for 200 ms. On the end it hides the letter, writes
     * it into etcurrent, runs checkAnswer and re-enables every tile and the hint button.
     */
    public class CurvePathFloatingAnimator extends BaseFloatingPathAnimator {
        @Override
        public void applyFloatingPathAnimation(final FloatingTextView view, float start, float end) {


            ValueAnimator translateAnimator = ObjectAnimator.ofFloat(start, end);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    // getFloatingPosition maps the animated value to a point on the path from
                    // CurveFloatingPathEffect.
                    float[] pos = getFloatingPosition(value);
                    float x = pos[0];
                    float y = pos[1];

                    view.setTranslationX(x);
                    view.setTranslationY(y);

                }
            });
            translateAnimator.setDuration(200);

            translateAnimator.setStartDelay(10L);
            translateAnimator.start();
            translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                    view.setVisibility(View.INVISIBLE);
                    if (hint_text) {
                        // The letter must be in the slot before checkAnswer reads the slots.
                        etcurrent.setText(hinttext);
                    } else
                        etcurrent.setText(clickedTextViewValue);
                    checkAnswer();
                    for (int i = 0; i < tvLayout1.getChildCount(); i++) {
                        tvLayout1.getChildAt(i).setEnabled(true);
                    }
                    for (int i = 0; i < tvLayout2.getChildCount(); i++) {
                        tvLayout2.getChildAt(i).setEnabled(true);
                    }
                    for (int i = 0; i < tvLayout3.getChildCount(); i++) {
                        tvLayout3.getChildAt(i).setEnabled(true);
                    }
                    btnHint.setEnabled(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Builds a straight path from the tapped tile toward etcurrent. The horizontal travel is
     * etPosX minus clickedtvX plus 18, and the vertical travel is the negated posY worked out from
     * the row pair.
     */
    public class CurveFloatingPathEffect implements FloatingPathEffect {

        @Override
        public FloatingPath getFloatingPath(FloatingTextView floatingTextView) {
            Path path = new Path();

            float nextX = 0;
            float nextY = 0;


            float posX = etPosX;
            float posY = 0;

            // Both x values are relative to their own rows. For example, slot x 300 and tile x 100
            // give a travel of 200, and the line ends at 218.
            posX = posX - clickedtvX;
            etTargetLayout = (LinearLayout) etcurrent.getParent();

            // Vertical offset from the clicked letter row to the target answer row
            posY = etTargetLayout.getY();
            // For the first answer row and a tile from row one, posY stays the row's y. The other
            // pairs subtract fixed amounts: 130, 230, 190 or 120.
            if (etTargetLayout == etLayout && tvClickedLayout == tvLayout1) {
                posY = etTargetLayout.getY();

            } else if (etTargetLayout == etLayout && tvClickedLayout == tvLayout2) {
                posY -= 130;
            } else if (etTargetLayout == etLayout2 && tvClickedLayout == tvLayout1) {
                posY -= 230;

            } else if (etTargetLayout == etLayout2 && tvClickedLayout == tvLayout3) {
                posY -= 190;

            } else if (etTargetLayout == etLayout2 && tvClickedLayout == tvLayout2) {
                posY -= 120;

            }
            // Row-one tiles lower posY by a further 50 and row-three tiles raise it by 150. For
            // example, etLayout at y 400 with a row-one tile gives posY 350 and nextY -350.
            if (tvClickedLayout == tvLayout1)
                posY -= 50;
            if (tvClickedLayout == tvLayout3)
                posY += 150;

            nextX += posX;
            nextY -= posY;
            path.lineTo(nextX + 18, nextY);
            return FloatingPath.create(path, false);
        }
    }
}
