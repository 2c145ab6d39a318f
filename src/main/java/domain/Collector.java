/*
 * Declares nothing beyond the type itself; ServiceHub holds one as collector.
 */
package domain;

public class Collector {
}
