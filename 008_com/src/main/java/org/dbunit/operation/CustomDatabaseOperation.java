package org.dbunit.operation;

import com.briberia.commons.store.ProgressMonitorInterface;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.statement.IBatchStatement;
import org.dbunit.database.statement.IStatementFactory;
import org.dbunit.dataset.IDataSet;

/**
 * Custom operation that execute an SQL query against a database
 *  
 */
public class CustomDatabaseOperation extends AbstractOperation {
	/**
	 * The query that has to be executed
	 */
	private String sqlQuery;

	/**
	 * The message that has the be displayed in the monitor if avalaible
	 */
	private String message;

	/**
	 * The progress monitor to display progession
	 */
	private ProgressMonitorInterface monitor;

	/**
	 * Constructor
	 * @param sqlQuery the query to execute
	 * @param message the message to display in the monitor if avalaible
	 * @param monitor the progress monitor to display progession
	 */
	public CustomDatabaseOperation(String sqlQuery, String message,
			ProgressMonitorInterface monitor) {
		// This check runs only when assertions are enabled; without them a null or empty query is
		// accepted here and only fails when it is executed.
		assert (sqlQuery != null && !sqlQuery.equals(""));
		this.sqlQuery = sqlQuery;
		this.message = message;
		this.monitor = monitor;
	}

	/**
	 * Execute the sql query against the database
	 * @param connection a connection to the database
	 * @param dataSet the data we have nothing to do with it
	 * @throws DatabaseUnitException
	 * @throws SQLException
	 */
	public void execute(IDatabaseConnection connection, IDataSet dataSet)
			throws DatabaseUnitException, SQLException {
		// Either the monitor or the message may be null; the note is set only when both are given.
		if (monitor != null && message != null) {
			monitor.setNote(message);
		}
		DatabaseConfig databaseConfig = connection.getConfig();
		IStatementFactory statementFactory = (IStatementFactory) databaseConfig
				.getProperty(DatabaseConfig.PROPERTY_STATEMENT_FACTORY);

		// The statement is created before the try block, so the finally block always closes it,
		// even when executeBatch throws.
		IBatchStatement statement = statementFactory
				.createBatchStatement(connection);
		try {
			StringBuffer sqlBuffer = new StringBuffer(128);
			sqlBuffer.append(this.sqlQuery);

			// The whole query is sent as one batch entry, and the dataSet argument is never read.
			statement.addBatch(sqlBuffer.toString());
			statement.executeBatch();
			statement.clearBatch();
		} finally {
			statement.close();
		}
	}
}
