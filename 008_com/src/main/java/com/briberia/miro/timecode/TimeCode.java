/*
 * Displays an hours:minutes:seconds timecode, with an optional frames field, by drawing one cached
 * image per character slot. Slots 2, 5 and 8 hold separators, and the other eight hold digits or a
 * dash. setTimeCode and clearTimecode store each slot's string and image index, and flag only the
 * slots that changed. paintComponentIncrementally then draws just the flagged slots, rendering any
 * missing glyph into an image array shared through TimeCodeCacheManager. setBounds fits the font
 * to the inside area and lays out the slot rectangles. A change of size, font or colour swaps this
 * widget's cache entry, releasing the old one first.
 */
package com.briberia.miro.timecode;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.border.ShapeBevelBorder;
import com.briberia.miro.border.UpdateableBevelBorder;
import com.briberia.miro.util.FontUtil;
import com.briberia.miro.util.GraphicsHelper;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.apache.log4j.BasicConfigurator;

public class TimeCode extends AbstractWidget
{	
	/** system property set when the editor is running */
	public static final String	XEDIT_IS_RUNNING_PROPERTY		= "com.briberia.medit.isRunning";

	/** strings list for the 10 digits and the separator characters */
	static private final String[]	DIGITS_STRINGS		= new String[13];
	
	/** digits index for the colon character */
	static private final int	COLUMN_INDEX		= 10;
	/** digits index for the semi colon character */
	static private final int	SEMI_COLUMN_INDEX	= 11;
	/** dash index */
	static private final int	DASH_INDEX			= 12;
	
	/** minimum spacing between characters */
	static private final int	MIN_CHARACTER_SPACING	= 1;
	/** number of timecode records */
	static private final int	TIMECODE_LENGTH					= 11;
	/** number of timecode records when frames not displayed */
	static private final int	TIMECODE_WITHOUT_FRAMES_LENGTH	= 8;
	
	/** static block to initialise all static items */
	static
	{	
		// init the images strings with string representation of digits
		for (int i = 0; i < DIGITS_STRINGS.length - 3; i++)
			DIGITS_STRINGS[i] = String.valueOf(i);
		
		// indexes 10 to 12 hold the separator characters
		DIGITS_STRINGS[10] = ":";
		DIGITS_STRINGS[11] = ";";
		DIGITS_STRINGS[12] = "-";
	}
	
	/** current timecode images strings localy computed for further use */
	private final String[]			currentTimecodeStrings		= new String[TIMECODE_LENGTH];

	/** current timecode images index localy computed for further use */
	private final int[]				currentTimecodeImageIndex	= new int[TIMECODE_LENGTH];
	
	/** boolean array which flags the digits changed since the last paint 
	 * This array is used at incremental repaint 
	 */
	private final boolean[]			changedDigits				= new boolean[TIMECODE_LENGTH];
	

	/** bounds of each timecode character */
	private final Rectangle[]		digitsBounds				= new Rectangle[TIMECODE_LENGTH]; 

	/** display frames flag */
	private boolean					showFrames					= false;

	/**
	 * A 50-point copy of the last font passed to setFont; setBounds always scales from this fixed
	 * base, so repeated resizes do not compound an earlier shrink.
	 */
	private Font referenceFont;
	
	/** border bevel */
	private int bevel = 0;

	/** array of buffered images for all digits */
	private BufferedImage[] images = null;
	
	/** flag to test if initialized */
	private boolean initialised = false;
	
	/** qualifier to get the bufferedImage cache */
	private TimeCodeCacheManager.TimeCodeQualifier currentQualifier = null;
	
	/**
	 * Default constructor
	 */
	public TimeCode()
	{
		super();
		initGUI();
	}

