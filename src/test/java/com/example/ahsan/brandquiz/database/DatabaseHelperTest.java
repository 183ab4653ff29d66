/*
 * Exercises DatabaseHelper on a fresh Robolectric database in each test. It covers the hint count,
 * word rows with a status per pack, lookups by pack and word, and reading, updating and deleting
 * rows through Note objects.
 */
package com.example.ahsan.brandquiz.database;

import com.example.ahsan.brandquiz.database.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * A new helper for each test instance; Robolectric starts every test with an empty database,
     * so the hint count begins at 25.
     */
    DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void storesWordsTheirStatusHintsAndNotes() {
        assertEquals(25, databaseHelper.getHintsCount());
        databaseHelper.setHints(20);
        assertEquals(20, databaseHelper.getHintsCount());

        // insertWord returns the row id, which getNote accepts.
        long id = databaseHelper.insertWord("Pack1", "nike", "completed");
        databaseHelper.insertWord("Pack2", "audi", "completed");
        assertEquals("completed", databaseHelper.getCompleteStatus("Pack1", "nike"));
        // Only the Pack1 row counts; the Pack2 row is solved too but belongs to a different pack.
        assertEquals(1, databaseHelper.getSolvedWordsCount("Pack1"));
        // The note count spans all packs.
        assertEquals(2, databaseHelper.getNotesCount());
        assertEquals(2, databaseHelper.getAllNotes().size());

        Note note = databaseHelper.getNote(id);
        assertEquals("nike", note.getWord());
        note.setWord("puma");
        // updateNote returns the number of rows it changed.
        assertEquals(1, databaseHelper.updateNote(note));
        assertEquals("puma", databaseHelper.getNote(id).getWord());
        databaseHelper.deleteNote(note);
        // Deleting removes Pack1's only solved row; the Pack2 row remains, so one note is left.
        assertEquals(0, databaseHelper.getSolvedWordsCount("Pack1"));
        assertEquals(1, databaseHelper.getNotesCount());
    }

    @Test
    public void statusLookupIgnoresCaseKeepsPacksApartAndTakesTheLastRow() {
        // A word that was never stored reads as an empty string rather than null.
        assertEquals("", databaseHelper.getCompleteStatus("Pack1", "nike"));
        databaseHelper.insertWord("Pack1", "nike", "started");
        databaseHelper.insertWord("Pack1", "nike", "completed");
        // The lookup ignores case in both pack and word. With two rows for the same word, the
        // status of the one inserted last wins.
        assertEquals("completed", databaseHelper.getCompleteStatus("pack1", "NIKE"));
        // The same word in another pack is not found.
        assertEquals("", databaseHelper.getCompleteStatus("Pack2", "nike"));
    }

    @Test
    public void updateKeepsTheStatusAndNotesListByStatusDescending() {
        Note note = databaseHelper.getNote(databaseHelper.insertWord("Pack1", "nike", "completed"));
        databaseHelper.insertWord("Pack1", "puma", "started");
        note.setWord("ikea");
        // Only the word was changed on the note; the row keeps "completed" under the new word.
        databaseHelper.updateNote(note);
        assertEquals("completed", databaseHelper.getCompleteStatus("Pack1", "ikea"));
        List<Note> notes = databaseHelper.getAllNotes();
        // Sorted by status descending: "started" comes before "completed" because 's' sorts after
        // 'c'.
        assertEquals("puma", notes.get(0).getWord());
        assertEquals("ikea", notes.get(1).getWord());
    }
}
