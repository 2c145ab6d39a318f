/*
 * An empty final type; ContextCache holds one next to a context.
 */
package factory;

public final class LocalCache {
}
