/*
 * A list entry holding one wallpaper and a type chosen by the caller, unlike HeaderItem, whose
 * type is fixed.
 */
package items;

import com.valtevel.wallpaper.model.WallpaperModel;

public class ListItem implements ListEntry {

    public final ItemType type;
    public final WallpaperModel wallpaper;

    public ListItem(ItemType type, WallpaperModel wallpaper) {
        this.type = type;
        this.wallpaper = wallpaper;
    }

    public WallpaperModel getWallpaper() {
        return wallpaper;
    }

    @Override
    public ItemType getType() {
        return type;
    }
}
