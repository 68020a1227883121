package com.briberia.icontrol.common.gui;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Sizes of the desktop spanning all screens.
 */
public final class WindowLocationUtilities
{
  private WindowLocationUtilities()
  {
  }

  /** The size of the union of all screens, less each screen's task bars when withoutInsets. */
  public static Dimension getVirtualSize(boolean withoutInsets)
  {
    Rectangle all = new Rectangle();
    for (GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
    {
      GraphicsConfiguration c = d.getDefaultConfiguration();
      Rectangle b = new Rectangle(c.getBounds());
      if (withoutInsets)
      {
        Insets i = Toolkit.getDefaultToolkit().getScreenInsets(c);
        b.x += i.left;
        b.y += i.top;
        b.width -= i.left + i.right;
        b.height -= i.top + i.bottom;
      }
      all = all.isEmpty() ? b : all.union(b);
    }
    return all.getSize();
  }
}
