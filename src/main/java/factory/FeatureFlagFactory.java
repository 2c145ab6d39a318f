/*
 * Builds a FeatureFlag from a Boolean provider. get() reads the provider on each call, so each
 * flag takes whatever value the provider returns at that moment.
 */
package factory;

import inject.Factory;
import provider.LazyProvider;

public final class FeatureFlagFactory implements Factory<FeatureFlag> {
    public final LazyProvider<Boolean> booleanProvider;

    public FeatureFlagFactory(LazyProvider<Boolean> booleanProvider) {
        this.booleanProvider = booleanProvider;
    }

    @Override
    public FeatureFlag get() {
        // The Boolean is unboxed into newInstance's boolean parameter, so a null from the provider
        // throws NullPointerException here.
        return newInstance(booleanProvider.get());
    }

    public static FeatureFlagFactory create(LazyProvider<Boolean> booleanProvider) {
        return new FeatureFlagFactory(booleanProvider);
    }

    public static FeatureFlag newInstance(boolean enabled) {
        return new FeatureFlag(enabled);
    }
}
