/*
 * Supplies a fixed grid of text rows with per-cell background and foreground colours, a
 * transparency value and the displayable size for a given maximum, and reports changes to one
 * listener.
 */
package com.briberia.miro.video.subtitling;

import java.awt.Color;
import java.awt.Dimension;

public interface TextModel {
    public int getColumnCount();

    public int getRowCount();

    public String getRow(int i);

    public void addCharacter(int row, int column, char text);

    public void clearLine(int row);

    public Color getBgColor(int row, int column);

    public Color getFgColor(int row, int column);

    public Dimension getDisplayableDimensions(Dimension scaledMax);

    public void setChangeListener(TextModelChangeListener listener);

    public int getTransparency();
}
