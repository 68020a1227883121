package com.briberia.store.hibernatedb.util;

import com.briberia.commons.process.ProcessUtil;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventImpl;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.postgresql.PGConnection;
import org.postgresql.PGNotification;

/**
 * Worker thread that executes select statements periodically to receive
 * notifications from a postgresql database for xml or database snapshot updates. This class observes
 * a database table that logs all database updates (LogEvent). If the table changes then all the
 * observers of this class will be notified.
 * 
 */
public class PostgresqXmlBeanListener extends Thread
{
    /** Used to log. */
    private static final Log log = LogFactory.getLog(PostgresqXmlBeanListener.class);

    /** The message name to listen on for new xml events. */
    public static final String MSG_TO_LISTEN = "xmlbean";

    /** How many iterations to wait before cleanup the logevent table. */
    private static final long ITERATION_BEFORE_LOGEVENT_CLEANUP = 3600;
    
    /** How many iterations to wait before check connection state. */
    private static final long ITERATION_BEFORE_CHECK_CONNECTION_STATE = 30;

    /**
     * Renders the JVM clock in its default time zone to whole seconds. The fraction is dropped, so
     * a clock at 10:00:05.700 renders as 10:00:05.
     */
    private static DateFormat POSTGRES_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Row count above which cleanupLogEvent deletes rows older than five minutes. Rows younger
     * than that stay even when the count is over this limit.
     */
    private static final int MAX_LOG_EVENTS = 2500;
    
    /**
     * The number of modifications found in the last read of the logevent table.
     */
    private int modificationCount = 0;

    /**
     * Flag to notify the listening thread to stop.
     */
    private volatile boolean run = true;

    /**
     * The HibernateStore that created this instance.
     */
    private HibernateStore manager = null;

    /**
     * The maximun size of lastLogEventTimes.
     */
    private static final int LAST_LOG_EVENT_LIST_SIZE = 20;

    /**
     * Create a list to store the last log event times.
     */
    private final List<Timestamp> lastLogEventTimes = new ArrayList<Timestamp>(LAST_LOG_EVENT_LIST_SIZE);

    /**
     * Constructor.
     * 
     * @param manager
     *            The HibernateStore that created this object.
     */
    public PostgresqXmlBeanListener(HibernateStore manager)
    {
        this.manager = manager;
    }

    /**
     * Return the most recent log event time.
     * 
     * @return The most recent log event time.
     */
    private Timestamp getLastLogEventTime()
    {
        // The list is kept in ascending order, so the last element is the newest tracked time. The
        // result is null only when nothing is tracked yet.
        if (lastLogEventTimes.size() == 0)
            return null;

        return this.lastLogEventTimes.get(this.lastLogEventTimes.size() - 1);
    }

    /**
     * Add a new timestamp to lastLogEventTimes.
     * 
     * @param timestamp
     *            The most recent logged events.
     */
    private void addLastLogEventTime(Timestamp timestamp)
    {
        // Ignore duplicate entries.
        if (lastLogEventTimes.contains(timestamp))
            return;

        // Duplicates are skipped above, so every entry is a distinct createdtime. Timestamp
        // equality includes the nanosecond part.
        this.lastLogEventTimes.add(timestamp);

        // Make sure that the list is sorted.
        Collections.sort(lastLogEventTimes);

        // Trim the list if needed.
        while (this.lastLogEventTimes.size() > PostgresqXmlBeanListener.LAST_LOG_EVENT_LIST_SIZE)
        {
            // After sorting, index 0 is the oldest, so this keeps the 20 newest distinct times. A
            // time older than all 20 tracked ones is dropped right after being added.
            this.lastLogEventTimes.remove(0);
        }

        if (log.isDebugEnabled())
        {
            log.debug("lastLogEventTimes=" + lastLogEventTimes);
        }
    }

