package com.briberia.medit.plugins.l2f.renderers;

import com.briberia.medit.data.ImageReference;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * Renders a widget's image by name: the friendly name of the image bean it refers to, else the
 * friendly name of an image shipped with the widgets, else the image's file name.
 */
public class ImageRenderer extends DefaultCellRenderer {

    /** Resource key prefix of the friendly names of the images shipped with the widgets. */
    public static final String RESOURCE_PREFIX = "l2f.ImageRenderer.resource.";

    /** The friendly name of an image shipped with the widgets (a class path resource), or null. */
    public static String getResourceFriendlyName(String url) {
        return url == null ? null : JGraphEditorResources.getString(RESOURCE_PREFIX + StringUtils.substringAfterLast("/" + url, "/"));
    }

    @Override
    protected String convertToString(Object value) {
        if (!(value instanceof ImageReference)) {
            return value == null ? null : value.toString();
        }
        String url = ((ImageReference) value).getURL();
        if (url == null || url.length() == 0) {
            return "";
        }
        try {
            Bean bean = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES).retrieveFromUrl(url);
            if (bean != null) {
                return bean.getFriendlyName();
            }
        } catch (Exception e) {
            // not an image bean of the database
        }
        String name = getResourceFriendlyName(url);
        return name != null ? name : StringUtils.substringAfterLast("/" + url, "/");
    }
}
