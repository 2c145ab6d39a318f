/*
 * Keeps a context together with a LocalCache in final fields and adds no logic of its own.
 */
package factory;

import android.content.Context;

public final class ContextCache {
    public final Context context;
    public final LocalCache localCache;

    public ContextCache(Context context, LocalCache localCache) {
        this.context = context;
        this.localCache = localCache;
    }
}
