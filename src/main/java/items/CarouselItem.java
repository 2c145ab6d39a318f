/*
 * A list entry carrying a list of wallpapers. Its type is whatever the caller supplied, not a
 * fixed value, so it reports whichever ItemType it was built with.
 */
package items;

import com.valtevel.wallpaper.model.WallpaperModel;

import java.util.List;

public class CarouselItem implements ListEntry {

    public final ItemType type;
    public final List<WallpaperModel> wallpapers;

    public CarouselItem(ItemType type, List<WallpaperModel> wallpapers) {
        this.type = type;
        this.wallpapers = wallpapers;
    }

    public List<WallpaperModel> getWallpapers() {
        return wallpapers;
    }

    @Override
    public ItemType getType() {
        return type;
    }
}
