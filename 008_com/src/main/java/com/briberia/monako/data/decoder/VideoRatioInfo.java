package com.briberia.monako.data.decoder;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A class that maintains information about the relative position and cropping of video.
 * <p/>
 * Position and size are stored as percentage mults of 100 of the various units relative to the video frame.
 */
public class VideoRatioInfo {
    /**
     * Zero cropping on every side. This same Cropping instance is kept for the object's lifetime;
     * only its values change.
     */
    private Cropping cropping = new Cropping(0, 0, 0, 0);
    /**
     * Defaults to the whole frame: origin 0,0 and 100 percent in each direction.
     */
    private Rectangle2D.Float position = new Rectangle2D.Float(0, 0, 100, 100);

    public VideoRatioInfo() {
    }

    /**
     * Get the cropping percent of the set of settings.
     *
     * @return A Cropping object with greater or equal to zero percentages.
     */
    public Cropping getCropping() {
        // Returns the live Cropping, so changes made through it alter this object and its
        // equality.
        return cropping;
    }

    /**
     * Set all of the cropping percentages briefly.
     *
     * @param left   left cropping percent
     * @param top    top cropping percent
     * @param right  right cropping percent
     * @param bottom bottom cropping percent
     */
    public void setCropping(float left, float top, float right, float bottom) {
        assert (cropping != null) : "Internal error. the cropping object should never be null.";
        // Writes into the existing Cropping rather than replacing it. clone relies on this to give
        // the copy its own Cropping.
        cropping.setCropping(left, top, right, bottom);
    }

    /**
     * Set the position and size of the area.
     *
     * @param left   left position percent
     * @param top    top position percent
     * @param width  width percent
     * @param height height percent
     */
    public void setPosition(float left, float top, float width, float height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    public void setLeft(float leftPercent) {
        position.x = leftPercent;
    }

    public void setTop(float topPercent) {
        position.y = topPercent;
    }

    public void setWidth(float widthPercent) {
        position.width = widthPercent;
    }

    public void setHeight(float heightPercent) {
        position.height = heightPercent;
    }

    public float getLeft() {
        return position.x;
    }

    public float getTop() {
        return position.y;
    }

    public float getWidth() {
        return position.width;
    }

    public float getHeight() {
        return position.height;
    }

    /**
     * Retrieves a copy of this object.
     *
     * @return Cloned object of type VideoRatioInfo
     */
    public Object clone() {
        // Copies values one by one into a new object, so the copy shares neither the position nor
        // the Cropping with the original.
        VideoRatioInfo result = new VideoRatioInfo();
        result.setWidth(getWidth());
        result.setHeight(getHeight());
        result.setLeft(getLeft());
        result.setTop(getTop());
        Cropping orig = this.getCropping();
        result.setCropping(orig.getLeft(), orig.getTop(),
            orig.getRight(), orig.getBottom());
        return result;
    }

    public boolean equals(Object aObj) {
        if (aObj == this) {
            return true;
        }
        if (!(aObj instanceof VideoRatioInfo)) {
            return false;
        }
        VideoRatioInfo other = (VideoRatioInfo) aObj;
        if (!other.getCropping().equals(this.getCropping())) {
            return false;
        }
        if (!other.position.equals(this.position)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return position.hashCode();
    }

    /**
     * Uses the information in this object to scale according to a frame that corresponds to this object's position and
     * cropping.
     *
     * @param framingBound The frame that bounds the video area.
     * @return Rectangle based or synchronized to the information in this object.
     */
    public Rectangle retrieveVisibleVideoBound(Rectangle framingBound) {
        // Starts from a copy of the frame, so the frame origin carries over and the argument is
        // left unchanged. Example: frame (10, 20, 200x100) with position 10, 20, 50, 50 gives (30,
        // 40, 100x50). The casts truncate toward zero.
        Rectangle videoBound = new Rectangle(framingBound);
        videoBound.x += (int) (framingBound.getWidth() * getLeft() / 100);
        videoBound.y += (int) (framingBound.getHeight() * getTop() / 100);
        videoBound.width = (int) (framingBound.getWidth() * getWidth() / 100);
        videoBound.height = (int) (framingBound.getHeight() * getHeight() / 100);
        return videoBound;
    }

    /**
     * Generates a Rectangle based on the frame and information in this object that represents the full video bound
     * before any cropping is performed.
     *
     * @param framingBound Frame the video will be placed in.
     * @return Rectangle representing the full bound of the video.
     */
    public Rectangle retrieveFullVideoBound(Rectangle framingBound) {
        // First get the corresponding frame position relative to the frame object
        Rectangle visibleBound = retrieveVisibleVideoBound(framingBound);

        // Next, calculate how much is actually cropped and deduce the full width and height
        float videoWidth = (100 * visibleBound.width) / (100 - getCropping().getLeft() - getCropping().getRight());
        // On each axis the two cropping values must sum below 100, or the divisor is zero or
        // negative. Example: visible width 100 with left and right cropping of 10 each gives
        // 100*100/80 = 125.
        float videoHeight = (100 * visibleBound.height) / (100 - getCropping().getTop() - getCropping().getBottom());

        // Now adjust the frame bound to compensate for the extra length resulting from the cropping 
        visibleBound.x = (int) (visibleBound.x - (getCropping().getLeft() * videoWidth) / 100);
        // Moves the origin back by the cropped-away part. Continuing the example, x = 30 -
        // 10*125/100 = 17.5, truncated to 17.
        visibleBound.y = (int) (visibleBound.y - (getCropping().getTop() * videoHeight) / 100);
        visibleBound.width = (int) videoWidth;
        visibleBound.height = (int) videoHeight;
        return visibleBound;
    }

    public String toString() {
        return "VideoRatioInfo - " + this.getCropping() +
            " - Position (" + getLeft() + ", " + getTop() +
            ", " + getWidth() + ", " + getHeight() + ")";
    }
}
