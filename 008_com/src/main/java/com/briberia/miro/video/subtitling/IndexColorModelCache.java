/*
 * Builds and caches 256-entry byte IndexColorModels that map pixel index 0 to the background color
 * and index 255 to the foreground color, with straight-line blends in between. Models sit in a
 * three-level map keyed by background color, background video transparency and foreground color.
 * Repeated requests for the same triple therefore return the same instance, which lets callers
 * such as ColorCharacterCache compare models by identity. createIndexColorModel does the building,
 * while the getIndexColorModel overloads fill in zero transparency or no reference map and then
 * look up or store the result.
 */
package com.briberia.miro.video.subtitling;

import com.briberia.commons.ui.TransparencyHelper;

import java.awt.Color;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.util.HashMap;
import java.util.Map;

public class IndexColorModelCache {
    private static final int COLOR_DATA_BITS = 8; // Entries are stored on 8 bits
    /**
     * 2 to the power 8 gives 256 entries, one for each value of an 8-bit pixel index.
     */
    protected static final int COLOR_MAP_SIZE = (int) Math.pow(2, COLOR_DATA_BITS); // Max number of shades describes by the color data on COLOR_DATA_BITS bits
    private static final int MAX_INDEX = COLOR_MAP_SIZE - 1; // Highest index in color maps

    // Color replaced by a close one in the color maps
    private static final Color DVI_COLOR = new Color(254, 0, 254);
    /**
     * Any map entry that comes out exactly equal to DVI_COLOR is written as this color instead.
     */
    private static final Color DVI_REPLACEMENT_COLOR = new Color(252, 0, 252);

    private static final IndexColorModelCache instance = new IndexColorModelCache();
    public static IndexColorModelCache getInstance() {
        return instance;
    }


    private final Map<Color, Map<Integer, Map<Color, IndexColorModel>>> indexColorModels;
    public IndexColorModelCache() {
        indexColorModels = new HashMap<>();
    }

    private IndexColorModel createIndexColorModel(Color backgroundColor, Color foregroundColor,
            int backgroundVideoTransparency,
            int[] referenceColorMap) {
        // Create a color map where every entry is determined by the ratio between bg and fg colors
        int[] colorMap = new int[IndexColorModelCache.COLOR_MAP_SIZE];

        // Example with a black background and white foreground at index 128: red = (255*128 +
        // 0*127)/255 = 128, and green and blue come out the same.
        for (int index = 0; index < colorMap.length; index++) {
            int red = (foregroundColor.getRed() * index + backgroundColor.getRed() * (MAX_INDEX - index)) / MAX_INDEX;
            int green = (foregroundColor.getGreen() * index + backgroundColor.getGreen() * (MAX_INDEX - index)) / MAX_INDEX;
            int blue = (foregroundColor.getBlue() * index + backgroundColor.getBlue() * (MAX_INDEX - index)) / MAX_INDEX;
            int alpha = (foregroundColor.getAlpha() * index + backgroundColor.getAlpha() * (MAX_INDEX - index)) / MAX_INDEX;

            // With a transparency of 100, index 0 gets 100, index 128 gets 100*127/255 = 49 and
            // index 255 gets 0. Pure background pixels thus take the full video transparency and
            // pure foreground pixels none.
            int videoTransparency = backgroundVideoTransparency * (MAX_INDEX - index) / MAX_INDEX; // Linear transparency descent

            Color color = new Color(red, green, blue, alpha);
            color = TransparencyHelper.computeTransparency(color, videoTransparency);
            if (DVI_COLOR.equals(color)) {
                color = DVI_REPLACEMENT_COLOR;
            }

            colorMap[index] = color.getRGB();
        }

        // Without alpha, entries whose reference entries are equal to the previous one reuse the previous color
        if (!TransparencyHelper.useAlpha()
                && referenceColorMap != null && referenceColorMap.length == colorMap.length) {
            // The loop runs upward, so a run of equal reference entries all take the color of the
            // run's first entry. For example, if reference entries 4, 5 and 6 are equal, entry 5
            // copies entry 4 and entry 6 copies the new entry 5.
            for (int index = 1; index < referenceColorMap.length; index++) {
                if (referenceColorMap[index - 1] == referenceColorMap[index]) {
                    // Dupe detected, reuse index
                    colorMap[index] = colorMap[index - 1];
                }
            }
        }

        // A transparent index of -1 marks no entry as fully transparent. Per-entry alpha is kept
        // only when TransparencyHelper.useAlpha is true.
        return new IndexColorModel(
                COLOR_DATA_BITS, colorMap.length, colorMap, 0, TransparencyHelper.useAlpha(), -1, DataBuffer.TYPE_BYTE);
    }

    public IndexColorModel getIndexColorModel(Color backgroundColor, Color foregroundColor) {
        return getIndexColorModel(
                backgroundColor, foregroundColor,
                0);
    }

    public IndexColorModel getIndexColorModel(Color backgroundColor, Color foregroundColor,
            int backgroundVideoTransparency) {
        return getIndexColorModel(
                backgroundColor, foregroundColor,
                backgroundVideoTransparency, null);
    }

    /**
     * The reference map is not part of the key, so only the map passed on the first call for a
     * given triple shapes the cached model.
     */
    public IndexColorModel getIndexColorModel(Color backgroundColor, Color foregroundColor,
            int backgroundVideoTransparency,
            int[] referenceColorMap) {
        // Find color model in cache
        Map<Integer, Map<Color, IndexColorModel>> backgroundModels = indexColorModels.get(backgroundColor);
        if (backgroundModels == null) {
            backgroundModels = new HashMap<>();
            indexColorModels.put(backgroundColor, backgroundModels);
        }

        Map<Color, IndexColorModel> backgroundAndTransparencyModels = backgroundModels.get(backgroundVideoTransparency);
        if (backgroundAndTransparencyModels == null) {
            backgroundAndTransparencyModels = new HashMap<>();
            backgroundModels.put(backgroundVideoTransparency, backgroundAndTransparencyModels);
        }

        IndexColorModel indexColorModel = backgroundAndTransparencyModels.get(foregroundColor);
        if (indexColorModel == null) {
            indexColorModel = createIndexColorModel(
                    backgroundColor, foregroundColor,
                    backgroundVideoTransparency,
            referenceColorMap);
            backgroundAndTransparencyModels.put(foregroundColor, indexColorModel);
        }

        return indexColorModel;
    }
}
