/*
 * Builds a Coordinator from an AppRepository and a ServiceHub, which AppRepositoryFactory and
 * ServiceHubFactory can build. get() asks both providers at call time and passes the results to
 * newInstance.
 */
package factory;

import inject.Factory;
import provider.LazyProvider;

public final class CoordinatorFactory implements Factory<Coordinator> {
    public final LazyProvider<AppRepository> appRepositoryProvider;
    public final LazyProvider<ServiceHub> serviceHubProvider;

    public CoordinatorFactory(LazyProvider<AppRepository> appRepositoryProvider,
                              LazyProvider<ServiceHub> serviceHubProvider) {
        this.appRepositoryProvider = appRepositoryProvider;
        this.serviceHubProvider = serviceHubProvider;
    }

    @Override
    public Coordinator get() {
        // Since these calls wait for get(), constructing this factory builds neither the
        // repository nor the hub.
        return newInstance(appRepositoryProvider.get(), serviceHubProvider.get());
    }

    public static CoordinatorFactory create(LazyProvider<AppRepository> appRepositoryProvider,
                                            LazyProvider<ServiceHub> serviceHubProvider) {
        return new CoordinatorFactory(appRepositoryProvider, serviceHubProvider);
    }

    public static Coordinator newInstance(AppRepository appRepository, ServiceHub serviceHub) {
        return new Coordinator(appRepository, serviceHub);
    }
}
