/*
 * Supplies AppState objects through one shared factory instance; getInstance always returns that
 * same factory, while each get() builds a new AppState.
 */
package factory;

import inject.Factory;

public final class AppStateFactory implements Factory<AppState> {
    @Override
    public AppState get() {
        return newInstance();
    }

    public static AppStateFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    public static AppState newInstance() {
        return new AppState();
    }

    public static final class SingletonHolder {
        public static final AppStateFactory INSTANCE = new AppStateFactory();

        public static AppStateFactory getInstance() {
            return INSTANCE;
        }
    }
}
