/*
 * Declares no members; SourcePair holds two of these.
 */
package source;

public class DataSource {
}
