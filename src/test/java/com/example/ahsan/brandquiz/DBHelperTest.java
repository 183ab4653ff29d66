/*
 * Runs DBHelper under Robolectric against a database file on simulated external storage. The first
 * construction in a test only copies the shipped file. A second construction then serves the
 * copied pack statuses, hints, categories, lessons, quizzes and contact rows. Name lookups use
 * LIKE, and an unknown category index falls back to the first category.
 */
package com.example.ahsan.brandquiz;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * Robolectric's application for the running test.
     */
    Context context = RuntimeEnvironment.getApplication();

    /**
     * DB_PATH is fixed when DBHelper is first loaded, as on a device, so every test keeps the
     * external storage that it names, mounted and without a copy yet.
     */
    @Before
    public void mountedStorageWithoutCopy() {
        // DB_PATH sits two directory levels below the storage root, so its grandparent becomes the
        // simulated storage directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DBHelper.DB_PATH).getParent().getParent());
        // Marks the storage as mounted so DBHelper finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removing any earlier copy makes each test begin with a first construction. delete simply
        // returns false when no copy exists.
        new File(DBHelper.DB_PATH, DBHelper.DATABASE_NAME).delete();
    }

    @Test
    public void firstConstructionCopiesTheContentThatLaterOnesServe() {
        // This instance only performs the copy; the next one reads the copied file.
        new DBHelper(context);
        DBHelper dbHelper = new DBHelper(context);

        assertEquals("true", dbHelper.getData("Pack1"));
        // Inserting and then updating the same name shows that getData returns the value from the
        // latest update.
        dbHelper.insertValue("Pack7", "false");
        dbHelper.updateContact("Pack7", "true");
        assertEquals("true", dbHelper.getData("Pack7"));
        // The shipped file holds 25 hints.
        assertEquals(25, dbHelper.getHintsCount());
        dbHelper.setHintsCount(10);
        assertEquals(10, dbHelper.getHintsCount());
        assertEquals(Arrays.asList("Nouns", "Verbs", "Punctuation"), dbHelper.getAllCategories());
        // Subcategories are looked up by category index, so 1 is the second category, "Verbs".
        assertEquals(Arrays.asList("Action Verbs"), dbHelper.getSubCategories(1));
        // Each lesson row is a pair of id and text; index 2 picks the row for the second noun
        // subcategory.
        assertArrayEquals(new String[]{"q2", "A proper noun names one particular thing."},
                dbHelper.getLesson("Nouns", 2).get(0));
        assertEquals(2, dbHelper.getQuiz("q1").size());
        assertArrayEquals(new String[]{"Pick the verb.", "Birds fly.", "Birds,fly", "1", "fly", "choice"},
                dbHelper.getQuiz("q3").get(0));

        // Two identical rows go straight into the table; only the second row's id is kept.
        ContentValues contact = new ContentValues();
        contact.put(DBHelper.CONTACTS_COLUMN_NAME, "true");
        dbHelper.getWritableDatabase().insert(DBHelper.CONTACTS_TABLE_NAME, null, contact);
        long id = dbHelper.getWritableDatabase().insert(DBHelper.CONTACTS_TABLE_NAME, null, contact);
        // A count of 2 after two inserts shows the contacts table starts out empty.
        assertEquals(2, dbHelper.numberOfRows());
        // deleteContact returns the number of rows removed, so a second delete of the same id
        // gives 0.
        assertEquals(1, (int) dbHelper.deleteContact((int) id));
        assertEquals(0, (int) dbHelper.deleteContact((int) id));
        assertEquals(1, dbHelper.numberOfRows());
    }

    @Test
    public void firstConstructionOnlyCopiesAndReadsNothing() {
        DBHelper first = new DBHelper(context);
        assertTrue(new File(DBHelper.DB_PATH, DBHelper.DATABASE_NAME).isFile());
        // The instance that made the copy gives an empty string, 0 or an empty list for every
        // query.
        assertEquals("", first.getData("Pack1"));
        assertEquals(0, first.getHintsCount());
        assertTrue(first.getAllCategories().isEmpty());
        assertTrue(first.getSubCategories(0).isEmpty());
        assertTrue(first.getLesson("Nouns", 1).isEmpty());
        assertTrue(first.getQuiz("q1").isEmpty());
    }

    @Test
    public void namesMatchWithLikeAndAnUnknownCategoryFallsBackToNouns() {
        new DBHelper(context);
        DBHelper dbHelper = new DBHelper(context);
        // The LIKE match ignores case.
        assertEquals("true", dbHelper.getData("PACK1"));
        // Under LIKE, % is a wildcard, so "Pack%" matches a row whose status is "false".
        assertEquals("false", dbHelper.getData("Pack%"));
        assertEquals(1, dbHelper.getLesson("nouns", 1).size());
        assertEquals(Arrays.asList("Common Nouns", "Proper Nouns"), dbHelper.getSubCategories(0));
        // Index 99 yields the same list as index 0, the Nouns subcategories.
        assertEquals(dbHelper.getSubCategories(0), dbHelper.getSubCategories(99));
    }
}
