/*
 * An empty type; DataManager stores one next to its database types.
 */
package domain;

public class Ledger {
}
