/*
 * Tests WallpaperDatabase on the shipped database file. prepareDatabase copies the file into
 * place, and count() counts and closes the cursors the queries return. setFavourite writes
 * favourites, and a stored file whose version is 1 is replaced on open by the shipped version 2.
 */
package app.wallpaper;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Try-with-resources closes the cursor once it has been counted, so no test leaves a cursor
     * open.
     */
    private static int count(Cursor cursor) {
        try (cursor) {
            return cursor.getCount();
        }
    }

    private WallpaperDatabase prepared() throws Exception {
        WallpaperDatabase db = new WallpaperDatabase(context);
        db.prepareDatabase();
        return db;
    }

    @Test
    public void queriesReadShippedRowsAndSetFavouriteWrites() throws Exception {
        WallpaperDatabase db = prepared();
        // The shipped data has four categories, three Abstract wallpapers, two City ones and one
        // favourite. Marking id 5 makes two favourites.
        assertEquals(4, count(db.getCategories()));
        assertEquals(3, db.countCategory("Abstract"));
        assertEquals(2, count(db.getWallpapersByCategory("City")));
        assertEquals(1, count(db.getFavourites()));
        db.setFavourite("yes", 5);
        assertEquals(2, count(db.getFavourites()));
    }

    @Test
    public void urlFilterLeavesOutNullAndEmptyUrls() throws Exception {
        // Of the nine shipped rows, one with an empty url and one with a null url are dropped,
        // leaving seven.
        assertEquals(7, count(prepared().getWallpapersWithUrl()));
    }

    @Test
    public void prepareKeepsExistingFileAndDeleteRemovesIt() throws Exception {
        prepared().setFavourite("yes", 1);
        // Preparing a second time keeps the file already in place, so the favourite written above
        // survives: one shipped plus one makes two.
        WallpaperDatabase db = prepared();
        assertEquals(2, count(db.getFavourites()));
        // The handle is closed before the file is deleted.
        db.close();
        db.deleteDatabase();
        assertFalse(context.getDatabasePath("wallpaperDB.db").exists());
    }

    @Test
    public void storedVersionOneIsReplacedByShippedDatabaseOnOpen() throws Exception {
        prepared();
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(context.getDatabasePath("wallpaperDB.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        stored.execSQL("UPDATE wallpaper_table SET favourite='yes'");
        // Setting the stored version to 1 and marking every row favourite shows whether opening
        // replaces the file. Afterwards the version is 2 and only the single shipped favourite
        // remains.
        stored.setVersion(1);
        stored.close();
        WallpaperDatabase db = new WallpaperDatabase(context);
        assertEquals(2, db.openReadable().getVersion());
        assertEquals(1, count(db.getFavourites()));
    }
}
