package com.briberia.medit.util;

import com.jgraph.JGraphpad;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.medit.MEdit;
import com.briberia.medit.dialog.LoginDialog;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

/**
 * Logs the editor in to a frame before it changes the frame's data: the password typed in the
 * login dialog must be the frame's admin password, which its XAdmin MBean holds as an MD5 hex
 * digest (JMX URL from the prototype com.briberia.adapters.vroom.jmxurlprototype, "@" standing
 * for the frame's address).
 * A frame the editor has logged in to is not asked again.
 */
public class SecurityHandler {

    public static final String JMX_URL_PROTOTYPE = "com.briberia.adapters.vroom.jmxurlprototype";

    private static final Logger logger = Logger.getLogger(SecurityHandler.class);

    private static final SecurityHandler instance = new SecurityHandler();

    private final Set<String> loggedIn = new HashSet<String>();

    public static SecurityHandler getInstance() {
        return instance;
    }

    /** True when the user is (or now gets) logged in to the frame at ip. */
    public synchronized boolean login(String ip) {
        if (loggedIn.contains(ip))
            return true;
        Frame parent = MEdit.editor == null ? null : (Frame) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        LoginDialog dialog = new LoginDialog(parent, true);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        if (dialog.isCanceled() || dialog.getPassword() == null)
            return false;
        if (checkPassword(ip, dialog.getPassword())) {
            loggedIn.add(ip);
            return true;
        }
        return false;
    }

    /** Compares the password's MD5 digest with the admin password of the frame at ip. */
    protected boolean checkPassword(String ip, String password) {
        String url = System.getProperty(JMX_URL_PROTOTYPE, "service:jmx:rmi:///jndi/rmi://@/jmxrmi").replace("@", ip);
        try {
            JMXConnector connector = JMXConnectorFactory.connect(new JMXServiceURL(url));
            try {
                XAdminMBean admin = JMX.newMBeanProxy(connector.getMBeanServerConnection(),
                        new ObjectName(XAdminMBean.MBEAN_NAME), XAdminMBean.class);
                return DigestUtils.md5Hex(password).equalsIgnoreCase(admin.getAdminPassword());
            } finally {
                connector.close();
            }
        } catch (Exception e) {
            logger.error("Cannot check the password at " + url, e);
            return false;
        }
    }
}
