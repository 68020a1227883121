package com.briberia.medit.persistence.config;

import com.briberia.adapters.gateway.commands.GetParameterInfo;
import com.briberia.medit.MEdit;
import com.briberia.medit.framework.MirandaEditorSettings;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.dao.DAOGateway;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.medit.util.kxgateway.KxGatewayImpl;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.executive.MachineConfigBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the recent system IP list in user settings and the MachineConfigBean record in the
 * database.
 */
public class WorkspaceConfig {

	/** Log */
	private static final Log log = LogFactory.getLog(WorkspaceConfig.class) ;
	
	/** Key. */
	public static final String KEY_RECENT_IP = "RecentIpAddress";
	
	/** Separator. */
	private static final String SEPARATOR = ",";
	
	/** Default max recent IP. */
	private static final int MAX_RECENT_IP_DEFAULT = 10;
	
	/** Max stored recent IP */
	private static final int MAX_STORED_RECENT_IP = 50;

	/** Key. */
	private static final String MAX_RECENT_KEY = "maxRecentIp";
	
    
    /**
     * Updates the settings only and leaves the database record as it is.
     */
    public static synchronized void setLastSystemIP(String pIp) {
    	setLastSystemIP(pIp, false);
    }

    /**
     * set the last systemIp in the user settings.
     *
     * @param pIp ip to set.
     * @param pPutInDatabase if true, it will also update the db.
     */
    public static synchronized void setLastSystemIP(String pIp, boolean pPutInDatabase) {

    	// save the setting
    	MirandaEditorSettings settings = ((MirandaEditorSettings)MEdit.editor.getSettings());
    	
    	// Removing and then inserting at 0 moves an existing IP to the front instead of
    	// duplicating it. The list arrives already cut to maxRecentIp, so with the default of 10
    	// at most 11 entries are stored. The cap of 50 only takes effect when maxRecentIp exceeds
    	// 50.
    	final List<String> recentIPs = getRecentSystemIPs();
    	recentIPs.remove(pIp);
    	recentIPs.add(0, pIp);
    	
    	// Keeps at most MAX_STORED_RECENT_IP entries
    	while (recentIPs.size() > MAX_STORED_RECENT_IP) {
    		recentIPs.remove(recentIPs.size() - 1);
    	}
    	
    	
    	
    	// Each IP is followed by SEPARATOR, so [a, b] is stored as "a,b,". On read, split drops
    	// the trailing empty piece.
    	String recentIPsAsString = "";
    	
    	for (String recentIP : recentIPs) {
    		recentIPsAsString += recentIP + SEPARATOR;
    	}
    	
    	// Settings are saved before the database step, so a database failure below leaves the new
    	// settings in place.
    	settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_RECENT_IP, recentIPsAsString);

