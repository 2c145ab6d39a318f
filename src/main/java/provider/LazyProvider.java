/*
 * A source that returns a value of type T each time get is called.
 */
package provider;

public interface LazyProvider<T> {
    T get();
}
