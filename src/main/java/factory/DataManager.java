/*
 * Groups the database dao, snapshot and schema with the domain ledger in final fields;
 * OptionsManager holds it together with Options.
 */
package factory;

import db.Dao;
import db.Schema;
import db.Snapshot;
import domain.Ledger;

public final class DataManager {
    public final Dao dao;
    public final Snapshot snapshot;
    public final Schema schema;
    public final Ledger ledger;

    public DataManager(Dao dao, Snapshot snapshot, Schema schema, Ledger ledger) {
        this.dao = dao;
        this.snapshot = snapshot;
        this.schema = schema;
        this.ledger = ledger;
    }
}
