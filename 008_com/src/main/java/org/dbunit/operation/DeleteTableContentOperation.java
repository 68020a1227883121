/*
 * Builds and runs one "delete from" statement for the table named at construction, using the batch
 * statement factory from the connection's configuration, and ignores the data set passed to
 * execute. A null or empty table name makes execute throw before any statement is created.
 */
package org.dbunit.operation;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.statement.IBatchStatement;
import org.dbunit.database.statement.IStatementFactory;
import org.dbunit.dataset.IDataSet;

/**
 * Operation that purge table content
 */
public class DeleteTableContentOperation extends AbstractOperation{
	private String tableName = null;
	/**
	 * @param tablename : the table name 
	 */
	public DeleteTableContentOperation(String tablename){
		this.tableName = tablename;
	}
	
	/**
	 * @return the command prefix used to delete all rows of a table
	 */
	protected String getDeleteAllCommand()
	{
		// The trailing space keeps this prefix apart from the table name appended after it;
		// subclasses can override it to use another command.
		return "delete from ";
	}
	
	/**
	 * @see org.dbunit.operation.AbstractOperation#execute(org.dbunit.database.IDatabaseConnection, org.dbunit.dataset.IDataSet)
	 */
	public void execute(IDatabaseConnection connection, IDataSet dataSet) throws DatabaseUnitException, SQLException {
		if(tableName != null && !tableName.equals("")){
			DatabaseConfig databaseConfig = connection.getConfig();
			IStatementFactory statementFactory = (IStatementFactory)
					databaseConfig.getProperty(DatabaseConfig.PROPERTY_STATEMENT_FACTORY);

			IBatchStatement statement = statementFactory.createBatchStatement(connection);
			try {
				StringBuffer sqlBuffer = new StringBuffer(128);
				sqlBuffer.append(getDeleteAllCommand());
				// The table name is qualified with the connection's schema before being appended.
				sqlBuffer.append(getQualifiedName(connection.getSchema(),tableName,
						connection));
				
			statement.addBatch(sqlBuffer.toString());
				statement.executeBatch();
				statement.clearBatch();
			}
			finally {
				statement.close();
			}
		} else {
			// The brackets show the difference between a null name ("[null]") and an empty one
			// ("[]").
			throw new DatabaseUnitException("Invalid table name : [" + this.tableName + "]");
		}
	}
}
