/*
 * Keeps the quiz content database as a file named data.db in a hidden folder on external storage,
 * and reads and updates it through myDataBase. The constructor checks whether that file exists: if
 * it does, the file is opened, and if not, the bundled asset is copied there. The inherited
 * getReadableDatabase and getWritableDatabase calls open the helper's own data.db in the app's
 * private databases folder, not the external copy. Only numberOfRows and deleteContact query that
 * private database, through its contacts table. Lessons, quizzes, pack status and hints all come
 * from myDataBase, so those reads return empty values while it is null.
 */
package com.example.ahsan.brandquiz;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Computed once when the class loads. The leading dot in the folder name hides it from most
     * file browsers, and copyAssets writes to this same folder.
     */
    public static final String DB_PATH = Environment.getExternalStorageDirectory() + "/.BrandQuizApp/database/";

    private HashMap hp;
    /**
     * Handle to the external copy, set only by opendatabase. It stays null after a first-run copy,
     * so the null-guarded reads return empty results until opendatabase is called.
     */
    public SQLiteDatabase myDataBase;
    public static final String DATABASE_NAME = "data.db";
    public static final String CONTACTS_TABLE_NAME = "contacts";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_NAME = "downloadStatus";
    public static final String LESSON_TEXT_COLUMN_NAME = "lessontext";
    public static final String COLUMN_SUBCATEGORY = "title";
    public static final String COLUMN_QUIZ1 = "quiz1";
    public static final String COLUM_CHOICES1 = "choices1";
    public static final String COLUMN_QUIZ_ID = "quizid";
    Context context;
    /**
     * Destination folder for copyAssets; both branches there set it to the same value as DB_PATH.
     */
    String location;

    public DBHelper(Context context) {
        // Uses version 1; onCreate makes only the contacts table, so the content schema comes from
        // the copied asset.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;

        // Only checks that the file exists, so an empty or partly written data.db at that path
        // still counts as present and gets opened.
        boolean dbexist = checkdatabase();
        if (dbexist) {

            opendatabase();
        } else {

            // The copied file is not opened here, so myDataBase stays null for the rest of this
            // instance's life.
            this.copyAssets();
        }

    }

    /**
     * Any open failure is logged, and myDataBase keeps its previous value.
     */
    public void opendatabase() throws SQLException {
        String mypath = DB_PATH + DATABASE_NAME;
        try {
            // Without the CREATE_IF_NECESSARY flag, opening fails when the file is missing instead
            // of creating an empty database.
            myDataBase = SQLiteDatabase.openDatabase(mypath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.e("tag", "Failed to open database: " + mypath, e);
        }
    }

    private boolean checkdatabase() {

        boolean checkdb = false;
        try {
            String myPath = DB_PATH + DATABASE_NAME;
            File dbfile = new File(myPath);
            // True only when a file exists at DB_PATH + data.db; its contents are not checked.
            checkdb = dbfile.exists();

        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs against the helper's private database when it is first opened, never against the
        // external copy, so the contacts table lives only there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONTACTS_TABLE_NAME + " (" + CONTACTS_COLUMN_ID
                + " INTEGER PRIMARY KEY, " + CONTACTS_COLUMN_NAME + " TEXT)");
    }

    public void copyAssets() {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;

        String filename = DATABASE_NAME;
        try {
            // MEDIA_MOUNTED means external storage is readable and writable.
            if (isSdPresent()) {


                File folder = new File(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/database/");
                if (!folder.exists()) {
                    // mkdirs also creates the missing parent folders, whereas mkdir in the other
                    // branch only creates the last folder.
                    folder.mkdirs();


                }

                location = Environment.getExternalStorageDirectory() +  "/.BrandQuizApp/database/";


            } else {

                try {

                    File myNewFolder = new File(Environment.getExternalStorageDirectory() + "/.BrandQuizApp/database/");

                    if (!myNewFolder.exists()) {

                        myNewFolder.mkdir();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Desire folder in sd card not found",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                location = Environment.getExternalStorageDirectory() + "/.BrandQuizApp/database/";

            }

            // For "data.db" the split gives ["data", "db"], so the extension is "db" and the copy
            // runs.
            String[] splitNameandExtension = filename.split("\\.");
            String extension = splitNameandExtension[splitNameandExtension.length - 1];
            if (extension.equals("db")) {
                in = assetManager.open(filename);
                // Resolves to DB_PATH + data.db, the same path the constructor checks, so later
                // instances open this copy.
                File outFile = new File(location, filename);
                out = new FileOutputStream(outFile);
                copyFile(in, out);

            }

        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Streams the asset in chunks rather than loading it whole. Closing the streams is left to the
     * caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        /*
         * copy 1024 bytes at a time to avoid out of memory exceptions
         */
        byte[] buffer = new byte[1024];
        int read;

        // read returns -1 only at end of stream, and each chunk is written only up to the count
        // read. A 2500-byte asset is copied as 1024, 1024 and then 452 bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate only makes the contacts table where it is missing, so an upgrade keeps its rows.
        onCreate(db);
    }

    public boolean insertValue(String name, String downloadStatus) {
        // This opens and closes the private helper database, while the row itself goes into pack1
        // of the external copy.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("downloadStatus", downloadStatus);
        // Throws if myDataBase is null. The returned row id, which is -1 on failure, is ignored.
        myDataBase.insert("pack1", null, contentValues);

        db.close();
        // True whenever the method returns, whether or not the insert succeeded.
        return true;
    }

    public String getData(String name) {
        String downloadStatus = "";
        if (myDataBase != null) {
            // LIKE with no wildcard compares names case-insensitively for ASCII, and any % or _ in
            // the name acts as a wildcard.
            Cursor res = myDataBase.rawQuery("select * from " + "pack1" + " where " + "name" + " Like ?", new String[]{name});
            res.moveToFirst();

            // Each matching row overwrites the result, so the last match wins. The result is ""
            // when no row matches or myDataBase is null.
            while (!res.isAfterLast()) {
                downloadStatus = res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME));
                res.moveToNext();
            }
            res.close();

        }
        return downloadStatus;
    }

    public int getHintsCount() {
        int hints = 0;
        if (myDataBase != null) {
            // Every row is read and the last row's hints value is returned, so the table is
            // expected to hold a single count. The result is 0 when the table is empty or
            // myDataBase is null.
            Cursor res = myDataBase.rawQuery("select * from " + "hintsTable", null);
            res.moveToFirst();

            while (!res.isAfterLast()) {
                hints = res.getInt(res.getColumnIndex("hints"));
                res.moveToNext();
            }
            res.close();

        }
        return hints;
    }

    public void setHintsCount(int hints) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hints", hints);
        // The where clause keeps any row whose hints value differs from the text 'abc', which in
        // practice means every row with a non-NULL value. Throws if myDataBase is null.
        myDataBase.update("hintsTable", contentValues, "hints" + " != ? ", new String[]{"abc"});
    }

    public int numberOfRows() {
        // Counts contacts rows in the private helper database, not in the external copy.
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
        return numRows;
    }

    public void updateContact(String name, String downloadStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("downloadStatus", downloadStatus);
        // Exact match on name, unlike the LIKE used by getData; a missing name updates no rows.
        myDataBase.update("pack1", contentValues, "name" + " = ? ", new String[]{name});
    }

    public Integer deleteContact(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of contacts rows deleted, 0 if the id is absent.
        return db.delete(CONTACTS_TABLE_NAME,
                CONTACTS_COLUMN_ID + " = ? ",
                new String[]{Integer.toString(id)});
    }


    //Getting List of all categories
    public ArrayList<String> getAllCategories() {
        ArrayList<String> array_list = new ArrayList<String>();


        SQLiteDatabase db = this.getReadableDatabase();
        if (myDataBase != null) {
            // Rows come from myDataBase. The readable private database opened above is not
            // queried.
            Cursor res = myDataBase.rawQuery("select * from alllesson", null);

            res.moveToFirst();
            while (!res.isAfterLast()) {
                // Each row contributes its downloadStatus column, in the order the query returns
                // the rows.
                array_list.add(res.getString(res.getColumnIndex("downloadStatus")));
                res.moveToNext();
            }
            res.close();

        }
        return array_list;
    }

    public ArrayList<String> getSubCategories(int i) {
        ArrayList<String> array_list = new ArrayList<String>();
        // Indexes 0 to 14 each pick one category; any other index, such as -1 or 15, keeps this
        // default. For example, 6 gives "Verb Tenses".
        String categoryname = "Nouns";

        if (i == 0) {
            categoryname = "Nouns";
        }
        if (i == 1) {
            categoryname = "Verbs";
        }
        if (i == 2) {
            categoryname = "Punctuation";
        }
        if (i == 3) {
            categoryname = "Conjunctions";
        }
        if (i == 4) {
            categoryname = "Determiners";
        }
        if (i == 5) {
            categoryname = "Articles";
        }
        if (i == 6) {
            categoryname = "Verb Tenses";
        }
        if (i == 7) {
            categoryname = "Miscellaneous Grammar Points";
        }
        if (i == 8) {
            categoryname = "Adverbs";
        }
        if (i == 9) {
            categoryname = "Quantifiers";
        }
        if (i == 10) {
            categoryname = "Adjectives";
        }
        if (i == 11) {
            categoryname = "Prepositions";
        }
        if (i == 12) {
            categoryname = "Gerunds and Infinitives";
        }
        if (i == 13) {
            categoryname = "Conditionals";
        }
        if (i == 14) {
            categoryname = "Direct and Indirect Speech";
        }


        if (myDataBase == null) {
            return array_list;
        }
        // The name is placed between single quotes in the SQL text, so a category containing a
        // quote would break the query. The result is the title of every matching lesson.
        Cursor res = myDataBase.rawQuery("select * from lesson where cat Like\'" + categoryname + "\'", null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            array_list.add(res.getString(res.getColumnIndex(COLUMN_SUBCATEGORY)));
            res.moveToNext();
        }
        res.close();

        return array_list;
    }

    public ArrayList<String[]> getLesson(String categoryname, int lessonno) {
        ArrayList<String[]> array_list = new ArrayList<String[]>();

        SQLiteDatabase db = this.getReadableDatabase();
        if (myDataBase == null) {
            return array_list;
        }

        // lessonno is bound as text. LIKE makes the category match case-insensitive.
        Cursor res = myDataBase.rawQuery("select * from lesson where cat Like ? and lessonno = ?",
                new String[]{categoryname, String.valueOf(lessonno)});
        res.moveToFirst();
        while (!res.isAfterLast()) {
            String[] array = new String[2];
            // Each element is a pair: the quiz id at index 0, which can be passed to getQuiz, and
            // the lesson text at index 1.
            array[0] = res.getString(res.getColumnIndex(COLUMN_QUIZ_ID));
            array[1] = res.getString(res.getColumnIndex(LESSON_TEXT_COLUMN_NAME));
            array_list.add(array);

            res.moveToNext();
        }
        res.close();

        return array_list;
    }

    public ArrayList<String[]> getQuiz(String quizid) {
        ArrayList<String[]> array_list = new ArrayList<String[]>();

        SQLiteDatabase db = this.getReadableDatabase();
        if (myDataBase == null) {
            return array_list;
        }

        Cursor res = myDataBase.rawQuery("select * from quiz where lessonid = ?", new String[]{quizid});
        res.moveToFirst();
        while (!res.isAfterLast()) {
            // Fixed order: instruction, question, choices, number, answer and quiz type, read as
            // strings from each quiz row whose lessonid matches.
            String[] array = new String[6];
            array[0] = res.getString(res.getColumnIndex("instruction1"));
            array[1] = res.getString(res.getColumnIndex(COLUMN_QUIZ1));
            array[2] = res.getString(res.getColumnIndex(COLUM_CHOICES1));
            array[3] = res.getString(res.getColumnIndex("number"));
            array[4] = res.getString(res.getColumnIndex("answer1"));
            array[5] = res.getString(res.getColumnIndex("quiztype1"));
            array_list.add(array);

            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
