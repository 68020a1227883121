/*
 * Opens an update dashboard window on each of display heads 1 and 0 and registers each one as an
 * MBean on the platform MBean server under the dashboard MBean name with the head number appended.
 * A missing MBean server ends the process with code 3, and any failure while setting up a head
 * ends it with code 2.
 */
package com.briberia.monako.update.manager;

import com.briberia.commons.display.DisplayInfoHelper;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.ui.KaleidoTheme;
import com.briberia.monako.update.manager.client.UpdateDashboard;
import com.briberia.monako.update.manager.client.UpdateDashboardMBean;

import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class USBUpdateClient {

    private static final Log log = LogFactory.getLog(USBUpdateClient.class);

    public static void main(String[] args) {
        // Get MBean server
        MBeanServer mBeanServer = MBeanUtils.getPlatformMBeanServer();
        // Exit code 3 keeps a missing MBean server apart from the code 2 used for dashboard
        // failures.
        if (mBeanServer == null) {
            log.fatal("Could not get MBeanServer");
            System.exit(3);
        }

        // Set look and feel
        try {
            MetalTheme theme = new KaleidoTheme();
            MetalLookAndFeel lnf = new MetalLookAndFeel();
            // The theme is set before the look and feel is installed, so Metal picks it up, and
            // before any dashboard is built, so the windows use it. If installing fails, the
            // default look and feel stays.
            MetalLookAndFeel.setCurrentTheme(theme);
            UIManager.setLookAndFeel(lnf);
        } catch (UnsupportedLookAndFeelException ex) {
            log.error("<init> - Could not set layout to kunstoff.  Using default layout instead", ex);
        }

        // Counts down, so head 1 is set up before head 0, each with the bounds and graphics
        // configuration of its own device.
        for (int headNumber = 1; headNumber >= 0; headNumber--) {
            Rectangle bounds = DisplayInfoHelper.getDisplayBounds(headNumber);
            GraphicsDevice gd = DisplayInfoHelper.getGraphicsDevice(headNumber);
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            log.debug("Creating update dashboard for head " + headNumber + " with bounds = " + bounds);
            try {
                UpdateDashboard dashboard = new UpdateDashboard(gc, bounds);
                dashboard.setVisible(true);
                Cursor opaqueCursor = null;
                try {
                    opaqueCursor = Cursor.getSystemCustomCursor("Default.32x32");
                } catch (Exception ex) {
                    // Custom cursor unavailable; fall back to the predefined one below
                }
                // Covers both a lookup that threw and one that returned null.
                if (opaqueCursor == null) {
                    opaqueCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
                }
                dashboard.setCursor(opaqueCursor);
                // Register dashboard
                mBeanServer.registerMBean(dashboard, new ObjectName(UpdateDashboardMBean.MBEAN_NAME + headNumber));
            } catch (Exception e) {
                // Any failure for a head, including a name already registered, exits here even
                // when head 1 was already registered.
                log.fatal("Could not register dashboard for head " + headNumber, e);
                System.exit(2);
            }
        }

        // Reached only after both heads were registered.
        log.info("USBUpdateClient started successfully");
    }

}
