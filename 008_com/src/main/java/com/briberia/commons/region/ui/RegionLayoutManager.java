package com.briberia.commons.region.ui;

import com.briberia.commons.region.Region;
import com.briberia.commons.region.RootLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Layout manager placing each component at the bounds of the {@link Region} given as its constraints.
 */
public class RegionLayoutManager implements LayoutManager2, PropertyChangeListener {

  /**
   * Debug calls below are guarded so that string building is skipped when debug is off.
   */
  private static final Logger log = Logger.getLogger(RegionLayoutManager.class);

  /**
   * May be null. Without it, the preferred size falls back to the container's current size and
   * nothing triggers relayout.
   */
  private RootLayout rootLayout;


  /**
   * Only components that were added with a Region constraint are placed by layoutContainer. Others
   * keep whatever bounds they have.
   */
  private Map<Component,Region> regions = new HashMap<Component,Region>();

  /**
   * Set by the first layoutContainer call. Until then, bounds changes of the root layout are
   * ignored.
   */
  private Container container;

  /**
   * Registers itself as a listener on the root layout, so removePropertyChangeListeners must be
   * called to detach it.
   */
  public RegionLayoutManager(RootLayout aRootLayout) {
    rootLayout = aRootLayout;
    if (aRootLayout != null)
      aRootLayout.addPropertyChangeListener(this);
  }
  
  public void removePropertyChangeListeners() {
    if (rootLayout != null)
      rootLayout.removePropertyChangeListener(this);
  }

  /**
   * Adds the specified component to the layout, using the specified
   * constraint object. The constraint must be a {@link Region}; the
   * component is immediately given the bounds of that region.
   * <p/>
   * Most applications do not call this method directly. This method is
   * called when a component is added to a container using the
   * <code>Container.add</code> method with the same argument types.
   *
   * @param aComp        the component to be added.
   * @param aConstraints the {@link Region} that specifies where
   *                     the component is added to the layout.
   */
  public void addLayoutComponent(Component aComp, Object aConstraints) {

    assert aComp != null : "aComp shouldn't be null";
    boolean DEBUG = log.isDebugEnabled();
    if (DEBUG) {
      log.debug("addLayoutComponent - called for " + aComp);
    }

    // With null constraints the component is not tracked and layout never moves it.
    if (aConstraints != null) {

      // Asserts only run when enabled. Otherwise a non-Region fails with ClassCastException at the
      // cast below.
      assert aConstraints instanceof Region : "The constraints for this layout manager must be of type Region";

      if (DEBUG) {
        log.debug("addLayoutComponent - Constraints: " + aConstraints);
      }
      // Adding the same component again replaces its previous region.
      regions.put(aComp, (Region)aConstraints);

      // Immediate init. Some components require this for correct reaction to
      // 'setBounds'.
      aComp.setBounds(((Region)aConstraints).getBounds());
    }
  }

  /**
   * No dependency between the X axis and the children and the container
   *
   * @see java.awt.LayoutManager2#getLayoutAlignmentX
   */
  public float getLayoutAlignmentX(Container aTarget) {
    return 0;

  }

  /**
   * No dependency between the Y axis and the children and the container
   *
   * @see java.awt.LayoutManager2#getLayoutAlignmentY
   */
  public float getLayoutAlignmentY(Container aTarget) {
    return 0;
  }

  /**
   * @see java.awt.LayoutManager2#invalidateLayout
   */
  public void invalidateLayout(Container aTarget) {
    log.debug("invalidateLayout");
  }

  /**
   * @see java.awt.LayoutManager2#maximumLayoutSize
   */
  public Dimension maximumLayoutSize(Container aTarget) {
    // Minimum, preferred and maximum sizes are all the same, so the container is not meant to be
    // stretched.
    return preferredLayoutSize(aTarget);
  }

  /**
   * Not supported by this layout manager; only logs an error.
   *
   * @param aName the component name.
   * @param aComp the component to be added.
   */
  public void addLayoutComponent(String aName, Component aComp) {
    // Name-based constraints carry no Region, so the component is not tracked.
    log.error("addLayoutComponent - This shouldn't be used with this layout manager");
  }

  /**
   * Lays out the container argument.
   * <p/>
   * Stores the container size in the root layout, if any, then gives each
   * component that has a {@link Region} the bounds of that region.
   *
   * @param aParent the specified component being laid out.
   * @see java.awt.Container
   */
  public void layoutContainer(Container aParent) {
    if (log.isDebugEnabled()) {
      log.debug("layoutContainer - " + aParent);
    }

    // Kept so that propertyChange can relayout this container later.
    container = aParent;

    Dimension size = aParent.getSize();

    // The size is stored before any region bounds are read in the loop below.
    if (rootLayout != null) {
      // We save the size of the root Layout.
       rootLayout.setSize(size);
    }

    // We got the constraints, now we assign the sizes for th desired components.
    Component[] components = aParent.getComponents();
    int count = components.length;
    Region region = null;
    // Component.setBounds copies the rectangle's values, so one Rectangle can be reused for all
    // components.
    Rectangle rect = new Rectangle();

    boolean DEBUG = log.isDebugEnabled();

    for (int i=0; i< count; i++) {

      region = regions.get(components[i]);

      if (region != null) {

        region.getBounds(rect);
        if (DEBUG)
          log.debug("layoutContainer - Get bounds " + rect + " from constraints");


        components[i].setBounds(rect);
      }
    }
  }


  /**
   * Calculates the minimum size dimensions for the specified
   * container, given the components it contains.
   *
   * @param aParent the component to be laid out
   * @see #preferredLayoutSize
   */
  public Dimension minimumLayoutSize(Container aParent) {
    return preferredLayoutSize(aParent);
  }


  /**
   * Determines the preferred size of the <code>target</code>
   * container: the size of the root layout if any, otherwise the
   * current size of the container.
   *
   * @param aParent the container in which to do the layout.
   * @see java.awt.Container#getPreferredSize
   */
  public Dimension preferredLayoutSize(Container aParent) {

    // The root layout size is the one last stored by layoutContainer.
    return rootLayout != null ? rootLayout.getSize() : aParent.getSize();
  }

  /**
   * Removes the specified component from the layout.
   *
   * @param aComp the component to be removed.
   */
  public void removeLayoutComponent(Component aComp) {
    regions.remove(aComp);
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (container != null) {
      if ("bounds".equals(event.getPropertyName())) {
        // validate only lays out containers marked invalid, so invalidate must come first for
        // layoutContainer to run again.
        container.invalidate();
        container.validate();
      }
    }
  }
}
