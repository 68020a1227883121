package org.dbunit.operation;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.FilteredDataSet;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITableMetaData;

/**
 * DeleteOperation that takes the rows of one dataset table and deletes the matching rows in a
 * database table that may have a different name.
 */
public class CustomDeleteOperation extends DeleteOperation {
    /**
     * Table name we should apply the data in the database
     */
    private String targetTableName;

    /**
     * Current table name in the dataset
     */
    private String actualTableName;

    /**
     * Constructor
     *
     * @param targetTableName the name of the destination table in the database
     * @param actualTableName the name of the table in the dataset
     * @param exportData the dataset containing the data
     */
    public CustomDeleteOperation(String targetTableName, String actualTableName, IDataSet exportData) {
        super(exportData);
        assert (targetTableName != null && !targetTableName.equals(""));
        assert (actualTableName != null && !actualTableName.equals(""));
        this.targetTableName = targetTableName;
        this.actualTableName = actualTableName;
    }

    /**
     * @see org.dbunit.operation.AbstractOperation#execute(org.dbunit.database.IDatabaseConnection,
     *      org.dbunit.dataset.IDataSet)
     */
    public void execute(IDatabaseConnection connection, IDataSet dataSet) throws DatabaseUnitException, SQLException {
        // Only the table named actualTableName is passed on; all other tables in the dataset are
        // ignored.
        IDataSet filtered = new FilteredDataSet(new String[] { this.actualTableName }, dataSet);
        super.execute(connection, filtered);
    }

    public String getTableToOperateOn(ITableMetaData metaData, IDatabaseConnection connection) {
        // The metadata is ignored, so rows from actualTableName are always applied to
        // targetTableName.
        return this.targetTableName;
    }

}
