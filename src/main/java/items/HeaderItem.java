/*
 * A list entry holding a title; its type is always HEADER, whatever built it.
 */
package items;

public class HeaderItem implements ListEntry {

    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public ItemType getType() {
        return ItemType.HEADER;
    }
}
