/*
 * Builds the editor's main window content from the UI configuration document kept in the settings,
 * and registers each part in the settings under its key so other code can fetch it. The layout
 * graph lives in a one-diagram file in the editor's model; it is filled from the headless layout
 * bean whose friendly name is the layout tab's title, and saveLayout writes it back to that bean.
 * A workspace-data listener empties and refills the graph whenever the workspace is loaded again.
 * The property sheet follows the graph's selection and repaints the graph after an edit, and
 * static helpers keep the main window's title in step with extra details.
 */
package com.briberia.medit;

import com.jgraph.JGraphEditor;
import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorDiagram;
import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorFile;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.editor.factory.JGraphEditorDiagramPane;
import com.jgraph.pad.util.JGraphpadFocusManager;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.briberia.medit.framework.factory.MEditConsole;
import com.briberia.medit.framework.factory.MEditDockablePanel;
import com.briberia.medit.framework.factory.MEditInfoPanel;
import com.briberia.medit.framework.factory.MEditStatusBarPane;
import com.briberia.medit.framework.factory.MEditTabbedTaskPane;
import com.briberia.medit.framework.factory.MEditTipPanel;
import com.briberia.medit.framework.factory.MEditToolPanel;
import com.briberia.medit.graph.BusinessObjectInterface;
import com.briberia.medit.graph.LayoutSmil;
import com.briberia.medit.gui.component.MEditStatusBar;
import com.briberia.medit.graph.MEditDefaultGraphModel;
import com.briberia.medit.graph.MEditGraph;
import com.briberia.medit.persistence.PersisterManager;
import com.briberia.medit.persistence.WorkspaceDataListener;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.medit.plugins.l2f.MirandaDefaultProperty;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.medit.graph.MEditVertexView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;
import org.jgraph.JGraph;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.VertexView;
import org.w3c.dom.Node;

/**
 * The editor's main pane: the tool bars, the palette of tools, the task bar with the layout
 * being edited, the property sheet, info and tips, the console and the status bar. Each part is kept in the
 * editor's settings under its key.
 */
public class MEditPane extends JPanel {
    private static final long serialVersionUID = 1L;

    public static final String KEY_TOOLBAR = "uiToolBar";
    public static final String KEY_TOOLBOX = "uiToolBox";
    public static final String KEY_PROPERTYSHEET = "uiPropertySheet";
    public static final String KEY_TASKTOOLS = "uiTaskTools";
    public static final String KEY_TASKBAR = "uiTaskBar";
    public static final String KEY_LAYOUTGRAPH = "uiLayoutGraph";

    private static final Logger logger = Logger.getLogger(MEditPane.class);

    /**
     * Shared by all panes; null or empty means the title is the application name alone.
     */
    private static String windowTitleDetails = null;

    /** Builds vertex views the editor's way. */
    public static class ViewFactory extends DefaultCellViewFactory {
        private static final long serialVersionUID = 1L;

        @Override
        protected VertexView createVertexView(Object cell) {
            // Only vertex views are replaced; edges and ports keep the default views.
            return new MEditVertexView(cell);
        }
    }

