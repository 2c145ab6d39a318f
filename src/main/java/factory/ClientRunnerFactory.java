/*
 * Builds ClientRunner objects from a Client and an ExecutorService. Each is taken from its
 * LazyProvider when get() is called and passed to newInstance in that order.
 */
package factory;

import db.Client;
import inject.Factory;
import java.util.concurrent.ExecutorService;
import provider.LazyProvider;

public final class ClientRunnerFactory implements Factory<ClientRunner> {
    public final LazyProvider<Client> clientProvider;
    public final LazyProvider<ExecutorService> executorProvider;

    public ClientRunnerFactory(LazyProvider<Client> clientProvider,
                               LazyProvider<ExecutorService> executorProvider) {
        this.clientProvider = clientProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public ClientRunner get() {
        // Each call yields a new ClientRunner; whether runners share a client or executor depends
        // only on what the providers return.
        return newInstance(clientProvider.get(), executorProvider.get());
    }

    public static ClientRunnerFactory create(LazyProvider<Client> clientProvider,
                                             LazyProvider<ExecutorService> executorProvider) {
        return new ClientRunnerFactory(clientProvider, executorProvider);
    }

    public static ClientRunner newInstance(Client client, ExecutorService executor) {
        return new ClientRunner(client, executor);
    }
}
