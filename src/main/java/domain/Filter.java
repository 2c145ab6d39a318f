/*
 * Has no fields or methods; ServiceHub keeps one as filter.
 */
package domain;

public class Filter {
}
