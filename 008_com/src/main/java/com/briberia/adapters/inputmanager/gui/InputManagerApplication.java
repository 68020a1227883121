/*
 * Starts a desktop window that shows the signal path status of one frame, addressed by IP. main
 * works out the address, activates the JMX server and then builds the frame. The frame's single
 * panel does all connecting and display.
 */
package com.briberia.adapters.inputmanager.gui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import jwrapper.jwutils.JWSystem;
import jwrapper.updater.JWLaunchProperties;

import org.apache.commons.lang.StringUtils;

public class InputManagerApplication extends JFrame {
	InputStatusPanel panel;
	
	public InputManagerApplication(String frameIp) {
		panel = new InputStatusPanel(frameIp);
		this.getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		setTitle("Signal Path Viewer");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setIconImage(getIcon());
		pack();
		setSize(800, 600);
		setLocationByPlatform(true);
		setVisible(true);
	}
	
	/**
	 * Gets the application icon.
	 * 
	 * @return the icon, or null if it cannot be loaded
	 */
	private Image getIcon() {
		Image image = null;
		// The icon is looked up next to this class. Any read failure leaves the frame without a
		// custom icon.
		InputStream is = InputManagerApplication.class.getResourceAsStream("signalpathviewer-icon.png");
		if (is != null) {
			try {
				image = ImageIO.read(is);		
			} catch (IOException e) {
			} finally {
				try {
					is.close();
				} catch (IOException e) {					
				}
			}
		}
		return image;
	}
	
    public static void main(String[] args) throws Exception {
    	// Set before any other class here is touched, so the logging setup can find this
    	// configuration.
    	System.setProperty("log4j.configuration", "com/briberia/adapters/inputmanager/gui/log4j.properties");
    	JMXServer.getInstance().activateMBeans();
    	String frameIp = System.getProperty("frameIp");
    	
    	// The first argument is used only when the system property is blank. Otherwise, under a
    	// JWrapper launch, the authority part of the update URL becomes the address.
    	if (StringUtils.isBlank(frameIp) && (args.length >= 1))
    		frameIp = args[0];
    	else if (JWLaunchProperties.isJWrapperSetup()) {
    		String updateURL = JWSystem.getUpdateURL();
    		URL url = new URL(updateURL);
    		frameIp = url.getAuthority();
    	}
    	
    	if (StringUtils.isEmpty(frameIp))
    		System.err.println("You must specify the IP address of the frame.");
		else
			new InputManagerApplication(frameIp);
    }
}
