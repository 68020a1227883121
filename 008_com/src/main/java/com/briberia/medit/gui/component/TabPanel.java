package com.briberia.medit.gui.component;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.gui.utilities.MEditConstants;
import com.briberia.medit.gui.utilities.MEditIconUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The panel that represents a tab in the application. This panel contains a title bar at the top of the panel, and
 * optionally a "find" widget and expand/collapse buttons.
 */
public class TabPanel extends JPanel implements ActionListener
{
	/**
	 * Find previous icon name.
	 */
	public static final String m_iconFindPreviousName = "uiTabPanelFindPrevious";

	/**
	 * Find next icon name.
	 */
	public static final String m_iconFindNextName = "uiTabPanelFindNext";

	/**
	 * Find button label.
	 */
	public static final String m_labelFind = "uiTabPanelFind.label";

	/**
	 * 'expand all' icon name.
	 */
	public static final String m_iconExpandAll = "uiTabPanelExpandAll";

	/**
	 * 'expand all' button label.
	 */
	public static final String m_labelExpandAll = "uiTabPanelExpandAll.label";

	/**
	 * 'collapse all' icon name.
	 */
	public static final String m_iconCollapseAll = "uiTabPanelCollapseAll";

	/**
	 * 'collapse all' button label.
	 */
	public static final String m_labelCollapseAll = "uiTabPanelCollapseAll.label";

    // -------------------------------------- class members --------------------------------------

    /**
     * The panel's <code>tool bar</code> object.
     */
    private TabPanelToolBar     g_toolBar = null;

    /**
     * The panel (a <code>JPanel</code> object) into which the actual component displayed within the panel is rendered.
     */
    private JPanel              g_contentPane = null;

    /**
     * The <code>JScrollPane</code> object into which the actual component is embedded.
     */
    private JScrollPane         g_scrollPane = null;

    /**
     * The <code>JLabel</code> at the top of the panel.
     */
    private JLabel              g_label = null;

    /**
     * The <code>TabPanel</code> object's <i>find</i> button.
     */
    private JButton             g_findButton = null;

    /**
     * The <code>button</code> object used to navigate to the <i>previous</i> "match" of the search string.
     */
    private JButton             g_findPreviousButton = null;

    /**
     * The <code>button</code> object used to navigate to the <i>next</i> "match" of the search string.
     */
    private JButton             g_findNextButton = null;

    /**
     * The <code>tool bar</code> on which the 2 buttons to "expand all" and "collapse all" are placed.
     */
    private JToolBar            g_expandCollapsePanel = null;

    /**
     * The <code>button</code> to trigger the 'expand all' action.
     */
    private JButton             g_expandAll = null;

    /**
     * The <code>button</code> to trigger the 'collapse all' action.
     */
    private JButton             g_collapseAll = null;

    /**
     * The <code>panel</code> that serves as a header for the tab panel. This contains the tool bar and the
     * expand/collapse buttons elements.
     */
    private JPanel              g_headerPanel = null;

    // -------------------------------------- constructor --------------------------------------

    /**
     * Constructs the tab panel.
     */
    public TabPanel(boolean p_expandableContent)
    {
        super();

        setLayout( new BorderLayout() );

        //create the north panel that will have:
        // - a tool bar (north)
        // - the tab name label (center)
        // - a toolbar to collapse / expand all (south)
        g_headerPanel = new JPanel(new BorderLayout() );
        g_headerPanel.setBorder(MEditConstants.STANDARD_EMPTY_BORDER);

        //add tool bar
        g_toolBar = new TabPanelToolBar();
        // The toolbar starts hidden, so the find buttons are not shown until a subclass makes
        // getToolBar() visible.
        g_toolBar.setVisible(false);
        g_headerPanel.add(g_toolBar, BorderLayout.NORTH);
        
        //create find and find previous-find next buttons
        g_findButton = getToolBar().addButton(null, JGraphEditorResources.getString(TabPanel.m_labelFind), null, this);
        g_findPreviousButton = getToolBar().addButton(MEditIconUtilities.getInstance().getImage(TabPanel.m_iconFindPreviousName), null, "Find previous", this);
        g_findPreviousButton.setEnabled(false);
        g_findNextButton = getToolBar().addButton(MEditIconUtilities.getInstance().getImage(TabPanel.m_iconFindNextName), null, "Find next", this);
        g_findNextButton.setEnabled(false);

        //separator after the find buttons
        getToolBar().addSeparator();

        //set the label for the tab name
        g_label = new JLabel();
        g_headerPanel.add(g_label, BorderLayout.CENTER);

        //add collapse / expand buttons.
        if (p_expandableContent)
        {
            g_expandCollapsePanel = new JToolBar();
            g_expandCollapsePanel.setFloatable(false);
            g_expandCollapsePanel.setRollover(true);
            g_expandCollapsePanel.setBorder(null);
            g_expandAll = new JButton("", MEditIconUtilities.getInstance().getImage(m_iconExpandAll));
            g_expandAll.setToolTipText(JGraphEditorResources.getString(m_labelExpandAll));
            g_collapseAll = new JButton("", MEditIconUtilities.getInstance().getImage(m_iconCollapseAll));
            g_collapseAll.setToolTipText(JGraphEditorResources.getString(m_labelCollapseAll));
            g_expandAll.addActionListener(this);
            g_collapseAll.addActionListener(this);
            g_expandCollapsePanel.add(g_expandAll);
            g_expandCollapsePanel.add(g_collapseAll);

            g_headerPanel.add(g_expandCollapsePanel, BorderLayout.SOUTH);
        }

        add(g_headerPanel, BorderLayout.NORTH);
        
        //add container for content pane
        g_contentPane = new JPanel(new BorderLayout());        
        g_contentPane.setBorder(MEditConstants.STANDARD_EMPTY_BORDER);
        
        //add scroll pane in the content pane's center area
        g_scrollPane = new JScrollPane();        
        g_contentPane.add(g_scrollPane, BorderLayout.CENTER);
        add(g_contentPane, BorderLayout.CENTER);
        
        // A 20x20 preferred size lets the enclosing layout set the real size.
        setPreferredSize(new Dimension(20, 20));   
    }

