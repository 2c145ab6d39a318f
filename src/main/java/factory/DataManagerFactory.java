/*
 * Builds DataManager objects from a Dao, a Snapshot, a Schema and a Ledger. The factory only
 * stores the four providers. get() asks each provider in that fixed order and passes the results
 * to newInstance, the one place that calls the DataManager constructor. OptionsManagerFactory
 * takes a DataManager as one of its two inputs.
 */
package factory;

import db.Dao;
import db.Schema;
import db.Snapshot;
import domain.Ledger;
import inject.Factory;
import provider.LazyProvider;

public final class DataManagerFactory implements Factory<DataManager> {
    public final LazyProvider<Dao> daoProvider;
    public final LazyProvider<Snapshot> snapshotProvider;
    public final LazyProvider<Schema> schemaProvider;
    public final LazyProvider<Ledger> ledgerProvider;

    public DataManagerFactory(LazyProvider<Dao> daoProvider,
                              LazyProvider<Snapshot> snapshotProvider,
                              LazyProvider<Schema> schemaProvider,
                              LazyProvider<Ledger> ledgerProvider) {
        this.daoProvider = daoProvider;
        this.snapshotProvider = snapshotProvider;
        this.schemaProvider = schemaProvider;
        this.ledgerProvider = ledgerProvider;
    }

    @Override
    public DataManager get() {
        // Java evaluates arguments left to right, so if these providers share state, the dao is
        // produced before the snapshot, schema and ledger.
        return newInstance(daoProvider.get(), snapshotProvider.get(), schemaProvider.get(), ledgerProvider.get());
    }

    public static DataManagerFactory create(LazyProvider<Dao> daoProvider,
                                            LazyProvider<Snapshot> snapshotProvider,
                                            LazyProvider<Schema> schemaProvider,
                                            LazyProvider<Ledger> ledgerProvider) {
        return new DataManagerFactory(daoProvider, snapshotProvider, schemaProvider, ledgerProvider);
    }

    public static DataManager newInstance(Dao dao, Snapshot snapshot, Schema schema, Ledger ledger) {
        return new DataManager(dao, snapshot, schema, ledger);
    }
}
