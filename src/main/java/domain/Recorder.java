/*
 * An empty type with no members; ServiceHub keeps one as recorder.
 */
package domain;

public class Recorder {
}
