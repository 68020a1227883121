/*
 * Static accessors that read and write the running editor's user settings, each stored under a
 * string key constant held by this class. Most methods first check that MEdit.editor is non-null
 * and otherwise return a fixed default or skip the write. String getters turn a missing or empty
 * value into "", boolean flags treat a missing key as a per-flag default and otherwise use
 * Boolean.parseBoolean, and integer limits fall back to constants when parsing fails. The class
 * holds no state of its own beyond these constants, so every value lives in the settings store and
 * each call reads it again.
 */
package com.briberia.medit.persistence.config;

import com.jgraph.JGraphpad;
import com.briberia.medit.MEdit;
import com.briberia.medit.framework.MirandaEditorSettings;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ApplicationConfig {
	
    /**
     * Each constant's toString returns its string, and getCDSOption/setCDSOption use that string
     * directly as the settings key, so changing a string moves where that option is stored.
     */
    public static enum CDSOptionType {
		CDSCLIENTIP("cdsClientIP"),
		CDSKEYIDOWNER("cdsOwner"),
		CDSKEYIDNUMBER("cdsNumber"),
		CDSDELAY("cdsDelay"),
		CDSVERSION("cdsVersion");
		

		private String value;
		
		CDSOptionType(String value) {
		    this.value = value;
		}
		
		public String toString() {
			return value; 
		}
    }
	
	private static String KEY_RECENT_DB_LOCATION = "directoryLauncherDialog.recentDBLocation";
	private static String KEY_CURRENT_DB_LOCATION = "directoryLauncherDialog.currentDBLocation";
	private static String KEY_DONTASK = "directoryLauncherDialog.dontAsk";
	private static String KEY_FACTORY_REFRESH_PERMITTED = "database.factoryRefreshPermitted";
	private static String KEY_IMPORT_EXPORT_TO_FILE_PERMITTED = "importExportkrl";
	
	
	private static String KEY_DEBUG_MENU_ENABLED = "debugMenuEnabled";
	private static final String KEY_RELATIVITY_MENU_ENABLED = "tsRelativityEnabled";
	private static final String KEY_CHECK_SOFTWARE_VERSION = "checkSoftwareVersion";
	private static final String KEY_GLOBAL_ACTIONS_EDITION_ENABLED = "enableGlobalActionsEdition";
	
	private static String KEY_GLOBAL_ALARM_CONTRIB_DIALOG_ENABLED = "enableGlobalAlarmContribDialog";
	
	/**
	 * Passed as the limit argument when a path is pushed onto the recent database location list in
	 * addToHistory.
	 */
	private static int MAX_DB_LOCATION = 4;
	
	private static final String KEY_LAST_SELECTED_PROFILE = "uiProfileEditorDockablePanel.lastSelectedProfile";

	private static final String KEY_SHOW_ALL_CATALOG_ENTRIES = "equipment.catalog.showAllEntries" ;

	private static final String KEY_LAST_EXPORT_LAYOUT_LOCATION = "exportLayout.location";
	
	private static final String KEY_LAST_OPENED_WIDGET_LIBRARY_LOCATION = "lastOpenedWidgetLibrary.location";
	
	private static final String KEY_LAST_IMPORT_LAYOUT_LOCATION = "importLayout.location";
	
	private static final String KEY_USE_ENABLE_UNFLAT_MODE = "enableUnflatMode";
	
	private static final String KEY_MODIFIED_USERAGENT = "modifiedUserAgents";
	private static final String KEY_LAST_USERAGENT = "lastUserAgent";
	private static final String MAX_FILE_SIZE = "maxFileSize";
	private static final String DB_MAX_IMAGE_SIZE = "DBMaxImageSize";
	private static final String KEY_2110_ENABLED = "2110Enabled";

	/**
	 * Fallback for getDBMaxImageSize, equal to 10 × 1024 × 1024; DEFAULT_MAX_FILE_SIZE below is
	 * 256 × 1024.
	 */
	private static final int DEFAULT_DB_MAX_IMAGE_SIZE = 10485760;
	private static final int DEFAULT_MAX_FILE_SIZE = 262144;

    /**
     * new Boolean(String) is true only for "true" in any case, so a missing (null) or other value
     * yields false. Only exceptions thrown inside the try end in false; the settings lookup before
     * it runs without a null check on MEdit.editor.
     */
    public static boolean retrieveDontAsk() {
    	MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    	try {
    		String value = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_DONTASK);
    		Boolean myBoolean = new Boolean(value);
    		return myBoolean.booleanValue();
    	} catch (Exception e) {		
    	}
        return false;
    }
    
    /**
     * Stores the flag as the text "true" or "false", which retrieveDontAsk reads back through new
     * Boolean(String).
     */
    public static void setDontAsk(boolean dontAsk) {
    	MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    	Boolean myBoolean = new Boolean(dontAsk);
    	String value = new String(myBoolean.toString());
		settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_DONTASK, value);
    }
    
    /**
     * Returns the stored value as is, with no null guard on the editor and no conversion of a
     * missing value to "", unlike the later string getters.
     */
    public static String retrieveCurrenPath() {
    	MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    	return settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_CURRENT_DB_LOCATION);    	
    }
    
    public static List<String> retrieveFromHistory() {
    	MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    	List<String> list = settings.getListEntryProperties(MEdit.NAME_USERSETTINGS, KEY_RECENT_DB_LOCATION);
    	return list;
    }
    
    /**
     * The path is pushed onto the list under JGraphpad.NAME_USERSETTINGS, while
     * retrieveFromHistory reads it under MEdit.NAME_USERSETTINGS. Pushed entries are seen there
     * only if both names denote the same group. The same path also becomes the current location.
     */
    public static void addToHistory(String path) {
    	MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();    	
    	settings.pushListEntryProperty(JGraphpad.NAME_USERSETTINGS, KEY_RECENT_DB_LOCATION, path, MAX_DB_LOCATION);
    	settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_CURRENT_DB_LOCATION, path); 
    }
    
    /**
     * Returns text, not a boolean: "false" with no editor, "true" when the key is absent, and
     * otherwise the stored string unchanged, so callers must compare or parse it.
     */
    public static String isFactoryRefreshPermitted() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		String refreshPermitted = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_FACTORY_REFRESH_PERMITTED);
    		return (refreshPermitted == null) ? "true" : refreshPermitted;
    	}    	
    	return "false";
    }
    
    /**
     * Writes "false" so later isFactoryRefreshPermitted calls return it. No method in this class
     * writes "true" back.
     */
    public static void prohibitFactoryRefresh() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_FACTORY_REFRESH_PERMITTED, "false");	
    	}    	
    }
    
    /**
     * Flag pattern used by the following getters: a missing key gives the default, false here.
     * Boolean.parseBoolean accepts only "true" in any case, so a value like "yes" or "1" also
     * reads as false.
     */
    public static boolean isDebugEnabled() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
        	String debugMenu = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_DEBUG_MENU_ENABLED);
        	return (debugMenu == null) ? false : Boolean.parseBoolean(debugMenu);
    	}    	
    	return false;
    }

    public static boolean is2110Enabled() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
        	String is2110Enabled = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_2110_ENABLED);
        	return (is2110Enabled == null) ? false : Boolean.parseBoolean(is2110Enabled);
    	}    	
    	return false;
    }

    /**
     * Defaults to true both with no editor and with no stored value. setChannelCountWarningEnabled
     * writes the same key with Boolean.toString, so a round trip preserves the flag.
     */
    public static boolean isChannelCountWarningEnabled() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
        	String enabled = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_GLOBAL_ALARM_CONTRIB_DIALOG_ENABLED);
        	return (enabled == null) ? true : Boolean.parseBoolean(enabled);
    	}     	
    	return true;
    }

    public static void setChannelCountWarningEnabled(boolean enabled){
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_GLOBAL_ALARM_CONTRIB_DIALOG_ENABLED, Boolean.toString(enabled));
    	}     	
    }    
    
    /**
     * Defaults to true, so a user setting must explicitly hold a non-"true" value to turn the
     * check off.
     */
    public static boolean checkSoftwareVersion() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
        	String checkSoftwareVersion = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_CHECK_SOFTWARE_VERSION);
        	return (checkSoftwareVersion == null) ? true : Boolean.parseBoolean(checkSoftwareVersion);
    	} 
    	return true;
    }
	
    public static boolean isRelativityEnabled() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		String debugMenu = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_RELATIVITY_MENU_ENABLED);
    		return (debugMenu == null) ? false : Boolean.parseBoolean(debugMenu);
    	}    	
    	return false;
    }
	
    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
     * out-of-int-range text, so all of these give 262144. For example, "1048576" returns 1048576,
     * but "1e6" returns 262144. Zero and negative numbers are returned as stored.
     */
    public static int getMaxFileSize() {
    	
    	if (MEdit.editor != null) {  
    		String maxFileSize = "";
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
        	maxFileSize = settings.getProperty(MEdit.NAME_USERSETTINGS, MAX_FILE_SIZE);
        	try {
        		int mfs = Integer.parseInt(maxFileSize);
        		return mfs;
        	} catch (NumberFormatException e) {			
        		return DEFAULT_MAX_FILE_SIZE;				
        	}	    		
    	}
    	return DEFAULT_MAX_FILE_SIZE; 
    }
    
    /**
     * Same parsing rule as getMaxFileSize but with a 10485760 fallback. For example, a missing key
     * or "10MB" returns 10485760.
     */
    public static int getDBMaxImageSize() {
    	 
    	if (MEdit.editor != null) { 
    		String dBMaxImageSize = "";
           	MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
        	dBMaxImageSize = settings.getProperty(MEdit.NAME_USERSETTINGS, DB_MAX_IMAGE_SIZE);
        	
        	try {
        		int dbmfs = Integer.parseInt(dBMaxImageSize);
        		return dbmfs;
        	} catch (NumberFormatException e) {			
        		return DEFAULT_DB_MAX_IMAGE_SIZE;				
        	}
    	}
    
		return DEFAULT_DB_MAX_IMAGE_SIZE;
	
    }
    
    
    public static boolean isGlobalActionEditionEnabled() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		String globalActionsEditionEnabled = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_GLOBAL_ACTIONS_EDITION_ENABLED);
    		return (globalActionsEditionEnabled == null) ? false : Boolean.parseBoolean(globalActionsEditionEnabled);
    	}    	
    	return false;
    }
    
    /**
     * String getter pattern: "" when there is no editor, the key is missing or the stored value is
     * empty, so callers never receive null.
     */
    public static String getLastSelectedProfile() {
		String lastSelectedProfile = "";
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			lastSelectedProfile = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_SELECTED_PROFILE);						
    	}
    	
    	return StringUtils.isEmpty(lastSelectedProfile) ? "" : lastSelectedProfile;    	
    }
    
    
    /**
     * Null or empty input is stored as "", which getLastSelectedProfile then reports as "". With
     * no editor, nothing is written.
     */
    public static void setLastSelectedProfile(String profileName) {
		String value = StringUtils.isEmpty(profileName) ? "" : profileName;
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_SELECTED_PROFILE, value);   
    	}
    }

	/**
	 * Unlike most accessors here, this one has no null check on MEdit.editor.
	 * Boolean.valueOf(String) returns false for a missing value, so catalog entries are filtered
	 * unless the key holds "true".
	 */
	public static boolean showAllCatalogEntries() {
   	 	MirandaEditorSettings settings = (MirandaEditorSettings) MEdit.editor.getSettings();
   	 	
   	 	return Boolean.valueOf(settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_SHOW_ALL_CATALOG_ENTRIES )); 		
	}

	
    
    public static String getLastExportLayoutLocation() {
		String lastExportLayoutLocation = "";
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		lastExportLayoutLocation = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_EXPORT_LAYOUT_LOCATION);						
    	}
    	
    	return StringUtils.isEmpty(lastExportLayoutLocation) ? "" : lastExportLayoutLocation;    	
    }

    /**
     * Same normalisation as setLastSelectedProfile: null becomes "" before storing.
     */
    public static void setLastExportLayoutLocation(String location) {
		String value = StringUtils.isEmpty(location) ? "" : location;
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_EXPORT_LAYOUT_LOCATION, value);   
    	}
    }

    
    public static String getLastImportLayoutLocation() {
		String lastImportLayoutLocation = "";
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		lastImportLayoutLocation = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_IMPORT_LAYOUT_LOCATION);						
    	}
    	
    	return StringUtils.isEmpty(lastImportLayoutLocation) ? "" : lastImportLayoutLocation;    	
    }

    public static void setLastImportLayoutLocation(String location) {
		String value = StringUtils.isEmpty(location) ? "" : location;
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_IMPORT_LAYOUT_LOCATION, value);   
    	}
    }
    
    /**
     * A stored value other than "true" in any case turns the permission off, and with no editor it
     * stays permitted.
     */
    public static boolean isImportExportToFilePermitted() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		String exportToFileMenu = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_IMPORT_EXPORT_TO_FILE_PERMITTED);
    		
    		//by default every thing is permitted.
    		return (exportToFileMenu == null) ? true : Boolean.parseBoolean(exportToFileMenu);
    	}
    	return true;
    }
    
    /**
     * Missing key or no editor gives false, so this mode must be enabled explicitly in settings.
     */
    public static boolean isEnableUnflatMode() {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		String isEnableUnflatMode = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_USE_ENABLE_UNFLAT_MODE);
    		
    		return (isEnableUnflatMode == null) ? false : Boolean.parseBoolean(isEnableUnflatMode);
    	}
    	return false;
    }
    
    public static String getLastUserAgent() {
		String lastUserAgent = "";
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		lastUserAgent = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_USERAGENT);						
    	}
    	
    	return StringUtils.isEmpty(lastUserAgent) ? "" : lastUserAgent;    	
    }
    
    /**
     * Stores "" for null or empty input, so getLastUserAgent cannot distinguish a cleared value
     * from one never set.
     */
    public static void setLastUserAgent(String lastUserAgent) {
		String value = StringUtils.isEmpty(lastUserAgent) ? "" : lastUserAgent;
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_USERAGENT, value);   
    	}
    }
    
    /**
     * The key is the enum's string. For example, CDSOptionType.CDSDELAY reads the property
     * "cdsDelay", and a missing value comes back as "".
     */
    public static String getCDSOption(CDSOptionType type) {
    	
    	String value = "";
    	if (MEdit.editor != null) {
    		
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			value = settings.getProperty(MEdit.NAME_USERSETTINGS, type.toString()); 
						
    	}
    	return StringUtils.isEmpty(value) ? "" : value; 
    }
    
    /**
     * Writes under the same enum-derived key that getCDSOption reads. A null optionValue is stored
     * as "".
     */
    public static void setCDSOption(CDSOptionType type, String optionValue) {
    	String value = StringUtils.isEmpty(optionValue) ? "" : optionValue;
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			settings.putProperty(MEdit.NAME_USERSETTINGS, type.toString(), value);   
    	}
    }
    
    
    /**
     * Returns the stored value as a single string. Any structure inside it is left to callers.
     */
    public static String getModifiedUserAgent() {
    	String modifiedUserAgent = "";
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			modifiedUserAgent = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_MODIFIED_USERAGENT);						
    	}
    	
    	return StringUtils.isEmpty(modifiedUserAgent) ? "" : modifiedUserAgent; 
    }
    
    public static void setModifiedUserAgent(String modifiedUserAgent) {
		String value = StringUtils.isEmpty(modifiedUserAgent) ? "" : modifiedUserAgent;
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
			settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_MODIFIED_USERAGENT, value);  
    	}
    }
    
    /**
     * The stored string is split on File.pathSeparator. String.split drops trailing empty strings,
     * so the trailing separator written by setLastOpenedWidgetLibraryLocation adds no element. For
     * example, "a:b:" on a ':' platform gives {"a","b"}. LinkedHashSet keeps stored order and
     * removes duplicates, and a fresh mutable set is returned each time.
     */
    public static Set<String> getLastOpenedWidgetLibraryLocation() {
    	String lastOpenedWidgetLibraryLocation = "";
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		lastOpenedWidgetLibraryLocation = settings.getProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_OPENED_WIDGET_LIBRARY_LOCATION);						
    	}
    	if(StringUtils.isEmpty(lastOpenedWidgetLibraryLocation)) {
    		return new LinkedHashSet<String>();
    	}

    	return new LinkedHashSet<String>(Arrays.asList(lastOpenedWidgetLibraryLocation.split(File.pathSeparator)));
    }
    
    /**
     * Read-modify-write over the whole stored string. Adding a location already present leaves the
     * set and its order unchanged. With no editor, the getter returns an empty set and the private
     * setter writes nothing.
     */
    public static void addLastOpenedWidgetLibraryLocation(String location) {
    	Set<String> widgetLbrariesPaths = getLastOpenedWidgetLibraryLocation();
    	widgetLbrariesPaths.add(location);
    	setLastOpenedWidgetLibraryLocation(widgetLbrariesPaths);
    }
    
    /**
     * Removes by exact string match, so a location differing only in case or trailing slash stays
     * stored.
     */
    public static void removeLastOpenedWidgetLibraryLocation(String location) {
    	Set<String> widgetLbrariesPaths = getLastOpenedWidgetLibraryLocation();
    	widgetLbrariesPaths.remove(location);
    	setLastOpenedWidgetLibraryLocation(widgetLbrariesPaths);
    }
    
    /**
     * An empty set is stored as "", which the getter turns back into an empty set. Otherwise each
     * path is followed by File.pathSeparator, so {"a","b"} becomes "a:b:" where the separator is
     * ':'. A path containing that separator would come back split into pieces.
     */
    private static void setLastOpenedWidgetLibraryLocation(Set<String> widgetLbrariesPaths) {
    	if (MEdit.editor != null) {
    		MirandaEditorSettings settings = (MirandaEditorSettings)MEdit.editor.getSettings();
    		if(widgetLbrariesPaths.size() == 0) {
    			settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_OPENED_WIDGET_LIBRARY_LOCATION, "");
    		} else {
        		String paths = "";
        		for(String path : widgetLbrariesPaths) {
        			paths = paths + path + File.pathSeparator;
        		}
        		settings.putProperty(MEdit.NAME_USERSETTINGS, KEY_LAST_OPENED_WIDGET_LIBRARY_LOCATION, paths);    	            		
    		}
    	}
    }

}
