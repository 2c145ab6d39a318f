/*
 * Builds a SourcePair from two DataSource values, taken from separate providers on each get()
 * call, first then second, and passed to newInstance.
 */
package factory;

import inject.Factory;
import provider.LazyProvider;
import source.DataSource;

public final class SourcePairFactory implements Factory<SourcePair> {
    public final LazyProvider<DataSource> firstSourceProvider;
    public final LazyProvider<DataSource> secondSourceProvider;

    public SourcePairFactory(LazyProvider<DataSource> firstSourceProvider,
                             LazyProvider<DataSource> secondSourceProvider) {
        this.firstSourceProvider = firstSourceProvider;
        this.secondSourceProvider = secondSourceProvider;
    }

    @Override
    public SourcePair get() {
        // Both providers have the same type, so only position tells them apart. Swapping the
        // arguments here, in create or in newInstance still compiles but silently exchanges the
        // first and second sources.
        return newInstance(firstSourceProvider.get(), secondSourceProvider.get());
    }

    public static SourcePairFactory create(LazyProvider<DataSource> firstSourceProvider,
                                           LazyProvider<DataSource> secondSourceProvider) {
        return new SourcePairFactory(firstSourceProvider, secondSourceProvider);
    }

    public static SourcePair newInstance(DataSource firstSource, DataSource secondSource) {
        return new SourcePair(firstSource, secondSource);
    }
}
