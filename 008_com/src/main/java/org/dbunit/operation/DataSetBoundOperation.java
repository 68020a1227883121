package org.dbunit.operation;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;

/**
 * An operation that carries its own dataset: it runs the given operation on that dataset,
 * whatever dataset it is executed with (composite operations pass null).
 */
public class DataSetBoundOperation extends DatabaseOperation {

    private final DatabaseOperation operation;

    private final IDataSet dataSet;

    public DataSetBoundOperation(DatabaseOperation operation, IDataSet dataSet) {
        this.operation = operation;
        this.dataSet = dataSet;
    }

    public void execute(IDatabaseConnection connection, IDataSet ignored) throws DatabaseUnitException, SQLException {
        operation.execute(connection, dataSet);
    }
}
