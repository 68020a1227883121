/*
 * Each test starts an RMI registry and a JMX connector server on a free port, and registers a
 * RecordingAlarmDispatcher in the platform MBean server as the receiving side. Alarms are queued
 * in a QueuedAlarmDispatcher before start, so the tests can check which queued entries survive and
 * in what order they are forwarded. The recorder's synchronized methods call notifyAll as each
 * remote call arrives on a JMX thread, and await wakes on that until the expected count is
 * reached.
 */
package com.briberia.monako.generic.alarms;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.gsm.common.Alarm;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * Alarms queued per URI are forwarded, latest first, to the AlarmDispatcher MBean of a
 * JMX server on this machine.
 */
public class QueuedAlarmDispatcherTest {

    /** The receiving side: the AlarmDispatcher MBean of the JMX server, recording its calls. */
    public static class RecordingAlarmDispatcher implements AlarmDispatcher {
        /**
         * Entries read "uri=state", "uri=text", "uri=state/text" or "unregister uri" and are
         * guarded by the instance lock.
         */
        final List<String> received = new ArrayList<String>();

        public synchronized void dispatch(String uri, int state) {
            received.add(uri + "=" + state);
            notifyAll();
        }

        public synchronized void dispatch(String uri, String text) {
            received.add(uri + "=" + text);
            notifyAll();
        }

        public synchronized void dispatch(String uri, int state, String text) {
        }

        public synchronized void dispatch(String uri, String name, int state, String text, String[] path,
                String src, String source, int type) {
            received.add(uri + "=" + state + "/" + text);
            notifyAll();
        }

        public synchronized void unregister(String uri) {
            received.add("unregister " + uri);
            notifyAll();
        }

        public void dispatchAlarms(Alarm[] signals) {
        }

        public void poke() {
        }

        /**
         * Waits in 200 ms steps for up to 20 s; wait releases the lock, so dispatch calls can add
         * entries meanwhile.
         */
        synchronized List<String> await(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (received.size() < count && System.currentTimeMillis() < end)
                wait(200);
            Thread.sleep(300);
            // Returns a copy, so later calls do not change the list the caller asserts on. On
            // timeout the copy holds only what arrived, and the full-list assertion then fails.
            return new ArrayList<String>(received);
        }
    }

    @Test
    public void forwardsTheLatestAlarmPerUriOverJmx() throws Exception {
        int port;
        // Port 0 lets the operating system pick a free port. The socket is closed at once so that
        // the registry can bind that port.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        LocateRegistry.createRegistry(port);
        // The connector server binds its stub in that registry under the JNDI name /jmxrmi, and
        // the dispatcher connects through the same URL.
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        JMXConnectorServer connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, null, server);
        connectorServer.start();
        RecordingAlarmDispatcher remote = new RecordingAlarmDispatcher();
        // StandardMBean exposes the recorder through the AlarmDispatcher interface, under the name
        // the dispatcher is given next.
        server.registerMBean(new StandardMBean(remote, AlarmDispatcher.class),
                new ObjectName(AlarmDispatcherMBean.MBEAN_NAME));

        QueuedAlarmDispatcher dispatcher = new QueuedAlarmDispatcher(url, AlarmDispatcherMBean.MBEAN_NAME, "test");
        // queued before the thread runs: only the latest alarm of each URI is forwarded
        dispatcher.dispatch("a://1/x", 10);
        dispatcher.dispatch("b://2/y", "text");
        dispatcher.dispatch("a://1/x", 30);
        dispatcher.dispatch("c://3/z", 5);
        dispatcher.unregister("c://3");
        dispatcher.start();

        List<String> received = remote.await(3);
        assertEquals("[b://2/y=text, a://1/x=30, unregister c://3]", received.toString());
        dispatcher.stop();
        // Stopping the connector server frees this test's port; the other test starts its own
        // registry on a new port.
        connectorServer.stop();
    }

    /** Unregistering a base URI drops its own pending alarms, not those of a sibling with a longer name. */
    @Test
    public void unregisterKeepsTheAlarmsOfASiblingUri() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        LocateRegistry.createRegistry(port);
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        JMXConnectorServer connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, null, server);
        connectorServer.start();
        RecordingAlarmDispatcher remote = new RecordingAlarmDispatcher();
        // The suffix keeps this name apart from the MBean the first test left registered in the
        // same platform server, since registerMBean refuses a name already in use.
        String mbeanName = AlarmDispatcherMBean.MBEAN_NAME + ",case=sibling";
        server.registerMBean(new StandardMBean(remote, AlarmDispatcher.class), new ObjectName(mbeanName));

        QueuedAlarmDispatcher dispatcher = new QueuedAlarmDispatcher(url, mbeanName, "sibling");
        dispatcher.dispatch("d://4#HEARTBEAT", 30);
        dispatcher.dispatch("d://40#HEARTBEAT", 30);
        dispatcher.unregister("d://4");
        dispatcher.start();

        assertEquals("[d://40#HEARTBEAT=30, unregister d://4]", remote.await(2).toString());
        dispatcher.stop();
        connectorServer.stop();
    }
}
