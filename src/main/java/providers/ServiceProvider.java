/*
 * The same single get contract as LazyProvider, declared separately; ImageSource uses it for
 * Settings.
 */
package providers;

public interface ServiceProvider<T> {
    T get();
}
