/*
 * Holds one boolean switch that is fixed when the object is made.
 */
package factory;

public final class FeatureFlag {
    public final boolean enabled;

    public FeatureFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
