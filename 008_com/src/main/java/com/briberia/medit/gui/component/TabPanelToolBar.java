package com.briberia.medit.gui.component;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Convenient class to build a toolbar with high-level buttons. The buttons have commonly shared properties.
 */
public class TabPanelToolBar extends JToolBar
{
    // -------------------------------------- class members --------------------------------------

    /**
     * Node string.
     */
    public static final String NODE = "node";

    // -------------------------------------- constructor --------------------------------------
    
    /**
     * Constructs the toolbar.
     */
    public TabPanelToolBar()
    {
        super();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setRollover(true);
        setFloatable(false);
        // The glue is added first, so it takes the spare width and the buttons added later sit at
        // the right end.
        Component c = Box.createGlue();
        add(c);
    }

    // -------------------------------------- private methods --------------------------------------

    /**
     * Sets the button properties.
     *
     * @param p_button button to modify.
     * @param p_icon button icon.
     * @param p_caption button caption.
     * @param p_toolTip button tool tip.
     * @param p_listener listener.
     */
    private void setButton(AbstractButton p_button, ImageIcon p_icon, String p_caption, String p_toolTip, ActionListener p_listener)
    {
        p_button.setIcon(p_icon);
        p_button.setText(p_caption);
        
        p_button.setToolTipText(p_toolTip);
        p_button.addActionListener(p_listener);
        // Not opaque, so the toolbar background shows behind each button.
        p_button.setOpaque(false);
        add(p_button);
    }

    /**
     * Adds toggle button.
     *
     * @param p_icon button icon.
     * @param p_caption button caption.
     * @param p_toolTip button tool tip.
     * @param p_listener listener.
     *
     * @return created <code>JToggleButton</code>.
     */
    public JToggleButton addToggleButton(ImageIcon p_icon, String p_caption, String p_toolTip, ActionListener p_listener)
    {
        JToggleButton button = new JToggleButton();
        setButton(button, p_icon, p_caption, p_toolTip, p_listener);
        // Toggle buttons start selected.
        button.setSelected(true);

        return button;
    }

    /**
     * Adds button.
     *
     * @param p_icon button icon.
     * @param p_caption button caption.
     * @param p_toolTip button tool tip.
     * @param p_listener listener.
     * 
     * @return created <code>JButton</code>.
     */
    public JButton addButton(ImageIcon p_icon, String p_caption, String p_toolTip, ActionListener p_listener)
    {
        JButton button = new JButton();
        setButton(button, p_icon, p_caption, p_toolTip, p_listener);
        return button;
    }
}
