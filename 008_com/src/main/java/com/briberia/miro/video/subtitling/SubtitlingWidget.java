/*
 * Draws a character grid from a TextModel, one cell image per character, taken from a cache that
 * ColorCharacterCacheManager supplies for this widget. init derives the cell size from the model's
 * displayable area minus the insets, fetches a cache of that size if none is held, and centres the
 * grid. Resizing, setBounds and model changes call release and then init, so the cache is rebuilt
 * at the new cell size. Painting walks the rows and columns and skips those outside the clip,
 * while row callbacks repaint only the changed rectangle.
 */
package com.briberia.miro.video.subtitling;

import com.briberia.miro.AbstractWidget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Paints text-mode. The size of the letters is calculated to adapt the
 * width of the components.
 */
public class SubtitlingWidget extends AbstractWidget implements ComponentListener, TextModelChangeListener {
    private final static Log log = LogFactory.getLog(SubtitlingWidget.class);

    /**
     * Palette used only by the random colour test in paintComponentCompletely.
     */
    private static final Color[] STANDARD_COLORS = new Color[] {
            Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.WHITE, Color.GRAY, Color.ORANGE
    };

    /**
     * True only when the system property named by the canonical class name plus this suffix is set
     * to "true", ignoring case.
     */
    private static final boolean ENABLE_RANDOM_COLOR_TEST = Boolean.getBoolean(SubtitlingWidget.class.getCanonicalName() + ".ENABLE_RANDOM_COLOR_TEST");

    /**
     * Fallback colours for cells where the model returns null.
     */
    private static final Color BACKGROUND_COLOR = Color.BLACK;
    private static final Color TEXT_COLOR = Color.WHITE;

    /**
     * Pixel origin of the grid, set by init so the grid is centred within the insets.
     */
    private int matrixOffsetX;
    private int matrixOffsetY;

    /**
     * Cell size in pixels, computed by init; both are zero until init has run with a non-zero
     * size.
     */
    private int columnWidth;
    private int rowHeight;

    /**
     * Held between init or restore and release, and null otherwise; the manager receives this
     * widget as owner.
     */
    private ColorCharacterCache characterCache;

    private TextModel model;

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    private boolean antialiasing = true;

    /**
     * Stays -1, meaning counting is off, unless set to another value; after that each full paint
     * adds one.
     */
    public int paintCount = -1;

    /**
     * Kept across cells so a test colour pair lasts until a space character clears the background.
     */
    private Color colorTestLastBackgroundColor;
    private Color colorTestLastTextColor;

    /**
     * Reused on every paint to avoid allocating a rectangle per cell.
     */
    private final Rectangle drawArea = new Rectangle();
    private final Rectangle clipBounds = new Rectangle();

    /**
     * Each error is logged once, and the next successful lookup clears the flag.
     */
    private boolean nullCache = false;
    private boolean nullImage = false;

    /**
     * No init runs here; the cell metrics stay zero until setBounds or a resize calls init.
     */
    public SubtitlingWidget(TextModel model) {
        this.initGUI();

        this.setModel(model);
    }

    protected void initGUI() {
        // Not opaque, so whatever is behind shows through cells that are not drawn.
        this.setOpaque(false);

        this.addComponentListener(this);
    }

