/*
 * Declares no fields or methods; ServiceHub stores one as planner.
 */
package domain;

public class Planner {
}
