package com.briberia.miro.loudness;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.audio.AudioChannelEnum;
import com.briberia.miro.audio.StereoAudioMeter;
import com.briberia.miro.text.TextHandling;
import com.briberia.miro.text.TextWidget;
import com.briberia.miro.util.GraphicsHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows the several loudness graphs and data points.
 */
public class LoudnessGraphPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/** Space between elements. */
	private static final int COMPONENT_GAP = 5;
	/** The default momentary meter width. */
	private static final int MOMENTARY_BAR_WIDTH = 10;
	/** Font used in the momentary label. */
	private static final Font LABEL_FONT = new Font("dialog", Font.BOLD, 20);
	/** The momentary labels font. */
	private static final Font METER_FONT = new Font("dialog", Font.PLAIN, 16);

	/** The text bounds of the momentary label text ('M'). */
	private static final Rectangle momentaryTextBounds = GraphicsHelper.getTextBounds(LABEL_FONT, "M");

	/** The widget that plots the loudness time graph. */
	private final LoudnessGraphWidget graphWidget;
	/** The meter plotting the momentary loudness. */
	private final StereoAudioMeter momentaryMeter;
	/** The label for momentary (shows 'M'). */
	private final TextWidget momentaryLabel;
	/** A label plotting the time labels. */
	private final LoudnessTimeLabels timeLabels;

	/** The graph's transparency. */
	private int transparency;
	/** The current loudness scale used by this graph. */
	private LoudnessScale scale;
	/** The middle zone limit stored in LUFS. */
	private float middleZoneLimitInLUFS;
	/** The lower zone limit stored in LUFS. */
	private float lowerZoneLimitInLUFS;
	/** The current time scale used by this graph. */
	private LoudnessTimeScale timeScale;

	public LoudnessGraphPanel() {
		// A null layout is used, so children are placed only by the setBounds override.
		super(null);

		setOpaque(true);

		// create widgets
		graphWidget = new LoudnessGraphWidget();
		momentaryMeter = new StereoAudioMeter();
		momentaryLabel = new TextWidget();
		timeLabels = new LoudnessTimeLabels();

		// configure widgets

		// create momentary label (to the right of graph)
		initWidget(momentaryLabel, LABEL_FONT, TextHandling.CLIP_TEXT, SwingConstants.LEADING);
		momentaryLabel.setText("M");

		// create momentary meter (on top of the momentary label)
		momentaryMeter.setLabelsEnabled(true);
		momentaryMeter.setTicksEnabled(true);
		momentaryMeter.setFont(METER_FONT);
		momentaryMeter.setOrientationAngle(90);
		momentaryMeter.setAudioChannel(AudioChannelEnum.LEFT);
		momentaryMeter.setShowPeak(true);
		momentaryMeter.setShowVu(false);
		momentaryMeter.setPhaseMeterEnabled(false);
		// disable unused elements
		momentaryMeter.enableMonitoring(false);
		momentaryMeter.enableStatus(false);

		// use defaults
		setLoudnessScale(LoudnessScale.PLUS_EIGHTEEN);
		// The loudness scale must be set before any LUFS conversion, since the zone limit setters
		// and sample methods call scale.getPercent. At this point both zone limits are still 0
		// LUFS.
		setLoudnessTimeScale(LoudnessTimeScale._60_MINUTES);
		setForeground(LoudnessColor.LABEL);

		// add all components to the container
		add(graphWidget);
		add(momentaryMeter);
		add(momentaryLabel);
		add(timeLabels);
	}

	/**
	 * Auxiliary method to initialize a label widget.
	 * 
	 * @param widget the widget to initialize.
	 * @param textFont the text font.
	 * @param textHandling the text handling.
	 * @param horizontalAlignment the horizontal alignement, for the label component only.
	 */
	private void initWidget(TextWidget widget, Font textFont, TextHandling textHandling, int horizontalAlignment) {
		widget.setFont(textFont);
		widget.setForegroundTransparency(0);
		widget.setTextHandling(textHandling);
		widget.setHorizontalAlignment(horizontalAlignment);
		widget.setBackground(getBackground());
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// Layout is skipped at zero width.
		if (width != 0) {
			int labelsWidth = momentaryMeter.getAudioLabels().getMaxLabelWidth();
			// The momentary meter sits at the right edge, its column as wide as the larger of the
			// meter and the 'M' label. For example, a width of 400 with labels 30 wide gives a
			// meter 40 wide, starting at 400 - 5 - 40 = 355.
			int momentaryMeterWidth = MOMENTARY_BAR_WIDTH + labelsWidth;
			int momentaryMeterStartPosition = width - COMPONENT_GAP
					- Math.max(momentaryMeterWidth, momentaryTextBounds.width);
			// The meter height leaves room for the top gap, the gap above the label, the bottom
			// gap and the label itself. For example, a height of 300 with a label 20 high gives
			// 300 - 15 - 20 = 265.
			momentaryMeter.setBounds(momentaryMeterStartPosition, COMPONENT_GAP, momentaryMeterWidth, height
					- COMPONENT_GAP - COMPONENT_GAP - COMPONENT_GAP - momentaryTextBounds.height);
			momentaryLabel.setBounds(momentaryMeterStartPosition, height - COMPONENT_GAP - momentaryTextBounds.height,
					momentaryTextBounds.width, momentaryTextBounds.height);
			// The time labels share the label's row and take the width left of the meter column,
			// minus a gap on each side. In the example above that is 355 - 10 = 345.
			timeLabels.setBounds(COMPONENT_GAP, momentaryLabel.getY(), momentaryMeterStartPosition - 2 * COMPONENT_GAP,
					momentaryLabel.getHeight());
			// The graph matches the time labels horizontally and the meter's bar area vertically,
			// so trace percentages line up with the meter scale.
			graphWidget.setBounds(timeLabels.getX(),
					momentaryMeter.getY() + momentaryMeter.getAudioBarBounds().y, timeLabels.getWidth(),
					momentaryMeter.getAudioBarBounds().height);
		}
	}

	public void reset() {
		graphWidget.reset();
		momentaryMeter.setPeak(0, 0);
		momentaryMeter.repaint();
	}

	/**
	 * Sets the panel's transparency.
	 * 
	 * @param transparency the panel's transparency.
	 */
	public void setTransparency(int transparency) {
		this.transparency = transparency;
		graphWidget.setTransparency(transparency);
		momentaryMeter.setTransparency(transparency);
		timeLabels.setTransparency(transparency);
		setBackground(getBackground());
	}

	/**
	 * Sets the background color of this and all widgets, taking into account the current transparency.
	 * 
	 * @param bg the default background color.
	 */
	@Override
	public void setBackground(Color bg) {
		// compute color to use based on selected transparency
		Color background = TransparencyHelper.computeTransparency(bg, transparency);

		super.setBackground(background);
		// These null checks are needed because the JPanel constructor installs look-and-feel
		// colors before the final fields are assigned.
		if (graphWidget != null) {
			graphWidget.setBackground(background);
		}
		if (momentaryMeter != null) {
			momentaryMeter.setBackground(background);
		}
		if (momentaryLabel != null) {
			momentaryLabel.setBackground(background);
		}
		if (timeLabels != null) {
			timeLabels.setBackground(background);
		}
	}

	@Override
	public void setForeground(Color color) {
		// Null checks for the same reason as in setBackground: this runs from the superclass
		// constructor before the children exist.
		if (momentaryLabel != null) {
			momentaryLabel.setForeground(color);
		}
		if (momentaryMeter != null) {
			momentaryMeter.setLabelsColor(color);
		}
		if (timeLabels != null) {
			timeLabels.setForeground(color);
		}
	}

	/**
	 * Updates the loudness momentary value. This value must be stored in LUFS.
	 * 
	 * @param momentary the momentary value in LUFS.
	 */
	public void setMomentaryValue(float momentary) {
		if (momentaryMeter != null) {
			// both channels are set to the same value
			float momentaryInPercent = scale.getPercent(momentary);
			momentaryMeter.setPeak(momentaryInPercent, momentaryInPercent);
			momentaryMeter.repaint();
		}
	}

	/**
	 * Sets the upper zone color, used above the middle zone limit.
	 * 
	 * @param upper the color of the zone above the middle zone.
	 */
	public void setUpperZoneColor(Color upper) {
		momentaryMeter.setUpperZoneColor(upper);
	}

	/**
	 * Returns the upper zone color.
	 * 
	 * @return the upper zone color.
	 * @see #setUpperZoneColor(Color)
	 */
	public Color getUpperZoneColor() {
		return momentaryMeter.getUpperZoneColor();
	}

	/**
	 * Sets the middle zone limit in LUFS. The value is converted to a percentage of the current scale.
	 * 
	 * @param middleLimitInLUFS the middle zone limit in LUFS.
	 */
	public void setMiddleZoneLimit(float middleLimitInLUFS) {
		this.middleZoneLimitInLUFS = middleLimitInLUFS;
		float middleLimitInPercent = scale.getPercent(middleZoneLimitInLUFS);
		momentaryMeter.setMiddleZoneLimit(middleLimitInPercent);
	}

	/**
	 * Returns the middle zone limit, as a percentage of the current scale.
	 * 
	 * @return the middle zone limit in percent.
	 * @see #setMiddleZoneLimit(float)
	 */
	public float getMiddleZoneLimit() {
		return momentaryMeter.getMiddleZoneLimit();
	}

	/**
	 * Sets the middle zone color, used between the lower zone limit and the middle zone limit.
	 * 
	 * @param middle the middle zone color.
	 * @see #setMiddleZoneLimit(float)
	 */
	public void setMiddleZoneColor(Color middle) {
		momentaryMeter.setMiddleZoneColor(middle);
	}

	/**
	 * Returns the middle zone color.
	 * 
	 * @return the middle zone color.
	 * @see #setMiddleZoneColor
	 */
	public Color getMiddleZoneColor() {
		return momentaryMeter.getMiddleZoneColor();
	}

	/**
	 * Sets the lower zone limit in LUFS. The value is converted to a percentage of the current scale.
	 * 
	 * @param lowerLimitInLUFS the lower zone limit in LUFS.
	 * @see #setMiddleZoneLimit(float)
	 */
	public void setLowerZoneLimit(float lowerLimitInLUFS) {
		lowerZoneLimitInLUFS = lowerLimitInLUFS;
		float lowerLimitInPercent = scale.getPercent(lowerZoneLimitInLUFS);
		momentaryMeter.setLowerZoneLimit(lowerLimitInPercent);
	}

	/**
	 * Returns the lower zone limit, as a percentage of the current scale.
	 * 
	 * @return the lower zone limit in percent.
	 */
	public float getLowerZoneLimit() {
		return momentaryMeter.getLowerZoneLimit();
	}

	/**
	 * Sets the lower zone color, from zero up to the lower zone limit.
	 * 
	 * @param lower the lower zone color.
	 */
	public void setLowerZoneColor(Color lower) {
		momentaryMeter.setLowerZoneColor(lower);
	}

	/**
	 * Returns the lower zone color.
	 * 
	 * @return the lower zone color.
	 */
	public Color getLowerZoneColor() {
		return momentaryMeter.getLowerZoneColor();
	}

	/**
	 * Sets the loudness scale used by this graph.
	 * 
	 * @param scale the loudness scale.
	 */
	public void setLoudnessScale(LoudnessScale scale) {
		this.scale = scale;
		momentaryMeter.setTicksPosition(scale.getTickPosition());
		momentaryMeter.setLabels(scale.getLabelsPosition(), scale.getLabels());
		// recalculate limits for the new scale
		setMiddleZoneLimit(this.middleZoneLimitInLUFS);
		setLowerZoneLimit(this.lowerZoneLimitInLUFS);
		momentaryMeter.setPeak(0, 0);
		// Stored samples hold percentages of the previous scale, so the history is cleared.
		graphWidget.reset();
		// The new scale's labels can change the meter labels width, so the layout is applied
		// again.
		setBounds(getBounds());
	}

	/**
	 * 
	 * @return the current loudness scale.
	 */
	public LoudnessScale getLoudnessScale() {
		return scale;
	}

	/**
	 * Sets the time scale used to plot the graph.
	 * 
	 * @param scale the time scale used to plot the graph.
	 */
	public void setLoudnessTimeScale(LoudnessTimeScale scale) {
		this.timeScale = scale;
		timeLabels.setLoudnessTimeScale(scale);
		graphWidget.setTimeScale(scale);
	}

	/**
	 * Returns the current time scale.
	 * 
	 * @return the current time scale.
	 */
	public LoudnessTimeScale getLoudnessTimeScale() {
		return timeScale;
	}

	/**
	 * Allows the graph to use different colors when interacting with the loudness history. Note that the default color
	 * values of the loudness components are defined in the {@link LoudnessColor} class.
	 * 
	 * @param shortTermColor the short term color.
	 * @param integratedColor the integrated color.
	 * @param targetColor the target level color.
	 */
	public void setLoudnessColors(Color shortTermColor, Color integratedColor, Color targetColor) {
		graphWidget.setColors(shortTermColor, integratedColor, targetColor);
	}

	/**
	 * Adds a new loudness data sample.
	 * 
	 * @param timestamp the data sample timestamp in milliseconds.
	 * @param shortTerm the short term loudness in LUFS. A value equal to {@code LoudnessDataSample#INVALID_LUFS}
	 *        means that the data is not valid.
	 * @param integrated the integrated loudness in LUFS. A value equal to {@code LoudnessDataSample#INVALID_LUFS}
	 *        means that the data is not valid.
	 * @param target the target loudness in LUFS. A value equal to {@code LoudnessDataSample#INVALID_LUFS} means
	 *        that the data is not valid.
	 */
	public void addLoundessSample(long timestamp, float shortTerm, float integrated, float target) {
		// Conversion happens now with the current scale. The sample keeps only percentages.
		LoudnessDataSample sample = new LoudnessDataSample(scale, timestamp, shortTerm, integrated, target);
		graphWidget.addSample(sample);
	}

	/**
	 * Auxiliary method that enables or disables the short term loudness trace.
	 * 
	 * @param enable {@code true} to enable the short term trace, {@code false} to disable it.
	 */
	public void enableShortTermTrace(boolean enable) {
		graphWidget.enableShortTermTrace(enable);
	}

	/**
	 * Auxiliary method that enables or disables the integrated loudness trace.
	 * 
	 * @param enable {@code true} to enable the integrated trace, {@code false} to disable it.
	 */
	public void enableIntegratedTrace(boolean enable) {
		graphWidget.enableIntegratedTrace(enable);
	}

	/**
	 * Auxiliary method that enables or disables the target loudness trace.
	 * 
	 * @param enable {@code true} to enable the target trace, {@code false} to disable it.
	 */
	public void enableTargetTrace(boolean enable) {
		graphWidget.enableTargetTrace(enable);
	}

	/**
	 * Adds a new segment to the graph, colored by the zone of the previous segment's integrated loudness value.
	 * 
	 * @param timestamp the segment timestamp in milliseconds.
	 * @param newSegmentName the name of the newly created segment name.
	 * @param previousSegmentIntegratedValue the integrated loudness of the previous segment.
	 */
	public void addSegment(long timestamp, String newSegmentName, float previousSegmentIntegratedValue) {
		float integratedValueInPercent = scale.getPercent(previousSegmentIntegratedValue);
		Color integratedcolor = null;

		// Both sides are percentages of the current scale. A value equal to the lower limit falls
		// in the middle zone, and one equal to the middle limit falls in the upper zone.
		if (integratedValueInPercent < getLowerZoneLimit()) {
			integratedcolor = getLowerZoneColor();
		} else if (integratedValueInPercent < getMiddleZoneLimit()) {
			integratedcolor = getMiddleZoneColor();
		} else {
			integratedcolor = getUpperZoneColor();
		}

		graphWidget.addSegment(timestamp, newSegmentName, previousSegmentIntegratedValue, integratedcolor);
	}

}