    /**
     * Method to monitor the xmlbeans and database states.
     */
    public void run()
    {
        // Polls one dedicated connection every 500 ms. Any NOTIFY on the channels registered in
        // getConnection makes it read new logevent rows. It then hands a map of event lists, keyed
        // by bean type, to the manager's observers, synchronously on this thread.
        log.info("Starting " + PostgresqXmlBeanListener.class.getSimpleName() + " thread.");

        Connection conn = null;

        Statement stmt = null;
        ResultSet rs = null;

        // Is connection to the database lost?
        boolean disconnected = false;
        
        // Init counter for cleanup LogEvent.
        long iterationCountBeforeCleanup = ITERATION_BEFORE_LOGEVENT_CLEANUP;
        
        // Init counter to check connection state (prevent socket timeout).
        long iterationCountBeforeCheckConnection = 0;
        long lastTimeStamp = 0;

        // Run infinitly until explicitly stopped.
        while (this.run)
        {
            try
            {
                // Check to se if database connection is null.
                if (conn == null)
                {
                    // Blocks until connected. It returns null only after stopListener has been
                    // called; the pass then fails and the loop ends.
                    conn = getConnection();
                    if (disconnected)
                    {
                        disconnected = false;
                        // notifyReconnect also clears the tracked times, so the block below
                        // reseeds from the newest row present now. Rows logged while disconnected
                        // are not delivered as new events.
                        notifyReconnect();
                    }
                }
                
                long currentTimeStamp = System.currentTimeMillis();
                // A clock set back would leave tracked times ahead of new rows. Clearing them
                // forces a reseed from the table below.
                if(currentTimeStamp < lastTimeStamp)
                {
                    log.warn("System time was moved into the past, all future events will be cleared");
                    this.lastLogEventTimes.clear();
                }
                    
                lastTimeStamp = currentTimeStamp;
                
                if(this.lastLogEventTimes.isEmpty())
                {
                    // Future rows are purged before seeding. A seed in the future would make the
                    // "createdtime > seed" query skip every real new row until the clock caught
                    // up.
                    cleanupFutureLogEvent(conn);
                    
                    // Set last log event time
                    this.lastLogEventTimes.add(getLastLogEventTime(conn));
                    
                    if (log.isDebugEnabled())
                    {
                        log.debug("New timestamp is " + getLastLogEventTime());
                    }
                }

                // Cleanup LogEvent in database.
                if (iterationCountBeforeCleanup >= ITERATION_BEFORE_LOGEVENT_CLEANUP)
                {
                    iterationCountBeforeCleanup = 0;
                    cleanupLogEvent(conn);
                }
                iterationCountBeforeCleanup++;
                
                // Validate connection state to prevent socket timeout.
                if (iterationCountBeforeCheckConnection >= ITERATION_BEFORE_CHECK_CONNECTION_STATE)
                {
                    iterationCountBeforeCheckConnection = 0;
                    // The result is not checked. When the check has closed the connection,
                    // createStatement below throws, and the catch block drops the connection and
                    // sends DISCONNECT.
                    this.validateConnectionState(conn);
                }
                iterationCountBeforeCheckConnection++;
                        
                // Execute database query (get notification).
                stmt = conn.createStatement();
                // The PostgreSQL JDBC driver picks up pending NOTIFY messages only during a round
                // trip to the server. This query provides that round trip; its result is not read.
                rs = stmt.executeQuery("SELECT 1");

                // Both null and an empty array mean no notification arrived.
                PGNotification[] notifications = ((PGConnection)conn).getNotifications();
                
                boolean notifyAll = false;
                // Did a notification arrive?
                if (notifications != null && notifications.length > 0)
                {
                    // Read the new modifications in the database.
                    Map<String, List<DatabaseEvent>> newEvents = getNewEvents(conn);

                    boolean logModificationCount = true;

                    // Handle the notifications.
                    for (PGNotification notification : notifications)
                    {
                        String notificationName = notification.getName();
                        log.debug("Notification recieved: " + notificationName);

                        if(null != notificationName)
                        {
                            if(notificationName.equalsIgnoreCase("databaseexport"))
                            {
                                // Rows read above have already advanced the tracked times. After
                                // the clear they are not delivered individually; UPDATE_ALL stands
                                // for them. The break skips any later notifications in this batch.
                                notifyAll = true;

                                // The database export trigger must generate an update all event
                                // for all in-process searches.
                                DatabaseEvent updateAllEvent = new DatabaseEventImpl("", "UPDATE_ALL", DatabaseEventTypeEnum.UPDATEALL, new Timestamp(System.currentTimeMillis()), "", -1);

                                // Clear any existing events.
                                newEvents.clear();

                                // Create a new list with the updateAll event and replace any existing updateAll list.
                                List<DatabaseEvent> events = new Vector<DatabaseEvent>();
                                events.add(updateAllEvent);
                                newEvents.put(updateAllEvent.getBeanType(), events);

                                // Make sure that we don't report the original number of modifications since we're
                                // doing a full database update now.
                                log.warn("Sending updateAll notification.");
                                logModificationCount = false;

                                // All events processed, leave now.
                                break;
                            }
                            else if (notificationName.equalsIgnoreCase("reloadServices"))
                            {
                                // Unlike databaseexport, the events already read are kept and
                                // RELOAD_SERVICES is added beside them. The break still skips
                                // later notifications.
                                notifyAll = true;

                                // Send RELOAD_SERVICES event to all observers.
                                DatabaseEvent reloadServices = new DatabaseEventImpl("", "RELOAD_SERVICES", DatabaseEventTypeEnum.RELOAD_SERVICES, new Timestamp(System.currentTimeMillis()), "", -1);

                                // Create a new list with the event and replace any existing reloadServices list.
                                List<DatabaseEvent> events = new Vector<DatabaseEvent>();
                                events.add(reloadServices);
                                newEvents.put(reloadServices.getBeanType(), events);

                                // Make sure that we don't report the original number of modifications since we're
                                // doing a full database update now.
                                log.warn("Sending reloadServices notification.");
                                logModificationCount = false;

                                // All events processed, leave now.
                                break;
                            }
                            else if (notificationName.equalsIgnoreCase("batch"))
                            {
                                // There is no break here. Several batch notifications in one pass
                                // each rerun the missed-events query, and a later databaseexport
                                // or reloadServices can still apply.
                                log.debug("Received batch notification.");

                                // Read the events that might have been missed between the tracked event times.
                                addMissedEvents(conn, newEvents);
                            }
                        }
                    }

                    // modificationCount covers rows from getNewEvents plus any added by
                    // addMissedEvents in this pass.
                    if (logModificationCount)
                    {
                        log.info(this.modificationCount + " database modification(s) detected. Notifying listeners.");
                    }

                    // Notify listeners.
                    this.manager.setChanged();
                    // Observers are notified whenever a notification arrived, even if the map is
                    // empty. An exception thrown by an observer reaches the outer catch and drops
                    // the connection.
                    this.manager.notifyObservers(newEvents);

                    // The last observer is called after all others, with null arguments, and only
                    // after databaseexport or reloadServices.
                    if (notifyAll && this.manager.getLastObserver() != null)
                    {
                        try
                        {
                            this.manager.getLastObserver().update(null, null);
                        }
                        catch(Exception e)
                        {
                            log.error("An error occured while notifying last Observer", e);
                        }
                    }
                }

                // Wait for 500 milliseconds.
                try
                {
                    // An interrupt only cuts the wait short. The loop ends only when stopListener
                    // clears the run flag.
                    Thread.sleep(500);
                }
                catch(Exception ex)
                {
                    // Discard exception.
                }
            }
            catch(Exception e)
            {
                // Something has happen, could be that the database close the connection.
                log.warn("Exception while checking for notifications: " + e.getMessage(), e);

                // Close the connection so that we'll reconnect on the next iteration
                if(conn != null)
                {
                    // Close resources
                    try
                    {
                        // Any exception from the pass lands here, including failures in observers.
                        // DISCONNECT is sent only when a connection existed. The disconnected flag
                        // makes the next successful connect send RECONNECT.
                        conn.close();
                    }
                    catch(Exception ex)
                    {
                        // Discard exception.
                    }

                    conn = null;
                    disconnected = true;
                    notifyDisconnect();
                }
            }
            finally
            {
                // Close resources.
                if(rs != null)
                {
                    try
                    {
                        rs.close();
                    }
                    catch(Exception e)
                    {
                        // Discard exception.
                    }

                    rs = null;
                }

                if(stmt !=  null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch(Exception e)
                    {
                        // Discard exception.
                    }

                    stmt = null;
                }
            }
        }

        log.info(PostgresqXmlBeanListener.class.getSimpleName() + " thread stopped");

        // Close resources.
        if(conn != null)
        {
            try
            {
                conn.close();
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }

            conn = null;
        }
    }

