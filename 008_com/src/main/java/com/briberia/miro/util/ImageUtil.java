package com.briberia.miro.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads the images the widgets paint.
 */
public final class ImageUtil {
    private static final Log log = LogFactory.getLog(ImageUtil.class);

    private ImageUtil() {
    }

    /**
     * The image at a class path resource, a file path or a URL; null when the path is empty or the
     * image cannot be read.
     */
    public static BufferedImage getImage(String path) {
        if (path == null || path.length() == 0)
            return null;
        try {
            URL url = ImageUtil.class.getResource(path.startsWith("/") ? path : "/" + path);
            if (url != null)
                return ImageIO.read(url);
            File file = new File(path);
            if (file.isFile())
                return ImageIO.read(file);
            return ImageIO.read(new URL(path));
        } catch (IOException e) {
            log.warn("cannot read image " + path + ": " + e.getMessage());
            return null;
        }
    }
}
