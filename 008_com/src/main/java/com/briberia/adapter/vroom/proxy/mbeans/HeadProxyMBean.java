package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.proxy.HeadApplication;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.commons.generic.Coordinates;
import com.briberia.commons.management.Pokable;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.commons.lang.ClassUtils;

/**
 * This is the MBean we use to access a head application using RMI (Jini-like) Note that this allows access to the methods defined here WITHOUT passing through the Jini layers...
 */
public interface HeadProxyMBean extends HeadApplication, Pokable {
	/**
	 * This is a base name only. Registered names add the head number ("...HeadProxy0") or slot and
	 * head ("...HeadProxy3_1").
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(HeadProxyMBean.class) + ":name=HeadProxy";

	public HeadInfo getHeadInfo();

	public RoomBean getRoomBean();

	public HeadBean getHeadBean();

	public String getCurrentLayout();

	/**
	 * Without a mouse id the single-mouse overload is used. The methods below address a specific
	 * mouse by its id.
	 */
	public void setMousePosition(Coordinates coord, int mouseId);

	public void setMousePosition(Coordinates coord);

	public void mousePress(int mouseId);

	public void mouseRelease(int mouseId);

	public Coordinates getPosition(int mouseId);

	/**
	 * When called through LocalHeadInvocationHandler with no head connected, this
	 * primitive-returning method and test and assignChannel throw NullPointerException instead of
	 * returning a value.
	 */
	public int getLastUserHash();

	public void processKeyEvent(int keyCode, byte keyEventType);

	public void processCharEvent(char character);

	public void hidePopup(int mouseId);

	public void shutdownHead();

	/**
	 * URISyntaxException is declared, so the ids must form valid URIs.
	 */
	public boolean assignChannel(String videoId, String channelId) throws URISyntaxException;

	public boolean setVideoBorderColor(String videoId, Color color);

	public void toggleFullScreen(int index);

	/**
	 * trigger the source selection popup for the video with the given id (ie.: the small icon with a little plus sign in the center appears, and reacts to mouse clicks)
	 */
	public void triggerSourceSelection(int videoId);

	/**
	 * get a string containing information about the OS properties of the head.
	 */
	public String getSystemPropertiesReport();

	public void resetJmxConnection();

	public int test();

	void showAlertMessage(String string);

	/**
	 * The overloads differ only in the optional image format and the capture region.
	 */
	void dumpScreenCapture(String fileName) throws IOException, AWTException;

	void dumpScreenCapture(String fileName, Rectangle region) throws IOException, AWTException;

	void dumpScreenCapture(String fileName, String format) throws IOException, AWTException;

	void dumpScreenCapture(String fileName, String format, Rectangle region) throws IOException, AWTException;

	/** The control panel keys of the head application (remote control panel agent). */
	void toggleAspectRatio();

	void toggleSafeArea();

	void toggleUnderScan();

	/** Lets the user pick an audio monitoring source on the head; returns its URI, or blank. */
	String triggerAudioMonitoringSourceSelection();

	void triggerLoadLayoutSelection();

	void triggerSaveLayoutSelection();

	void unlatchStatus();
}
