package com.briberia.miro.audio;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.util.GraphicsHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <code>PhaseBar</code> is a widget that can be used to display the phase of a source,
 * from -1 (completely out of phase) to +1 (completely in phase). The values
 * of the phase lying in the [-phaseZoneLimit,phaseZoneLimit] range can be
 * colored with a different color than the remaining values. This can be used to
 * warn the user about non in phase sources that are likely to be summed to
 * zero. The section bounds are precomputed so that the paint methods stay
 * cheap.
 *
 */
public class PhaseBar extends AbstractWidget {

	private static final int IN_PHASE = 0;

	private static final int OUT_OF_PHASE = 1;

	private static final int NSECTIONS = 2;

	/**
	 * Sections are laid end to end along the bar. IN_PHASE comes first and ends at its
	 * upperSectionLimit; OUT_OF_PHASE keeps 100, so it always reaches the far end.
	 */
	private final PhaseSection[] sections = new PhaseSection[NSECTIONS];

	private float orientationAngle = 90f;

	/**
	 * The phase level : -1 if the two sources are fully out of phase, +1 if
	 * they are fully in phase value in between represent gradation after if
	 * from high out of phase to values close to zero, to totally in phase
	 */
	private transient float phase = 0f;

	/**
	 * -1 lies outside the 0..1 range of phaseLevel, so the first incremental paint always sees a
	 * change.
	 */
	private transient float previousPhaseLevel = -1f;

	/**
	 * If <code>true</code> then the painting coordinates are relative to this
	 * component instead of its position
	 */
	private final boolean standAloneWidget;

	public PhaseBar(boolean standAlone) {
		standAloneWidget = standAlone;
		initGUI();
	}

	public PhaseBar() {
		this(false);
	}

	private void initGUI() {
		// Must come before the color and limit setters, which dereference the sections.
		initSections();
		setInPhaseColor(Color.magenta);
		setOutOfPhaseColor(Color.red);
		setPhaseZoneLimit(0.0f);
		setDoubleBuffered(false);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}

	/**
	 * The phase bar always accepts the native painting
	 */
	@Override
	public boolean acceptNativePainting() {
		return true;
	}

	private void initSections() {
		sections[IN_PHASE] = new PhaseSection();
		sections[OUT_OF_PHASE] = new PhaseSection();
	}

	/**
	 * Sets the limits of the in phase zone zone. The zone is symmetric
	 *
	 * @param limit -
	 *            a value between -1 and +1
	 * @throws IllegalArgumentException -
	 *             if the value is out of range
	 */
	public void setPhaseZoneLimit(float limit) {

		if (limit < -1f || limit > 1f) {
			throw new IllegalArgumentException(
					"The phase zone limit must be between -1 and +1 : "
					+ limit);
		}
		// Maps +1..-1 onto 0..100 percent of the bar. For example, limit 0 gives 50, limit 0.5
		// gives 25 and limit -1 gives 100.
		sections[IN_PHASE].upperSectionLimit = (1 - limit) * 50f;
		updateInternalBounds();
	}

	public float getPhaseZoneLimit() {
		// (0 to 100 -> +1 to -1)
		float limit = 1 - sections[IN_PHASE].upperSectionLimit / 50f;
		return limit;
	}

	public float getOrientationAngle() {
		return orientationAngle;
	}

	/**
	 * the angle in degrees 0 :horizontal <br>
	 * 90 : vertical <br>
	 * 180: horizontal <br>
	 * 270: vertical <br>
	 *
	 * @param orientationAngle
	 *            the angle in degrees -
	 * @throws UnsupportedOperationException -
	 *             if the angle is not one of the allowed angles
	 */
	public void setOrientationAngle(float orientationAngle) {
		// The angle is stored before updateInternalBounds checks it; anything other than 0, 90,
		// 180 or 270 makes that call throw.
		this.orientationAngle = orientationAngle;
		updateInternalBounds();
	}

