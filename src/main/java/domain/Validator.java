/*
 * An empty type with no checks of its own; ServiceHub keeps one.
 */
package domain;

public class Validator {
}
