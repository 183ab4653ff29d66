/*
 * Fills a list of pack cards, each showing its image, a "Pack n" label and solved progress out of
 * 20, which it reads from DatabaseHelper. Each card's play button opens ItemsGridFragment for that
 * pack. Packs 1 to 5 open straight away, while later packs open only once their folder on external
 * storage holds 40 files and their download flag is set. Otherwise the pack's names are read from
 * the packs.json asset, and every missing "_u" and "_s" PNG is fetched from Firebase Storage. One
 * shared set of fields (pos, nameArray, the counters k and no_of_files, first and progressDialog)
 * links the click handler to the asynchronous download callbacks, so only one pack's batch is
 * tracked at a time.
 */
package com.example.ahsan.brandquiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.ahsan.brandquiz.database.DatabaseHelper;
import com.example.ahsan.brandquiz.ui.Activities.FragmentActivity;
import com.example.ahsan.brandquiz.ui.fragments.ItemsGridFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ItemArrayAdapter extends BaseAdapter {
    /**
     * Parsed packs.json, kept between calls to readJsonn.
     */
    JSONObject obj;
    DatabaseHelper databaseHelper;
    /**
     * Names for the most recently read pack, filled by readJsonn and used by the download loops in
     * the click handler.
     */
    public String[] nameArray;

    Context context;
    ProgressDialog progressDialog;
    /**
     * One-based number of the last clicked pack. The download callbacks read it when they set that
     * pack's download flag.
     */
    int pos;

    static class ItemViewHolder {
        ImageView iv;
        TextView packname;
        TextView tvSolvedPerc;
        TextView tvSolvedNum;
        ProgressBar progressBar;
    }

    int[] images;
    public boolean subCategory;
    /**
     * Count of pack files known to be present: it starts at the files already on disk and grows
     * with each download.
     */
    int no_of_files = 0;
    int k = 0;
    /**
     * True while a download batch has its progress dialog showing, so that only one dialog is
     * created per batch.
     */
    boolean first = false;

    public ItemArrayAdapter(Context context, int rec, int[] images) {
        super();
        this.images = images;
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    public Integer getItem(int position) {
        return images[position];
    }

    /**
     * Every position reports id 0.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemViewHolder viewHolder;
        // A new row is inflated only when none is recycled. The holder is stored as the tag so
        // that recycled rows skip the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.simple_list_item, parent, false);
            viewHolder = new ItemViewHolder();
            viewHolder.iv = (ImageView) row.findViewById(R.id.iv);
            viewHolder.packname = (TextView) row.findViewById(R.id.tvPackName);
            viewHolder.tvSolvedPerc = (TextView) row.findViewById(R.id.tvSolutionPerc);
            viewHolder.tvSolvedNum = (TextView) row.findViewById(R.id.tvSolvedNum);
            viewHolder.progressBar = (ProgressBar) row.findViewById(R.id.progressbar);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) row.getTag();

        }

        Glide.with(context).load(images[position]).into(viewHolder.iv);

        viewHolder.packname.setText("Pack " + (position + 1));
        viewHolder.tvSolvedNum.setText(databaseHelper.getSolvedWordsCount("Pack" + (position + 1)) + "/20");
        // Integer division over 20 words per pack: 7 solved gives 700 / 20 = 35, and 3 solved
        // gives 15.
        int perc = databaseHelper.getSolvedWordsCount("Pack" + (position + 1)) * 100 / 20;

        viewHolder.tvSolvedPerc.setText(perc + "%");
        viewHolder.progressBar.setProgress(perc);
        row.findViewById(R.id.btnPlayPack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position + 1;
                int packfiles = 0;
                // Positions 0 to 4 (packs 1 to 5) open with no file check or download.
                if (position < 5) {


                    ItemsGridFragment nextFrag = new ItemsGridFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("pack_name", "Pack" + pos);
                    nextFrag.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, nextFrag, "findThisFragment").addToBackStack(null).commit();

                } else {

                    File file = new File(Environment.getExternalStorageDirectory(), "/.BrandQuizApp/pack" + pos);
                    if (file.exists()) {
                        File[] fileArray = file.listFiles();
                        // Files already in the pack folder; a missing folder leaves this count at
                        // 0.
                        packfiles = fileArray.length;
                    }

                    // Must run before both branches below, because the download loops read
                    // nameArray. If parsing fails, nameArray keeps its earlier value.
                    readJsonn("Pack" + pos);
                    // Both conditions must hold: the saved flag and a complete set of 40 files on
                    // disk.
                    if (Preferences.getDownloadStatus(context, "Pack" + pos) && packfiles == 40) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pack_name", "Pack" + (pos));
                        bundle.putInt("pos", position);
                        ItemsGridFragment nextFrag = new ItemsGridFragment();
                        nextFrag.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, nextFrag, "findThisFragment")
                                .addToBackStack(null)
                                .commit();

                    } else {

                        // Seeds the shared counter with the files already present, so the
                        // downloads only need to make up the difference. With 30 files on disk, 10
                        // successful downloads reach 40 and close the dialog.
                        no_of_files = packfiles;


                        for (int i = 0; i < nameArray.length; i++) {

                            File fileUnSolved = new File(Environment.getExternalStorageDirectory(), "/.BrandQuizApp/pack" + pos + "/" + nameArray[i] + "_u" + ".png");
                            if (!fileUnSolved.exists()) {
                                // Unsolved images for all names are requested first, and only for
                                // files missing locally. Each request runs asynchronously.
                                downloadImage(i, nameArray[i] + "_u", "pack" + pos);
                            }
                        }

                        for (int i = 0; i < nameArray.length; i++) {

                            File fileSolved = new File(Environment.getExternalStorageDirectory(), "/.BrandQuizApp/pack" + pos + "/" + nameArray[i] + "_s" + ".png");
                            if (!fileSolved.exists()) {
                                downloadImage(i, nameArray[i] + "_s", "pack" + pos);
                            }
                        }

                        // packfiles was counted before any download started, so this branch opens
                        // the pack only when the folder already held 40 files and just the flag
                        // was missing.
                        if (packfiles == 40) {
                            Preferences.setDownloadStatus(context, "Pack" + pos, true);
                            Bundle bundle = new Bundle();
                            bundle.putString("pack_name", "Pack" + pos);
                            bundle.putInt("pos", position);
                            ItemsGridFragment nextFrag = new ItemsGridFragment();
                            nextFrag.setArguments(bundle);
                            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, nextFrag, "findThisFragment").addToBackStack(null).commit();


                        }

                    }


                }


            }
        });

        return row;

    }


    /**
     * packname selects a top-level key such as "Pack6". Its "Product1" value is turned into text,
     * stripped of brackets and double quotes, and split on commas, so ["Apple","Nike"] becomes
     * {"Apple", "Nike"}. A name that contains a comma, bracket or quote is therefore split or
     * altered.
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
            // Any parse error, including a null string from loadJSONFromAsset, is only logged.
            Log.wtf("Except", e.toString());
        }

    }

    /**
     * Reads the whole asset as UTF-8 in one read sized by available(). It returns null when the
     * asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("packs.json");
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


    public void downloadImage(int i, String objName, String packname) {

        // Only the first call of a batch creates and shows the dialog; the download callbacks
        // clear the flag when the batch ends.
        if (first == false) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            first = true;
        }


        if (isOnline()) {

            // The local folder name matches the remote folder, so files land where the click
            // handler counts them.
            File storagePath = new File(Environment.getExternalStorageDirectory(), "/.BrandQuizApp/" + packname + "/");
            if (!storagePath.exists()) {
                storagePath.mkdirs();
            }
            final File myFile = new File(storagePath, objName + ".png");
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();
            // Remote layout is <packname>/<objName>.png at the root of the default Firebase
            // Storage bucket.
            StorageReference pathReference = storageRef.child(packname).child(objName + ".png");
            pathReference.getFile(myFile)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                            // k counts only this batch's successes, while no_of_files also
                            // includes files found on disk; either one reaching 40 ends the batch
                            // and resets both for the next one.
                            k++;
                            no_of_files++;

                            // Reaching 40 here means the files already on disk plus this batch's
                            // downloads make a complete pack. The flag for the pack is saved, but
                            // the pack is not opened, so the user taps play again to enter it.
                            if (no_of_files == 40) {

                                progressDialog.dismiss();
                                Preferences.setDownloadStatus(context, "Pack" + pos, true);
                                first = false;
                                no_of_files = 0;
                                k = 0;


                            }
                            if (k == 40) {

                                progressDialog.dismiss();


                                Preferences.setDownloadStatus(context, "Pack" + pos, true);


                                first = false;
                                k = 0;

                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    // Any failed file ends the whole batch. Clearing both counters and first lets
                    // the next click start a fresh dialog and count.
                    k = 0;
                    no_of_files = 0;
                    progressDialog.dismiss();
                    first = false;
                    final Toast toast = Toast.makeText(context, "Bad Internet Connection!", Toast.LENGTH_SHORT);
                    toast.show();
                    // A Handler built with no arguments uses the current thread's looper. The
                    // cancel cuts the toast short after 700 ms instead of the LENGTH_SHORT
                    // duration.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 700);
                }
            });

        } else {

            final Toast toast = Toast.makeText(context, "No Internet Connection!", Toast.LENGTH_SHORT);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 700);
            // Closes the dialog opened at the start of this call. The first flag is left as it
            // was.
            progressDialog.dismiss();


        }


    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A missing active network gives null; a network that is still connecting counts as
        // online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
