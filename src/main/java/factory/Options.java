/*
 * An empty final type with no members; OptionsManager pairs it with DataManager.
 */
package factory;

public final class Options {
}
