package org.dbunit.operation;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.hibernatedb.util.ExportDataValidator;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.DefaultTableIterator;
import org.dbunit.dataset.FilteredDataSet;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.ITableIterator;
import org.dbunit.dataset.ITableMetaData;

/**
 * Operation wrapper that allow target table name modification, last export
 * data filtering and use of already loaded tables
 * 
 * 
 */
public class CustomInsertOperation extends InsertOperation {

	/**
	 * The running count is appended to this prefix, starting from "0" when execute begins.
	 */
	public static final String INSERT_MSG = "Data inserted count : ";

	/**
	 * Table name we should apply the data import in the database
	 */
	private String targetTableName;

	/**
	 * Current table name in the dataset to import
	 */
	private String actualTableName;

	/**
	 * The object in charge to say us if we need to insert a row or not
	 */
	private ExportDataValidator validator;

	/**
	 * Some already loaded data to insert to optimization
	 */
	private ITable[] tables;

	/**
	 * The progress bar to keep the user informed about the importation state
	 */
	private ProgressMonitorInterface monitor;

	/**
	 * Constructor
	 * 
	 * @param targetTableName
	 *            the name of the destination table in the database
	 * @param actualTableName
	 *            the name of the table in the dataset file that we want to
	 *            import into the database
	 * @param exportData
	 *            the dataset containing the data to insert
	 * @param validator
	 *            the object that tells the last export data
	 */
	public CustomInsertOperation(String targetTableName,
			String actualTableName, IDataSet exportData,
			ExportDataValidator validator) {
		super(exportData);
		assert (targetTableName != null && !targetTableName.equals(""));
		assert (actualTableName != null && !actualTableName.equals(""));
		this.targetTableName = targetTableName;
		this.actualTableName = actualTableName;
		this.validator = validator;
	}

	/**
	 * Constructor for an already loaded table
	 * 
	 * @param targetTableName
	 *            the name of the destination table in the database
	 * @param actualTableName
	 *            the name of the table in the dataset file that we want to
	 *            import into the database
	 * @param validator
	 *            the object that tells the last export data
	 * @param exportData
	 *            the already loaded table containing the data to insert
	 * @param startIndex
	 *            the start index of the insertion
	 * @param monitor
	 *            the progress monitor to keep the user informed
	 */
	public CustomInsertOperation(String targetTableName,
			String actualTableName, ExportDataValidator validator,
			ITable exportData, int startIndex, ProgressMonitorInterface monitor) {
		// No dataset is passed here; the preloaded table in tables replaces it through the
		// iterator() override.
		this(targetTableName, actualTableName, (IDataSet) null, validator);
		this.tables = new ITable[] { exportData };
		// This sets the inherited startIndex field, which tells the insert where to start in the
		// preloaded table.
		this.startIndex = startIndex;
		this.monitor = monitor;
	}

	/**
	 * @see org.dbunit.operation.AbstractOperation#execute(org.dbunit.database.IDatabaseConnection,
	 *      org.dbunit.dataset.IDataSet)
	 */
	public void execute(IDatabaseConnection connection, IDataSet dataSet)
			throws DatabaseUnitException, SQLException {
		if (monitor != null) {
			// The monitor shows no known total, only a note that starts at a count of zero.
			monitor.setIndeterminate(true);
			monitor.setNote(INSERT_MSG + "0");
		}
		// The filter is still built, but when tables is set, iterator() ignores the dataset it
		// receives.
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
		return this.targetTableName;
	}

	/**
	 * check if the data has to be inserted
	 */
	public boolean isRowFiltered(ITable table, int row) throws DataSetException {
		if (validator != null) {
			// With a validator, every row must have UUID and BEANTYPE columns holding String
			// values, otherwise the cast fails.
			String localUUID = (String) table.getValue(row, "UUID");
			String localBeanType = (String) table.getValue(row, "BEANTYPE");
			boolean exportable = validator.isExportable(localBeanType, localUUID);
			boolean beanIsValid = validator.isDataValid(localBeanType, localUUID);
			// A row is skipped if it is either not exportable or not valid; both checks always
			// run.
			return (!exportable || !beanIsValid);
		}
		// Without a validator, no row is filtered and every row is inserted.
		return false;
	}

	/**
	 * @throws DatabaseUnitException
	 * @see org.dbunit.operation.AbstractOperation#iterator(org.dbunit.dataset.IDataSet)
	 */
	protected ITableIterator iterator(IDataSet dataSet)
			throws DatabaseUnitException {
		// Preloaded tables take precedence over the dataset argument.
		if (this.tables != null) {
			return new DefaultTableIterator(this.tables);
		} else {
			return dataSet.iterator();
		}
	}

}
