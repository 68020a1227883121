/*
 * Decides which stored beans are valid and exportable during a data export. The constructor
 * collects the resolution uuids needed by local heads without automatic resolution detection. If
 * the gateway at the given IP connects and reports a frame model, it also collects the logical and
 * frame.slot ids of every slot in that model's cluster. isDataValid checks calibration uuids
 * against these slot ids. isExportable drops input manager beans, EDID-based resolutions no local
 * head needs, and resources under the GSM consumer path.
 */
package com.briberia.medit.persistence;

import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.medit.util.kxgateway.KxGatewayImpl;
import com.briberia.medit.util.kxgateway.KxGatewayInterface;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.config.BeanDaoConfig;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;
import com.briberia.store.hibernatedb.util.ExportDataValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ExportDataValidatorImpl implements ExportDataValidator {

    private static Logger logger = Logger.getLogger(ExportDataValidatorImpl.class);

    /**
     * System property read from the remote gateway; a null value or the text "null" in any case
     * means the model is unknown.
     */
    private static final String FRAME_MODEL_PROPERTY = "com.briberia.monako.konnector.FrameModelId";
    /**
     * Collection names are resolved once at class load and compared with the beantype argument.
     */
    private static final String CALIBRATION_COLLECTION_NAME = BeanDaoConfig.getInstance().getBeanConfigForBeanType(
            BeanClassEnum.CALIBRATION).getCollectionConfig().getCollectionName();
    private static final String RESOLUTION_COLLECTION_NAME = BeanDaoConfig.getInstance().getBeanConfigForBeanType(
            BeanClassEnum.RESOLUTION).getCollectionConfig().getCollectionName();

    private static final String INPUTMANAGER_COLLECTION_NAME = BeanDaoConfig.getInstance().getBeanConfigForBeanType(
            BeanClassEnum.INPUT_MANAGER_BEAN).getCollectionConfig().getCollectionName();
    
    /**
     * Typed as Object; beantype.equals still compares it as a String.
     */
    private static final Object ICONTROL_RESOURCE_COLLECTION_NAME = BeanDaoConfig.getInstance().getBeanConfigForBeanType(BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN).getCollectionConfig().getCollectionName();
    
    private final static String GSM_CONSUMER_PATH_PREFIX ="/iControl:/db/miranda/gsm/consumers/";

    /**
     * Shared matcher reset per call. The class also admits '|'; "GAIN.12.x" captures "12" as the
     * logical slot id.
     */
    private static Matcher COMPILED_PCODE_PATTERN = Pattern.compile("^[A-Z|a-z|_]+\\.(\\d+)\\.").matcher("");
    // calib uid might be follwoing either formulae below
    // uid = logicalID.master.A
    // uid = logicalID.slave.B
    private static Matcher COMPILED_MEMORY_CALIBRATION_PATTERN = Pattern.compile("^\\d+\\.((?:master|slave)\\.[A-Z])\\.").matcher("");
    
    /**
     * Found anywhere in the resolution's friendly name.
     */
    private static Matcher COMPILED_RESOLUTION_EDID_PATTERN = Pattern.compile("- Based on EDID").matcher("");
    
    /**
     * Used as a set: keys are slot ids, values are empty strings.
     */
    private Map<String, String> validSlotIds = new HashMap<String, String>();

    /**
     * Stays null when the gateway does not connect.
     */
    private String remoteFrameModel;
    
    // Map containing the uuids of the resolutions currently required by the
    // local heads (those without automatic resolution detection)
    private Map<String, String> requiredResolutions = new HashMap<String, String>();

    /**
     * Any failure to reach the gateway or identify the frame leaves validSlotIds empty, which
     * makes isDataValid accept every calibration.
     */
    public ExportDataValidatorImpl(String ip) {

        BeanDAO<RoomBean> roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);

        // Initializing "requiredResolutions" with list of resolutions
        // currently in use by local heads
        List<RoomBean> rooms = roomDAO.getAllBeans();
        
        // there may be more than one room
        for (RoomBean room : rooms) {
        
        	List<HeadBean> heads = room.getHeads();

			for (HeadBean head : heads) {
			    // Heads with automatic detection, or with no resolution uuid, add nothing.
			    if (!head.isAutomaticResolutionDetection() && head.getResolutionSettingsUuid() != null) {
			        requiredResolutions.put(head.getResolutionSettingsUuid(), head.getResolutionSettingsUuid());
			    }
			}
        }

        KxGatewayInterface gateway = KxGatewayImpl.getInstance(ip);

        // Initialize validSlotIds if we can determine the remote frame model
        if (gateway.connect()) {
            remoteFrameModel = gateway.getSystemProperty(FRAME_MODEL_PROPERTY);
            if (remoteFrameModel != null && !remoteFrameModel.equalsIgnoreCase("null")) {
                SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();
                try {
                    Equipment equipment = sam.retrieveFrameEquipment(remoteFrameModel);
                    if (equipment != null) {
                        Cluster cluster = equipment.getCluster();
                        List<Frame> frames = cluster.getFrames();
                        for (Frame frame : frames) {
                            List<Slot> slots = frame.getSlots();
                            for (Slot slot : slots) {
                                // Record both the logical id and the physical id    
                                validSlotIds.put(slot.getLogicalId().toString(), "");
                                // Physical form, e.g. frame 1 slot 4 gives "1.4".
                                validSlotIds.put(frame.getId() + "." + slot.getId(), "");
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure part way through keeps the ids already added.
                    logger.error("Could not initialize validSlotIds ip=" + ip + ", model=" + remoteFrameModel, e);
                }
            }
        }
    }

    /**
     * Only calibration beans are checked. A uuid matching neither pattern, or any check while no
     * slot ids are known, is valid. The PCODE pattern is tried first, so the memory pattern
     * applies only when it fails.
     */
    public boolean isDataValid(String beantype, String uuid) {
    	
        if (beantype.equals(CALIBRATION_COLLECTION_NAME)) {
            if (validSlotIds.size() == 0)
                return true;
            COMPILED_PCODE_PATTERN.reset(uuid);
           	// if uid was of pattern: PCODENAME.logicalSlotId.foo
           	if (COMPILED_PCODE_PATTERN.find()) {            
	        	String logicalSlotId = COMPILED_PCODE_PATTERN.group(1);
	            if (!validSlotIds.containsKey(logicalSlotId))
	                return false;
           	}
           	else {
           		COMPILED_MEMORY_CALIBRATION_PATTERN.reset(uuid);
               	// if uid was of pattern: logicalSlotId.[master|slave].foo
               	if (COMPILED_MEMORY_CALIBRATION_PATTERN.find()) {
               		// groups are 1-based : group[1] == first bracketed group
                	String slotId = COMPILED_MEMORY_CALIBRATION_PATTERN.group(1);
	                if (!validSlotIds.containsKey(slotId))
	                    return false;
               	}
           	}
        }
        return true;
    }

    public boolean isExportable(String beantype, String uuid) {
        // Input manager beans are excluded before any other check.
        if (beantype.equals(INPUTMANAGER_COLLECTION_NAME))
            // Never export input manager beans
            return false;
        // Resolutions whose name contains "- Based on EDID" are excluded unless a local head
        // requires their uuid; if the bean cannot be read, it is exported.
        if (beantype.equals(RESOLUTION_COLLECTION_NAME)) {
            try {
                ResolutionSettingsBean resolution = DAOUtils.readBean(uuid,
                        BeanClassEnum.RESOLUTION);
                String resolutionName = resolution.getFriendlyName();
                COMPILED_RESOLUTION_EDID_PATTERN.reset(resolutionName);
                // if resolution contains - Based on EDID and is not currently
                // used by a
                // local head, then do not export it
                if (COMPILED_RESOLUTION_EDID_PATTERN.find() && requiredResolutions.get(uuid) == null)
                    return false;
            } catch (Exception e) {
                logger.warn("isDataValid - Could not read resolution bean with uuid = " + uuid);
                return true;
            }
        }
        else if (beantype.equals(ICONTROL_RESOURCE_COLLECTION_NAME)) {
            try {
                Bean resourceBean = DAOUtils.readBean(uuid, BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN);
                // Resources under the GSM consumer path are excluded; a read failure exports the
                // bean.
                if (resourceBean.getPath().startsWith(GSM_CONSUMER_PATH_PREFIX)) return false;
                
            } catch (PersisterException e) {
                logger.warn("isDataValid - Could not read icontrolResource bean with uuid = " + uuid);
                return true;
            }
        }
        // Any other bean type is exportable.
        return true;
    }
}
