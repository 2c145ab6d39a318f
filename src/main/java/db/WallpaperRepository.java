/*
 * An empty type; WallpaperPresenter keeps one as its repository field.
 */
package db;

public class WallpaperRepository {
}
