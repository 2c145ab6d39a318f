/*
 * Holds two DataSource references, first and second, fixed at construction; it reads from neither.
 */
package factory;

import source.DataSource;

public final class SourcePair {
    public final DataSource firstSource;
    public final DataSource secondSource;

    public SourcePair(DataSource firstSource, DataSource secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }
}
