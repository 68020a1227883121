package com.briberia.medit.data;

import java.io.Serializable;

/**
 * A widget's image: the URL of the image (null for none) and how it fits its region (0 stretch,
 * 1 tile, 2 centre).
 */
public class ImageReference implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;

    private final int regionFit;

    public ImageReference(String url, int regionFit) {
        this.url = url;
        this.regionFit = regionFit;
    }

    public String getURL() {
        return url;
    }

    public int getRegionFit() {
        return regionFit;
    }

    @Override
    public String toString() {
        return url == null ? "" : url;
    }
}