    /**
     * Shutdown this thread.
     */
    public void stopListener()
    {
        // Both the polling loop and the retry loop in getConnection check this flag; the thread
        // stops after the current pass.
        this.run = false;
    }

    /**
     * Gets the events created after the last log event time from the logEvent table.
     * 
     * @param conn
     *            SQL connection.
     * @return The new events grouped by bean type.
     */
    private Map<String, List<DatabaseEvent>> getNewEvents(Connection conn)
    {
        Statement stmt = null;
        ResultSet rs = null;

        Map<String, List<DatabaseEvent>> events = new Hashtable<String, List<DatabaseEvent>>();

        try
        {
            // Query the LogEvent table for all modifications since the last time we checked.
            String sTimestamp = this.getLastLogEventTime().toString();
            // run seeds lastLogEventTimes before calling this, so a newest tracked time is
            // present.
            stmt = conn.createStatement();
            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff, which PostgreSQL
            // reads as a timestamp literal. The comparison is strict, so a row with exactly the
            // newest tracked time is not returned.
            String query = "SELECT * FROM logevent WHERE createdtime > '" + sTimestamp + "' ORDER BY createdtime ASC";

            if (log.isDebugEnabled())
            {
                log.debug("Get events query: " + query);
            }

            // Execute select query.
            rs = stmt.executeQuery(query);

            // Reset the modification counter.
            this.modificationCount = 0;

            // Loop through all modifications and collect them for the observers.
            while(rs.next())
            {
                String uuid = rs.getString("uuid");
                String beantype = rs.getString("beantype");
                int optype = rs.getInt("optype");

                // Add the last log event time for the next time that we check the table.
                addLastLogEventTime(rs.getTimestamp("createdtime"));

                if(log.isDebugEnabled())
                {
                    log.debug("Event found: UUID=" + uuid + ", OpType=" + optype + ", " + "BeanType=" + beantype + ", " + "CreateTime=" + rs.getTimestamp("createdtime"));
                }

                String clientIp = null;
                int clientPort = -1;
                try
                {
                    // Try to get the client's ip and port.
                    clientIp = rs.getObject("clientip") != null ? rs.getObject("clientip").toString() : null;
                    clientPort = rs.getInt("clientport");
                }
                catch(SQLException ex)
                {
                    log.error("Error getting clientip and clientport from logevent: " + ex.getMessage());
                }

                // Create the event and group it by bean type.
                DatabaseEventTypeEnum eventtype = DatabaseEventTypeEnum.getEnum(optype);
                // Stamped with the newest tracked time, which equals this row's createdtime only
                // when no later time was already tracked.
                DatabaseEvent event = new DatabaseEventImpl(uuid, beantype, eventtype, this.getLastLogEventTime(), clientIp, clientPort);
                // Events are grouped per bean type, each list in createdtime order.
                List<DatabaseEvent> eventsOfBeanType = events.get(beantype);

                if(eventsOfBeanType == null)
                    eventsOfBeanType = new Vector<DatabaseEvent>();

                eventsOfBeanType.add(event);
                events.put(beantype, eventsOfBeanType);

                // Increase the number of events found in this iteration.
                this.modificationCount++;
            }
        }
        catch (Exception e) 
        {
            // Events read before the failure are still returned, and their times stay tracked.
            log.error("Could not list new events: " + e.getMessage());
        }
        finally
        {
            // Close resources.
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e1)
                {
                    // Discard exception.
                }

                rs = null;
            }

