package com.briberia.medit.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.apache.log4j.Logger;

/**
 * Gathers tools to compute images scale and position in MEdit.
 *
 */
public class ImageUtil {

    static Logger logger = Logger.getLogger(ImageUtil.class);
    
    /**
     * Compute widget's dimension on MEditEditor's screen.
     * 
     * @param parentPhysDimension Physical dimensions of the parent.
     * @param parentEditorDimension Parent's dimension on editor.
     * @param widgetPhysDimension Physical dimensions of the widget.
     * @return MEdit widget dimensions
     */
    public static Point getWidgetEditorDimension(Point parentPhysDimension, Point parentEditorDimension,
          Point widgetPhysDimension) {
        // Scales each axis by the parent's editor-to-physical ratio, e.g. widget 100, parent 1920
        // physical and 960 editor give 50; fractions are truncated, and a zero parent size gives 0
        // or Integer.MAX_VALUE after the cast.
        double width = widgetPhysDimension.getX() * parentEditorDimension.getX() / parentPhysDimension.getX();
        double height = widgetPhysDimension.getY() * parentEditorDimension.getY() / parentPhysDimension.getY();
        return new Point((int) width, (int) height);
    }

    /**
     * Render image in the parent zone.
     * @param g             The graphics
     * @param parentBounds  The parent zone
     * @param image         The image
     * @param imageWidth    The width of the zone (cell) drawn
     * @param imageHeight   The height of the zone (cell) drawn
     * @param fit           The way the image is fit in the zone (0: stretch, 1: tile, 2: center)
     * 
     */
    public static void drawImage(Graphics g, Rectangle2D parentBounds, Image image, int imageWidth, int imageHeight, int fit) {

        // Fit values: 0 stretch, 1 tile, 2 center.
        switch (fit) {
        case 0:
            ImageUtil.strechImage(g, parentBounds, image, imageWidth, imageHeight);
            break;
        case 1:
            ImageUtil.tileImage(g, parentBounds, image, imageWidth, imageHeight);
            break;
        case 2:
            ImageUtil.centerImage(g, parentBounds, image, imageWidth, imageHeight);
            break;
        // Any unknown fit value falls back to centering.
        default:
            ImageUtil.centerImage(g, parentBounds, image, imageWidth, imageHeight);
            break;
        }
    }

    /**
     * Tiles the image across the geometric bounds of the vertex. Include the
     * image size is based on the cell and original image size.
     * @param g             The graphics
     * @param parentBounds  The parent bounds
     * @param image         The image
     * @param imageWidth    The width of the image
     * @param imageHeight   The height of the image
     */
    private static void tileImage(Graphics g, Rectangle2D parentBounds, Image image, int imageWidth, int imageHeight) {

        Rectangle imageBounds = new Rectangle(0, 0, imageWidth, imageHeight);

        // The rectangle starts at 0, so this offset is always 0 and tiling starts at the top-left
        // corner.
        imageBounds.x = (int) (imageBounds.getX() - Math.ceil(imageBounds.getX() / imageWidth) * imageWidth);
        imageBounds.y = (int) (imageBounds.getY() - Math.ceil(imageBounds.getY() / imageHeight) * imageHeight);

        int orgx = imageBounds.x;

        double h = parentBounds.getHeight();
        double w = parentBounds.getWidth();

        // imageWidth and imageHeight must be positive or these loops never end; the last row and
        // column may extend past the parent bounds.
        while (imageBounds.y < h) {
            imageBounds.x = orgx;
            while (imageBounds.x < w) {
                g.drawImage(image, imageBounds.x, imageBounds.y, imageBounds.width, imageBounds.height, null);
                imageBounds.x += imageWidth;
            }
            imageBounds.y += imageHeight;
        }
    }

    /**
     * Stretches the image over the whole cell surface. This may cause the image
     * to be distorted
     * @param g            The graphics
     * @param parentBounds The position and size of the parent
     * @param image        The image
     * @param imageWidth   The width of the image (zone)
     * @param imageHeight  The height of the image (zone)
     */
    private static void strechImage(Graphics g, Rectangle2D parentBounds, Image image, int imageWidth, int imageHeight) {
        // Drawn at (0,0) one pixel smaller than the parent in each direction, e.g. 200x100 bounds
        // give 199x99.
        int width = new Double(parentBounds.getWidth()).intValue() - 1;
        int height = new Double(parentBounds.getHeight()).intValue() - 1;

        g.drawImage(image, 0, 0, width, height, null);
    }

    /**
     * Center the image in the middle of the cell. If the zone is smaller than
     * the image, the image may extend outside the cell
     * @param g             The graphics
     * @param parentBounds  The position and size of the parent
     * @param image         The image
     * @param imageWidth    The width of the image
     * @param imageHeight   The height of the image
     */
    private static void centerImage(Graphics g, Rectangle2D parentBounds, Image image, int imageWidth, int imageHeight) {
        // Example: parent 200 wide with image 50 gives x 75, and image 51 gives ceil(74.5) = 75; a
        // larger image gives a negative x and overhangs both sides.
        int imageX = (int) Math.ceil(parentBounds.getWidth() / 2 - imageWidth / 2.0);
        int imageY = (int) Math.ceil(parentBounds.getHeight() / 2 - imageHeight / 2.0);

        g.drawImage(image, imageX, imageY, imageWidth, imageHeight, null);
    }

}
