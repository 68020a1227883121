/*
 * Base Swing widget that paints either completely or incrementally, depending on a dirty flag.
 * paintIncrementally does a full paintComponent while the flag is set, and otherwise hands off to
 * the subclass's incremental painter. paintComponent paints everything, then clears the flag only
 * if the clip covered the whole component. Both paths configure the Graphics2D through
 * TransparencyHelper before subclass painting. Transparency is an int kept alongside a mode, and
 * HANDLE_OPAQUE makes the stored value read as zero.
 */
package com.briberia.miro;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.riverdance.geom.ShapeUtils;
import com.briberia.riverdance.widget.Widget;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractWidget extends JComponent implements Widget {
	private static final Log log = LogFactory.getLog(AbstractWidget.class);

    private TransparencyMode transparencyMode = TransparencyMode.IGNORE;

    private int transparency = 0;

    /**
     * Starts true, so the first paintIncrementally call always does a complete paint.
     */
    private boolean dirty = true;

    /**
     * Reused on every paintComponent call rather than allocated per paint; it holds (0, 0, width,
     * height) in local coordinates.
     */
    private final Rectangle componentLocalBounds = new Rectangle();

    public int getPaintingPriority() {
        return 0;
    }

    public void paintIncrementally(Graphics g, boolean done) {
    	if(log.isDebugEnabled())
    		log.debug("Will call paintIncrementally called on " + StringUtils.substringAfterLast(this.getClass().getName(), ".") + " with clip bound " + ShapeUtils.toString(g.getClipBounds()) + " clip: " + ShapeUtils.toString(g.getClip()));
        if (dirty) {
            paintComponent(g);
            // When done is false, dirty keeps the value paintComponent just set, so a partial pass
            // can leave the component to be repainted completely next time.
            if (done)
                dirty = false;
        } else {
            TransparencyHelper.configureGraphics((Graphics2D) g);
            paintComponentIncrementally(g, done);
        }
    }

    /**
     * Delegates to paintComponentCompletely() and detects if a full repaint will be necessary
     */
    @Override
    public void paintComponent(Graphics g) {
        Rectangle clipBounds = g.getClipBounds();
        // A zero-width or zero-height clip cannot show anything, so painting and the dirty update
        // are both skipped and dirty keeps its previous value; a null clip passes through.
        if(clipBounds != null && (clipBounds.height == 0 || clipBounds.width == 0)) {
            return;
        }

        if(log.isDebugEnabled())
            log.debug("Will call paintComponentCompletely called on " + StringUtils.substringAfterLast(this.getClass().getName(), ".") + " with clip bound " + ShapeUtils.toString(g.getClipBounds()) + " clip: " + ShapeUtils.toString(g.getClip()));
        TransparencyHelper.configureGraphics((Graphics2D) g);
        paintComponentCompletely(g);
        //compensating for shapes which does not fill bounds
        Shape clipShape = g.getClip();
        componentLocalBounds.setBounds(0, 0, getWidth(), getHeight());
        // Dirty stays set unless the clip is a Rectangle containing the whole component. Example:
        // a 100x50 component painted under clip (0,0,100,50) clears dirty, while a clip
        // (0,0,60,50) or any non-Rectangle shape sets it. A null clip clears it.
        if (clipShape != null && (!(clipShape instanceof Rectangle) || !(((Rectangle) clipShape).contains(componentLocalBounds)))) {
        	if(log.isDebugEnabled())
        		log.debug("paintComponent - Mark " + StringUtils.substringAfterLast(this.getClass().getName(), ".") + " dirty. Component bounds: " + componentLocalBounds + ", clipShape: " + clipShape);
            dirty = true;
        } else {
            dirty = false;
        }
    }

    protected abstract void paintComponentIncrementally(Graphics g, boolean done);

    /**
     * Assumes the graphics used is configured the same way as specified by TransparencyHelper.configureGraphics(Graphics2D)
     */
    protected abstract void paintComponentCompletely(Graphics g);

    public void paintNonClippableArea(Graphics g) {
        // The base hasNonClippableArea reports false; a subclass reporting true needs to override
        // this method, since this version throws.
        throw new UnsupportedOperationException("paintTransparentZone(aG) for " + this);
    }

    public Shape getOpaqueShape() {
        return getBounds();
    }

    public boolean hasNonClippableArea() {
        return false;
    }

    public boolean isNonClippableAreaUpdated() {
        return false;
    }

    public boolean doesRequireTransparency() {
        return false;
    }

    public TransparencyMode getTransparencyMode() {
        return transparencyMode;
    }

    /**
     * Sets the transparency mode and re-applies the current transparency.
     */
    public void setTransparencyMode(TransparencyMode transparencyMode) {
        this.transparencyMode = transparencyMode;
        // Routing through setTransparency lets subclasses that override it react to the mode
        // change with the unchanged value.
        setTransparency(transparency);
    }

    /**
     * Should transparency be applied underneath this component.
     */
    public final boolean shouldApplyTransparency() {
        return getTransparencyMode() != TransparencyMode.IGNORE;
    }

    public final void fullRepaint() {
        // Queues a repaint of the whole component with Swing's RepaintManager; the dirty flag is
        // not changed here.
        RepaintManager.currentManager(this).markCompletelyDirty(this);
    }

    public final int getTransparency() {
        // a component handling opaque painting reports no transparency
        return getTransparencyMode() == TransparencyMode.HANDLE_OPAQUE ? 0 : this.transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public boolean acceptNativePainting() {
        return false;
    }
}
