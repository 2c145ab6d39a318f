/*
 * An empty type; DataManager holds one beside the dao and snapshot.
 */
package db;

public class Schema {
}
