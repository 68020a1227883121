/*
 * Counts the rows of the XMLBEAN table through one JDBC connection taken from the HibernateStore.
 * The counts are either a total or grouped by the bean type column. The instance is created on
 * first use. freeInstance closes the connection and drops the instance, so the next getInstance
 * opens a new connection.
 */
package com.briberia.medit.util;

import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SQLTools {
  static Logger logger = Logger.getLogger(SQLTools.class);
  private static SQLTools instance = null;
  private Connection connection = null;

  /**
   * A 1-based JDBC column index, read in retrieveRowCounts as the bean type.
   */
  public static final int BEANTYPE = 8;

  public static SQLTools getInstance(){
    if(instance == null) {
      // If the constructor throws, the error is swallowed; getInstance returns null and tries
      // again on the next call.
      try {
        instance = new SQLTools();
      } catch (Exception ex) {
      }
    }
    return instance;
  }

  private SQLTools() throws Exception {
      HibernateStore store = (HibernateStore)StoreFactory.getStoreInstance();
      connection = store.getLocalConnection();
  }

  public static void freeInstance() {
    try{
      // Close errors are ignored, and the instance is cleared in any case.
      if (instance != null) instance.connection.close();
    }catch(SQLException ex){
    }
    instance = null;
  }

  public int retrieveRowCount() {
    int rowCount = -1;
    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = connection.createStatement();
      rs = stmt.executeQuery("SELECT * FROM XMLBEAN");
      // -1 is kept only when the query fails
      rowCount = 0;
      // Every row of the table is read just to count it.
      while(rs.next()) {
        rowCount++;
      }
    } catch (SQLException ex) {
      // Don't care
    } finally {
      try {
        // Closing the statement also closes its ResultSet.
        if (stmt != null) stmt.close();
      } catch (SQLException ex) {
        // Don't care
      }
    }


    return rowCount;
  }
  
  public void logsRowCounts(){
  	// Logs one info line per bean type, such as "beanType=A rowCount=2", in the map's unspecified
  	// order.
  	Map rowCounts = retrieveRowCounts();
  	
  	Set keySet = rowCounts.keySet();
  	Iterator it = keySet.iterator();
  	while (it.hasNext()){
  		Object key = it.next();
  		Object value = rowCounts.get(key);
  		logger.info("beanType=" + key + " rowCount=" + value);
  	}
  	
  }

  public Map retrieveRowCounts() {
	Map typeCountMap = new HashMap();
    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = connection.createStatement();
      rs = stmt.executeQuery("SELECT * FROM XMLBEAN");
      while(rs.next()) {
        String beanType = rs.getString(BEANTYPE);
        Integer rowCount = (Integer)typeCountMap.get(beanType);
        // For example, rows with types A, B, A give A=2 and B=1; rows with a null type are counted
        // under a null key.
        if (rowCount == null){
        	rowCount = new Integer(1);
        } else {
        	rowCount = new Integer(rowCount.intValue()+1);
        }
        typeCountMap.put(beanType, rowCount);
      }
    } catch (SQLException ex) {
      // Don't care
    } finally {
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException ex) {
        // Don't care
      }
    }


    return typeCountMap;
  }

}
