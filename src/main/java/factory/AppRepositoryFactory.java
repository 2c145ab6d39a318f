/*
 * Builds AppRepository objects from a Context, a Repository and an AppState. create wraps three
 * LazyProviders in a factory. Each get() call asks every provider in argument order and passes the
 * values to newInstance, which can also be called directly with ready-made dependencies.
 */
package factory;

import android.content.Context;
import inject.Factory;
import provider.LazyProvider;
import repository.Repository;

public final class AppRepositoryFactory implements Factory<AppRepository> {
    public final LazyProvider<Context> contextProvider;
    public final LazyProvider<Repository> repositoryProvider;
    public final LazyProvider<AppState> appStateProvider;

    public AppRepositoryFactory(LazyProvider<Context> contextProvider,
                                LazyProvider<Repository> repositoryProvider,
                                LazyProvider<AppState> appStateProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.appStateProvider = appStateProvider;
    }

    @Override
    public AppRepository get() {
        // The providers are queried on each call and never at construction, so building the
        // factory needs none of these dependencies to exist yet.
        return newInstance(contextProvider.get(), repositoryProvider.get(), appStateProvider.get());
    }

    public static AppRepositoryFactory create(LazyProvider<Context> contextProvider,
                                              LazyProvider<Repository> repositoryProvider,
                                              LazyProvider<AppState> appStateProvider) {
        return new AppRepositoryFactory(contextProvider, repositoryProvider, appStateProvider);
    }

    public static AppRepository newInstance(Context context, Repository repository, AppState appState) {
        return new AppRepository(context, repository, appState);
    }
}
