/*
 * Supplies LocalCache objects through one shared factory instance; getInstance always returns that
 * factory, while each get() builds a new LocalCache.
 */
package factory;

import inject.Factory;

public final class LocalCacheFactory implements Factory<LocalCache> {
    @Override
    public LocalCache get() {
        return newInstance();
    }

    public static LocalCacheFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static LocalCache newInstance() {
        return new LocalCache();
    }

    public static final class SingletonHolder {
        public static final LocalCacheFactory INSTANCE = new LocalCacheFactory();

        public static LocalCacheFactory getInstance() {
            return INSTANCE;
        }
    }
}
