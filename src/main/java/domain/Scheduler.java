/*
 * Declares nothing beyond the type; ServiceHub keeps one as scheduler.
 */
package domain;

public class Scheduler {
}