	@Override
	public void setTransparency(int transparency) {
		super.setTransparency(transparency);
		// The getters return the on colors, which were built with transparency 0, so only the off
		// colors change with the widget transparency.
		setInPhaseColor(getInPhaseColor());
		setOutOfPhaseColor(getOutOfPhaseColor());
	}

	public float getPhase() {
		return phase;
	}

	public void setPhase(float phase) {
		// No repaint is triggered and the value is not clamped.
		this.phase = phase;
	}

	public void setInPhaseColor(Color inColor) {
		// The on color is always built with transparency 0; the darker off color uses the widget
		// transparency.
		sections[IN_PHASE].onColor = TransparencyHelper.computeTransparency(
				inColor, 0);
		sections[IN_PHASE].offColor = TransparencyHelper.computeTransparency(
				GraphicsHelper.darkerColor(inColor), getTransparency());
		fullRepaint();
	}

	public Color getInPhaseColor() {
		return sections[IN_PHASE].onColor;
	}

	public void setOutOfPhaseColor(Color outColor) {
		sections[OUT_OF_PHASE].onColor = TransparencyHelper
		.computeTransparency(outColor, 0);
		sections[OUT_OF_PHASE].offColor = TransparencyHelper
		.computeTransparency(GraphicsHelper.darkerColor(outColor),
				getTransparency());
		fullRepaint();
	}

	public Color getOutOfPhaseColor() {
		return sections[OUT_OF_PHASE].onColor;
	}

	/**
	 * A stand-alone bar paints in its own coordinates; otherwise drawing is offset by the widget
	 * position.
	 */
	private int getGraphicsX() {
		if (standAloneWidget) {
			return 0;
		}
		return getX();
	}

	private int getGraphicsY() {
		if (standAloneWidget) {
			return 0;
		}
		return getY();
	}

