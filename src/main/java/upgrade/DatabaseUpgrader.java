package upgrade;

import java.io.IOException;

import app.wallpaper.WallpaperDatabase;

/**
 * Replaces the stored database with the one shipped in assets. The helper is closed first so the
 * file is free, and its next open reads the new copy.
 */
public class DatabaseUpgrader {

    public DatabaseUpgrader(WallpaperDatabase database) {
        database.close();
        try {
            database.copyDatabase();
        } catch (IOException e) {
            throw new Error("Error upgrading database", e);
        }
    }
}
