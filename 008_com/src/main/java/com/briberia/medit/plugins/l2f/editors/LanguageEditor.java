/*
 * A combo-box editor of language choices for one elementary stream type. getValues builds the list
 * in three sections: the sorted stream-indexed settings, then contextual languages found in the
 * selected video model's source, then the sorted pure language settings whose ISO code is not
 * already contextual. updateChoices refreshes the cached source context and rebuilds the list. The
 * renderer shows contextual entries in bold.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.propertysheet.Property;
import com.briberia.adapters.streaming.resolver.data.LanguageSetting;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.icontrol.widget.video.VideoModel;
import com.briberia.medit.plugins.l2f.MirandaDefaultProperty;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class LanguageEditor extends MEditComboBoxPropertyEditor implements DynamicEditorInterface {

	/**
	 * Source whose context languages are cached in the two fields below.
	 */
	private String lastVideoSrc = null;
	/**
	 * Maps each PID to a comma-separated list of language codes taken from the video source.
	 */
	private Map<Integer, String> contextLanguagesPid = null;
	/**
	 * Keys of contextLanguagesPid, captured once so both loops in getValues walk the PIDs in the
	 * same order.
	 */
	private Integer[] pidSet = null;
	private ElementaryStreamType streamType = null;

	public LanguageEditor( ElementaryStreamType streamType ){
		this.streamType = streamType;
		// There is no context yet at construction, so the first list has no contextual entries.
		setAvailableValues( getValues() );
	}

	protected ListCellRenderer getRenderer() {
    	return new Renderer();
    }

	public class Renderer extends DefaultListCellRenderer {

		/**
		 * Combo entries may arrive wrapped in a Value or as a bare LanguageSetting; either way the
		 * LanguageSetting is what gets drawn.
		 */
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			LanguageSetting renderedValue;
			if( value instanceof MEditComboBoxPropertyEditor.Value )
				renderedValue = (LanguageSetting)((MEditComboBoxPropertyEditor.Value)value).getVisualValue();
			else
				renderedValue = (LanguageSetting)value;
			Component component = super.getListCellRendererComponent(list, renderedValue, index, isSelected, cellHasFocus);
			if ( renderedValue != null && renderedValue.isContextual() )
				component.setFont(component.getFont().deriveFont(Font.BOLD));
			return component;
		}
	}

	public static String getFriendlyName( LanguageSetting languageSetting ) {
		return languageSetting.toString();
	}

	private Object[] getValues() {
		LanguageSetting.clearContextInformation(streamType);
		List< LanguageSetting > streamIndexedLanguages = new ArrayList< LanguageSetting >(LanguageSetting.getStreamIndexedLanguageSettings(streamType));
		Collections.sort(streamIndexedLanguages);
		List< LanguageSetting > sortedLanguages = new ArrayList< LanguageSetting >(LanguageSetting.getPureLanguageSettings(streamType));
		Collections.sort(sortedLanguages);
		// A LinkedHashSet keeps the section order and drops any entry already added.
		Set<Object> values = new LinkedHashSet<Object>();
		for( int i = 0; i < streamIndexedLanguages.size(); i++ ) {
			LanguageSetting langSetting = streamIndexedLanguages.get(i);
			// Only the first N stream-indexed settings are bound, where N is the number of PIDs;
			// setting i gets PID pidSet[i] and the first language code listed for it.
			if( contextLanguagesPid != null && i < contextLanguagesPid.size() ) {
				String langCode = contextLanguagesPid.get( pidSet[i] ).split(",")[0];
				langSetting.setLanguageForCode(langCode);
				langSetting.setPidStream(pidSet[i]);
				langSetting.setIndex(i);
			}
			values.add(langSetting);
		}

		//Build the list of contextual languages
		Map< String, Integer > langIsoCode = new HashMap< String, Integer >();
		List< LanguageSetting > sortedLangIsoCode = new ArrayList< LanguageSetting >();
		if( contextLanguagesPid != null ) {
			for( Integer pid : pidSet ) {
				Integer langIndex;
				String langCodes = contextLanguagesPid.get( pid );
				int subIndex = 0;
				for(String langCode : langCodes.split(",") ){
					langIndex = langIsoCode.get( langCode );
					if( langIndex == null )
						langIndex = -1;
					// Turns the count into a zero-based index per code. For PIDs giving "eng,fra"
					// then "eng", eng gets index 0 subIndex 0, fra gets index 0 subIndex 1, and
					// the second eng gets index 1 subIndex 0.
					langIndex++;
					langIsoCode.put( langCode, langIndex );
					LanguageSetting langSetting = LanguageSetting.getLanguageFromIsoCode(langCode, streamType);
					langSetting.setIndex(langIndex);
					langSetting.setPidStream(pid);
					langSetting.setSubIndex(subIndex++);
					langSetting.setLangSettingType(LanguageSetting.LanguageSettingType.languageIndexBased);
					langSetting.setContextual(true);
					sortedLangIsoCode.add(langSetting);
				}
			}
			Collections.sort(sortedLangIsoCode);
		}

		values.addAll(sortedLangIsoCode);

		for( LanguageSetting langSetting : sortedLanguages ) {
			// A pure language whose ISO code already appears as a contextual entry is left out, so
			// it is not offered twice.
			if( langIsoCode.containsKey(langSetting.getLangIsoCode())) {
				continue;
			}
			values.add( langSetting );
		}

		return values.toArray();
	}
	
	/**
	 * Reads the src of the VideoModel behind the selected property; any other property gives a
	 * null source.
	 */
	private void getContextLanguages(Property selected) {
		String videoSource = null;
		if( selected instanceof MirandaDefaultProperty ) {
			MirandaDefaultProperty mirandaProp = ( MirandaDefaultProperty )selected;
			if( mirandaProp.getBean() instanceof VideoModel ) {
				VideoModel model = (VideoModel)mirandaProp.getBean();
				videoSource = model.getSrc();
			}
		}

		// Data is refetched only when nothing is cached yet or the source changed to a different
		// non-null value. A null source after a cached one keeps the old context.
		if( lastVideoSrc == null || ( videoSource != null && lastVideoSrc.compareTo( videoSource ) != 0 ) ) {
			lastVideoSrc = videoSource;
			contextLanguagesPid = null;
			if( !StringUtils.isEmpty(videoSource) ) {
				contextLanguagesPid = StreamingUriHelper.getAvailableBitmapLanguagesWithPID(videoSource,streamType );
				// The key order is captured here, in step with the map, and reused by index in
				// getValues.
				pidSet = contextLanguagesPid.keySet().toArray( new Integer[contextLanguagesPid.size()] );
			}		
		}

	}

	/**
	 * The context must be loaded before the values are rebuilt, because getValues reads
	 * contextLanguagesPid and pidSet.
	 */
	public void updateChoices(Property selected) {
		getContextLanguages(selected);
		setAvailableValues( getValues() );
	}

}
