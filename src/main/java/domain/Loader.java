/*
 * Declares no members; ServiceHub holds an instance as loader.
 */
package domain;

public class Loader {
}
