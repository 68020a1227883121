/*
 * Gives the Metal look and feel six fixed colours in place of the default theme's, while fonts and
 * every colour Metal derives from them come from DefaultMetalTheme.
 */
package com.briberia.commons.ui;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme of the product's own windows: the default Metal theme in dark slate tones.
 */
public class KaleidoTheme extends DefaultMetalTheme
{
    /**
     * Metal takes selection, focus and control highlight colours from the primary set, and
     * backgrounds and borders from the secondary set; each is a ColorUIResource, which marks it as
     * installed by the look and feel.
     */
    private static final ColorUIResource PRIMARY1 = new ColorUIResource(0x33, 0x3f, 0x4f);

    private static final ColorUIResource PRIMARY2 = new ColorUIResource(0x5a, 0x6e, 0x88);

    private static final ColorUIResource PRIMARY3 = new ColorUIResource(0x9a, 0xae, 0xc6);

    private static final ColorUIResource SECONDARY1 = new ColorUIResource(0x4a, 0x4f, 0x55);

    private static final ColorUIResource SECONDARY2 = new ColorUIResource(0x8e, 0x95, 0x9c);

    private static final ColorUIResource SECONDARY3 = new ColorUIResource(0xcf, 0xd4, 0xd9);

    @Override
    public String getName()
    {
        // The simple class name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }

    @Override
    protected ColorUIResource getPrimary1()
    {
        return PRIMARY1;
    }

    @Override
    protected ColorUIResource getPrimary2()
    {
        return PRIMARY2;
    }

    @Override
    protected ColorUIResource getPrimary3()
    {
        return PRIMARY3;
    }

    @Override
    protected ColorUIResource getSecondary1()
    {
        return SECONDARY1;
    }

    @Override
    protected ColorUIResource getSecondary2()
    {
        return SECONDARY2;
    }

    @Override
    protected ColorUIResource getSecondary3()
    {
        return SECONDARY3;
    }
}
