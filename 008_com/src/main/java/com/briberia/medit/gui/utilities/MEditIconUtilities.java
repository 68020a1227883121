package com.briberia.medit.gui.utilities;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorResources;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps one shared instance and caches each type's icon once it has been looked up; the cache is a
 * plain HashMap with no locking.
 */
public class MEditIconUtilities {

    private static final Log log = LogFactory.getLog(MEditIconUtilities.class);

    private static final String ICON_EXTENSION = ".icon";

    private static MEditIconUtilities instance = new MEditIconUtilities();

    private Properties iconLocation;

    private Map typeToIconMap = new HashMap();

    public MEditIconUtilities() {
        InputStream inputStream = null;
        try {
            // The Properties object is created before loading, so if loading fails it stays empty
            // and every type resolves to a null icon.
            this.iconLocation = new Properties();
            inputStream = JGraphEditorResources.getInputStream("/com/briberia/medit/images/typeMapping.properties");
            this.iconLocation.load(inputStream);
        } catch (IOException e) {
            log.fatal("Cannot load ressource that maps type to icon", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static MEditIconUtilities getInstance() {
        return instance;
    }

    public ImageIcon getIconForType(String type) {
        ImageIcon icon = null;

        if (type != null) {
            icon = (ImageIcon) this.typeToIconMap.get(type);
            // The cache also stores null for unknown types, so containsKey is what separates
            // "looked up, no icon" from "never asked".
            if (!this.typeToIconMap.containsKey(type)) {
                String location = this.iconLocation.getProperty(type);
                if (location != null) {
                    icon = JGraphEditorResources.getImage(location);
                } else {
                    log.debug("Icon requested for unknown type " + type);
                }
                this.typeToIconMap.put(type, icon);
            }
        }

        return icon;
    }

    /**
     * Returns the imageicon with the given resourcekey. If the required image
     * does not exist return <code>null</code>.
     * 
     * The location stored under the key (with ".icon" appended) is resolved
     * as an internal resource first, then as an external URL or file.
     * 
     * @param p_resourceName
     *            the key in the resources bundle
     * @return ImageIcon
     */
    public ImageIcon getImage(String p_resourceName) {
        String p_uri = JGraphEditorResources.getString(p_resourceName + ICON_EXTENSION);
        return getImageFromUri(p_uri);

    }
    
    public ImageIcon getImageFromUri(String uri) {
		try {
			URL url = JGraphEditorResources.class.getResource(uri);

			return new ImageIcon(url);
		} catch (Exception e1) {

			// no internal resource found, we try to get it from an external
			// source; the format must be readable by ImageIO
			try {
				// Reached when the internal resource cannot be used; the uri is opened as a URL if
				// JGraphEditor.isURL accepts it, otherwise as a file path.
				InputStream in = new BufferedInputStream(JGraphEditor.isURL(uri) ? new URL(uri).openStream()
						: new FileInputStream(uri));
				try {
					return new ImageIcon(ImageIO.read(in));
				} finally {
					in.close();
				}
			} catch (Exception e2) {
			}
		}
		// Both lookups failed; their exceptions are dropped and the caller gets null.
		return null;
    }
}
