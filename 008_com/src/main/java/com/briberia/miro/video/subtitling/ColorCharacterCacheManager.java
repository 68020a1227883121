/*
 * Shares ColorCharacterCache instances among components by image size. It keeps one cache per
 * width and height pair in a two-level map (width, then height) and holds a separate use count for
 * each cache. getCharacterCache finds or creates the cache, registers the component with it and
 * raises its count. release unregisters the component and lowers the count, and once the count
 * reaches zero it drops the cache from the size map, so the next request for that size builds a
 * new one.
 */
package com.briberia.miro.video.subtitling;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ColorCharacterCacheManager {
    // Logging
    private static final Log log = LogFactory.getLog(ColorCharacterCacheManager.class);

    // Constants
    private static final String fontName =
            System.getProperty(
                    "com.briberia.miro.video.subtitling.fontName", "Monospaced");
    private static final Font FONT = new Font(fontName, Font.PLAIN, 24);


    /**
     * Single shared instance, created when the class loads.
     */
    private static final ColorCharacterCacheManager instance = new ColorCharacterCacheManager();
    public static ColorCharacterCacheManager getInstance() {
        return instance;
    }

    // Instance values
    private final Map<Integer, Map<Integer, ColorCharacterCache>> characterCaches = new HashMap<>();
    /**
     * Use counts are kept apart from the component list inside each cache. Both are updated
     * together here and in release, but only the counts decide when a cache leaves the size map.
     */
    private final Map<ColorCharacterCache, Integer> referenceCounts = new HashMap<>();

    /**
     * Get and update the reference count for the fonts cache
     * @param component the component requesting this item
     * @param width width
     * @param height height
     * @return the fonts cache
     */
    public ColorCharacterCache getCharacterCache(JComponent component, int width, int height) {
        if (log.isDebugEnabled()) {
            log.debug("getCharacterCache: width=" + width + ", height=" + height);
        }
        // The height map for this width is created on the first request for that width.
        Map<Integer, ColorCharacterCache> widthCharacterCaches = getCharacterCaches(width);
        ColorCharacterCache characterCache = widthCharacterCaches.get(height);
        if (characterCache == null) {
            // With 255 array slots, characters 0 to 254 are stored in the cache's array and higher
            // ones in its extra map; antialiasing is always on for managed caches.
            characterCache = new ColorCharacterCache(
                    255, true, width, height, FONT);

            widthCharacterCaches.put(height, characterCache);
        }

        // The component list is an ArrayList, so a component that requests the same size twice is
        // listed twice.
        characterCache.addComponent(component);

        // Reference counting
        Integer referenceCount = referenceCounts.get(characterCache);
        // The first use starts from 0, so the stored count becomes 1.
        if (referenceCount == null) {
            referenceCount = 0;
        }
        referenceCount++;
        referenceCounts.put(characterCache, referenceCount);

        if (log.isDebugEnabled()) {
            log.debug("Reference count++:" + referenceCount + " component count: " +
                    characterCache.getComponentReferenceCount() +
                    ", width=" + width + ", height=" + height);
        }

        return characterCache;
    }

    /**
     * @param size the width of the caches
     * @return a caches map with key=height and value=ColorCharacterCache
     */
    private Map<Integer, ColorCharacterCache> getCharacterCaches(int size) {
        Map<Integer, ColorCharacterCache> tempCharacterCaches = characterCaches.get(size);
        if (tempCharacterCaches == null) {
            tempCharacterCaches = new HashMap<>();
            characterCaches.put(size, tempCharacterCaches);
        }
        return tempCharacterCaches;
    }

    /**
     * Get and update the reference count for the imagescache
     * @param characterCache the ColorCharacterCache
     * @param component the component that's releasing this cache
     */
    public void release(ColorCharacterCache characterCache, JComponent component) {
        // A null cache is ignored, so a caller can release a cache it never obtained.
        if (characterCache == null) {
            return;
        }

        characterCache.removeComponent(component);

        // These are the constructor values of the cache, so they match the keys it was stored
        // under in getCharacterCache.
        int width = characterCache.getImageWidth();
        int height = characterCache.getImageHeight();

        Integer referenceCount = referenceCounts.get(characterCache);
        if (referenceCount != null) {
            referenceCount--;

            // Example: two components share a 19x40 cache, so the count is 2; the first release
            // stores 1, and the second reaches 0 and removes the cache. A cache missing from
            // referenceCounts skips all of this and is only logged.
            if (referenceCount <= 0) {
                if (log.isDebugEnabled()) {
                    log.debug("Reference count--:" + referenceCount + " component count: " +
                            characterCache.getComponentReferenceCount() +
                            ", cache not used anymore, releasing cache size: " +
                            "width=" + width + ", height=" + height);
                }

                // Reference count 0/negative means - nobody uses this cache anymore
                referenceCounts.remove(characterCache);

                Map<Integer, ColorCharacterCache> widthCharacterCaches = characterCaches.get(width);
                if (widthCharacterCaches != null) {
                    widthCharacterCaches.remove(height);
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("Reference count--:" + referenceCount + " component count: " +
                            characterCache.getComponentReferenceCount() +
                            ", width=" + width + ", height=" + height);
                }

                // Still in use - store new reference count
                referenceCounts.put(characterCache, referenceCount);
            }
        } else
        if (log.isDebugEnabled()) {
            log.debug("Trying to release a cache that doesn't exits, width=" + width + ", height=" + height);
        }
    }
}
