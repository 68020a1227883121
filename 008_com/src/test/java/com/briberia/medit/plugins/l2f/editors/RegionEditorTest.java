/*
 * Calls the region editor's static converters on a region laid out in a 400 by 300 root. The tests
 * check that converting a field to the unit it already has returns the same number. They also
 * check that an X offset goes between pixels and percent against the parent width.
 */
package com.briberia.medit.plugins.l2f.editors;

import static org.junit.Assert.assertEquals;

import com.briberia.commons.region.Region;
import com.briberia.commons.region.RegionCoordinate;
import com.briberia.commons.region.RootLayout;

import org.junit.Test;

/**
 * The region editor's unit conversions: choosing again the unit a field already has keeps its value;
 * an X offset scales against the parent width.
 */
public class RegionEditorTest {

    @Test
    public void aFieldsOwnUnitKeepsItsValue() {
        // Left is 25%, top 2 in and width 10 mm, so each of the next three conversions asks for
        // the field's own unit.
        Region region = new Region(new RootLayout(400, 300), "r", "25%", "2in", "10mm", "50%", 0);
        assertEquals(25, RegionEditor.relativeValue(region, region.getLeft(), RegionEditor.LEFT_FIELD).getCoordinate(), 1e-9);
        assertEquals(2, RegionEditor.inchesValue(region, region.getTop(), RegionEditor.TOP_FIELD).getCoordinate(), 1e-9);
        assertEquals(10, RegionEditor.millimetersValue(region, region.getWidth(), RegionEditor.WIDTH_FIELD).getCoordinate(), 1e-9);
    }

    @Test
    public void anXOffsetScalesAgainstTheParentWidth() {
        Region region = new Region(new RootLayout(400, 300), "r", "25%", "2in", "10mm", "50%", 0);
        // 100 px over a parent width of 400 gives 25%, and the reverse conversion turns 25% back
        // into 100 px.
        assertEquals(25, RegionEditor.relativeValue(region, new RegionCoordinate("100px"), RegionEditor.XOFFSET_FIELD).getCoordinate(), 1e-9);
        assertEquals(100, RegionEditor.absolutValue(region, new RegionCoordinate("25%"), RegionEditor.OTH_XOFFSET_FIELD).getCoordinate(), 1e-9);
    }
}
