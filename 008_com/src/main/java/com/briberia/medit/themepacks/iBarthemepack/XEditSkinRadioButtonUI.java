package com.briberia.medit.themepacks.iBarthemepack;

import com.l2fprod.gui.plaf.skin.SkinRadioButtonUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Skin radio button UI whose only change is a 4-pixel gap between icon and text.
 */
public class XEditSkinRadioButtonUI extends SkinRadioButtonUI {
  
  /** Space between the icon and the text */
  protected static final int XEditTextIconGap = 4;
  
  /**
   * Construct a new instance of XEditSkinRadioButtonUI
   */
  public XEditSkinRadioButtonUI() {
    super();
    // Assigned after super() so this value replaces the inherited default gap.
    defaultTextIconGap = XEditTextIconGap;
  }
  
  /**
   * Return a new instance of XEditSkinRadioButtonUI for all components
   * 
   * @param c
   *          the component
   * @return a new instance of XEditSkinRadioButtonUI for all components
   */
  public static ComponentUI createUI(JComponent c) {
    // Returns a fresh instance for every component; the component argument is not used.
    return new XEditSkinRadioButtonUI();
  }
}
