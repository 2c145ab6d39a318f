/*
 * Pairs a database client with an executor service in final fields; it submits no work itself.
 */
package factory;

import db.Client;
import java.util.concurrent.ExecutorService;

public final class ClientRunner {
    public final Client client;
    public final ExecutorService executor;

    public ClientRunner(Client client, ExecutorService executor) {
        this.client = client;
        this.executor = executor;
    }
}