    @Override
	protected void paintComponentCompletely(Graphics g) {
		if (log.isDebugEnabled())
            log.debug("Painting: " + model.toString());

        // Local copy, so one paint pass uses a single cache even if release clears the field
        // meanwhile.
        ColorCharacterCache characterCache = this.characterCache;
        if (paintCount != -1)
            paintCount++;

        Graphics2D g2d = (Graphics2D) g;

        // Summarize clip in bounds.
        this.clipBounds.setBounds(0, 0, 0, 0);

        g2d.getClipBounds(this.clipBounds);

        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();

        int row = 0;
        int column;

        int x;
        // Row y starts at the offset and grows by rowHeight; with offset 5 and height 20, row 2 is
        // drawn at y=45.
        int y = this.matrixOffsetY;

        while (row < rowCount) {
            // Summarize row draw area in drawArea.
            drawArea.setBounds(this.matrixOffsetX, y, (colCount * this.columnWidth), this.rowHeight);

            // If is necessary paint the row.
            if (this.clipBounds.isEmpty() || drawArea.intersects(this.clipBounds)) {
                String line = model.getRow(row);

                if (line != null) {
                    int len = line.length();

                    column = 0;
                    x = this.matrixOffsetX;

                    // Stops at the shorter of the column count and the line length, so text beyond
                    // the grid width is not drawn.
                    while (column < colCount && column < len) {
                        // Summarize character draw area in drawArea.
                        drawArea.setBounds(x, y, this.columnWidth, this.rowHeight);

                        // If is necessary paint the character.
                        if (this.clipBounds.isEmpty() || drawArea.intersects(this.clipBounds)) {
                            char character = line.charAt(column);
                            // A zero character leaves its cell unpainted.
                            if (character != 0) {
                                Color backgroundColor = model.getBgColor(row, column);
                                if (backgroundColor == null)
                                    backgroundColor = BACKGROUND_COLOR;

                                Color foregroundColor = model.getFgColor(row, column);
                                if (foregroundColor == null)
                                    foregroundColor = TEXT_COLOR;

                                if (ENABLE_RANDOM_COLOR_TEST) {
                                    backgroundColor = colorTestLastBackgroundColor;
                                    foregroundColor = colorTestLastTextColor;

                                    // New colours are drawn only after a space reset the
                                    // background: three times in four the background is black with
                                    // a random non-black text colour, otherwise a random
                                    // background with black text.
                                    boolean doText = (backgroundColor == null);
                                    if (doText) {
                                        if (((int) (Math.random() * 4f)) != 3) {
                                            backgroundColor = Color.BLACK;
                                        } else {
                                            backgroundColor = STANDARD_COLORS[(int) (Math.random() * STANDARD_COLORS.length)];
                                        }

                                        foregroundColor = backgroundColor;

                                        if (backgroundColor == Color.BLACK) {
                                            while (foregroundColor == backgroundColor) {
                                                foregroundColor = STANDARD_COLORS[(int) (Math.random() * STANDARD_COLORS.length)];
                                            }
                                        } else {
                                            foregroundColor = Color.BLACK;
                                        }
                                    }

                                    colorTestLastBackgroundColor = backgroundColor;
                                    colorTestLastTextColor = foregroundColor;
                                }

                                // Obtain character image from the characterCache.
                                if (characterCache != null) {
                                    nullCache = false;

                                    // The image is keyed by character, both colours and the model
                                    // transparency, and is drawn at the cell origin without
                                    // scaling.
                                    BufferedImage characterImage = characterCache.getCharacterImage(character, backgroundColor, foregroundColor, model.getTransparency());

                                    if (characterImage != null) {
                                        nullImage = false;

                                        g2d.drawImage(characterImage, x, y, null);
                                    } else if (!nullImage) {
                                        log.error("Null bufferedImage inside cache using cache size: columnWidth=" + columnWidth + ", rowHeight=" + rowHeight);

                                        nullImage = true;
                                    }
                                } else if (!nullCache) {
                                    log.error("Null character cache");

                                    nullCache = true;
                                }

                                if (ENABLE_RANDOM_COLOR_TEST)
                                    if (character == ' ')
                                        colorTestLastBackgroundColor = null;
                            }
                        }

                        column++;
                        x += this.columnWidth;
                    }
                }
            }

            row++;
            y += this.rowHeight;
        }
    }

    @Override
	protected void paintComponentIncrementally(Graphics g, boolean done) {
        this.paintComponentCompletely(g);
    }

    @Override
    public void paintNonClippableArea(Graphics g) {
        this.paintComponentIncrementally(g, true);
    }

