/*
 * Builds an OptionsManager from an Options and a DataManager, which OptionsFactory and
 * DataManagerFactory can build. Both values are fetched from providers on each get() call and
 * passed to newInstance.
 */
package factory;

import inject.Factory;
import provider.LazyProvider;

public final class OptionsManagerFactory implements Factory<OptionsManager> {
    public final LazyProvider<Options> optionsProvider;
    public final LazyProvider<DataManager> dataManagerProvider;

    public OptionsManagerFactory(LazyProvider<Options> optionsProvider,
                                 LazyProvider<DataManager> dataManagerProvider) {
        this.optionsProvider = optionsProvider;
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public OptionsManager get() {
        // The options provider is called first, then the data manager provider; each call yields a
        // new OptionsManager.
        return newInstance(optionsProvider.get(), dataManagerProvider.get());
    }

    public static OptionsManagerFactory create(LazyProvider<Options> optionsProvider,
                                               LazyProvider<DataManager> dataManagerProvider) {
        return new OptionsManagerFactory(optionsProvider, dataManagerProvider);
    }

    public static OptionsManager newInstance(Options options, DataManager dataManager) {
        return new OptionsManager(options, dataManager);
    }
}
