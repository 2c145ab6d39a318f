/*
 * Declares no fields or methods; DataManager keeps one as a field.
 */
package db;

public class Dao {
}
