/*
 * Runs a fixed array of operations in order, all on the same connection and data set. After each
 * one finishes, the optional progress monitor advances by one step. If an operation throws, the
 * operations after it are skipped.
 */
package org.dbunit.operation;

import com.briberia.commons.store.ProgressMonitorInterface;

import java.sql.SQLException;

import org.dbunit.DatabaseUnitException;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;

public class MonitoredCompositeOperation extends DatabaseOperation {

	protected ProgressMonitorInterface monitor = null;
	
	protected final DatabaseOperation[] actions;

	public MonitoredCompositeOperation(DatabaseOperation[] actions, ProgressMonitorInterface monitor) {
		this.actions = actions;
		this.monitor = monitor;
	}

	/**
	 * Executes each operation in turn, advancing the monitor by one step after each
	 */
	public void execute(IDatabaseConnection connection, IDataSet dataSet)
			throws DatabaseUnitException, SQLException {
		for (int i = 0; i < this.actions.length; i++) {
			DatabaseOperation action = this.actions[i];
			action.execute(connection, dataSet);
			if(this.monitor != null) {
				try {
					this.monitor.increaseProgress(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