    /**
     * Initialize some values. They can be reset if some values change.
     */
    public void init() {
        // Metrics are computed under the lock, but the repaints below run outside it.
        synchronized (this) {
            if (this.model == null)
                return;

            // With no size yet, the previous metrics and cache state are left as they are.
            if (this.getWidth() == 0 || this.getHeight() == 0)
                return;

            Insets insets = this.getInsets();
            int horizontalInset = (insets.left + insets.right);
            int verticalInset = (insets.top + insets.bottom);

            // Obtain the displayable area for the current component size.
            Dimension realDimension = this.model.getDisplayableDimensions(
                    new Dimension(this.getWidth(), this.getHeight()));

            // Calculate the size of each character in pixels.
            this.columnWidth = ((int) realDimension.getWidth() - horizontalInset) / this.getColumnCount();
            this.rowHeight = ((int) realDimension.getHeight() - verticalInset) / this.getRowCount();

            // Only fetched when none is held, so callers that change size call release first to
            // get a cache at the new size.
            if (this.characterCache == null) {
                this.characterCache = ColorCharacterCacheManager.getInstance()
                        .getCharacterCache(this, this.columnWidth,
                                this.rowHeight);
            }

            // Centra el texto sobre el componente.
            this.matrixOffsetX = insets.left + (this.getWidth()
                    - horizontalInset - (this.getColumnCount() * this.columnWidth))
                    / 2;

            this.matrixOffsetY = insets.top + (this.getHeight()
                    - verticalInset - (this.getRowCount() * this.rowHeight)) / 2;
        }

        // Refresca los elementos con que se solapa el componente.
        if (this.getParent() != null)
            this.getParent().repaint();

        // Refresca el componente.
        this.repaint();
    }

    /**
     * The cache is sized to the old cells, so it is released before init recalculates.
     */
    public void componentResized(ComponentEvent e) {
        this.release();

        this.init();
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    /**
     * The model may change its grid size, so the cache is rebuilt as after a resize.
     */
    public void onModelChanged() {
        this.release();

        this.init();
    }

    /**
     * Draws only the text changed.
     */
    public void onRowAppended(int row, int index, int length) {
        // For row 1, index 3, length 4, with 10x20 cells and zero offsets, this repaints
        // (30,20,40,20).
        this.repaint(
                this.matrixOffsetX + (index * this.columnWidth),
                this.matrixOffsetY + (row * this.rowHeight),
                (length * this.columnWidth),
                this.rowHeight);
    }

    /**
     * Draws only the rows changed in the model.
     */
    public void onRowChanged(int row) {
        // Repaints the full grid width of one row.
        this.repaint(
                this.matrixOffsetX,
                this.matrixOffsetY + (row * this.rowHeight),
                this.columnWidth * this.getColumnCount(),
                this.rowHeight);
    }

    /**
     * Draws only the text changed.
     */
    public void onPenRowAppended(int row, int index, int length) {
        this.onRowAppended(row, index, length);
    }

    /**
     * Draws only the rows changed in the model.
     */
    public void onPenRowChanged(int row) {
        this.onRowChanged(row);
    }

    public TextModel getModel() {
        return model;
    }

    /**
     * A null model fails at setChangeListener; the metrics stay unchanged until init runs.
     */
    public void setModel(TextModel model) {
        this.model = model;

        this.model.setChangeListener(this);
    }

    /**
     * init runs without release, so the current cache is kept.
     */
    public void setAntialiasing(boolean antialiasing) {
        if (this.antialiasing != antialiasing) {
            this.antialiasing = antialiasing;

            this.init();
        }
    }

    /**
     * Every bounds change drops the cache and recomputes, even when the size stays the same.
     */
    @Override
	public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        this.release();

        this.init();
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    @Override
	public Shape getOpaqueShape() {
        // No opaque area is reported, matching the non-opaque setting in initGUI.
        return null;
    }

    @Override
    public boolean hasNonClippableArea() {
        return true;
    }

    @Override
    public boolean isNonClippableAreaUpdated() {
        return true;
    }

    @Override
    public int getPaintingPriority() {
        return -1073741824;
    }

    /**
     * Hands the cache back to the manager even when it is already null; painting then logs a
     * missing cache until init or restore runs.
     */
    public void release() {
        log.debug("Release.");

        ColorCharacterCacheManager.getInstance()
                .release(this.characterCache, this);

        this.characterCache = null;
    }

    /**
     * Reacquires a cache with the last computed metrics without recomputing them; it does nothing
     * while a cache is held.
     */
    public void restore() {
        if (this.characterCache == null) {
            if (log.isDebugEnabled())
                log.debug("Restore: using cache size: columnWidth="
                        + this.columnWidth + ", rowHeight="
                        + this.rowHeight);

            this.characterCache = ColorCharacterCacheManager.getInstance().getCharacterCache(this, this.columnWidth, this.rowHeight);
        }
    }
}
