/*
 * An empty type with no members; ServiceHub holds it as selector.
 */
package domain;

public class Selector {
}
