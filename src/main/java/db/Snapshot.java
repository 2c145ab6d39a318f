/*
 * Has no state or behaviour; DataManager stores an instance of it.
 */
package db;

public class Snapshot {
}
