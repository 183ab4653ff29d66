/*
 * Stores quiz progress and the hint balance in an SQLite file on external storage, in the same
 * folder the pack images use. words_status holds one row per word with its pack and status text,
 * and hints_table is seeded by onCreate with a single row holding 25. Readers fetch rows by pack
 * and word or by id, count rows and list them; writers insert, update and delete words and
 * overwrite the hint value. Most methods open the database themselves, and several close it before
 * returning.
 */
package com.example.ahsan.brandquiz.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.example.ahsan.brandquiz.database.model.Note;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "foodquiz_db.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database;
    public static String FILE_DIR = ".BrandQuizApp";

    /**
     * An absolute path as the name makes SQLiteOpenHelper open the file there, e.g. <storage
     * root>/.BrandQuizApp/foodquiz_db.db, instead of in the app's private databases directory.
     */
    public DatabaseHelper(Context context) {
        super(context, Environment.getExternalStorageDirectory() + File.separator
                + FILE_DIR + File.separator + DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        String CREATE_WORDS_TABLE = "CREATE TABLE words_status" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,words TEXT,status TEXT,packname TEXT)";
        sqLiteDatabase.execSQL(CREATE_WORDS_TABLE);
        String CREATE_HINTS_TABLE = "CREATE TABLE hints_table" + "(id INTEGER PRIMARY KEY AUTOINCREMENT,hints TEXT )";
        sqLiteDatabase.execSQL(CREATE_HINTS_TABLE);
        addHints(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version bump drops both tables, so all word progress is lost and hints reset to the
        // seeded 25.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "words_status");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "hints_table");
        this.onCreate(sqLiteDatabase);

    }

    /*************************************************** Database Operations ************************************************************************/

    public long insertWord(String packname, String word, String status) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("packname", packname);
        values.put("words", word);
        values.put("status", status);
        // insert returns the new row id, or -1 if the row could not be written.
        long id = database.insert("words_status", null, values);
        database.close();
        return id;

    }

    @SuppressLint("Recycle")
    public String getCompleteStatus(String packname, String wordname) {

        SQLiteDatabase database = this.getReadableDatabase();

        String status = "";
        if (database != null) {
            // LIKE with bound arguments matches case-insensitively for ASCII, and % or _ inside a
            // name act as wildcards.
            Cursor res = database.rawQuery("select * from words_status where " + "words Like ? AND packname Like ?",
                    new String[]{String.valueOf(wordname), String.valueOf(packname)});
            res.moveToFirst();
            // When several rows match, the last row's status wins; with none, the empty string is
            // returned.
            while (res.isAfterLast() == false) {
                status = res.getString(res.getColumnIndex("status"));
                res.moveToNext();
            }
            res.close();
        }
        return status;
    }

    private void addHints(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        // The column is TEXT, so 25 is stored as text; getHintsCount reads it back with getInt.
        values.put("hints", 25);
        database.insert("hints_table", null, values);
    }

    public Note getNote(long id) {

        SQLiteDatabase database = this.getReadableDatabase();

        // Fetches the row with this id; Note is then built in the order id, word, status,
        // packname.
        Cursor cursor = database.query("words_status", new String[]{"id", "packname", "words", "status"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        Note note = new Note(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("words")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("packname")));

        cursor.close();

        return note;

    }

    public void setHints(int hints) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("hints", hints);
        // The where clause matches each row whose hints value is not the text abc, which covers
        // the single row seeded by onCreate, so the value is replaced rather than added to.
        database.update("hints_table", values, "hints != ? ", new String[]{"abc"});
        database.close();
    }

    @SuppressLint("Recycle")
    public int getHintsCount() {

        SQLiteDatabase database = this.getReadableDatabase();

        int hintcount = 0;
        if (database != null) {
            Cursor res = database.rawQuery("select * from hints_table", null);
            res.moveToFirst();
            // Keeps the last row's value; returns 0 if hints_table is empty.
            while (res.isAfterLast() == false) {
                hintcount = res.getInt(res.getColumnIndex("hints"));
                res.moveToNext();
            }
            res.close();
        }
        database.close();

        return hintcount;
    }

    public List<Note> getAllNotes() {

        List<Note> wordsList = new ArrayList<>();
        // Sorts the status text descending; packname is not copied into the returned Notes.
        String ORDER_BY = "status DESC";
        String selectQuery = "SELECT  * FROM words_status ORDER BY " + ORDER_BY;
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Note word = new Note();
                word.setId(cursor.getInt(cursor.getColumnIndex("id")));
                word.setWord(cursor.getString(cursor.getColumnIndex("words")));
                word.setStatus(cursor.getString(cursor.getColumnIndex("status")));

                wordsList.add(word);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return wordsList;

    }

    public int getSolvedWordsCount(String packname) {
        // Counts every row stored for the pack, whatever its status, by loading all matching rows
        // and reading the cursor size.
        String countQuery = "SELECT  * FROM words_status where packname Like ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(packname)});
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public int getNotesCount() {
        String countQuery = "SELECT  * FROM words_status";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }


    /**
     * Only the words column changes, while status and packname keep their values; returns the
     * number of rows updated, 0 if the id is absent.
     */
    public int updateNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("words", note.getWord());

        return db.update("words_status", values, "id = ?", new String[] { String.valueOf(note.getId()) });
    }


    public void deleteNote(Note word) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("words_status", "id = ?",new String[] { String.valueOf(word.getId()) });

        db.close();
    }

}