    	if (pPutInDatabase) {

    		// update the system ip in the database
    		try {
    			//update the MachineConfigBean
    			MachineConfigBean bean = null;
    			BeanDAO<MachineConfigBean> databaseSourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.MACHINE_CONFIG);
    			boolean newBean = false;        	
    			try {
    				// This literal id must match the one in getMachineConfigBean, because both
    				// address the same single record.
    				bean = databaseSourceDAO.retrieve("MachineConfigBeanSingleton");
    			} catch (NotFoundException e) {
    				bean = new MachineConfigBean();
    				newBean = true;
    			} catch (Exception e) {
    				log.error("Could not retrieve MachineConfigBean", e) ;
    			}
    			if (bean != null) {
    				bean.setMachineInetAddress(pIp);
    				// Asks the gateway at the given IP for the system name. A null answer keeps
    				// the bean's previous name.
    				final String frameName = KxGatewayImpl.getInstance(pIp).getParameterInfo(GetParameterInfo.keys.systemName.name());
    				if (frameName != null) {
    					bean.setSystemName(frameName);
    				}
    				if (newBean) {
    					databaseSourceDAO.create(bean);
    				} else {
    					databaseSourceDAO.update(bean);
    				}        	
    			}
    		} catch (Exception e) { 
    			log.error("Cannot update MachineConfigBean", e) ;
    		}
    	}
    }

    /**
     * Get the last system ip,
     *  @return ip
     */
    public static synchronized String getLastSystemIP() {
    	String lastIP = "";
    	final List<String> lastIPs = getRecentSystemIPs();
    	if(!lastIPs.isEmpty()) {
    		lastIP = lastIPs.get(0);
    	}
    	return lastIP;
    }
    
    /**
     * Gets all the recents IP , the ones defined in MAX_RECENT_KEY parameter are taken into consideration
     * @return recent ip
     */
    public static List<String> getRecentSystemIPs() {
    	// settings stays null only when recentIPs stays "", and that case returns early. The
    	// maxRecentIp lookup below therefore always has settings.
    	MirandaEditorSettings settings = null;
    	String recentIPs = "";
    	if (MEdit.editor != null) {
    		settings = ((MirandaEditorSettings)MEdit.editor.getSettings());
    		recentIPs = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_RECENT_IP);
    	}
    	if(StringUtils.isEmpty(recentIPs)) {
    		return new ArrayList<String>();
    	}
    	final ArrayList<String> recentIpsList = new ArrayList<String>(Arrays.asList(recentIPs.split(SEPARATOR)));
    	final int maxRecentIp = NumberUtils.toInt(settings.getProperty(MEdit.NAME_USERSETTINGS, MAX_RECENT_KEY), MAX_RECENT_IP_DEFAULT);
		
		// subList returns a view backed by the full list, so changes callers make through it reach
		// the backing list.
		if(recentIpsList.size() > maxRecentIp) {
			return recentIpsList.subList(0, maxRecentIp);
		} else {
			return recentIpsList;
		}
    }

    /**
     * Gets the MachineConfigBean which holds the systemIP.
     */
    public static synchronized MachineConfigBean getMachineConfigBean() {
    	try {
    		BeanDAO<MachineConfigBean> databaseSourceDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.MACHINE_CONFIG);
    		MachineConfigBean bean = databaseSourceDAO.retrieve("MachineConfigBeanSingleton");
    		return bean;
    	} catch (Exception e) {
    		return null;
    	} 	
    }
    
    /**
     * Gets the database source IP: the remote Kx IP if set,
     *  otherwise the one of the MachineConfigBean.
     */
    public static synchronized String getDatabaseSourceIp() {
        // The remote Kx IP takes precedence over the stored record. The result is null when
        // neither is available.
        String databaseSourceIp = DAOGateway.getRemoteKxIp();
        if (databaseSourceIp != null) {
            return databaseSourceIp;
        } else {
        	MachineConfigBean source = WorkspaceConfig.getMachineConfigBean();
        	if (source != null) {
        		return source.getMachineInetAddress();
        	}
        } 
        return null;
    }
    
    /**
     * Sets the database source IP and system name in the MachineConfigBean.
     */
    public static synchronized void setDatabaseSource(String ipAddress, String systemName) throws PersisterException {
        // A missing record leads to a fresh bean being written. Any other lookup error is logged
        // and the stored record is left as it is.
        MachineConfigBean machineConfig;
        try {
        	machineConfig = DAOManager.getFactory().getBeanDAO(BeanClassEnum.MACHINE_CONFIG).retrieve("MachineConfigBeanSingleton");
        } catch (NotFoundException e) {
        	machineConfig = null;
        } catch (Exception e) {
        	log.error("Could not retrieve MachineConfigBean", e) ;
        	return;
        }
		if (machineConfig==null) {
             machineConfig = new MachineConfigBean();
		}

		machineConfig.setMachineInetAddress(ipAddress);
		machineConfig.setSystemName(systemName);
		DAOUtils.writeBean(machineConfig);        
    }
}
