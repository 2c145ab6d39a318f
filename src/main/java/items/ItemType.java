/*
 * The three kinds of entry a ListEntry can report as its type.
 */
package items;

public enum ItemType {
    HEADER, CAROUSEL, WALLPAPER_LIST
}
