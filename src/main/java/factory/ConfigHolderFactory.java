/*
 * Builds a ConfigHolder around the Config that its provider returns. get() fetches the Config on
 * each call and newInstance does the wrapping, so newInstance also works without a provider.
 */
package factory;

import config.Config;
import inject.Factory;
import provider.LazyProvider;

public final class ConfigHolderFactory implements Factory<ConfigHolder> {
    public final LazyProvider<Config> configProvider;

    public ConfigHolderFactory(LazyProvider<Config> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public ConfigHolder get() {
        return newInstance(configProvider.get());
    }

    public static ConfigHolderFactory create(LazyProvider<Config> configProvider) {
        return new ConfigHolderFactory(configProvider);
    }

    public static ConfigHolder newInstance(Config config) {
        return new ConfigHolder(config);
    }
}
