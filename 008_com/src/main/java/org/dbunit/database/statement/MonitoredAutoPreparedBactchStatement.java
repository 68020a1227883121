/*
 * Decorator over a dbunit prepared batch statement that flushes the batch every threshold addBatch
 * calls and reports each flush to an optional progress monitor. result adds up the counts from
 * every executeBatch on the wrapped statement, so the final executeBatch returns the total over
 * all flushes.
 */
package org.dbunit.database.statement;

import com.briberia.commons.store.ProgressMonitorInterface;

import java.sql.SQLException;

import org.dbunit.dataset.datatype.DataType;
import org.dbunit.dataset.datatype.TypeCastException;

public class MonitoredAutoPreparedBactchStatement implements IPreparedBatchStatement {

	private ProgressMonitorInterface monitor=null;
	private final IPreparedBatchStatement statement;
	private int batchCount=0;
	private int threshold;
	private int result=0;
	
	public MonitoredAutoPreparedBactchStatement(IPreparedBatchStatement statement,
			int threshold,
			ProgressMonitorInterface monitor) {
		super();
		this.monitor=monitor;
		this.statement = statement;
		this.threshold=threshold;
	}

	/* (non-Javadoc)
	 * @see org.dbunit.database.statement.IPreparedBatchStatement#addValue(java.lang.Object, org.dbunit.dataset.datatype.DataType)
	 */
	public void addValue(Object value, DataType dataType)
			throws TypeCastException, SQLException {
		statement.addValue(value, dataType);
	}

	/* (non-Javadoc)
	 * @see org.dbunit.database.statement.IPreparedBatchStatement#addBatch()
	 */
	public void addBatch() throws SQLException {
		statement.addBatch();
		batchCount++;
		// threshold must be positive, since zero makes the modulo throw ArithmeticException; with
		// threshold 1000, 2500 rows flush at 1000 and 2000 and the last 500 wait for executeBatch.
		if(batchCount % threshold==0){
			result+=statement.executeBatch();
			if(monitor!=null){
				try{
					// A note already showing the count is rewritten with the running total, e.g.
					// "Data inserted count : 2000"; otherwise progress is raised by 2. Monitor
					// errors are printed and swallowed so inserting goes on.
					if(monitor.getNote()!=null && monitor.getNote().startsWith("Data inserted count : ")){
						monitor.setNote("Data inserted count : " + batchCount);
					}else{
						monitor.increaseProgress(2);
					}
				}catch(Exception e){
					//don't care
					e.printStackTrace();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.dbunit.database.statement.IPreparedBatchStatement#executeBatch()
	 */
	public int executeBatch() throws SQLException {
		result+=statement.executeBatch();
		if(monitor!=null){
			try{
				monitor.increaseProgress(2);	
			}catch(Exception e){
				//don't care
				e.printStackTrace();
			}	
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see org.dbunit.database.statement.IPreparedBatchStatement#clearBatch()
	 */
	public void clearBatch() throws SQLException {
		 statement.clearBatch();
		 // result is not reset here, so executeBatch keeps adding to the earlier total.
		 batchCount=0;
	}

	/* (non-Javadoc)
	 * @see org.dbunit.database.statement.IPreparedBatchStatement#close()
	 */
	public void close() throws SQLException {
		statement.close();
	}

}
