/*
 * Supplies Options objects through one shared factory instance; getInstance always returns that
 * factory, while each get() builds a new Options.
 */
package factory;

import inject.Factory;

public final class OptionsFactory implements Factory<Options> {
    @Override
    public Options get() {
        return newInstance();
    }

    public static OptionsFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static Options newInstance() {
        return new Options();
    }

    public static final class SingletonHolder {
        public static final OptionsFactory INSTANCE = new OptionsFactory();

        public static OptionsFactory getInstance() {
            return INSTANCE;
        }
    }
}
