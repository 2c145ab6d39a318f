package inject;

import provider.LazyProvider;

/**
 * A factory is itself a provider, so one factory can feed another.
 */
public interface Factory<T> extends LazyProvider<T> {
}
