/*
 * Draws a row or column of text labels next to an audio scale, placing each one at a percentage
 * along a separate audio rectangle. Changing the labels, angle, font or component bounds rebuilds
 * the cached label points and repaints. setAudioBounds only stores the rectangle, so a later
 * setBounds or another setter is needed before the points reflect it. All painting routes draw the
 * same cached strings in a single transparency-adjusted colour with antialiasing off.
 */
package com.briberia.miro.audio;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.util.FontUtil;
import com.briberia.miro.util.GraphicsHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class AudioLabels extends AbstractWidget {

	private float orientationAngle;
	/**
	 * Percentages from 0 to 100 along the audio rectangle, paired by index with labels.
	 */
	private float[] labelsPosition;
	private String[] labels;
	private Color labelsColor;

	/**
	 * Text origin for each label, rebuilt by updateInternalBounds.
	 */
	private transient Point[] labelPoints;

	/**
	 * Reference area for the percentages; it is kept apart from the component's own bounds.
	 */
	private final Rectangle audioBounds = new Rectangle();

	public AudioLabels() {
		initGUI();
	}

	private void initGUI() {
		setLabelsColor(Color.white);
		// Labels are set before the angle and font because each of those setters calls
		// updateInternalBounds, which reads labelsPosition.
		setLabels(new float[0], new String[0]);
		setOrientationAngle(90f);
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
	}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public boolean hasNonClippableArea() {
		return true;
	}

	@Override
	public Shape getOpaqueShape() {
		return null;
	}

	public String[] getLabels() {
		return labels;
	}

	public Color getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(Color labelsColor) {
		this.labelsColor = TransparencyHelper
				.computeTransparency(labelsColor, getTransparency());
		repaint();
	}

	public float[] getLabelsPosition() {
		return labelsPosition;
	}

	public void setLabels(float[] labelsPosition, String[] labels) {
		assert (labelsPosition.length == labels.length);
		this.labelsPosition = labelsPosition;
		this.labels = labels;
		updateInternalBounds();
	}

	public float getOrientationAngle() {
		return orientationAngle;
	}

	public void setOrientationAngle(float orientationAngle) {
		this.orientationAngle = orientationAngle;
		updateInternalBounds();
	}

	@Override
	public void setFont(Font font) {
		font = FontUtil.improveFontReadability(font, 0,
				null);
		super.setFont(font);
		updateInternalBounds();
	}

	/**
	 * Measures every label and returns the widest one plus one pixel, or 0 when there are no
	 * labels.
	 */
	public int getMaxLabelWidth() {
		Rectangle longestBounds = null;
		for (String element : labels) {
			Rectangle bounds = GraphicsHelper
			.getTextBounds(getFont(), element);
			if (longestBounds == null
					|| bounds.width > longestBounds.width) {
				longestBounds = bounds;
			}
		}
		return longestBounds == null ? 0 : longestBounds.width + 1;
	}

	/**
	 * Uses only the first label, or the empty string when there are none, on the basis that labels
	 * in one font share a height.
	 */
	public int getMaxLabelHeight() {
		String label = "";
		if (labels.length != 0) {
			label = labels[0];
		}
		Rectangle bounds = GraphicsHelper
		.getTextBounds(getFont(), label);
		return bounds.height;
	}

	@Override
	public void setTransparency(int transparency) {
		super.setTransparency(transparency);
		// Runs the stored colour through setLabelsColor again so the new transparency is folded
		// into it.
		setLabelsColor(getLabelsColor());
	}

	@Override
	public void paintComponentCompletely(Graphics g) {
		g.setColor(labelsColor);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		// labelPoints and labels are replaced together by setLabels, so their lengths match here.
		for (int i = 0; i < labelPoints.length; i++) {
			g.drawString(labels[i], labelPoints[i].x, labelPoints[i].y);
		}
	}

	@Override
	protected void paintComponentIncrementally(Graphics g, boolean done) {
		paintComponentCompletely(g);
	}

	@Override
	public void paintNonClippableArea(Graphics g) {
		paintComponentCompletely(g);
	}

	public void setAudioBounds(int x, int y, int width, int height) {
		audioBounds.setBounds(x, y, width, height);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		updateInternalBounds();
	}

	/**
	 * For 0°, an audio rectangle at x=10 with width 200, a position of 25 and a label 20 wide give
	 * 200*0.25+10=60, centred to x=50. The y value is the negated bounds offset.
	 */
	private void updateInternalBounds() {
		labelPoints = new Point[labelsPosition.length];
		if (orientationAngle == 0f) {
			for (int i = 0; i < labelsPosition.length; i++) {
				String label = labels[i];
				Rectangle bounds = GraphicsHelper.getTextBounds(getFont(),
						label);
				int x = (int) (audioBounds.getWidth()
						* (labelsPosition[i] / 100f) + audioBounds.getX());
				x = (int) (x - bounds.getWidth() / 2d);
				labelPoints[i] = new Point(x, (int) -bounds.getY());
			}
		} else if (orientationAngle == 90f) {
			for (int i = 0; i < labelsPosition.length; i++) {
				String label = labels[i];
				Rectangle labelBounds = GraphicsHelper.getTextBounds(
						getFont(), label);
				int tickPosition = (int) (audioBounds.getHeight()
						* (1f - labelsPosition[i] / 100f) + audioBounds
						.getY());
				double labelY = tickPosition - labelBounds.getHeight() / 2d
				- labelBounds.getY();
				// These branches move the label when it falls above or below the component bounds,
				// keeping the text inside the bar's range.
				if (audioBounds.y > labelY / 2d) {
					labelY = getY() + Math.round(labelY);
				} else if ((int) labelY + labelBounds.height > getBounds().y
						+ getBounds().height) {
					labelY = getBounds().y + getBounds().height
					+ audioBounds.y - labelBounds.height;
				}
				labelPoints[i] = new Point(0, (int) labelY);
			}
		} else if (orientationAngle == 180f) {
			for (int i = 0; i < labelsPosition.length; i++) {
				String label = labels[i];
				Rectangle bounds = GraphicsHelper.getTextBounds(getFont(),
						label);
				int x = (int) (audioBounds.getWidth()
						* (1 - labelsPosition[i] / 100f) + audioBounds.getX());
				x = (int) (x - bounds.getWidth() / 2d);
				labelPoints[i] = new Point(x, (int) -bounds.getY());
			}
		} else if (orientationAngle == 270f) {
			for (int i = 0; i < labelsPosition.length; i++) {
				String label = labels[i];
				Rectangle labelBounds = GraphicsHelper.getTextBounds(
						getFont(), label);
				int tickPosition = (int) (audioBounds.getHeight()
						* (labelsPosition[i] / 100f) + audioBounds.getY());
				int labelY = (int) (tickPosition - labelBounds.getHeight()
						/ 2d - labelBounds.getY());
				// Keeps a label near the top edge from rising above the audio rectangle.
				if (tickPosition - (int) (labelBounds.getHeight() / 2d) < audioBounds.y) {
					labelY = audioBounds.y
					+ (int) (labelBounds.getHeight() / 2d);
				}
				// Right-aligns each label against the component's width.
				int labelX = getWidth() - labelBounds.width
				- labelBounds.x;
				labelPoints[i] = new Point(labelX, labelY);
			}
		} else {
			throw new UnsupportedOperationException(
					"Orientation not suported for the moment :"
					+ orientationAngle);
		}
		fullRepaint();
	}

	public Shape getShape() {
		GeneralPath path = new GeneralPath();
		Font font = getFont();
		for (int i = 0; i < labels.length; i++) {
			Shape shape = GraphicsHelper.getTextShape(font, labels[i],
					labelPoints[i].x, labelPoints[i].y);
			// Appending with connect set to false keeps each glyph outline a separate subpath.
			path.append(shape, false);
		}
		return path;
	}

}
