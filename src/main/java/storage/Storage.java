/*
 * An empty type with no behaviour; ServiceHub stores one as storage.
 */
package storage;

public class Storage {
}