	/**
	 * Paints only the strip between the previous and the current level: on color where the bar
	 * grew and off color where it shrank. previousPhaseLevel advances only when done is true, so
	 * repeated passes all paint against the same starting level.
	 */
	@Override
	public void paintComponentIncrementally(Graphics g, boolean done) {
		// phaseLevel between 0 (in phase) and 1 (out of phase)
		float phaseLevel = (1f - phase) / 2f;
		if (getOrientationAngle() == 0f) {
			// NOTES : The 0.5 is a correction for float errors
			int pixelPhaseLevel = (int) (phaseLevel * getWidth() + 0.5);
			int previousPixelPhaseLevel = (int) (previousPhaseLevel
					* getWidth() + 0.5);
			if (phaseLevel != previousPhaseLevel) {
				for (PhaseSection element : sections) {
					Rectangle rect = element.sectionBound;
					// renders the difference according to the phase
					// evolution sense
					if ((pixelPhaseLevel >= rect.x || previousPixelPhaseLevel >= rect.x)
							&& (pixelPhaseLevel <= rect.x + rect.width || previousPixelPhaseLevel <= rect.x
									+ rect.width)) {
						if (pixelPhaseLevel > previousPixelPhaseLevel) {
							g.setColor(element.onColor);
							int minX = Math.max(previousPixelPhaseLevel,
									rect.x);
							int maxX = Math.min(pixelPhaseLevel, rect.x
									+ rect.width);
							g.fillRect(
									getGraphicsX() + minX,
									getGraphicsY() + rect.y,
									maxX - minX, rect.height);
						} else {
							g.setColor(element.offColor);
							int minX = Math.max(pixelPhaseLevel, rect.x);
							int maxX = Math.min(previousPixelPhaseLevel,
									rect.x + rect.width);
							g.fillRect(
									getGraphicsX() + minX,
									getGraphicsY() + rect.y,
									maxX - minX, rect.height);
						}

					}
				}
			}
		} else if (getOrientationAngle() == 90f) {

			// At 90 degrees the bar grows upward from the bottom, while pixels are counted from
			// the top. For example, level 0.25 and height 200 give 150, so the lit part runs from
			// 150 to 200.
			int pixelPhaseLevel = (int) ((1 - phaseLevel) * getHeight() + 0.5);
			int previousPixelPhaseLevel = (int) ((1 - previousPhaseLevel)
					* getHeight() + 0.5);

			/* Renders the fast and slow phase update */
			if (phaseLevel != previousPhaseLevel) {

				for (PhaseSection element : sections) {

					Rectangle rect = element.sectionBound;
					if ((pixelPhaseLevel >= rect.y || previousPixelPhaseLevel >= rect.y)
							&& (pixelPhaseLevel < rect.y + rect.height || previousPixelPhaseLevel < rect.y
									+ rect.height)) {

						// A smaller y than before means the bar grew upward.
						if (previousPixelPhaseLevel > pixelPhaseLevel) {
							g.setColor(element.onColor);

							int minY = Math.max(pixelPhaseLevel, rect.y);
							int maxY = Math.min(rect.y + rect.height,
									previousPixelPhaseLevel);
							g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY,
									rect.width, maxY - minY);
						} else {
							g.setColor(element.offColor);
							int minY = Math.max(previousPixelPhaseLevel,
									rect.y);
							int maxY = Math.min(rect.y + rect.height,
									pixelPhaseLevel);
							g.fillRect(
									getGraphicsX() + rect.x, getGraphicsY() + minY,
									rect.width,
									maxY - minY);
						}
					}
				}
			}
		} else if (getOrientationAngle() == 180f) {
			// NOTES The 0.5 is a correction for float errors
			int pixelPhaseLevel = (int) ((1 - phaseLevel) * getWidth() + 0.5);
			int previousPixelPhaseLevel = (int) ((1 - previousPhaseLevel)
					* getWidth() + 0.5);
			if (phaseLevel != previousPhaseLevel) {
				for (PhaseSection element : sections) {
					Rectangle rect = element.sectionBound;
					// renders the difference according to the phase
					// evolution sense
					if ((pixelPhaseLevel >= rect.x || previousPixelPhaseLevel >= rect.x)
							&& (pixelPhaseLevel < rect.x + rect.width || previousPixelPhaseLevel < rect.x
									+ rect.width)) {
						if (previousPixelPhaseLevel > pixelPhaseLevel) {
							g.setColor(element.onColor);
							int minX = Math.max(pixelPhaseLevel, rect.x);
							int maxX = Math.min(rect.x + rect.width,
									previousPixelPhaseLevel);
							g.fillRect(
									getGraphicsX() + minX,
									getGraphicsY() + rect.y,
									maxX - minX, rect.height);
						} else {
							g.setColor(element.offColor);
							int minX = Math.max(previousPixelPhaseLevel,
									rect.x);
							int maxX = Math.min(rect.x + rect.width,
									pixelPhaseLevel);
							g.fillRect(
									getGraphicsX() + minX,
									getGraphicsY() + rect.y,
									maxX - minX, rect.height);
						}

					}
				}
			}
		} else if (getOrientationAngle() == 270f) {
			// NOTES The 0.5 is a correction for float errors
			int pixelPhaseLevel = (int) (phaseLevel * getHeight() + 0.5);
			int previousPixelPhaseLevel = (int) (previousPhaseLevel
					* getHeight() + 0.5);

			// We compute the difference of phaseLevel from the last phaseLevel
			// to render the difference
			if (phaseLevel != previousPhaseLevel) {
				for (PhaseSection element : sections) {
					Rectangle rect = element.sectionBound;
					// The section is inside the difference or one of its
					// boundry
					if ((pixelPhaseLevel >= rect.y || previousPixelPhaseLevel >= rect.y)
							&& (pixelPhaseLevel <= rect.y + rect.height || previousPixelPhaseLevel <= rect.y
									+ rect.height)) {
						// The fast phase update
						if (pixelPhaseLevel > previousPixelPhaseLevel) {
							g.setColor(element.onColor);
							int minY = Math.max(previousPixelPhaseLevel,
									rect.y);
							int maxY = Math.min(pixelPhaseLevel, rect.y
									+ rect.height);
							g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY,
									rect.width, maxY - minY);
						}
						// The slow phase update
						else {
							g.setColor(element.offColor);
							int minY = Math.max(pixelPhaseLevel, rect.y);
							int maxY = Math.min(previousPixelPhaseLevel,
									rect.y + rect.height);
							g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY,
									rect.width, maxY - minY);
						}

					}
				}
			}
		}
		// If done, we update the phaseLevel
		if (done) {
			previousPhaseLevel = phaseLevel;
		}
	}

	/**
	 * Splits each section at the level into a lit part and an unlit part. previousPhaseLevel is
	 * always updated here, so the next incremental paint compares against this frame.
	 */
	@Override
	public void paintComponentCompletely(Graphics g) {
		// phaseLevel between 0 (in phase) and 1 (out of phase)
		float phaseLevel = (1f - phase) / 2f;
		if (getOrientationAngle() == 0f) {
			// 0.5 is a correction for rounding errors
			int pixelPhaseLevel = (int) (phaseLevel * getWidth() + 0.5);
			for (PhaseSection element : sections) {
				Rectangle rect = element.sectionBound;
				if (pixelPhaseLevel > rect.x) {
					g.setColor(element.onColor);
					g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + rect.y,
							Math.min(pixelPhaseLevel - rect.x, rect.width),
							rect.height);
				}
				if (pixelPhaseLevel < rect.x + rect.width) {
					g.setColor(element.offColor);
					int tmpX = Math.max(pixelPhaseLevel, rect.x);
					// When the level lies before the section, pixelPhaseLevel - rect.x is negative
					// and the min keeps the full section width.
					g.fillRect(
							getGraphicsX() + tmpX,
							getGraphicsY() + rect.y,
							Math.min(rect.width,
									rect.width
											- (pixelPhaseLevel - rect.x)),
									rect.height);
				}
			}
		} else if (getOrientationAngle() == 90f) {
			// 0.5 is a correction for rounding errors
			int pixelPhaseLevel = (int) ((1 - phaseLevel) * getHeight() + 0.5);

			for (PhaseSection element : sections) {
				Rectangle rect = element.sectionBound;
				if (pixelPhaseLevel < rect.y + rect.height) {
					g.setColor(element.onColor);
					g.fillRect(getGraphicsX() + rect.x, getGraphicsY()
							+ Math.max(rect.y, pixelPhaseLevel), rect.width, Math
							.min(rect.height, rect.height
									- (pixelPhaseLevel - rect.y)));
				}
				if (pixelPhaseLevel > rect.y) {
					g.setColor(element.offColor);
					g.fillRect(
							getGraphicsX() + rect.x, getGraphicsY() + rect.y,
							rect.width,
							Math.min(rect.height, pixelPhaseLevel
									- rect.y));
				}
			}
		} else if (getOrientationAngle() == 180f) {
			// 0.5 is a correction for rounding errors
			int pixelPhaseLevel = (int) ((1 - phaseLevel) * getWidth() + 0.5);
			for (PhaseSection element : sections) {
				Rectangle rect = element.sectionBound;
				if (pixelPhaseLevel < rect.x + rect.width) {
					g.setColor(element.onColor);
					g
					.fillRect(
							getGraphicsX() + Math.max(rect.x, pixelPhaseLevel),
							getGraphicsY() + rect.y,
							Math.min(rect.width,
									rect.width
											- (pixelPhaseLevel - rect.x)),
									rect.height);
				}
				if (pixelPhaseLevel > rect.x) {
					g.setColor(element.offColor);
					g.fillRect(
							getGraphicsX() + rect.x, getGraphicsY() + rect.y,
							Math.min(rect.width, pixelPhaseLevel
									- rect.x),
									rect.height);
				}
			}
		} else if (getOrientationAngle() == 270f) {
			// 0.5 is a correction for rounding errors
			int pixelPhaseLevel = (int) (phaseLevel * getHeight() + 0.5);
			for (PhaseSection element : sections) {
				Rectangle rect = element.sectionBound;
				if (pixelPhaseLevel > rect.y) {
					g.setColor(element.onColor);
					g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + rect.y,
							rect.width,
							Math.min(pixelPhaseLevel - rect.y, rect.height));
				}
				if (pixelPhaseLevel < rect.y + rect.height) {
					g.setColor(element.offColor);
					int tmpY = Math.max(pixelPhaseLevel, rect.y);
					g.fillRect(
							getGraphicsX() + rect.x,
							getGraphicsY() + tmpY,
							rect.width,
							Math.min(rect.height,
									rect.height
											- (pixelPhaseLevel - rect.y)));
				}
			}
		}
		previousPhaseLevel = phaseLevel;
	}

	/**
	 * Each section spans from the end of the previous section to round(length * upperSectionLimit
	 * / 100). For example, width 200 and limit 50 give IN_PHASE 0..100 and OUT_OF_PHASE 100..200.
	 * getBounds() only supplies a fresh Rectangle; its position is replaced with widget-relative
	 * values, while the cross-axis size is kept.
	 */
	private void updateInternalBounds() {
		if (orientationAngle == 0f) {
			int previousWidth = 0;
			for (int section = 0; section < sections.length; section++) {
				// The section bound is updated
				Rectangle rect = getBounds();
				rect.x = previousWidth;
				rect.y = 0;
				rect.width = (int) (getWidth()
						* (sections[section].upperSectionLimit / 100d) + 0.5f)
				- previousWidth;
				previousWidth += rect.width;
				sections[section].sectionBound = rect;
			}
		} else if (orientationAngle == 90f) {
			int previousHeight = 0;
			for (int section = 0; section < sections.length; section++) {
				// The section bound is updated
				Rectangle rect = getBounds();
				rect.x = 0;
				// At 90 degrees sections stack upward from the bottom. For example, height 200 and
				// limit 50 give IN_PHASE at y 100 and OUT_OF_PHASE at y 0, each 100 pixels high.
				rect.y = getHeight()
						- (int) (getHeight()
								* (sections[section].upperSectionLimit / 100d) + 0.5f);
				rect.height = (int) (getHeight()
						* (sections[section].upperSectionLimit / 100d) + 0.5f)
				- previousHeight;
				previousHeight += rect.height;
				sections[section].sectionBound = rect;
			}
		} else if (orientationAngle == 180f) {
			int previousWidth = 0;
			for (int section = 0; section < sections.length; section++) {
				// The section bound is updated
				Rectangle rect = getBounds();
				// At 180 degrees sections run leftward from the right edge.
				rect.x = getWidth()
						- (int) (getWidth()
								* (sections[section].upperSectionLimit / 100d) + 0.5f);
				rect.y = 0;
				rect.width = (int) (getWidth()
						* (sections[section].upperSectionLimit / 100d) + 0.5f)
				- previousWidth;
				previousWidth += rect.width;
				sections[section].sectionBound = rect;
			}
		} else if (orientationAngle == 270f) {
			int previousHeight = 0;
			for (int section = 0; section < sections.length; section++) {
				// The section bound is updated
				Rectangle rect = getBounds();
				rect.x = 0;
				rect.y = previousHeight;
				rect.height = (int) (getHeight()
						* (sections[section].upperSectionLimit / 100d) + 0.5f)
				- previousHeight;
				previousHeight += rect.height;
				sections[section].sectionBound = rect;
			}
		} else {
			throw new UnsupportedOperationException(
					"Orientation not suported for the moment :"
					+ orientationAngle);
		}
		fullRepaint();
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Section rectangles depend on the size, so they are recomputed after every resize.
		super.setBounds(x, y, width, height);
		updateInternalBounds();
	}

	/**
	 * upperSectionLimit is the cumulative end of the section, as a percentage (0 to 100) of the
	 * bar length.
	 */
	private static final class PhaseSection {
		public Rectangle sectionBound = null;

		public Color onColor = Color.white;

		public Color offColor = Color.black;

		public float upperSectionLimit = 100f;
	}

}
