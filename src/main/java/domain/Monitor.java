/*
 * An empty type with no behaviour; ServiceHub stores one as monitor.
 */
package domain;

public class Monitor {
}
