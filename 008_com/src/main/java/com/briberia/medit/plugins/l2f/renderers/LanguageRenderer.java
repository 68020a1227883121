package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.adapters.streaming.resolver.data.LanguageSetting;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.icontrol.widget.video.VideoModel;
import com.briberia.medit.plugins.l2f.MirandaDefaultProperty;
import com.briberia.medit.plugins.l2f.editors.DynamicEditorInterface;
import com.briberia.medit.plugins.l2f.editors.LanguageEditor;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

import java.awt.Component;
import java.awt.Font;
import java.util.Map;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

/**
 * Language renderer dedicated for one stream type given into ctor.
 * It's is also a dynamic editor interface, that could be use to update language choices
 * And to know on wich video source is set to choose access about contextual language list.
 */
public class LanguageRenderer extends DefaultCellRenderer implements DynamicEditorInterface {

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = -7945813867879270120L;
	
	/** the map that will keep the context languages */
	private Map<Integer, String> contextLanguagesPid = null;
	
	/** array of pid*/
	private Integer[] pidSet = null;
	
	/** stream type to compute for */
	private ElementaryStreamType streamType = null;
	
	/**
	 * Default constructor
	 * @param streamType
	 */
	public LanguageRenderer(ElementaryStreamType streamType) {
		this.streamType = streamType;
	}

	/**
	 * Based on the property passed in, it finds the current video source (if one exists)
	 * and finds out what stream type languages are associated with this video/audio bitmap source. 
	 * These are stored in a member variable in order to be referenced in convertToString().
	 * 
	 * @param selected the context property (where the video source might be extracted)
	 */
	private void updateContextLanguages(Property selected) {
		
		//retrieve source from property context if any
		String videoSource = null;
		if (selected instanceof MirandaDefaultProperty)
		{
			MirandaDefaultProperty mirandaProp = (MirandaDefaultProperty)selected;
			if (mirandaProp.getBean() instanceof VideoModel)
			{
				VideoModel model = (VideoModel)mirandaProp.getBean();
				videoSource = model.getSrc();
			}
		}
	
		// Cleared first so a property without a video source keeps no languages from an earlier
		// selection. pidSet is only read while this map is non-null, and both are set together.
		contextLanguagesPid = null;
		
		//if source, retrieve languages
		if (!StringUtils.isEmpty(videoSource)) {		
			contextLanguagesPid = StreamingUriHelper.getAvailableBitmapLanguagesWithPID(videoSource, streamType);
			// Freezes the key order so that an index maps to a PID. Index i is the i-th key: with
			// keys 101 then 102, index 1 gives PID 102.
			pidSet = contextLanguagesPid.keySet().toArray(new Integer[contextLanguagesPid.size()]);
		}

		//clear any previous context info has we can choose another source.
		LanguageSetting.clearContextInformation(streamType);

	}	

	@Override
	public void updateChoices(Property selected) {
		
		// Called when the selected property changes, so languages follow the new video source.
		updateContextLanguages(selected);
	}

	/**
	 * Converts languageSetting property roles to user-friendly text.
	 * If language index based is set, a check is done to see if an existing language is associated with that index
	 * If not, the renderer toggles the languageSetting contextual flag to false.
	 * The aim is to provide a simple visual cue to help the user-understand the selected language is 
	 * currently associated with the selected stream type.
	 * 
	 */
	@Override
	protected String convertToString(Object value) {

		// This method changes the LanguageSetting passed in, not just its text. The contextual
		// flag and PID it sets are what the bold styling below reads.
		if (value instanceof LanguageSetting) {

	        LanguageSetting language = (LanguageSetting) value;
			// The index counts streams of this type on the source, not occurrences of a language.
			if (language.getLanguageSettingType() == LanguageSetting.LanguageSettingType.streamIndexBased)
			{
				//find what pid it is
				int idx = language.getIndex();
				if (contextLanguagesPid != null && idx < contextLanguagesPid.size()){
					
					//override the language if contextual 
					String langCode = contextLanguagesPid.get(pidSet[idx]).split(",")[0];
					language.setLanguageForCode(langCode);
					language.setPidStream(pidSet[idx]);
				}
				else 
				{
					//if index is out of bound, toggle contextual to false.
					language.setContextual(false);
				}
			}
			else if (language.getLanguageSettingType() == LanguageSetting.LanguageSettingType.languageIndexBased)
			{
				//find the pid containing given language at given index
				boolean found = false;
				// Counts matches of the wanted ISO code across PIDs in pidSet order. With 101 as
				// "eng" and 102 as "fre,eng", "eng" at index 1 selects PID 102.
				int langIndex = 0;
				if (contextLanguagesPid != null)
				for( Integer pid : pidSet){
					String langCodes = contextLanguagesPid.get(pid);
					for (String langCode : langCodes.split(",")){
						if (StringUtils.equals(langCode, language.getLangIsoCode())){
							if (langIndex++ == language.getIndex()){
								// This is the only place convertToString sets contextual to true;
								// the stream-index path keeps any earlier value.
								language.setContextual(true);
								language.setPidStream(pid);
								language.setLangSettingType(LanguageSetting.LanguageSettingType.languageIndexBased);
								found = true;
								break;
							}
						}	
					}
					if (found){
						break;
					}
				}
				
				if (!found)
				{
					//if index is out of bound, toggle contextual to false.
					language.setContextual(false);
				}
			}
	
			String displayName = LanguageEditor.getFriendlyName(language);
			if (displayName != null)
				return displayName;
		}

		if (value == null)
			return null;

		return value.toString();
	}
	
	/**
	 * Set the style to bold when languageSetting is contextual.
	 * Override DefaultCellRenderer.getTableCellRendererComponent().
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Relies on the contextual flag that convertToString last set on this setting.
		LanguageSetting setting = (value instanceof LanguageSetting) ? (LanguageSetting) value : null;
		
		if (setting != null && setting.isContextual()){
			renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
		}
		
		return renderer;
	}
}
