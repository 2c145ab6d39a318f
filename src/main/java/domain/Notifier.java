/*
 * Has no state or methods; ServiceHub keeps it as notifier.
 */
package domain;

public class Notifier {
}
