/*
 * Turns exceptions from the persistence layer into a StoreException that carries a short error
 * code string. A message containing the MIRANDA_PG_ prefix takes priority over the exception's
 * type. A SQLException is next checked through its chained next exception for a concurrent-update
 * message, and is otherwise classed as an IO error or a default store error. A plain IOException
 * becomes the IO code, and any other exception keeps its own message as the code.
 */
package com.briberia.store.hibernatedb.util;

import com.briberia.store.StoreException;

import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StoreExceptionUtil
{
    protected static final Log log = LogFactory.getLog(StoreExceptionUtil.class);
    private static final String CONCURRENT_UPDATE_MSG = "tuple concurrently updated";
    private static final String CONCURRENT_UPDATE_ERROR = "CONCURRENT_UPDATE_ERROR";
    private static final String STORE_IO_EXCEPTION = "STORE_IO_EXCEPTION";
    private static final String STORE_DEFAULT_EXCEPTION = "STORE_DEFAULT_EXCEPTION";

    /**
     * A null input gives a null result rather than a StoreException, so callers must be ready for
     * null.
     */
    public static StoreException getStoreException(Exception e)
    {
        if (e == null) {
            return null;
        }
        // A missing message is treated as empty, so the indexOf checks below simply fail to match
        // instead of throwing.
        String message = e.getMessage() != null ? e.getMessage() : "";
        int index = message.indexOf("MIRANDA_PG_");
        if (index != -1) {
            // error code is the prefix followed by two characters
            String errorCode = message.substring(index, index + 13);
            return new StoreException(errorCode);
        }
        else if (e instanceof SQLException) {
            SQLException nextException = ((SQLException)e).getNextException();
            if (nextException != null) {
                String nextExceptionMsg = nextException.getMessage() != null ? nextException.getMessage() : "";
                // The chained exception is logged in full before it is classified, because a
                // concurrent-update result discards its details.
                log.error("Next exception is : msg=" + nextExceptionMsg + ", ErrorCode=" + nextException.getErrorCode() + ", SQLState=" + nextException.getSQLState(), nextException);
                if (nextExceptionMsg.indexOf(CONCURRENT_UPDATE_MSG) != -1) {
                    return new StoreException(CONCURRENT_UPDATE_ERROR);
                }
            }

            // Only the direct cause of the SQLException is checked for an IOException; the next
            // exception is not.
            if (e.getCause() instanceof IOException) {
                return new StoreException(STORE_IO_EXCEPTION);
            }
            else {
                return new StoreException(STORE_DEFAULT_EXCEPTION);
            }
        }
        else if (e instanceof IOException) {
            return new StoreException(STORE_IO_EXCEPTION);
        }
        return new StoreException(message);
    }

}