    public MEditPane(JGraphEditor editor, Node configuration) {
        super(new BorderLayout());
        JGraphEditorSettings settings = editor.getSettings();
        JGraphEditorFactory factory = editor.getFactory();
        // The "toolbar" and "toolbox" children of this element describe the two tool bars the
        // editor's factory builds.
        Node ui = settings.getDocument(JGraphpad.NAME_UICONFIG).getDocumentElement();

        // The tool bar sits in a left-aligned panel with no gaps, and that panel is published
        // separately as KEY_TASKTOOLS.
        JPanel taskTools = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JToolBar toolBar = factory.createToolBar(JGraphEditorSettings.getNodeByName(ui.getChildNodes(), "toolbar"));
        toolBar.setFloatable(false);
        taskTools.add(toolBar);
        settings.putObject(KEY_TOOLBAR, toolBar);
        settings.putObject(KEY_TASKTOOLS, taskTools);
        add(taskTools, BorderLayout.NORTH);

        JToolBar toolBox = factory.createToolBar(JGraphEditorSettings.getNodeByName(ui.getChildNodes(), "toolbox"));
        toolBox.setOrientation(SwingConstants.VERTICAL);
        toolBox.setFloatable(false);
        settings.putObject(KEY_TOOLBOX, toolBox);
        add(toolBox, BorderLayout.WEST);

        MEditTabbedTaskPane taskBar = new MEditTabbedTaskPane();
        settings.putObject(KEY_TASKBAR, taskBar);
        JGraph graph = createLayout(editor);
        // The tab holds the component two levels above the graph, which comes from the diagram
        // pane createLayout builds around it; the tab title is the same resource string that names
        // the layout in the database.
        taskBar.getTabbedPane().addTab(JGraphEditorResources.getString("layout.tab"), (Component) graph.getParent().getParent());

        JTabbedPane dock = new JTabbedPane();
        PropertySheetPanel sheet = new PropertySheetPanel();
        settings.putObject(KEY_PROPERTYSHEET, sheet);
        addDockable(settings, dock, "uiPropertySheetDockablePanel", "properties.tab", sheet);
        MEditInfoPanel info = new MEditInfoPanel();
        settings.putObject("uiTaskInfo", info);
        addDockable(settings, dock, "uiInfoDockablePanel", "info.tab", info);
        MEditTipPanel tips = new MEditTipPanel();
        settings.putObject("uiTaskTip", tips);
        addDockable(settings, dock, "uiTaskTipDockablePanel", "tips.tab", tips);
        MEditToolPanel tool = new MEditToolPanel();
        settings.putObject("uiTaskTool", tool);
        addDockable(settings, dock, "uiTaskToolDockablePanel", "tool.tab", tool);
        dock.setSelectedIndex(0);

        // These preferred widths give the split its first division, and a resize weight of 0.8
        // hands 80% of any extra width to the task bar: widening the window by 100 pixels gives
        // the task bar 80 and the dock 20.
        taskBar.setPreferredSize(new Dimension(760, 560));
        dock.setPreferredSize(new Dimension(300, 560));
        JSplitPane centre = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, taskBar, dock);
        centre.setResizeWeight(0.8);
        // When executeMethod returns null there is no vertical split and the centre fills the
        // pane.
        Component console = factory.executeMethod(MEditConsole.FactoryMethod.NAME, null);
        if (console != null) {
            JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, centre, console);
            // With a console, 85% of any extra height goes to the centre split.
            main.setResizeWeight(0.85);
            add(main, BorderLayout.CENTER);
        } else {
            add(centre, BorderLayout.CENTER);
        }
        MEditStatusBar statusBar = new MEditStatusBar();
        // Published statically so that MEditActions can reach it through MEditStatusBarPane; it
        // stays null until this line runs.
        MEditStatusBarPane.setStatusBar(statusBar);
        add(statusBar, BorderLayout.SOUTH);
        // Makes the layout graph the focused graph, so actions that ask the focus manager, such as
        // the move actions, act on it from the start.
        JGraphpadFocusManager.getCurrentGraphFocusManager().setFocusedGraph(graph);
        bindPropertySheet(graph, sheet);
        reloadOnWorkspaceLoad(editor, graph);
    }

    /**
     * Reads the layout again from the database each time the workspace's data is loaded anew (an
     * import from a frame, a restored backup, a switch of database).
     */
    private static void reloadOnWorkspaceLoad(final JGraphEditor editor, final JGraph graph) {
        // Each constructed pane registers one more listener on the shared PersisterManager.
        PersisterManager.getInstance().addWorkspaceDataListener(new WorkspaceDataListener() {
            // Always answers true, and nothing happens after the disconnect; the graph keeps its
            // cells until new data is loaded.
            public boolean willDisconnectFromCurrentWorkspace() {
                return true;
            }

            public void hasBeenDisconnectedFromCurrentWorkspace() {
            }

            public void loadWorkspaceData() {
                Runnable reload = new Runnable() {
                    public void run() {
                        // Every cell is removed first, so the cells read next are not mixed with
                        // the old ones.
                        graph.getModel().remove(DefaultGraphModel.getAll(graph.getModel()));
                        readLayout(editor, graph);
                    }
                };
                // Graph changes belong on the Swing event thread, while the load may be signalled
                // from another thread: the reload runs at once on the event thread and is queued
                // onto it otherwise.
                if (SwingUtilities.isEventDispatchThread())
                    reload.run();
                else
                    SwingUtilities.invokeLater(reload);
            }
        });
    }

    /**
     * The sheet shows the bean of the selected cell's business object, or the layout's own model
     * when nothing (or more than one cell) is selected; a change made in the sheet repaints the
     * graph.
     */
    public static void bindPropertySheet(final JGraph graph, final PropertySheetPanel sheet) {
        graph.addGraphSelectionListener(new GraphSelectionListener() {
            public void valueChanged(GraphSelectionEvent e) {
                showProperties(graph, sheet);
            }
        });
        sheet.getTable().getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Only updates of real rows count: a first row of -1 is Swing's header row, and a
                // last row of Integer.MAX_VALUE means every row changed, as when a new bean's
                // properties replace the table, so filling the sheet on a selection change does
                // not trigger a reload.
                if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0 && e.getLastRow() != Integer.MAX_VALUE) {
                    // Reloading the layout cache refreshes the views from the model after a
                    // property edit, and the repaint draws them.
                    graph.getGraphLayoutCache().reload();
                    graph.repaint();
                }
            }
        });
        // Fills the sheet for the current selection at once, so it is not empty before the first
        // selection change.
        showProperties(graph, sheet);
    }

    /** Fills the sheet with the properties of the graph's selected bean. */
    public static void showProperties(JGraph graph, PropertySheetPanel sheet) {
        Object bean = null;
        // An empty selection and a multiple selection both give null here and fall to the graph's
        // own model; a single cell that is not a DefaultGraphCell holding a business object gives
        // no bean and an empty sheet.
        Object cell = graph.getSelectionCount() == 1 ? graph.getSelectionCell() : null;
        if (cell instanceof DefaultGraphCell && ((DefaultGraphCell) cell).getUserObject() instanceof BusinessObjectInterface)
            bean = ((BusinessObjectInterface) ((DefaultGraphCell) cell).getUserObject()).getBean();
        else if (cell == null && graph instanceof MEditGraph && ((MEditGraph) graph).getUserObject() != null)
            bean = ((MEditGraph) graph).getUserObject().getBean();
        // getProperties(null) returns an empty array, which clears the sheet.
        sheet.setProperties(getProperties(bean));
    }

    /** One property a readable and writable bean property, by name, but the bookkeeping ones. */
    public static Property[] getProperties(Object bean) {
        List<Property> properties = new ArrayList<Property>();
        if (bean != null) {
            try {
                // The bean info includes inherited properties; a property without a getter or
                // without a setter is dropped, as are the names in SKIPPED.
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
                for (PropertyDescriptor d : descriptors) {
                    if (d.getReadMethod() == null || d.getWriteMethod() == null || SKIPPED.contains(d.getName()))
                        continue;
                    // A descriptor without a "CategoryName" attribute gets the empty category.
                    Object category = d.getValue("CategoryName");
                    properties.add(new MirandaDefaultProperty(bean, d, category == null ? "" : category.toString()));
                }
            } catch (IntrospectionException e) {
                // no properties to show
            }
        }
        return properties.toArray(new Property[properties.size()]);
    }

    /**
     * Compared against descriptor names, so "class" is the property of getClass.
     */
    private static final List<String> SKIPPED = Arrays.asList("class", "scriptableProperties", "customProperties");

    private static void addDockable(JGraphEditorSettings settings, JTabbedPane dock, String key, String titleKey,
            Component content) {
        // Each dockable is stored under its own key and shown straight after creation.
        MEditDockablePanel panel = new MEditDockablePanel(dock, JGraphEditorResources.getString(titleKey), content);
        settings.putObject(key, panel);
        panel.doShow();
    }

    /**
     * The layout: a file with one diagram in the editor's model, and its graph, made by the
     * editor's factory, in a diagram pane; the widgets saved in the database under the layout's
     * name are placed on it, and it is empty when there are none.
     */
    public static JGraph createLayout(JGraphEditor editor) {
        // The tab title is also the name of the file, the diagram and the database entry, so
        // changing that resource string makes findLayout look for a different entry and a layout
        // saved under the old title is no longer read.
        String name = JGraphEditorResources.getString("layout.tab");
        // The ViewFactory makes every vertex of this diagram an MEditVertexView.
        JGraphEditorDiagram diagram = new JGraphEditorDiagram(name, new GraphLayoutCache(new MEditDefaultGraphModel(),
                new ViewFactory()));
        JGraphEditorFile file = new JGraphEditorFile(name);
        // The file becomes a root before the diagram is added as its child.
        editor.getModel().addRoot(file);
        editor.getModel().addChild(diagram, file);
        JGraph graph = editor.getFactory().createGraph(diagram.getGraphLayoutCache());
        // The pane is reached later only through the component tree, as the constructor's layout
        // tab does.
        new JGraphEditorDiagramPane(diagram, graph);
        // Stored before the read so saveLayout can find the graph under KEY_LAYOUTGRAPH.
        editor.getSettings().putObject(KEY_LAYOUTGRAPH, graph);
        readLayout(editor, graph);
        return graph;
    }

    /** Places the widgets saved in the database under the layout's name on the graph. */
    private static void readLayout(JGraphEditor editor, JGraph graph) {
        try {
            HeadLessLayoutBean saved = findLayout(JGraphEditorResources.getString("layout.tab"));
            // A missing bean, text holder or string leaves the graph empty, and any failure while
            // reading is logged as a warning so the pane is still built.
            if (saved != null && saved.getText() != null && saved.getText().getString() != null)
                LayoutSmil.read(saved.getText().getString(), graph, editor.getKit());
        } catch (Exception e) {
            logger.warn("The saved layout could not be read: " + e);
        }
    }

    /** The database's headless layout of that name, or null. */
    private static HeadLessLayoutBean findLayout(String name) throws Exception {
        // Scans every headless layout and returns the first whose friendly name is equal, so with
        // duplicate names the first returned by getAllBeans wins; DAO exceptions go to the caller,
        // which readLayout logs and saveLayout passes on.
        for (HeadLessLayoutBean bean : DAOManager.getFactory().getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT).getAllBeans()) {
            if (name.equals(bean.getFriendlyName()))
                return bean;
        }
        return null;
    }

    /** Saves the layout graph's widgets in the database, as the headless layout of its name. */
    public static void saveLayout(JGraphEditor editor) throws Exception {
        JGraph graph = (JGraph) editor.getSettings().getObject(KEY_LAYOUTGRAPH);
        String name = JGraphEditorResources.getString("layout.tab");
        HeadLessLayoutBean bean = findLayout(name);
        // A layout not yet in the database gets a fresh UUID and the name, so the next findLayout
        // finds it; an existing bean keeps its UUID.
        if (bean == null) {
            bean = new HeadLessLayoutBean();
            DAOUtils.initializeUUID(bean);
            bean.setFriendlyName(name);
        }
        // The whole graph, written by LayoutSmil, replaces the previous text.
        bean.setText(new StringHolder(LayoutSmil.write(graph)));
        DAOUtils.writeBean(bean, BeanClassEnum.HEADLESS_LAYOUT);
    }

    /** Extra text shown after the application's name in the title of the main window. */
    public static void setWindowTitleDetails(String details) {
        windowTitleDetails = details;
        forceWindowTitleRefresh();
    }

    /** Sets the main window's title from the application's name and the details. */
    public static void forceWindowTitleRefresh() {
        // Before the editor exists there is no window to set; the details are still kept for the
        // next refresh.
        if (MEdit.editor == null)
            return;
        Object window = MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        // Only a Frame gets a title: details "db1" give APPTITLE + " - db1", while null or empty
        // details give APPTITLE alone.
        if (window instanceof Frame) {
            String title = JGraphpad.APPTITLE;
            if (windowTitleDetails != null && windowTitleDetails.length() > 0)
                title += " - " + windowTitleDetails;
            ((Frame) window).setTitle(title);
        }
    }

    /** Builds the main pane and keeps it in the editor's settings. */
    public static class FactoryMethod extends JGraphEditorFactory.FactoryMethod {

        public static final String NAME = "createMEditPane";

        private final JGraphEditor editor;

        public FactoryMethod(JGraphEditor editor) {
            this.editor = editor;
        }

        @Override
        public String getName() {
            return NAME;
        }

        @Override
        public Component createInstance(Node configuration) {
            MEditPane pane = new MEditPane(editor, configuration);
            // Stored under the factory method's own name so the pane can be looked up later.
            editor.getSettings().putObject(NAME, pane);
            return pane;
        }
    }
}
