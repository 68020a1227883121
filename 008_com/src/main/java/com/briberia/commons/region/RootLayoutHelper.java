/*
 * Supplies horizontal and vertical ratios that RootLayout returns instead of its own whenever one
 * is set.
 */
package com.briberia.commons.region;

public interface RootLayoutHelper {
    public double getHorizontalPixelToInchesRatio();
    public double getVerticalPixelToInchesRatio();
}