            if(stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e1)
                {
                    // Discard exception.
                }

                stmt = null;
            }

            if(log.isDebugEnabled())
            {
                log.debug("New timestamp is " + getLastLogEventTime());
            }
        }

        return events;
    }

    /**
     * Gets events that occured between lastLogEventTimes(0) and lastLogEventTimes(High) events from the logEvent table.
     * 
     * @param conn
     *            SQL connection.
     * @param events
     *            The list of events where list should be added.
     */
    private void addMissedEvents(Connection conn, Map<String, List<DatabaseEvent>> events)
    {
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            // Query the logevent table for all modifications have might have been deleted before being notified.
            stmt = conn.createStatement();
            // Example with tracked times t0 < t1 < t2 < t3: the query is "createdtime > t0 AND
            // createdtime < t3 AND createdtime NOT IN (t1,t2)". Rows exactly at t0 or t3 are not
            // returned by this query.
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM ");
            query.append("logevent");
            query.append(" WHERE createdtime > '");
            // Get the first event time that was added to this list.
            query.append(this.lastLogEventTimes.get(0));
            query.append("' AND createdtime < '");
            // Get the last event time that was added to this list.
            query.append(this.getLastLogEventTime());
            query.append("'");
            
            // Exclude the event times already tracked between the first and the last event.
            if(1 < lastLogEventTimes.size() - 1)
            {
                query.append(" AND createdtime NOT IN (");

                for(int i = 1; i < lastLogEventTimes.size() - 1; i++)
                {
                    query.append("'");
                    query.append(this.lastLogEventTimes.get(i));
                    query.append("'");

                    // Commas go only between interior entries, so none follows the last one at
                    // index size - 2.
                    if(i + 1 < lastLogEventTimes.size() - 1)
                    {
                        query.append(",");
                    }
                }

                query.append(")");
            }
            
            query.append(" ORDER BY createdtime ASC");

            if (log.isDebugEnabled())
            {
                log.debug("Get missed events query: " + query);
            }

            // Execute select query.
            rs = stmt.executeQuery(query.toString());

            // Loop through all modifications and collect them for the observers.
            while(rs.next())
            {                
                String uuid = rs.getString("uuid");
                String beantype = rs.getString("beantype");
                int optype = rs.getInt("optype");
                
                // Add the last log event time for the next time that we check the table.
                addLastLogEventTime(rs.getTimestamp("createdtime"));
                
                if (log.isDebugEnabled())
                {
                    log.debug("Missed event found: UUID=" + uuid + ", OpType=" + optype + ", BeanType=" + beantype + ", CreateTime=" + rs.getTimestamp("createdtime"));
                }

                String clientIp = null;
                int clientPort = -1;
                try
                {
                    // Try to get the client's ip and port.
                    clientIp = rs.getObject("clientip") != null ? rs.getObject("clientip").toString() : null;
                    clientPort = rs.getInt("clientport");
                }
                catch(SQLException ex)
                {
                    log.error("Error getting clientip and clientport from logevent: " + ex.getMessage());
                }

                // Create the event and group it by bean type.
                DatabaseEventTypeEnum eventtype = DatabaseEventTypeEnum.getEnum(optype);
                // Same stamping rule as getNewEvents: the newest tracked time, not necessarily
                // this row's createdtime.
                DatabaseEvent event = new DatabaseEventImpl(uuid, beantype, eventtype, this.getLastLogEventTime(), clientIp, clientPort);
                List<DatabaseEvent> eventsOfBeanType = events.get(beantype);

                if(eventsOfBeanType == null)
                    eventsOfBeanType = new Vector<DatabaseEvent>();

                eventsOfBeanType.add(event);
                events.put(beantype, eventsOfBeanType);

                // Increase the number of events found in this iteration.
                this.modificationCount++;
            }
        }
        catch (Exception e) 
        {
            // Events added before a failure stay in the caller's map.
            log.error("Could not list new events: " + e.getMessage());
        }
        finally
        {
            // Close resources.
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e1)
                {
                    // Discard exception.
                }

                rs = null;
            }

            if(stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e1)
                {
                    // Discard exception.
                }

                stmt = null;
            }

            if(log.isDebugEnabled())
            {
                log.debug("New timestamp is " + getLastLogEventTime());
            }
        }
    }

    /**
     * Gets the most recent log event time from the database using the supplied Connection.
     * 
     * @param conn
     *            The connection used to obtain the log event time.
     * @return The latest modification date from the database.
     */
    private Timestamp getLastLogEventTime(Connection conn)
    {
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.createStatement();
            // Reads the newest row only. An empty table or a failed query gives Timestamp(-1), one
            // millisecond before the epoch. That is earlier than any normal createdtime, so the
            // next read covers the whole table.
            rs = stmt.executeQuery("SELECT createdtime FROM logevent ORDER BY createdtime DESC limit 1");
            if(rs.next())
            {
                Timestamp timestamp = rs.getTimestamp("createdtime");
                return timestamp;
            }
        }
        catch (Exception e)
        {
            log.error("Could not get current database Timestamp: " + e.getMessage());
        }
        finally
        {
            // Close resources.
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(Exception e)
                {
                    // Discard exception.
                }

                rs = null;
            }

            if(stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch(Exception e)
                {
                    // Discard exception.
                }
                
                stmt = null;
            }
        }

        // Return dummy Timestamp since no event time was found.
        return new Timestamp(-1);
    }

    /**
     * Cleanup future events from the logevent table in database. Never throw an Exception.
     * 
     * @param conn
     *            SQL connection.
     */
    private void cleanupFutureLogEvent(Connection conn)
    {
        Statement stmt = null;
        try
        {
            // Unlike cleanupLogEvent, this runs on every machine, not only the master.
            stmt = conn.createStatement();
            // The cut-off is the database's clock as each row is read, the clock the trigger
            // stamps createdtime with, so a row written by another client just before this
            // statement runs is not taken for a future one.
            String sql = "delete from " + "logevent" + " where createdtime > clock_timestamp()";

            log.debug("Will execute the sql command:" + sql);
            int count = stmt.executeUpdate(sql);
            if (count != 0)
            {
                log.warn("deleted " + count + " rows from " + "logevent" + " that were in the future.");
            }
        }
        catch (Exception e)
        {
            log.error("Could not cleanup future events from logevent table: " + e.getMessage());
        }
        finally
        {
            // Close resources.
            if(stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch(Exception e1)
                {
                    // Discard exception.
                }

                stmt = null;
            }
        }
    }

    /**
     * Opens a database connection listening on the notification channels, retrying every second
     * until connected or stopped.
     * 
     * @return The connection, or null if the listener was stopped.
     * @throws Exception
     *             If the driver class cannot be loaded.
     */
    private Connection getConnection() throws Exception
    {
        Connection connection = null;
        
        // Settings come from the Hibernate properties; the frame URL takes precedence over
        // hibernate.connection.url.
        String driver = HibernateStore.getDatabaseProperties().getProperty("hibernate.connection.driver_class");
        
        // Try to get the frame database url, null if it is not set.
        String url = HibernateStore.getFrameUrl();
        // If nothing is found for frame.database.url then try to get hibernate.connection.url
        if (url == null)
        {
            url = HibernateStore.getDatabaseProperties().getProperty("hibernate.connection.url");
        }
        String user = HibernateStore.getDatabaseProperties().getProperty("hibernate.connection.username");
        String pass = HibernateStore.getDatabaseProperties().getProperty("hibernate.connection.password");

        // A missing driver class throws out of this method before any retry.
        Class.forName(driver);
        
        // Connect to database
        while(connection == null && this.run)
        {
            Statement stmt = null;

            try
            {
                // All four LISTEN commands must succeed. If any fails, the connection is closed
                // and the whole attempt is retried a second later.
                connection = DriverManager.getConnection(url, user, pass);
                stmt = connection.createStatement();
                stmt.execute("LISTEN " + PostgresqXmlBeanListener.MSG_TO_LISTEN);
                stmt.execute("LISTEN " + "databaseexport");
                stmt.execute("LISTEN " + "reloadServices");
                stmt.execute("LISTEN " + "batch");
            }
            catch (Exception e)
            {
                Throwable t = e.getCause();
                // Only a SocketTimeoutException as the direct cause leads to a restart, and only
                // on the master. Other failures just retry.
                if (t != null && t instanceof SocketTimeoutException)
                {
                    // The timeout is read only for the log message; it is null when the property
                    // is unset.
                    Integer timeout = Integer.getInteger("org.postgresql.core.PGStream.soTimeout");
                    log.warn("A socket timeout (" + timeout + "ms) occured while opening database connection.");
                    
                    // If master then restart the database.
                    if (isMaster())
                    {
                        log.warn("At least 2 consecutive socket timeout occcured.");
                        PostgresqXmlBeanListener.restartDB();
                    }
                }
                
                // Failed to get connection, sleep 1 sec and retry
                log.warn("Could not get connection will retry in 1 sec.  " + e.getMessage());
                
                try
                {
                    Thread.sleep(1000);
                }
                catch(Exception e1)
                {
                    // Discard exception.
                }
                
                // Close resources.
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (Exception e1)
                    {
                        // Discard exception.
                    }
                    
                    stmt = null;
                }
                
                if (connection != null)
                {
                    try
                    {
                        connection.close();
                    }
                    catch (Exception e1)
                    {
                        // Discard exception.
                    }
                    
                    connection = null;
                }
            }
        }
        
        return connection;
    }

    /**
     * Send 'disconnect' event to observers.
     */
    private void notifyDisconnect()
    {
        // The map has the same shape as a notification pass: one list keyed by the event's bean
        // type. Observers run on this thread.
        Map<String, List<DatabaseEvent>> newEvents = new HashMap<String, List<DatabaseEvent>>();
        DatabaseEvent disconnectEvent = new DatabaseEventImpl("", "DISCONNECT", DatabaseEventTypeEnum.DISCONNECT, new Timestamp(System.currentTimeMillis()), "", -1);
        List<DatabaseEvent> events = new Vector<DatabaseEvent>();
        events.add(disconnectEvent);
        newEvents.put(disconnectEvent.getBeanType(), events);
        log.warn("Sending disconnect notification.");

        // Notify listeners.
        this.manager.setChanged();
        this.manager.notifyObservers(newEvents);
    }

    /**
     * Send 'reconnect' event to observers.
     */
    private void notifyReconnect()
    {
        Map<String, List<DatabaseEvent>> newEvents = new HashMap<String, List<DatabaseEvent>>();
        DatabaseEvent reconnectEvent = new DatabaseEventImpl("", "RECONNECT", DatabaseEventTypeEnum.RECONNECT, new Timestamp(System.currentTimeMillis()), "", -1);
        List<DatabaseEvent> events = new Vector<DatabaseEvent>();
        events.add(reconnectEvent);
        newEvents.put(reconnectEvent.getBeanType(), events);
        log.warn("Sending reconnect notification.");

        // Notify listeners.
        this.manager.setChanged();
        // Observers see RECONNECT before the tracked times are cleared.
        this.manager.notifyObservers(newEvents);

        // Clean lastLogEventTimes to synch with current state and prevent to publish old events.
        this.lastLogEventTimes.clear();
    }

    /**
     * Cleanup LogEvent from the logevent table in database. Never throw an Exception.
     * 
     * @param conn
     *            SQL connection.
     */
    private void cleanupLogEvent(Connection conn)
    {
    	// Only a machine that isMaster recognises deletes rows; others leave the table alone.
    	if (!isMaster())
    	{
    		return;
    	}

        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            // Check events count.
            stmt = conn.createStatement();
            rs = stmt.executeQuery("select count(*) from " + "logevent");
            rs.next();

            // PostgreSQL names the count(*) column "count".
            int logCount = rs.getInt("count");
            if (logCount > PostgresqXmlBeanListener.MAX_LOG_EVENTS)
            {
                // Create delete query.
                stmt.close();
                stmt = conn.createStatement();
                // 300 * 1000 ms is five minutes, and rows newer than the cut-off are kept. The
                // cut-off is truncated to whole seconds.
                Date currentMinus5minutes = new Date(System.currentTimeMillis() - (300 * 1000));
                String currentMinus5minutesString = POSTGRES_TIME_FORMAT.format(currentMinus5minutes);
                log.warn("logevent count = " + logCount + ", must cleanup events older than : " + currentMinus5minutesString);
                String sql = "delete from " + "logevent" + " where createdtime" + " < timestamp '" + currentMinus5minutesString + "'";

                // Execute query.
                int count = stmt.executeUpdate(sql);
                log.warn("deleted " + count + " rows from " + "logevent");
            }
        }
        catch(Exception e)
        {
            log.error("Could not cleanup log events: " + e.getMessage());
        }
        finally
        {
            // Close resources.
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(Exception e)
                {
                    // Discard exception.
                }

                rs = null;
            }

            if(stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch(Exception e1)
                {
                    // Discard exception.
                }

                stmt = null;
            }
        }
    }
    
    /**
     * If we are on the master then execute an SqlQuery:
     *   SET CLIENT_ENCODING TO 'UNICODE';
     * to verify if the database connection is still available.
     * On a socket timeout the database is restarted.
     * Return true if the connection is still available.
     *     
     * @param connection
     *            SQL connection.
     * @return boolean.
     */    
    private boolean validateConnectionState(Connection connection)
    {
        Integer timeout = Integer.getInteger("org.postgresql.core.PGStream.soTimeout");
        // The check runs only on the master and only when the driver socket timeout property is
        // set; otherwise the connection counts as valid.
        if (!isMaster() || (timeout == null))
            return true;
        
        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            // This query as no consequences but must be executed to test the validity of the connection.
            stmt.execute("SET CLIENT_ENCODING TO 'UNICODE'");
            return true;
        }
        catch (Exception e)
        {
            Throwable t = e.getCause();

            // Only a socket timeout as the direct cause restarts the database and closes the
            // connection. Any other failure is swallowed and the method returns true.
            if (t != null && t instanceof SocketTimeoutException)
            {
                log.warn("A socket timeout exception (" + timeout + "ms) occured while validating connection state.");
                PostgresqXmlBeanListener.restartDB();
                
                // Close resources.
                if (connection != null)
                {
                    try
                    {
                        log.warn("Closing connection.");
                        connection.close();
                    	Thread.sleep(2000);
                    }
                    catch (Exception closingException)
                    {
                        // Discard exception.
                    }
                    
                    connection = null;
                }
                
                // Connection not valid
                return false;
            }
        }
        finally
        {
            // Close resources.
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e1)
                {
                    // Discard exception.
                }
                
                stmt = null;
            }
        }

        // Connection valid
        return true;
    }
    
    /**
     * Return true if current KXO is the master.
     * 
     * @return boolean
     */
    public static boolean isMaster()
    {
        try
        {
        	// Returns false without checking addresses whenever this property is "true".
        	boolean xeditRunning = Boolean.getBoolean("com.briberia.medit.isRunning");
        	
        	if (xeditRunning)
        	{
        		return false;
        	}
        	
            // Get master KXO ip.
            String masterIp = System.getProperty("com.briberia.executive.machine.inetaddress");
            log.debug("Master ip is: " + masterIp);
            
            // A missing master address also means not master.
            if (masterIp != null)
            {
                // Get current KXO ip.
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                
                for (; interfaces.hasMoreElements();)
                {
                    NetworkInterface netInterface = interfaces.nextElement();
                    log.debug("Interface: " + netInterface.getDisplayName());
                    
                    for (Enumeration<InetAddress> addrs = netInterface.getInetAddresses(); addrs.hasMoreElements();)
                    {
                        InetAddress address = addrs.nextElement();
                        String currentIp = address.getHostAddress();
                        log.debug("Current ip is: " + currentIp);
                        // Exact string comparison with getHostAddress, so the property must use
                        // the same textual form the interface reports.
                        if (masterIp.equals(currentIp))
                        {
                            log.info("Currently running on master KXO");
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure here counts as not master.
            log.error("Could not determine if master, returing false: " + e.getMessage());
        }
        
        log.info("Not currently running on master KXO");
        return false;
    }
    
    /**
     * Restarts the local Postgres process.
     */
    public static void restartDB()
    {
        log.warn("--------------------------------------------");
        log.warn("--- Restarting postgres and pgreplicate. ---");
        log.warn("--------------------------------------------");
        
        // Restart the local postgres process.
        try
        {
            // Failures are only logged; callers continue as if the restart was requested.
            ProcessUtil.loadProcess("/usr/local/k3/bin/async_shell.bash /bin/bash /etc/init.d/postgresql restart PostgresXmlBeanListener /var/log/postgres/postgres-init.log", "postgresql restart");
        }
        catch (Exception e2)
        {
            log.error("An error occured when calling: postgresql restart", e2);
        }
    }
}
