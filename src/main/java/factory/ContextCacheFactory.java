/*
 * Builds ContextCache objects from a Context and a LocalCache. get() reads both providers at call
 * time, context first, and passes the values to newInstance; create is the static way to build the
 * factory.
 */
package factory;

import android.content.Context;
import inject.Factory;
import provider.LazyProvider;

public final class ContextCacheFactory implements Factory<ContextCache> {
    public final LazyProvider<Context> contextProvider;
    public final LazyProvider<LocalCache> localCacheProvider;

    public ContextCacheFactory(LazyProvider<Context> contextProvider,
                               LazyProvider<LocalCache> localCacheProvider) {
        this.contextProvider = contextProvider;
        this.localCacheProvider = localCacheProvider;
    }

    @Override
    public ContextCache get() {
        // Each call makes a new ContextCache, even when the providers return the same LocalCache.
        return newInstance(contextProvider.get(), localCacheProvider.get());
    }

    public static ContextCacheFactory create(LazyProvider<Context> contextProvider,
                                             LazyProvider<LocalCache> localCacheProvider) {
        return new ContextCacheFactory(contextProvider, localCacheProvider);
    }

    public static ContextCache newInstance(Context context, LocalCache localCache) {
        return new ContextCache(context, localCache);
    }
}
