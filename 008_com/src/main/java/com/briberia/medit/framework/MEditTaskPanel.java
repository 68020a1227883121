/*
 * Builds the abstract Swing panel that hosts one task: a gradient header at the top and a tabbed
 * pane of sub tasks in the center. The constructor also subscribes the panel to the ContextManager
 * and registers a shutdown hook that calls doShutDown. When a context change names this panel as
 * its source, the panel pushes its tool panel and tip URL into shared panels found in the editor
 * settings, hands its selected graph to the shared focus manager, refreshes the property sheet
 * header and shows its toolbar and menus; any other source makes it hide them. Before the context
 * leaves this panel, doSaveBeforeChangingContext runs. Subclasses supply the menu keys, the header
 * refresh, the save step and shutdown.
 */
package com.briberia.medit.framework;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.editor.JGraphEditorDiagram;
import com.jgraph.editor.JGraphEditorFile;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.editor.factory.JGraphEditorDiagramPane;
import com.jgraph.pad.graph.JGraphpadVertexView;
import com.jgraph.pad.util.JGraphpadFocusManager;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.briberia.medit.ContextManager;
import com.briberia.medit.MEdit;
import com.briberia.medit.MEditPane;
import com.briberia.medit.event.ContextChangeEvent;
import com.briberia.medit.event.ContextChangeListener;
import com.briberia.medit.framework.factory.MEditTipPanel;
import com.briberia.medit.framework.factory.MEditToolPanel;
import com.briberia.medit.graph.MEditVertexRenderer;
import com.briberia.medit.gui.component.GradientPanel;
import com.briberia.medit.gui.utilities.MEditConstants;
import com.briberia.medit.gui.utilities.MEditUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.w3c.dom.Node;

/**
 * Base panel for a task: a header, a tabbed pane of sub tasks and
 * services shared by the tasks.
 */
public abstract class MEditTaskPanel extends JPanel implements ContextChangeListener, MEditTaskServices {

   /**
    * One focus manager shared by every task panel; doContextChange reads it and then overwrites it
    * with the graph of the panel that became active.
    */
   protected static final JGraphpadFocusManager focusedGraph = JGraphpadFocusManager.getCurrentGraphFocusManager();

   private static final String TAB_SEPERATOR = " - "; 

   public static final String TASK_ID = "defaultTaskPanel";

   public static final String KEY_CAPTION    = ".caption";
   public static final String KEY_OPEN       = ".open";
   public static final String KEY_NEW        = ".new";
   public static final String KEY_DELETE     = ".delete";
   public static final String KEY_PROPERTIES = ".properties";
    
   /**
    * Settings key under which clearPropertySheet expects to find the PropertySheetPanel.
    */
   private static final String UI_PROPERTY_SHEET = MEditPane.KEY_PROPERTYSHEET;
  
   /**
    * Holds TASK_ID until setTaskId replaces it.
    */
   private String              m_taskId              = TASK_ID;
   
   private GradientPanel       m_headerPanel         = null;
   /**
    * Stays null until setToolBar creates it, so pupulateToolBar must not run before setToolBar.
    */
   private JToolBar            buttonPanel           = null;
   private JTabbedPane         m_subTaskTabbedPane   = null;
   private Component           m_toolPanel           = null;
   
   private String              m_tipURL              = null;
  
   private JGraphEditor        m_editor               = null;
    
   /**
    * The constructor builds the header and the tabbed pane, listens to
    * context changes and registers the shutdown hook.
    */
   public MEditTaskPanel(JGraphEditor p_editor) {
      
      init(p_editor);
   }
   
   private void init(JGraphEditor p_editor) {
      
      // Must be assigned first, because registerToFrameworkShutdownHook at the end of init reaches
      // the settings through getEditor().
      m_editor = p_editor;
      
      setLayout(new BorderLayout());
      
      m_headerPanel = new GradientPanel();
      m_headerPanel.setLayout(new BorderLayout());
      m_headerPanel.setBackground(MEditConstants.COLOR_MIRANDA);
      
      add(m_headerPanel, BorderLayout.NORTH);
      
      this.m_subTaskTabbedPane = new JTabbedPane();
      add (m_subTaskTabbedPane, BorderLayout.CENTER);

      // From here on, every context change reaches contextAboutToChange and contextChanged on this
      // panel.
      ContextManager.getInstance().addContextChangeListener(this);

      registerToFrameworkShutdownHook();
   }