	/**
	 * Init UI
	 */
	private void initGUI() 
	{
		// (i + 1) % 3 == 0 selects slots 2, 5 and 8 as colons, giving the pattern dd:dd:dd:dd.
		for (int i = 0; i < currentTimecodeStrings.length; i++)
		{
			if (((i + 1) % 3) == 0)
			{
				currentTimecodeStrings[i] = DIGITS_STRINGS[COLUMN_INDEX];
				currentTimecodeImageIndex[i] = COLUMN_INDEX;
			}
			else
			{
				// Boolean.getBoolean reads the system property; when it is "true" digits start as
				// 0, otherwise they start as dashes.
				if (Boolean.getBoolean(XEDIT_IS_RUNNING_PROPERTY))
				{
					currentTimecodeStrings[i] = DIGITS_STRINGS[0];
					currentTimecodeImageIndex[i] = 0;
				}
				else
				{
					currentTimecodeStrings[i] = DIGITS_STRINGS[DASH_INDEX];
					currentTimecodeImageIndex[i] = DASH_INDEX;
				}
			}
		}

		// Every slot starts flagged so the first incremental paint draws all of them.
		for (int i = 0; i < changedDigits.length; i++)
			changedDigits[i] = true;

		// default and sanity initialization
		for (int i = 0; i < digitsBounds.length; i++)
			digitsBounds[i] = new Rectangle();

		setBackground(Color.black);
		setForeground(Color.white);
		setBevel(-1); // draws bevel and sets transparency
		
		// setFont triggers a full layout through setBounds. Because initialised is still false at
		// that point, the resetImageCache calls made during setup do nothing; the single cache
		// entry is taken at the end, once colours, border and font are all set.
		setFont(new Font("Digital", Font.PLAIN, 50));
		initialised = true;
		resetImageCache();
	}
	

	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);

		// A zero size, as before the widget is first laid out, skips the font fitting and slot
		// layout.
		if (width == 0 && height == 0)
			return;

		final Insets insets = getInsets();
		
		int insideWidth = getWidth() - insets.left - insets.right;
		int insideHeight = getHeight() - insets.top - insets.bottom;
		
		String pattern  = "00:00:00";
		
		if(isShowFrames())
			pattern += ";00";
		
		Rectangle2D patternBound = GraphicsHelper
										.getTextBounds(referenceFont, pattern);
		
		// Scale factor that makes the pattern fit both ways: a 200x40 inside area with a 400x60
		// pattern at 50 points gives ratios 0.5 and 0.67, so the font becomes 25 points.
		double wRatio = insideWidth / patternBound.getWidth();
		double hRatio = insideHeight / patternBound.getHeight();
		
		double ratio = Math.min(wRatio, hRatio);
		
		float newSize = (float)(referenceFont.getSize2D() * ratio);
		
		Font font = referenceFont.deriveFont(newSize);
		font = FontUtil.improveFontReadability(font, 0, null);
		
		super.setFont(font);
		
		int spacing = 0;
		
		Rectangle columnBound, zeroBound;
		int timeWidthWithFrame;
		
		// The width model is built from glyph bounds, so the proportional fit can still overflow;
		// this loop shrinks the font one point at a time until it fits. It stops when
		// improveFontReadability returns an unchanged size, which prevents an endless loop.
		do
			{
				columnBound = GraphicsHelper.getTextBounds(getFont(),
					DIGITS_STRINGS[SEMI_COLUMN_INDEX]);
				zeroBound = GraphicsHelper.getTextBounds(getFont(), DIGITS_STRINGS[0]);
				
				// Spacing is half the semicolon width, at least 1. With digit width 10 and
				// separator width 4: spacing 2, time width 60+8+14 = 82, and 82+20+4+6 = 112 with
				// frames.
				spacing = Math.max(MIN_CHARACTER_SPACING, columnBound.width / 2);

				int timeWidth = 6 * zeroBound.width + 2 * columnBound.width + 7 * spacing;
				
				timeWidthWithFrame = timeWidth;
				
				if (isShowFrames())
					timeWidthWithFrame += 2 * zeroBound.width + 1 * columnBound.width + 3 * spacing;
		
				boolean fit =  (timeWidthWithFrame <= insideWidth);
				
				if(fit)
					break;
				
				float currentFontSize = getFont().getSize2D();
								
				Font newFont = getFont().deriveFont(currentFontSize - 1.f);
				newFont = FontUtil.improveFontReadability(newFont, 0, null);
				
				super.setFont(newFont);
				
				if(newFont.getSize2D() == currentFontSize)
					break;
				
			}while(true);
		
		// Centres the text; the result is negative if even the smallest font did not fit.
		final int hspace = (insideWidth - timeWidthWithFrame) / 2;
		final int vspace = (insideHeight - zeroBound.height) / 2;

		int xposition = hspace + insets.left;

		for (int i = 0; i < digitsBounds.length; i++)
		{
			// Every separator slot uses the semicolon's bounds. All eleven slots are laid out even
			// when frames are hidden; painting simply stops at slot 8.
			final boolean isColumn = i == 2 || i == 5 || i == 8;

			final Rectangle bound = isColumn ? columnBound : zeroBound;

			digitsBounds[i].x = xposition;
			digitsBounds[i].y = insets.top + vspace;

			// center the separator vertically on the digits
			if (isColumn)
				digitsBounds[i].y += (zeroBound.height - columnBound.height) / 2;
			digitsBounds[i].width = bound.width;
			digitsBounds[i].height = bound.height;

			xposition += digitsBounds[i].width + spacing;
		}

		// Rebuilds the border so its shape matches the new size.
		setBevel(getBevel());
		
		// images size most likely changed
		resetImageCache();
		fullRepaint();
	}

	/**
	 * Releases previous cache and creates a new one.
	 * Should be called on size changes.
	 */
	private void resetImageCache()
	{
		// Skipped until initGUI finishes. Releasing the previous key lowers its reference count
		// before a new key is acquired. Widgets whose keys are equal share one array, so each
		// glyph is rendered once for all of them.
		if(initialised)
		{
			//releases old entry
			if(currentQualifier != null)
			{
				TimeCodeCacheManager.getInstance().releaseCache(currentQualifier);
				currentQualifier = null;
			}
			
			// creates a new entry
			currentQualifier = getNewQualifier();
			
			images = TimeCodeCacheManager.getInstance().getCache(currentQualifier);
		}	
	}
	
	/**
	 * Drops this widget's hold on its cache entry. Later colour, size or font changes acquire a
	 * new entry again.
	 */
	public void clean()
	{
		//releases old entry
		if(currentQualifier != null)
		{
			TimeCodeCacheManager.getInstance().releaseCache(currentQualifier);
			currentQualifier = null;
		}
	}
	
	/**
	 * Creates a qualifier to try to reuse the cache functionality
	 * @return TimeCodeQualifier
	 */
	private TimeCodeCacheManager.TimeCodeQualifier getNewQualifier()
	{
		// The key combines the current colours (after transparency was applied), the pixel size
		// and the fitted font.
		return new TimeCodeCacheManager.TimeCodeQualifier(getForeground(),
				getBackground(), getWidth(), getHeight(), getFont());
	}
	
	@Override
	public void setTransparency(int iTransparency)
	{
		// Re-setting the background and foreground makes each one recompute its colour with the
		// new transparency, which also renews the cache.
		super.setTransparency(iTransparency);

		// change bevel transparency by recomputing its color
		((UpdateableBevelBorder) getBorder()).setTransparency(getTransparency());

		// changed background and foreground colors by recomputing transparency
		setBackground(getBackground());
		setForeground(getForeground());
	}
	
	/**
	 * Set the background color
	 * @param bg
	 */
	@Override
	public void setBackground(final Color bg)
	{
		final Color transparent = TransparencyHelper.computeTransparency(bg, getTransparency());

		super.setBackground(transparent);
		
		//reset cache cause of bg change
		resetImageCache();
		fullRepaint();
	}

	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
		
		// setBounds uses super.setFont for the fitted size, so only fonts set from outside replace
		// this reference.
		referenceFont = font.deriveFont(50.0f);
		
		// Re-running layout with the same bounds refits the new font to the current size.
		setBounds(getBounds());
	}
	
	/**
	 * Set the foreground color which represents the color of the timecode
	 * @param fg
	 */
	@Override
	public void setForeground(final Color fg)
	{
		// Transparency 0 is passed here regardless of the widget's transparency, unlike
		// setBackground.
		final Color transparent = TransparencyHelper.computeTransparency(fg, 0);

		super.setForeground(transparent);
		
		//reset cache cause of fg change
		resetImageCache();
		fullRepaint();
	}

	public int getBevel()
	{
		return bevel;
	}

	public void setBevel(final int bevel)
	{
		this.bevel = bevel;

		// The border is sized from the current size, so it must be rebuilt after each resize.
		final ShapeBevelBorder border = new ShapeBevelBorder(new Rectangle(getSize()), this.bevel);
		border.setTransparency(getTransparency());

		setBorder(border);
		fullRepaint();
	}

	@Override
	protected void paintComponentIncrementally(Graphics g, boolean done)
	{
		// With frames hidden, only slots 0 to 7 (hh:mm:ss) are drawn.
		final int length = isShowFrames() ? TIMECODE_LENGTH : TIMECODE_WITHOUT_FRAMES_LENGTH;

		final Color back = getBackground();
		final Color front = getForeground();
		
		for (int i = 0; i < length; i++)
		{				
			if (changedDigits[i])
			{				
				final int imageIndex = currentTimecodeImageIndex[i];

				// Glyphs are rendered lazily into the shared array, so widgets using the same key
				// reuse each other's images.
				if (images[imageIndex] == null)
				{
					final int width = digitsBounds[i].width;
					final int height = digitsBounds[i].height;

					// Before layout the bounds are empty; the image stays null and is tried again
					// on a later paint.
					if (width > 0 && height > 0)
					{
						String text = DIGITS_STRINGS[imageIndex];
						
						String referenceText = null;
						// Digits pass "0" as reference text to createTextImage, and separators and
						// the dash pass null.
						if(Character.isDigit(text.charAt(0)))
							referenceText = "0";
						
						images[imageIndex] = 
							GraphicsHelper.createTextImage(width, height, 
									getFont(), false, text, 
									102, 
									back, front, getTransparency(), referenceText);
					}
				}

				if (images[imageIndex] != null)
					g.drawImage(images[imageIndex], digitsBounds[i].x, digitsBounds[i].y, null);


				// Flags are cleared only on a finished paint, so a slot drawn in a partial pass is
				// drawn again later.
				if (done)
					changedDigits[i] = false;
			}
		}
	}

	@Override
	protected void paintComponentCompletely(Graphics g)
	{
		final Color back = getBackground();
		// Fills only the area inside the border insets; a null background leaves it unfilled.
		if (back != null)
		{
			g.setColor(back);
			final Insets insets = getInsets();
			g.fillRect(insets.left, insets.top, getWidth()
					- (insets.left + insets.right), getHeight()
					- (insets.top + insets.bottom));
		}
		
		final int length = isShowFrames() ? TIMECODE_LENGTH : TIMECODE_WITHOUT_FRAMES_LENGTH;
		
		for(int i = 0 ; i < length; i++)
		{
			// A complete paint flags every visible slot and then reuses the incremental path with
			// done set.
			changedDigits[i] = true;
		}
		
		paintComponentIncrementally(g, true);
		
	}
	
	@Override
	public void paintNonClippableArea(Graphics g)
	{
		// The border is painted after the component and before the children.
		paintComponent(g);
		// paint border before painting children
		paintBorder(g);
		paintChildren(g);
	}
	
	@Override
	public boolean hasNonClippableArea()
	{
		// A null background is the only case reported as having a non-clippable area.
		if(getBackground() == null)
			return true;

		return false;
	}

	/**
	 * Returns the bounds as opaque shape unless the background is missing or fully transparent
	 */
	@Override
	public Shape getOpaqueShape()
	{
		// With a background whose alpha is 0, no opaque shape is reported.
		if (getBackground() == null || getBackground().getAlpha() == 0)
			return null;
		else
			return getBounds();
	}

	@Override
	public boolean isOpaque()
	{
		// Any background with a non-zero alpha makes this return false; only a missing or fully
		// transparent one defers to the superclass.
		if (getBackground() == null || getBackground().getAlpha() == 0)
			return super.isOpaque();
		else
			return false;
	}
	
	public boolean isShowFrames(){
		return showFrames;
	}

	public void setShowFrames(boolean showFrames)
	{
		this.showFrames = showFrames;
		// The frames field changes the fitting pattern and width, so layout is redone.
		setBounds(getBounds());
	}

	/**
	 * Sets the timecode. 
	 * If the values are changed then the requested timecode is changed
	 * 
	 * @param hour
	 * @param minutes
	 * @param seconds
	 * @param frames
	 * @param dropFrame
	 * @param negative
	 */
	public void setTimeCode(int hour, int minutes, int seconds, int frames,
			boolean dropFrame, boolean negative)
	{
		int index;
		String lTmp;

		// A negative time puts a dash in the tens-of-hours slot and shows the absolute hour's
		// units; hour -5 displays "-5". Without the sign, only the last two decimal digits appear,
		// so 125 displays "25".
		if (negative)
		{
			index = DASH_INDEX;
			hour = Math.abs(hour);
		}
		else
		{
			index = (hour / 10) % 10;
		}

		lTmp = DIGITS_STRINGS[index];
		// Identity comparison is enough because slots only ever hold the shared DIGITS_STRINGS
		// instances. An unchanged character is therefore neither flagged nor redrawn.
		if (currentTimecodeStrings[0] != lTmp)
		{
			currentTimecodeStrings[0] = lTmp;
			currentTimecodeImageIndex[0] = index;
			changedDigits[0] = true;
		}

		index = hour % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[1] != lTmp)
		{
			currentTimecodeStrings[1] = lTmp;
			currentTimecodeImageIndex[1] = index;
			changedDigits[1] = true;
		}

		// Only non-negative minutes, seconds and frames map to a digit index here.
		index = (minutes / 10) % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[3] != lTmp)
		{
			currentTimecodeStrings[3] = lTmp;
			currentTimecodeImageIndex[3] = index;
			changedDigits[3] = true;
		}

		index = minutes % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[4] != lTmp)
		{
			currentTimecodeStrings[4] = lTmp;
			currentTimecodeImageIndex[4] = index;
			changedDigits[4] = true;
		}

		index = (seconds / 10) % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[6] != lTmp)
		{
			currentTimecodeStrings[6] = lTmp;
			currentTimecodeImageIndex[6] = index;
			changedDigits[6] = true;
		}

		index = seconds % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[7] != lTmp)
		{
			currentTimecodeStrings[7] = lTmp;
			currentTimecodeImageIndex[7] = index;
			changedDigits[7] = true;
		}

		// Drop-frame selects a semicolon before the frames field, otherwise a colon; both the
		// string and the image index are updated.
		lTmp = (dropFrame ? DIGITS_STRINGS[SEMI_COLUMN_INDEX]
				: DIGITS_STRINGS[COLUMN_INDEX]);
		
		if (currentTimecodeStrings[8] != lTmp)
		{
			currentTimecodeStrings[8] = lTmp;
			currentTimecodeImageIndex[8] = dropFrame ? SEMI_COLUMN_INDEX : COLUMN_INDEX;
			changedDigits[8] = true;
		}

		index = (frames / 10) % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[9] != lTmp)
		{
			currentTimecodeStrings[9] = lTmp;
			currentTimecodeImageIndex[9] = index;
			changedDigits[9] = true;
		}

		index = frames % 10;
		lTmp = DIGITS_STRINGS[index];
		if (currentTimecodeStrings[10] != lTmp)
		{
			currentTimecodeStrings[10] = lTmp;
			currentTimecodeImageIndex[10] = index;
			changedDigits[10] = true;
		}
		
		// Only the flagged slots need redrawing.
		repaint();
	}

	/**
	 * Clear the timecode
	 */
	public void clearTimecode()
	{
		String lTmp;

		// Every digit slot becomes a dash; the separators, including the drop-frame choice in slot
		// 8, stay as they are.
		lTmp = DIGITS_STRINGS[DASH_INDEX];

		if (currentTimecodeStrings[0] != lTmp)
		{
			currentTimecodeStrings[0] = lTmp;
			currentTimecodeImageIndex[0] = DASH_INDEX;
			changedDigits[0] = true;
		}

		if (currentTimecodeStrings[1] != lTmp)
		{
			currentTimecodeStrings[1] = lTmp;
			currentTimecodeImageIndex[1] = DASH_INDEX;
			changedDigits[1] = true;
		}

		if (currentTimecodeStrings[3] != lTmp)
		{
			currentTimecodeStrings[3] = lTmp;
			currentTimecodeImageIndex[3] = DASH_INDEX;
			changedDigits[3] = true;
		}

		if (currentTimecodeStrings[4] != lTmp)
		{
			currentTimecodeStrings[4] = lTmp;
			currentTimecodeImageIndex[4] = DASH_INDEX;
			changedDigits[4] = true;
		}

		if (currentTimecodeStrings[6] != lTmp)
		{
			currentTimecodeStrings[6] = lTmp;
			currentTimecodeImageIndex[6] = DASH_INDEX;
			changedDigits[6] = true;
		}

		if (currentTimecodeStrings[7] != lTmp)
		{
			currentTimecodeStrings[7] = lTmp;
			currentTimecodeImageIndex[7] = DASH_INDEX;
			changedDigits[7] = true;
		}

		if (currentTimecodeStrings[9] != lTmp)
		{
			currentTimecodeStrings[9] = lTmp;
			currentTimecodeImageIndex[9] = DASH_INDEX;
			changedDigits[9] = true;
		}

		if (currentTimecodeStrings[10] != lTmp)
		{
			currentTimecodeStrings[10] = lTmp;
			currentTimecodeImageIndex[10] = DASH_INDEX;
			changedDigits[10] = true;
		}
		
		repaint();
	}

	public static void main(String[] args)
	{		
		// Demo: installs the custom repaint manager and its painting thread, then shows a widget
		// updated with the wall-clock time.
		BasicConfigurator.configure();
		
		// creates and starts the Paint Thread
		RiverdancePaintingThread	thread	= null;
		// repaint manager
		RiverdanceRepaintManager	rm		= new RiverdanceRepaintManager();
		
		thread = new RiverdancePaintingThread(rm);
		
		RepaintManager.setCurrentManager(rm);
		
		thread.start();
		
		final JFrame frame = new JFrame("Timecode component test");
		final Container	pane	= frame.getContentPane();
		
		final TimeCode	timecode = new TimeCode();
		timecode.setBackground(new Color(255, 255, 255, 0));
		timecode.setForeground(Color.blue);
		
		timecode.setBounds(50, 50, 216, 38);
		
		timecode.setBevel(0);
		
		timecode.setShowFrames(true);
		
		timecode.setOpaque(false);
		
		frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		pane.setLayout(null);
		pane.setBackground(Color.DARK_GRAY);
		final JPanel panel = new JPanel(null);
		panel.setOpaque(true);
		panel.add(timecode, 0);
		panel.setBounds(50, 50, 600, 600);
		panel.setBackground(Color.lightGray);
		pane.add(panel);
		frame.setSize(new Dimension(640, 480));

		// The region stack is built on the content pane before the frame is shown.
		rm.createComponentRegionStack(pane);
		
		frame.setVisible(true);
		

		// About 33.3 ms per tick, roughly 30 updates per second.
		final float sleepTime = 1000 / 30f;
		
		do
		{
			try
			{
				Thread.sleep((long)sleepTime);
			}
			catch (InterruptedException e)
			{
			}
			
			long currentTime = System.currentTimeMillis();
		
			// Time of day derived from epoch milliseconds, with no time-zone offset.
			final int hour      = (int) (currentTime / (1000 * 60 * 60)) % 24;
			final int minute    = (int) (currentTime % (1000 * 60 * 60) / (1000 * 60));
			final int second    = (int) (currentTime % (1000 * 60) / 1000);
			// Milliseconds within the second divided by the tick length give 0 to 29; 500 ms gives
			// 15.
			final int frames    = (int) ((double) (currentTime % 1000) / sleepTime);

			timecode.setTimeCode(hour, minute, second, frames, true, false);
			
		}while(true);
	}

	@Override
	public int getPaintingPriority()
	{
		return Integer.MAX_VALUE / 2;
	}
}
