/*
 * An empty type; ServiceHub holds one as observer, not a listener interface.
 */
package domain;

public class Observer {
}
