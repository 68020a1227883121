package com.briberia.medit.gui.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * A layout that arranges components in rows with one component per row, in the order added.
 */
public class ToolBarLayout implements LayoutManager
{
    // -------------------------------------- public methods --------------------------------------

    /**
     * Unused.
     *
     * @param p_name name.
     * @param p_component unused.
     */
    public void addLayoutComponent(String p_name, Component p_component)
    {
    }

    /**
     * Unused.
     *
     * @param p_parent unused.
     */
    public void layoutContainer(Container p_parent)
    {
    }

    /**
     * @param p_parent unused.
     * @return fixed minimum dimensions.
     */
    public Dimension minimumLayoutSize(Container p_parent)
    {
        return new Dimension(10, 10);
    }

    /**
     * Places the visible components one below the other, each as wide as the container.
     *
     * @param p_parent container whose components are placed.
     * @return the container's width and the summed preferred heights of the visible components.
     */
    public Dimension preferredLayoutSize(Container p_parent)
    {
        Component[] components = p_parent.getComponents();    
        int height = 0;

        for (int i = 0; i < components.length; i++)
        {
            if (components[i].isVisible())
            {
                // Each child's y is the sum of the heights above it. For example, children 30 and
                // 20 high get y = 0 and y = 30, for a total height of 50.
                components[i].setBounds(0, height, p_parent.getWidth(), ((JComponent)components[i]).getPreferredSize().height);
                height += ((JComponent)components[i]).getPreferredSize().height;
            }
        }
        
        return new Dimension(p_parent.getWidth(), height);
    }

    /**
     * Unused.
     *
     * @param p_component unused.
     */
    public void removeLayoutComponent(Component p_component)
    {
    }
}
