package com.briberia.monako.update.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.update.manager.client.UpdateDashboard;
import com.briberia.monako.update.manager.client.UpdateDashboardMBean;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Assume;
import org.junit.Test;

/**
 * The jobs of the card update: the dashboards driven over JMX by the proxy, and the start
 * checks of the AXO USB upgrade.
 */
public class UpdateManagerTest {

    /** The proxy finds both dashboards of a card, shows a message and the upgrade prompt. */
    @Test
    public void proxyShowsMessageAndPromptOnDashboards() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        int port;
        ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        LocateRegistry.createRegistry(port);
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        final UpdateDashboard[] heads = new UpdateDashboard[2];
        for (int head = 0; head < 2; head++) {
            heads[head] = new UpdateDashboard(GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice().getDefaultConfiguration(), new Rectangle(0, 0, 400, 300));
            server.registerMBean(heads[head], new ObjectName(UpdateDashboardMBean.MBEAN_NAME + head));
        }
        JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"),
                new HashMap<String, Object>(), server);
        connector.start();
        try {
            UpdateDashboardProxy proxy = new UpdateDashboardProxy(port, 10000);
            proxy.addCard("127.0.0.1");
            proxy.join();
            assertTrue(proxy.hasDashboards());
            proxy.setGlobalMessage("Upgrade needed", "details");
            // head 1 cancels the prompt: the upgrade is refused
            new Thread() {
                public void run() {
                    try { Thread.sleep(1500); } catch (InterruptedException e) {}
                    heads[1].updateAborted();
                }
            }.start();
            assertFalse(proxy.notifyOfUpgrade());
            assertTrue(heads[0].isVisible());
        } finally {
            connector.stop();
            for (UpdateDashboard d : heads) d.dispose();
        }
    }

    /** A frame B slot (17 to 32 on a two-frame system) has its line on the dashboard. */
    @Test
    public void dashboardShowsLastFrameBSlot() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        UpdateDashboard dashboard = new UpdateDashboard(GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration(), new Rectangle(0, 0, 400, 300));
        try {
            dashboard.setSlotMessage(32, "Upgrade needed");
            assertTrue(dashboard.isVisible());
        } finally {
            dashboard.dispose();
        }
    }

    /**
     * Without a connected dashboard the proxy keeps a frame B slot message, and a forced
     * upgrade does not wait forever for a reboot confirmation nobody can give.
     */
    @Test(timeout = 10000)
    public void proxyWithoutDashboardsTakesFrameBSlotAndDoesNotWaitForReboot() {
        UpdateDashboardProxy proxy = new UpdateDashboardProxy(1, 1000);
        proxy.setSlotMessage(32, "Upgrade needed");
        proxy.waitForReboot();
    }

    /** The AXO USB upgrade runs only on frame model 6 and exits with 1 elsewhere. */
    @Test
    public void axoUpgradeRefusesOtherFrameModel() throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dcom.briberia.monako.update.rootPath=/nonexistent",
                "-Dcom.briberia.monako.konnector.FrameModelId=3",
                "-Dcom.briberia.liveupdate.slotNumber=1",
                AXOUSBUpdateManager.class.getName()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(1, p.waitFor());
    }
}
