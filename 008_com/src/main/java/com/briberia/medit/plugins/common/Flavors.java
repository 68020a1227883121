/*
 * Defines the drag-and-drop data flavors used by the editor's plugins and maps a flavor's
 * human-presentable name back to the flavor object. The built-in flavors are created once as
 * static constants, each pairing a representation class with one of the name constants. getFlavor
 * first compares the name against those constants in a fixed order, then searches the flavors
 * registered at runtime through addFlavor. The registration list is static state shared by all
 * callers, so a flavor added once stays findable for the rest of the run.
 */
package com.briberia.medit.plugins.common;

import com.briberia.icontrol.widget.MonitorWallRouterDestination;
import com.briberia.medit.gui.component.MEditNode;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Flavors {
   /**
    * Only getFlavor uses it, to report a name that matched neither a built-in nor a registered
    * flavor.
    */
   static Logger logger = Logger.getLogger(Flavors.class);

    /**
     * These strings serve both as the human-presentable names given to the flavors below and as
     * the keys getFlavor compares against, so changing one changes how its flavor is looked up.
     */
    public static final String VIDEO = "video";
    public static final String AUDIO = "audio";
    public static final String TEXT = "text";
    
    public static final String SCTE35 = "scte35";
    public static final String TS = "ts";
    
    public static final String LABEL = "label";
    public static final String ALARM = "alarm";
    public static final String TIMECODE = "timecode";
    public static final String MEDIT_NODE = "MEdit node object";

    
    public static final String ENTITY = "Entity info";
    public static final String HEAD_INFO = "HeadData";
    public static final String CHANNEL_INFO = "Channel info";
    public static final String MONITOR_WALL_DESTINATION_INFO = "Monitor Wall Destination info" ;
    
    public static final String PORT_INFO = "PortData";
    public static final String HEAD_LIST = "HeadList";
    public static final String STRING = "string";
    public static final String COLOR = "color";
    
    public static final String VIDEO_CALIBRATION_PROFILE = "VideoCalibrationProfile";
    public static final String AUDIO_CALIBRATION_PROFILE = "AudioCalibrationProfile";
    public static final String TELETEXT_CALIBRATION_PROFILE = "TeletextCalibrationProfile";
    public static final String SCTE35_CALIBRATION_PROFILE = "Stce35CalibrationProfile";
    /**
     * Because this string equals SCTE35_CALIBRATION_PROFILE, the earlier SCTE35 calibration branch
     * in getFlavor matches it, so looking up this name yields Scte35CalibrationProfileFlavor.
     */
    public static final String TS_CALIBRATION_PROFILE     = "Stce35CalibrationProfile";// same profile as SCTE35
    
    // flavor for general Drag and drop
    public static final DataFlavor MEditNodeFlavor = new DataFlavor(MEditNode.class, MEDIT_NODE);
    public static final MEditDataFlavor EntityFlavor = new MEditDataFlavor(EntityInfo.class, ENTITY);

    /**
     * DataFlavor(Class, String) gives a serialized-object flavor whose representation class is the
     * given class and whose human-presentable name is the string.
     */
    public static final DataFlavor HeadFlavor = new DataFlavor(HeadInfo.class, HEAD_INFO);
    public static final DataFlavor ChannelFlavor = new DataFlavor(ChannelInfo.class, CHANNEL_INFO);
    public static final DataFlavor MonitorWallDestinationFlavor = new DataFlavor(MonitorWallRouterDestination.class, MONITOR_WALL_DESTINATION_INFO);
    /**
     * Carries EntityInfo like the entity-based flavors; getFlavor tells it apart from them only by
     * its name.
     */
    public static final DataFlavor PortFlavor = new DataFlavor(EntityInfo.class, PORT_INFO);
    
    /**
     * Most media and calibration flavors share EntityInfo as representation class, so the name is
     * the only argument that differs between these constructor calls.
     */
    public static final MEditDataFlavor VideoFlavor = new MEditDataFlavor(EntityInfo.class, VIDEO);
    public static final MEditDataFlavor AudioFlavor = new MEditDataFlavor(EntityInfo.class, AUDIO);
    public static final MEditDataFlavor TextFlavor = new MEditDataFlavor(EntityInfo.class, TEXT);

    public static final MEditDataFlavor Scte35Flavor = new MEditDataFlavor(EntityInfo.class, SCTE35);
    public static final MEditDataFlavor TsFlavor = new MEditDataFlavor(EntityInfo.class, TS);
    
    public static final MEditDataFlavor LabelFlavor = new MEditDataFlavor(EntityInfo.class, LABEL);
    public static final MEditDataFlavor AlarmFlavor = new MEditDataFlavor(EntityInfo.class, ALARM);
    public static final MEditDataFlavor TimeCodeFlavor = new MEditDataFlavor(EntityInfo.class, TIMECODE);

    /**
     * Unlike the entity flavors, this one takes List as its representation class.
     */
    public static final MEditDataFlavor HeadListFlavor = new MEditDataFlavor(List.class, HEAD_LIST);
    
    public static final MEditDataFlavor StringFlavor = new MEditDataFlavor(EntityInfo.class, STRING);
    public static final MEditDataFlavor ColorFlavor = new MEditDataFlavor(EntityInfo.class, COLOR);
    
    public static final MEditDataFlavor VideoCalibrationProfileFlavor = new MEditDataFlavor(EntityInfo.class, VIDEO_CALIBRATION_PROFILE);
    public static final MEditDataFlavor AudioCalibrationProfileFlavor = new MEditDataFlavor(EntityInfo.class, AUDIO_CALIBRATION_PROFILE);
    public static final MEditDataFlavor TeletextCalibrationProfileFlavor = new MEditDataFlavor(EntityInfo.class, TELETEXT_CALIBRATION_PROFILE);
    public static final MEditDataFlavor Scte35CalibrationProfileFlavor = new MEditDataFlavor(EntityInfo.class, SCTE35_CALIBRATION_PROFILE);
    public static final MEditDataFlavor TsCalibrationProfileFlavor = new MEditDataFlavor(EntityInfo.class, TS_CALIBRATION_PROFILE);
    
    // additional flavors registered through addFlavor
    private static final List<DataFlavor> additionnalFlavors = new ArrayList<DataFlavor>();

    /**
     * Returns the flavor whose name equals humanPresentableName, or null when none does; for
     * example "audio" yields AudioFlavor from the built-in chain, and the runtime list is not
     * consulted.
     */
    public static DataFlavor getFlavor(String humanPresentableName) {
        DataFlavor flavor = null;
        
        // A null name throws NullPointerException here, since equals is called on the argument.
        if (humanPresentableName.equals(VIDEO)) {
            flavor = VideoFlavor;
        } else if (humanPresentableName.equals(AUDIO)) {
            flavor = AudioFlavor;
        } else if (humanPresentableName.equals(TEXT)) {
            flavor = TextFlavor;
            
            
        } else if(humanPresentableName.equals(SCTE35)){
        	flavor = Scte35Flavor;
        } else if(humanPresentableName.equals(TS)){
        	flavor = TsFlavor;
        	
        } else if (humanPresentableName.equals(LABEL)) {
            flavor = LabelFlavor;
        } else if (humanPresentableName.equals(ALARM)) {
            flavor = AlarmFlavor;
        } else if (humanPresentableName.equals(TIMECODE)) {
            flavor = TimeCodeFlavor;
        } else if (humanPresentableName.equals(MEDIT_NODE)) {
            flavor = MEditNodeFlavor;
            
        } else if (humanPresentableName.equals(ENTITY)) {
            flavor = EntityFlavor;
        } else if (humanPresentableName.equals(HEAD_INFO)) {
            flavor = HeadFlavor;
        } else if (humanPresentableName.equals(CHANNEL_INFO)) {
            flavor = ChannelFlavor;
        } else if (humanPresentableName.equals(MONITOR_WALL_DESTINATION_INFO)) {
            flavor = MonitorWallDestinationFlavor;
        } else if (humanPresentableName.equals(PORT_INFO)) {
            flavor = PortFlavor;
        } else if (humanPresentableName.equals(STRING)) {
            flavor = StringFlavor;
        } else if (humanPresentableName.equals(COLOR)) {
            flavor = ColorFlavor;
            
            
            
        } else if(humanPresentableName.equals(HEAD_LIST)){
        	flavor = HeadListFlavor;
        } else if (humanPresentableName.equals(VIDEO_CALIBRATION_PROFILE)) {
            flavor = VideoCalibrationProfileFlavor;
        } else if (humanPresentableName.equals(AUDIO_CALIBRATION_PROFILE)) {
            flavor = AudioCalibrationProfileFlavor;
        } else if (humanPresentableName.equals(TELETEXT_CALIBRATION_PROFILE)) {
            flavor = TeletextCalibrationProfileFlavor;
            
        } else if (humanPresentableName.equals(SCTE35_CALIBRATION_PROFILE)) {
        	flavor = Scte35CalibrationProfileFlavor;
        } else if (humanPresentableName.equals(TS_CALIBRATION_PROFILE)) {
        	flavor = TsCalibrationProfileFlavor;
        	
        } else {
        	// Registered flavors are searched only after every built-in name has failed to match,
        	// so a registered flavor that reuses a built-in name is never returned; among
        	// registered flavors with equal names, the earliest added wins.
        	for (DataFlavor newflavor : additionnalFlavors) {
				if( humanPresentableName.equals(newflavor.getHumanPresentableName()) ){
					return newflavor;
				}
			}
        	
            // no match: null is returned
	        logger.debug("Unable to find matching flavor for humanPresentableName: " + humanPresentableName);
        }
        // Holds the built-in match, or stays null when the search above found nothing.
        return flavor;
    }
    
    /**
     * Appends without checking for duplicates; getFlavor then finds the flavor by its
     * getHumanPresentableName value.
     */
    public static void addFlavor(DataFlavor flavor){
    	additionnalFlavors.add(flavor);
    }
}
