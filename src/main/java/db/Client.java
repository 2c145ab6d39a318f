/*
 * An empty type with no state or methods; ClientRunner stores one.
 */
package db;

public class Client {
}
