/*
 * An empty type with no members; ServiceHub stores it as dispatcher.
 */
package domain;

public class Dispatcher {
}
