package org.dbunit.operation;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.FilteredDataSet;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITableMetaData;

/**
 * Operation wrapper that allow target table name modification
 * 
 * 
 */
public class CustomUpdateOperation extends UpdateOperation {
	/**
	 * Table name we should apply the data import in the database
	 */
	private String targetTableName;

	/**
	 * Current table name in the dataset to import
	 */
	private String actualTableName;

	/**
	 * Constructor
	 * 
	 * @param targetTableName
	 *            the name of the destination table in the database
	 * @param actualTableName
	 *            the name of the table in the dataset file that we want to
	 *            import into the database
	 * @param exportData
	 *            the dataset containing the data to update
	 */
	public CustomUpdateOperation(String targetTableName, String actualTableName,
			IDataSet exportData) {
		super(exportData);
		// Both names are checked only when assertions are enabled.
		assert (targetTableName != null && !targetTableName.equals(""));
		assert (actualTableName != null && !actualTableName.equals(""));
		this.targetTableName = targetTableName;
		this.actualTableName = actualTableName;
	}

	/**
	 * @see org.dbunit.operation.AbstractOperation#execute(org.dbunit.database.IDatabaseConnection,
	 *      org.dbunit.dataset.IDataSet)
	 */
	public void execute(IDatabaseConnection connection, IDataSet dataSet)
			throws DatabaseUnitException, SQLException {

		// Only the dataset table named actualTableName is updated; the other tables are ignored.
		IDataSet filtered = new FilteredDataSet(
				new String[] { this.actualTableName }, dataSet);
		super.execute(connection, filtered);
	}

	/**
	 * @see org.dbunit.operation.AbstractOperation#getTableToOperateOn(org.dbunit.dataset.ITableMetaData,
	 *      org.dbunit.database.IDatabaseConnection)
	 */
	public String getTableToOperateOn(ITableMetaData metaData,
			IDatabaseConnection connection) {
		// Whatever the metadata says, the update statements are aimed at targetTableName, so the
		// dataset table name and the database table name can differ.
		return this.targetTableName;
	}

}
