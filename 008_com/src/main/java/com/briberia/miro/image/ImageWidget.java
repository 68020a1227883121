package com.briberia.miro.image;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.riverdance.widget.Widget;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * Shows a image on the graphist screen.
 */
public class ImageWidget extends AbstractWidget {

	/**
	 * Cached scaled copy of the image, rebuilt by resetImage whenever the bounds, transparency or
	 * transparency mode change.
	 */
	private static final long serialVersionUID = 1L;

	/** The image being shown on the widget. */
	private BufferedImage image = null;
	/** The scaled image, based on the widget's bounds. */
	private BufferedImage scaledImage = null;
	/** Used for trace when the widget bounds changes. */
	private int previousWidth = 0;
	/** Used for trace when the widget bounds changes. */
	private int previousHeight = 0;
	/** Text to show on top of the image, if any. */
	private String textValue = "";

	public ImageWidget() {
		initGUI();
	}

	private void initGUI() {
		resetImage();
	}

	/**
	 * Resets the internal image used to show the widget taking into account the widget size and the transparency
	 * factors.
	 */
	public void resetImage() {
		scaledImage = null;
		// Nothing is built until an image is set and both dimensions are non-zero, because a
		// BufferedImage cannot be created with a zero size. Until then, paint draws nothing.
		if ((image != null) && (getWidth() != 0) && (getHeight() != 0)) {
			scaledImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = scaledImage.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The source is stretched to the widget's full bounds, so its aspect ratio is not
			// kept.
			g.drawImage(image, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), null);
			g.dispose();

			// apply transparency to the scaled image
			if (shouldApplyTransparency()) {
				// Transparency is baked into the cached image. This is why the transparency
				// setters must rebuild it, not just repaint.
				scaledImage = TransparencyHelper.encodeTransparency(scaledImage, getTransparency());
			}
		}
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		resetImage();
		repaint();
	}

	public BufferedImage getImage() {
		return image;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// A zero width or height on its own never triggers a rebuild. The previous size is only
		// updated when a rebuild happens.
		if ((width != 0 && width != previousWidth) || (height != 0 && height != previousHeight)) {
			resetImage();
			// remember that we've been here
			previousWidth = width;
			previousHeight = height;
		}

		repaint();
	}

	@Override
	public void setTransparency(int transparency) {
		// Rebuilding allocates a new image, so it is skipped when the value is unchanged.
		if (getTransparency() != transparency) {
			super.setTransparency(transparency);
			resetImage();
			repaint();
		}
	}

	@Override
	public void setTransparencyMode(Widget.TransparencyMode handleTransparency) {
		super.setTransparencyMode(handleTransparency);
		resetImage();
		repaint();
	}

	public void setTextValue(String value) {
		textValue = value;
		repaint();
	}

	@Override
	protected void paintComponentCompletely(Graphics g) {
		paintComponentIncrementally(g, true);
	}

	@Override
	protected void paintComponentIncrementally(Graphics g, boolean done) {
		// While there is no scaled image, the text overlay is not drawn either.
		if (scaledImage != null) {
			g.drawImage(scaledImage, 0, 0, null);
			paintText(g);
		}
	}

	/**
	 * Paints the text overlay centered, using the configured font and color.
	 * 
	 * @param g the graphics context.
	 */
	protected void paintText(Graphics g) {
		if (!StringUtils.isBlank(textValue)) {
			g.setFont(getFont());
			g.setColor(getForeground());

			Graphics2D g2d = (Graphics2D) g;
			int width = getWidth() - getInsets().left - getInsets().right;
			int height = getHeight() - getInsets().top - getInsets().bottom;
			Rectangle textBounds = new TextLayout(textValue, g.getFont(), g2d.getFontRenderContext()).getBounds()
					.getBounds();
			String shrinkedText = textValue;
			// is the text clipping?
			if (textBounds.getWidth() > width) {
				// shrink it!
				FontMetrics metric = g.getFontMetrics();
				// Swing clips the text with an ellipsis to fit the available rectangle. The
				// clipped text is then measured again so it is centered by its new width.
				shrinkedText = SwingUtilities.layoutCompoundLabel(this, metric, textValue, null,
						SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER, SwingUtilities.CENTER,
						new Rectangle(0, 0, width, height), new Rectangle(), new Rectangle(), 0);
				textBounds = new TextLayout(shrinkedText, g.getFont(), g2d.getFontRenderContext()).getBounds()
						.getBounds();
			}

			int horizontalOffset = 0;
			horizontalOffset = getInsets().left + (width - (int) textBounds.getWidth()) / 2;
			int verticalOffset = 0;
			verticalOffset = getInsets().top + (height - (int) textBounds.getHeight()) / 2;

			// TextLayout bounds are relative to the baseline origin, with y negative above it.
			// Subtracting them puts the text's top-left corner at the offsets. For example, a
			// width of 200 and text 80 wide give a horizontal offset of 60.
			g.drawString(shrinkedText, -(int) textBounds.getX() + horizontalOffset, -(int) textBounds.getY()
					+ verticalOffset);
		}
	}

}
