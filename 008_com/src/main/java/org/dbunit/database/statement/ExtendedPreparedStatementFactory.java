/*
 * Statement factory that wraps every prepared batch statement it creates in a
 * MonitoredAutoPreparedBactchStatement, which runs the batch automatically every
 * countBeforeExecute rows and reports progress to the monitor.
 */
package org.dbunit.database.statement;

import com.briberia.commons.store.ProgressMonitorInterface;

import java.sql.SQLException;

import org.dbunit.database.IDatabaseConnection;

public class ExtendedPreparedStatementFactory extends PreparedStatementFactory{
	
	private int countBeforeExecute=1000;
	private ProgressMonitorInterface monitor=null;
	
	public ExtendedPreparedStatementFactory(int countBeforeExecute,ProgressMonitorInterface monitor) {
		this.countBeforeExecute=countBeforeExecute;
		this.monitor=monitor;
	}
	
	/* (non-Javadoc)
	 * @see org.dbunit.database.statement.PreparedStatementFactory#createPreparedBatchStatement(java.lang.String, org.dbunit.database.IDatabaseConnection)
	 */
	public IPreparedBatchStatement createPreparedBatchStatement(String sql,
            IDatabaseConnection connection) throws SQLException
    {
		IPreparedBatchStatement statement=null;
		// Uses a JDBC batch statement when the connection supports batching, otherwise a
		// SimplePreparedStatement; either way the same monitoring wrapper is applied.
		if (supportBatchStatement(connection))
        {
			statement=new PreparedBatchStatement(sql, connection.getConnection());
        }
        else
        {
        	statement=new SimplePreparedStatement(sql, connection.getConnection());
        }
        return new MonitoredAutoPreparedBactchStatement(statement,countBeforeExecute,monitor);
    }

}
