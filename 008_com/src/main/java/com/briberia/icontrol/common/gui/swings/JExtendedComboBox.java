package com.briberia.icontrol.common.gui.swings;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose drop-down list is as wide as its widest item, even when the box is narrower.
 */
public class JExtendedComboBox extends JComboBox
{
  private static final long serialVersionUID = 1L;

  private boolean layingOut;

  public JExtendedComboBox()
  {
  }

  public JExtendedComboBox(Object[] items)
  {
    super(items);
  }

  @Override
  public void doLayout()
  {
    try
    {
      layingOut = true;
      super.doLayout();
    }
    finally
    {
      layingOut = false;
    }
  }

  /** While the popup is sized, reports the width the items need. */
  @Override
  public Dimension getSize()
  {
    Dimension d = super.getSize();
    if (!layingOut)
      d.width = Math.max(d.width, getPreferredSize().width);
    return d;
  }
}
