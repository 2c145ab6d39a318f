/*
 * An empty type; AppRepository and ServiceHub each hold a reference to one.
 */
package factory;

public final class AppState {
}
