/*
 * Displays a composite widget URL as the friendly name of the widget bean it refers to. The URL is
 * parsed, its UUID decoded, and the bean fetched from the widget DAO. The static helper can also
 * be called directly. When resolution fails, the raw URL string is shown and a warning is logged.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.widget.WidgetBean;

import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Renderer that properly displays a CompositeWidgetURI role.
 */
public class CompositeWidgetUrlRenderer extends DefaultCellRenderer {

	static Logger logger = Logger.getLogger(CompositeWidgetUrlRenderer.class);
	
    /**
     * Default constructor
     */
    public CompositeWidgetUrlRenderer() {
    }

    /**
     * @see com.l2fprod.common.swing.renderer.DefaultCellRenderer#convertToString(java.lang.Object)
     */
    @Override
    protected String convertToString(Object value) {
        // Precondition: the cell value is a String or null; any other type makes this cast throw.
        return getCompositeURLFriendlyName((String)value);
    }
    
    /**
     * Utility function that get the friendly name of a monako compositeURL.
     * 
     * @param compositeURL the composite URL to process
     * 
     * @return URL friendly name
     */
    public static String getCompositeURLFriendlyName(String compositeURL) {
    	// Starting from the input means that null, empty or unresolvable URLs are returned
    	// unchanged.
    	String layoutUrlFriendlyName = compositeURL;
        if (compositeURL != null && !compositeURL.equals("")) {
            try {
	            URL url = new URL(compositeURL);
	            
	            DaoUrlEncoder encoder = DaoUrlEncoder.getInstance(); 
	            String UUID = encoder.decodeUuid(url);  	            
	            
	            BeanDAO widgetDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.WIDGETS);
	            WidgetBean composite = (WidgetBean)widgetDAO.retrieve(UUID);
	            layoutUrlFriendlyName = composite.getFriendlyName();	               
            } catch (Exception e) {
                // Errors are logged, not thrown, so the cell falls back to the raw URL text.
                logger.warn("unable to convert compositeURL : " + compositeURL + " to friendlyName.", e);
            }          
        } 
		return layoutUrlFriendlyName;
    }
}
