package com.briberia.adapter.gsmservice.core;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.adapter.gsmservice.core.activation.AbstractActivationPlug;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The GSM server of this frame: the alarms of the frame services are dispatched to it, and its
 * subscribers are the consumers of the frame's alarm service. Its plug-ins are listed in the file
 * named by -Dcom.briberia.adapter.gsmservice.core.LocalGsmServer.plugins (the gsmPlugins.xml form:
 * plugin elements, each with a class element): each DAQ plug-in is started on this server, in its
 * own thread, and each activation plug is told of the subscriptions to the alarms it supports.
 */
public class LocalGsmServer extends GSMServer {
	private static final Logger log = Logger.getLogger(LocalGsmServer.class);

	public static final String PLUGINS_PROPERTY = LocalGsmServer.class.getName() + ".plugins";

	private final List<AbstractActivationPlug> activationPlugs = new CopyOnWriteArrayList<AbstractActivationPlug>();

	public LocalGsmServer() {
		String file = System.getProperty(PLUGINS_PROPERTY);
		if (file != null) {
			loadPlugins(new File(file));
		}
	}

	/** Loads and starts the plug-ins of the file; one that fails is logged and left out. */
	private void loadPlugins(File file) {
		NodeList classes;
		try {
			classes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("class");
		} catch (Exception e) {
			log.error("loadPlugins - cannot read " + file, e);
			return;
		}
		for (int i = 0; i < classes.getLength(); i++) {
			String className = ((Element) classes.item(i)).getTextContent().trim();
			try {
				Object plugin = Class.forName(className).getDeclaredConstructor().newInstance();
				if (plugin instanceof AbstractActivationPlug) {
					activationPlugs.add((AbstractActivationPlug) plugin);
				}
				if (plugin instanceof EmbeddedDAQPlugin) {
					startPlugin((EmbeddedDAQPlugin) plugin);
				}
				log.info("loadPlugins - loaded " + className);
			} catch (Exception e) {
				log.error("loadPlugins - cannot load " + className, e);
			}
		}
	}

	/** A DAQ plug-in may wait for the DAQ, so it starts in a thread of its own. */
	private void startPlugin(final EmbeddedDAQPlugin plugin) {
		new Thread(new Runnable() {
			public void run() {
				try {
					plugin.start(LocalGsmServer.this);
					log.info("startPlugin - " + plugin.getPluginName() + " started");
				} catch (Exception e) {
					log.error("startPlugin - " + plugin.getPluginName() + " failed", e);
				}
			}
		}, plugin.getPluginName() + " start").start();
	}

	@Override
	public SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors, Schedule schedule) {
		SubscriptionResult result = super.activateAlarms(consumer, descriptors, schedule);
		for (AlarmDescriptor d : descriptors) {
			URINode uri = URITreeNode.create(d.getURI());
			for (AbstractActivationPlug plug : activationPlugs) {
				if (plug.supportsAlarm(uri)) {
					plug.activate(uri, consumer);
				}
			}
		}
		return result;
	}

	@Override
	public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors) {
		super.deactivateAlarms(consumer, descriptors);
		for (AlarmDescriptor d : descriptors) {
			URINode uri = URITreeNode.create(d.getURI());
			for (AbstractActivationPlug plug : activationPlugs) {
				if (plug.supportsAlarm(uri)) {
					plug.deactivate(uri, consumer);
				}
			}
		}
	}
}
