/*
 * Shows an audio scale reference as the friendly name of the stored scale bean. The URI string is
 * decoded to a bean UUID and fetched through the audio scale DAO. A lookup failure paints the cell
 * red with a missing-reference message, and values that are not scales show their toString.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.icontrol.widget.audio.AudioScaleURI;
import com.briberia.medit.plugins.l2f.editors.NamedAudioScaleURI;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;

import java.awt.Color;
import java.net.URI;

public class AudioScaleURIRenderer extends DefaultCellRenderer {

	/**
	 * friendly message if error while accessing to the name of the scale
	 */
	private static String REF_ERROR_MSG 	= JGraphEditorResources.getString("ReferenceMissingErrorMsg");
	
    
    /**
     * Default constructor
     */
    public AudioScaleURIRenderer() {
    }

    /**
     * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer#convertToString(java.lang.Object)
     */
    @Override
    protected String convertToString(Object value) {
    	
    	String audioscaleName = "";
    	
		// The colour is reset to black on every call because a previous failed lookup on this same
		// component may have left it red.
		setForeground(Color.BLACK);
    	
        if (value != null) {
        	
        	if (value instanceof AudioScaleURI || value instanceof NamedAudioScaleURI) {
	            try {
		            
	            	BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
	            	String uri = ((AudioScaleURI)value).getUri();
	            	
	            	// A null or empty URI leaves the name empty, so an unset scale shows a blank
	            	// cell, not an error.
	            	if (uri != null && !uri.equals("")) {
		            	BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
		            	String uuid = uriEncoder.getBeanUUID(new URI(uri));
	
		            	audioscaleName = dao.retrieve(uuid).getFriendlyName();	 
	            	} 		               
	            } catch (Exception e) {
	            	// Any exception from the DAO lookup, URI parsing or UUID decoding ends here,
	            	// so the user sees the red reference-missing text instead of a blank cell.
	            	setForeground(Color.RED);
	            	audioscaleName = REF_ERROR_MSG;
	            }
        	}else{
        		audioscaleName = value.toString();
        	}         
        }

		return audioscaleName;
    }
}
