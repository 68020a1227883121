package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.Pokable;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang.ClassUtils;

/**
 * basic wallcontrol service <br>
 * services are exposed via JMX
 */
public interface WallControlServiceMBean extends Serviceable, Pokable {

	/**
	 * Resolves to "com.briberia.adapter.vroom.proxy.mbeans:name=WallControl".
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(WallControlServiceMBean.class) + ":name=WallControl";

	public void updateSystemConfig(String adapterConfiguration) throws IOException, VroomException;

	public void saveConfigToHW() throws VroomException, IOException;

	public void resetNetworkConfig();

	public void resetCardParameters();

	public void setTimeZone(String timeZone);

	public void setTime(String time);

	public void kyagb(String presetName);

	public void reboot();

	public void shutdown();

	public void applicationStarted(int status);

	public void setResolution(int videoCardIndex, String resolution);

	/**
	 * Unlike setResolution, this variant declares DAOException and NotFoundException, so callers
	 * must handle them.
	 */
	public void setResolutionFromFriendlyName(int videoCardIndex, String friendlyName) throws DAOException, NotFoundException;

	/**
	 * Takes the same video card index as setResolution.
	 */
	public String getResolutionFriendlyName(int videoCardIndex);

	public List<String> getResolutionsFriendlyNames();

	/**
	 * The detected and configured link modes are reported separately, so the two may differ.
	 */
	public InetInterfaceLinkMode getDetectedLinkMode(String interfaceName);

	public InetInterfaceLinkMode getConfiguredLinkMode(String interfaceName);

	public List<InetInterfaceLinkMode> getSupportedLinkModes(String interfaceName);

	public boolean shouldLinkModeBeAvailable(InetInterfaceLinkMode mode);

	/**
	 * Has no parameters, so it acts on the whole adapter settings cache.
	 */
	public void clearAdapterSettingsCache();

	/**
	 * Use this method to determine if a certain (network) interface is active
	 * */
	public boolean getInterfaceActive(String interfaceName);

	/**
	 * creates a zip archive of the wallcontrol database and provide it through
	 * the given url
	 * 
	 * @param url
	 *            url to send database zip to
	 * @throws VroomException
	 */
	public void createDatabaseSnapshoot(URL url) throws VroomException;

	/**
	 * get the ip address of the frame running vroom
	 */
	public String getFrameIpAddress();

}
