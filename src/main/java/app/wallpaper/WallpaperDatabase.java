/*
 * Serves a prebuilt SQLite database that ships in the app's assets and is copied into the
 * databases directory, then queried for categories, wallpapers and favourites. prepareDatabase
 * must run before the queries so the file exists. SQLiteOpenHelper's version check flags an
 * upgrade in onUpgrade, and openReadable, which every reading query uses, acts on that flag once.
 * The Cursor-returning methods hand back open cursors for the caller to close, and they replace
 * the shared database field on each call.
 */
package app.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import upgrade.DatabaseUpgrader;

public class WallpaperDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "wallpaperDB.db";

    /**
     * Set by onUpgrade during getReadableDatabase and cleared by openReadable before it runs the
     * upgrade, so each flag triggers the upgrade once.
     */
    public boolean needsUpgrade = false;
    public final Context context;
    public SQLiteDatabase database;
    public ContentValues values;
    public final String urlQuery = "SELECT * FROM wallpaper_table WHERE url IS NOT NULL AND url <> ''";

    public WallpaperDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public void openDatabase() throws SQLException {
        String databaseFullPath = context.getDatabasePath(DATABASE_NAME).getPath();
        database = SQLiteDatabase.openDatabase(databaseFullPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // nothing to do here, database already created
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");
            needsUpgrade = true;
        }
    }

    public final SQLiteDatabase openReadable() {
        // The version check inside getReadableDatabase calls onUpgrade when the stored version is
        // below DATABASE_VERSION. By the time it returns, the new version has been written, so
        // db.getVersion() here gives 2 and runUpgrade's check passes.
        SQLiteDatabase db = getReadableDatabase();
        if (needsUpgrade) {
            needsUpgrade = false;
            runUpgrade(db.getVersion());
            // re-open database
            db = getReadableDatabase();
        }
        return db;
    }

    public final void runUpgrade(int oldVersion) {
        // Acts only when oldVersion equals DATABASE_VERSION, here 2; any other value does nothing,
        // and the work itself happens in the DatabaseUpgrader constructor.
        if (oldVersion == DATABASE_VERSION) {
            new DatabaseUpgrader(this);
        }
    }

    public void setFavourite(String state, int id) {
        database = this.getWritableDatabase();
        values = new ContentValues();
        values.put("favourite", state);
        // id is an int, so the where clause reads like id=42; if no row matches, nothing changes.
        database.update("wallpaper_table", values, "id=" + id, null);
    }

    public final boolean databaseExists() {
        boolean dbExists = false;
        try {
            File database = context.getDatabasePath(DATABASE_NAME);
            dbExists = database.exists();
        } catch (SQLiteException e) {
            /* database doesn't exist yet */
        }
        return dbExists;
    }

    public final void copyDatabase() throws IOException {
        OutputStream output = new FileOutputStream(context.getDatabasePath(DATABASE_NAME));
        InputStream input = context.getAssets().open(DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks and stops once read returns 0 or -1 at the end of the asset.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        input.close();
        output.flush();
        output.close();
    }

    public void prepareDatabase() throws IOException {
        if (!databaseExists()) {
            // Opening through the helper first creates the databases directory and an empty file;
            // close releases it so copyDatabase can overwrite that file with the asset copy.
            this.getReadableDatabase();
            try {
                this.close();
                copyDatabase();
            } catch (IOException e) {
                // A failed copy becomes an Error, so callers catching IOException will not see it.
                throw new Error("Error copying database");
            }
        }
    }

    public void deleteDatabase() {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            System.out.println("delete database file.");
        }
    }

    public Cursor getCategories() {
        database = openReadable();
        String selectQuery = "SELECT * FROM wallpaper_categories";
        return database.rawQuery(selectQuery, null);

    }

    public int countCategory(String category) {
        String selectQuery = "SELECT * FROM wallpaper_table WHERE category=?";
        SQLiteDatabase db = this.openReadable();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor getWallpapersByCategory(String category) {
        database = openReadable();
        String selectQuery = "SELECT * FROM wallpaper_table WHERE category=?";
        return database.rawQuery(selectQuery, new String[]{String.valueOf(category)});
    }

    public Cursor getFavourites() {
        database = openReadable();
        String selectQuery = "SELECT * FROM wallpaper_table WHERE favourite='yes'";
        return database.rawQuery(selectQuery, null);
    }

    public Cursor getWallpapersWithUrl() {
        database = openReadable();
        return database.rawQuery(urlQuery, null);
    }
}