   public JGraphEditor getEditor() {
      return m_editor;
      
   }

   public GradientPanel getHeaderPanel() {
      return m_headerPanel;
   }
   
   public void addTab(String p_caption, final ImageIcon p_icon, Component p_component) {
      // Tabs are appended, so a tab's index in getGraphAt and getFileAt follows the order of
      // addTab calls.
      m_subTaskTabbedPane.addTab(p_caption, p_icon, p_component);
   }

   public void enableTab(String p_caption, boolean p_enabled) {
      // Every tab whose title equals the caption exactly is changed, so duplicate titles all
      // switch together; a caption with no match changes nothing.
      for (int i=0; i<m_subTaskTabbedPane.getTabCount(); i++) {
         if (p_caption.equals(m_subTaskTabbedPane.getTitleAt(i))) {
            m_subTaskTabbedPane.setEnabledAt(i, p_enabled);
         }
      }
   }

   /**
    * Replace the default TabbedPane with this one.
    * @param p_pane The tabbed pane that will replace the default one
    * that is automatically created when the task panel is instantiated.
    */
   public void replaceTabbedPane (JTabbedPane p_pane) {
      // The current pane must still have a parent; the new pane takes the center slot with its
      // tabs moved to the bottom.
      m_subTaskTabbedPane.getParent().remove(m_subTaskTabbedPane);
      m_subTaskTabbedPane = p_pane;
      m_subTaskTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
      add (m_subTaskTabbedPane, BorderLayout.CENTER);
   }
   
   public JTabbedPane getTabbedPane() {
      return m_subTaskTabbedPane;
   }
   
   /**
    * @return Returns the taskId.
    */
   public String getTaskId() {
      return m_taskId;
   }
   /**
    * @param p_id The taskId to set.
    */
   public void setTaskId(String p_id) {
      // String.valueOf turns null into the text "null", so the id is never a null reference.
      m_taskId = String.valueOf(p_id);
   }
   
   public String getTipURL() {
      return m_tipURL;
   }
   
   public void setTipURL(String p_tipUrl) {
      // A null URL is stored as the text "null", and that text is what doContextChange passes to
      // updateTips.
      this.m_tipURL = String.valueOf(p_tipUrl);
   }
   
   public Component getToolPanel() {
      return m_toolPanel;
   }
   
   public void setToolBarVisual(boolean p_value) {
      // The toolbar component is shared through the editor settings; when nothing is stored under
      // the key, nothing happens.
      Component factoryComponent = (Component) getEditor().getSettings().getObject(MEditPane.KEY_TOOLBAR);
      if (factoryComponent != null) factoryComponent.setVisible(p_value);
   }

   public void setToolBoxVisual(boolean p_value) {
      Component factoryComponent = (Component) getEditor().getSettings().getObject(MEditPane.KEY_TOOLBOX);
      if (factoryComponent != null) factoryComponent.setVisible(p_value);
   }

   public void setToolPanel(Component p_panel) {
      m_toolPanel = p_panel;
   }

