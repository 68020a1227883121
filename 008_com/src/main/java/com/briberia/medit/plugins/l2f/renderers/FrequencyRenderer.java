package com.briberia.medit.plugins.l2f.renderers;

import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.monako.data.bean.head.Frequency;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The FrequencyRenderer renders the frequency value to a user friendly string.
 * 
 */
public class FrequencyRenderer extends DefaultCellRenderer {

    /**
	 * friendly message if error while accessing to the Frequency mime
	 */
    private static String REF_ERROR_MSG 	= JGraphEditorResources.getString("ReferenceMissingErrorMsg");

	/**
     * Map between the short value of the Frequency enum and its display name defined in @see Frequency.
     */
    private static Map<Short, String> frequencyMap = new HashMap<Short, String>();
    
    static {
    	// Only these four frequencies have display names; any other value renders as the
    	// reference-missing message.
    	frequencyMap.put(Frequency._25Hz.getValue(), Frequency._25Hz.getDisplayName());
    	frequencyMap.put(Frequency._29_97Hz.getValue(), Frequency._29_97Hz.getDisplayName());
    	frequencyMap.put(Frequency._50Hz.getValue(), Frequency._50Hz.getDisplayName());
    	frequencyMap.put(Frequency._59_94Hz.getValue(), Frequency._59_94Hz.getDisplayName());
    }

    /**
     * Default constructor
     */
    public FrequencyRenderer() {
    	
    }

    /**
     * {@inheritDoc}
     */
	@Override
    public String convertToString(Object value) {
		String name = null;
		// The renderer is reused across cells, so the colour is forced back to black on every
		// call.
		setForeground(Color.BLACK);

		if (value != null && value instanceof Short) {
			// Keys are Short, so the instanceof check above ensures a boxed number of another type
			// never reaches this lookup.
			name = frequencyMap.get(value);
		}
		
		// Null, non-Short values and unknown codes all show the reference-missing message.
		if (name == null) {
			name =REF_ERROR_MSG;
		}
		
		return name;
    }
}
