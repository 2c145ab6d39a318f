/*
 * The common type for list rows: each reports which ItemType it is.
 */
package items;

public interface ListEntry {
    ItemType getType();
}
