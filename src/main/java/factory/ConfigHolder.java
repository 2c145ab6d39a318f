/*
 * Wraps one Config reference in a final field, with no behaviour.
 */
package factory;

import config.Config;

public final class ConfigHolder {
    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