    // -------------------------------------- public methods --------------------------------------

    /**
     * Returns the toolbar for this tab panel. Subclasses may add more components to the toolbar.
     *
     * @return the toolbar for this tab panel.
     */
    public TabPanelToolBar getToolBar()
    {
        return g_toolBar;
    }

    /**
     * @return the content pane where subclasses should add their components.
     */
    public JPanel getContentPane()
    {
        return g_contentPane;
    }
    
    /**
     * @return label component.
     */
    public JLabel getLabel()
    {
        return g_label;
    }

    /**
     * @return pane name.
     */
    public String getPanelName()
    {
        return getLabel().getText();
    }
    
    /**
     * Sets panel name.
     *
     * @param p_name name to set.
     */
    public void setPanelName(String p_name)
    {
        getLabel().setText(p_name);
    }
    
    /**
     * @return the find button.
     */
    public JButton getFindButton()
    {
        return g_findButton;
    }
    
    /**
     * @return the button that finds previous occurrence of the search text.
     */
    public JButton getFindPreviousButton()
    {
        return g_findPreviousButton;
    }
    
    /**
     * @return the button that finds next occurrence of the search text.
     */
    public JButton getFindNextButton()
    {
        return g_findNextButton;
    }

    /**
     * Sets the components to be displayed in the tab panel.
     *
     * @param p_component component to be displayed.
     */
    public void setContent(JComponent p_component)
    {        
        // Replaces any previous content; only one component is shown at a time.
        g_scrollPane.setViewportView(p_component);
    }
    
    /**
     * Sets the scroll bars position to top left.
     */
    public void resetScrollBars()
    {
        g_scrollPane.getHorizontalScrollBar().setValue(0);
        g_scrollPane.getVerticalScrollBar().setValue(0);
    }

    /**
     * Handle the {@link ActionListener#actionPerformed(ActionEvent)} event.
     *
     * @param p_event click event.
     */
    public void doAction(ActionEvent p_event)
    {
    }
    
    /**
     * Action to be done when expand all button is pressed.
     */
    public void expandAll()
    {
    }
    
    /**
     * Action to be done when collapse all button is pressed.
     */
    public void collapseAll()
    {
    }

    /**
     * Handles the {@link ActionListener#actionPerformed(ActionEvent)} event.
     * 
     * @param p_event click event.
     */
	public void actionPerformed(ActionEvent p_event)
	{
        if (p_event.getSource() == g_expandAll)
        {
            expandAll();
        }
        else if (p_event.getSource() == g_collapseAll)
        {
            collapseAll();
        }
        else
        {
           doAction(p_event);
        }		
	}

	/**
	 * @return the headerPanel.
	 */
	public JPanel getHeaderPanel()
	{
		return g_headerPanel;
	}

	/**
	 * @param headerPanel the headerPanel to set.
	 */
	public void setHeaderPanel(JPanel headerPanel)
	{
		g_headerPanel = headerPanel;
	}
	
	/**
	 * Sets the expand all visible.
	 * 
	 * @param expandAllAllowed to set.
	 */
	public void setExpandAllAllowed(boolean expandAllAllowed)
	{		
		g_expandAll.setVisible(expandAllAllowed);
	}
}
