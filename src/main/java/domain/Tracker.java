/*
 * Has no fields or methods; ServiceHub stores one as tracker.
 */
package domain;

public class Tracker {
}
