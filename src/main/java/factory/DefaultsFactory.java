/*
 * Supplies Defaults objects through one shared factory instance; getInstance always returns that
 * factory, while each get() builds a new Defaults.
 */
package factory;

import inject.Factory;

public final class DefaultsFactory implements Factory<Defaults> {
    @Override
    public Defaults get() {
        return newInstance();
    }

    public static DefaultsFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static Defaults newInstance() {
        return new Defaults();
    }

    public static final class SingletonHolder {
        public static final DefaultsFactory INSTANCE = new DefaultsFactory();

        public static DefaultsFactory getInstance() {
            return INSTANCE;
        }
    }
}
