/*
 * Pairs Options with a DataManager; both references are final and set once.
 */
package factory;

public final class OptionsManager {
    public final Options options;
    public final DataManager dataManager;

    public OptionsManager(Options options, DataManager dataManager) {
        this.options = options;
        this.dataManager = dataManager;
    }
}