   /**
    * Search for action and execute it.
    * @param p_actionName the name of the action to invoke.
    */
   public void executeAction(String p_actionName) {
      // The action is looked up by name, then run later on the event dispatch thread with a null
      // event, so the caller returns before it executes.
      final JGraphEditorAction action = m_editor.getFactory().getAction(p_actionName);
      if (action != null) {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               action.actionPerformed(null);
            }
         });
      } else {
         // An unknown name is only reported on standard error.
         System.err.println("Action not found ( " + p_actionName + " )");
      }
   }

   /**
    * Search the actions for the given names.
    * If they do not exist they are ignored, silently.
    */
   public void pupulateToolBar(String[] actionNames) {
      // A null array is ignored, and names with no matching action are skipped.
      if (actionNames != null) {
         for (String actionName : actionNames) {
            Action action = getEditor().getFactory().getAction(actionName);
            if (action != null) {
               getButtonPanel().add(action);
            }
         }
      }
   }

   public JToolBar getButtonPanel() {
      return buttonPanel;
   }

   public void setToolBar(String configurationName) {
      // The previous toolbar is detached from its container first, so repeated calls replace it
      // rather than stacking toolbars.
      if (buttonPanel != null) {
         Container container = buttonPanel.getParent();

         if (container != null) {
            container.remove(buttonPanel);
            container.validate();
         }

      }
      // Finds the child of the UI configuration root element whose name matches configurationName.
      Node toolBarConfiguration = JGraphEditorSettings.getNodeByName(
         getEditor().getSettings().getDocument(MEdit.NAME_UICONFIG).getDocumentElement()
            .getChildNodes(), configurationName);
      buttonPanel = getEditor().getFactory().createToolBar(toolBarConfiguration);
 
      buttonPanel.setFloatable(false);
      buttonPanel.setRollover(true);

      JPanel toolbar = getApplicationToolbarPanel();
      if (toolbar != null) {
         // Index 0 puts the task toolbar at the front of the application toolbar group.
         toolbar.add(buttonPanel, 0);
         toolbar.validate();
         toolbar.repaint();
      }

   }
   
   /**
    * get the toolbar group panel for the applications toolbar
    */
   public JPanel getApplicationToolbarPanel() {
      JPanel panel = null;
      // The "uiTaskTools" setting may be absent, which yields null; any stored value is cast to
      // JPanel.
      Object obj = m_editor.getSettings().getObject("uiTaskTools");
      if (obj != null) {
         panel = (JPanel) obj;
      }
      return panel;
   }

   /**
    * Refreshes the property sheet header and the window title.
    * The given title is not used.
    */
   public void setTitle(String title) {
      updatePropertySheetHeader();
      
      MEditPane.forceWindowTitleRefresh();
   }
  
   public void doContextChange(ContextChangeEvent p_event) {
      // A source equal to this panel means the panel has just become the active task.
      if (p_event.getSource() == this) {
         MEditToolPanel toolPanel = (MEditToolPanel) m_editor.getSettings().getObject("uiTaskTool");
         if (toolPanel != null) {
            toolPanel.updateTool(getToolPanel());
         }

         MEditTipPanel tipPanel = (MEditTipPanel) m_editor.getSettings().getObject("uiTaskTip");
         if (tipPanel != null) {
            tipPanel.updateTips(getTipURL());
         }

         JGraph graph = getCurrentGraph();
         JGraph currentlyFocused = focusedGraph.getFocusedGraph();

         // The sheet is cleared only when neither side has a graph. For example, a panel with no
         // tabs, with nothing focused, gets an empty sheet; if another graph was focused, the
         // sheet is left alone here.
         if (graph == null && currentlyFocused == null) {
            this.clearPropertySheet();
         }

         // Runs even when graph is null, so an empty task panel also clears the focus.
         focusedGraph.setFocusedGraph(graph);

         updatePropertySheetHeader();

         if (buttonPanel != null) {
            buttonPanel.setVisible(true);
         }
         setEditMenuVisible(true);
         setFileMenuVisible(true);

      } else {
         // Every inactive panel hides its toolbar and menus, so only the active task's controls
         // stay visible.
         if (buttonPanel != null && buttonPanel.isVisible()) {
             buttonPanel.setVisible(false);
         }

         // Hide old menus.
         setEditMenuVisible(false);
         setFileMenuVisible(false);
      }
   }
   
   protected void setFileMenuVisible(boolean visible) {
      // The menu is read from the global editor's settings under the key the subclass supplies; a
      // missing menu is skipped.
      JMenu menu = (JMenu) MEdit.editor.getSettings().getObject(this.getFileMenuKey());

      if (menu != null) menu.setVisible(visible);
   }
   protected void setEditMenuVisible(boolean visible) {
      JMenu menu = (JMenu) MEdit.editor.getSettings().getObject(this.getEditMenuKey());

      if (menu != null) menu.setVisible(visible);
   }

   protected void clearPropertySheet() {
      PropertySheetPanel ps = (PropertySheetPanel) getEditor().getSettings().getObject(UI_PROPERTY_SHEET);

      // An empty array leaves the sheet with no rows; the sheet must exist in the settings or this
      // line throws.
      ps.setProperties(new Property[0]);

      // The vertex renderer is reset only when it is an MEditVertexRenderer.
      if (JGraphpadVertexView.renderer instanceof MEditVertexRenderer) {
         ((MEditVertexRenderer) JGraphpadVertexView.renderer).clear();
      }
   }

   /**
    * This method handles the vital listening to a context switch 
    * @see com.briberia.medit.event.ContextChangeListener#contextChanged(ContextChangeEvent)
    */
   public void contextChanged(ContextChangeEvent p_event) {
      doContextChange(p_event);
   }

   public void contextAboutToChange(ContextChangeEvent p_event) {
      // Saving happens only when the context moves from this panel to a different source;
      // reselecting the same panel skips it.
      if (p_event.getPreviousSource() == this && p_event.getSource() != this) {
         doSaveBeforeChangingContext();
      }
   }

   /********************************************************************
    *                   MEditTaskServices
    *******************************************************************/
   public String getPropertyValue(String name) {
      // The key starts with the runtime class name, so a subclass com.x.Foo asking for "title"
      // looks up "com.x.Foo.title".
      return JGraphEditorResources.getString(this.getClass().getName()+"."+name);
   }

   /********************************************************************
    *                   Cleanup and shutdown
    *******************************************************************/
   abstract public void doShutDown();

   public void registerToFrameworkShutdownHook() {
      // The hook keeps a reference to this panel until the settings run their shutdown hooks.
      this.getEditor().getSettings().addShutdownHook(new JGraphEditorSettings.ShutdownHook() {
         public void shutdown() {
            MEditTaskPanel.this.doShutDown();
         }
      });
   }

   abstract protected void updatePropertySheetHeader();

   abstract protected void doSaveBeforeChangingContext();
   
   /*******************************************************************
    *                   Access to current model
    *  
    */
   
   public JGraph getCurrentGraph() {
      // Searches the selected tab's component tree for a JGraph and returns null when there are no
      // tabs.
      if (this.getTabbedPane().getTabCount() > 0) {
         Container container = (Container) this.getTabbedPane().getSelectedComponent();
         if (container != null) {
            return (JGraph) MEditUtilities.findChildOfClass(container, JGraph.class);
         }
      }
      return null;
   }
   public JGraph getGraphAt(int index) {
      // Returns null when the index is at or past the tab count.
      if (this.getTabbedPane().getTabCount() > index) {
         Container container = (Container) this.getTabbedPane().getComponentAt(index);
         if (container != null) {
            return (JGraph) MEditUtilities.findChildOfClass(container, JGraph.class);
         }
      }
      return null;
   }

   public JGraphEditorFile getFileAt(int index) {
      JGraphEditorFile file = null;
      if (this.getTabbedPane().getTabCount() > index) {
         Component component = this.getTabbedPane().getComponentAt(index);
         // Only diagram panes lead to a file; any other tab component yields null.
         if (component != null && component instanceof JGraphEditorDiagramPane) {
            JGraphEditorDiagram diagram = ((JGraphEditorDiagramPane) component).getDiagram();
            file = JGraphEditorModel.getParentFile(diagram);
         }
      }
      return file;
   }

   abstract protected String getFileMenuKey();
   abstract protected String getEditMenuKey();

   /*******************************************
    *             Users
    */
   public JTree getTree() {
      // The defaults here return null or false; subclasses override them to expose a tree or
      // enable these modes.
      return null;
   }

   public boolean isRcpUserMode() {
      return false;
   }

   public boolean isLayoutTaskPanel() {
      return false;
   }

   public boolean isExpertViewNeeded() {
      return false;
   }
}
