package com.briberia.commons.ui.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The header of a table including the table header layers and the specific rendering associated with these layers for each cell. This class also adds a
 * listener for columns selection.
 * 
 */
public class MultiLayerTableHeader extends JPanel {
  private static final long serialVersionUID = 1l;

  /** Table header linked to this class. */
  private final JTableHeader primaryTableHeader;

  /** Table linked to this class. */
  private final MultiHeaderTable table;

  /** {@link List} of {@link FocusRequesterListener} attached to the multi-layers table header. */
  private List<FocusRequesterListener> focusRequesterListeners = new ArrayList<FocusRequesterListener>(2);

  /** {@link List} of {@link ColumnSelectionListener} attached to the multi-layers table header. */
  private List<ColumnSelectionListener> columnSelectionListeners = new ArrayList<ColumnSelectionListener>();

  /**
   * Constructor. Add the {@link TableHeaderLayer} to the table header.
   * 
   * @param mainTableHeader
   *          Main {@link JTableHeader} to add to the table header.
   * @param tableHeaderLayers
   *          Other {@link TableHeaderLayer} to add to the table header.
   */
  public MultiLayerTableHeader(final JTableHeader mainTableHeader, final TableHeaderLayer... tableHeaderLayers) {
    this.primaryTableHeader = mainTableHeader;
    // The cast throws ClassCastException unless the header belongs to a MultiHeaderTable, which
    // the column selection listener needs.
    this.table = (MultiHeaderTable) mainTableHeader.getTable();

    int rowCount = tableHeaderLayers.length + 1;

    // Zero columns lets GridLayout derive them from the row count, so each layer and the main
    // header get one full-width row of equal height.
    this.setLayout(new GridLayout(rowCount, 0));

    // Layers are added last to first, so the last layer sits at the top; for layers A and B the
    // rows read B, A, then the main header.
    for (int layerId = (tableHeaderLayers.length - 1); layerId >= 0; layerId--) {
      this.add(tableHeaderLayers[layerId]);
      this.addFocusRequester(tableHeaderLayers[layerId]);
    }

    this.add(mainTableHeader);
    this.addFocusRequester(mainTableHeader);
    // Only the main header selects a column on click; the layers only take focus.
    this.addMouseListener(mainTableHeader);
  }

  /**
   * Clean the {@link MultiLayerTableHeader}. Remove the {@link ColumnSelectionListener} and {@link FocusRequesterListener} attached to this component.
   */
  public void clean() {
    for (final ColumnSelectionListener listener : this.columnSelectionListeners) {
      listener.clean();
    }

    for (final FocusRequesterListener listener : this.focusRequesterListeners) {
      listener.clean();
    }

    // Clearing after cleaning makes a second call to clean() do nothing.
    this.columnSelectionListeners.clear();
    this.focusRequesterListeners.clear();
  }

  /**
   * Add a {@link FocusRequesterListener} to the table header items.
   * 
   * @param component
   *          {@link Component} to set as focusable and to attach a {@link FocusRequesterListener} .
   */
  private void addFocusRequester(final Component component) {
    component.setFocusable(true);

    // Add Listener
    final FocusRequesterListener listener = new FocusRequesterListener(component);
    component.addMouseListener(listener);

    // Store the listener
    this.focusRequesterListeners.add(listener);
  }

  /**
   * Add a {@link ColumnSelectionListener} to the table header items.
   * 
   * @param component
   *          {@link Component} to attach a {@link ColumnSelectionListener}.
   */
  private void addMouseListener(final Component component) {
    // Add ColumnSelectionListener
    final ColumnSelectionListener columnSelectionListener = new ColumnSelectionListener(this.table, component);
    component.addMouseListener(columnSelectionListener);

    // Store the listener
    this.columnSelectionListeners.add(columnSelectionListener);
  }

  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    // Rows are resized to the main header's preferred width on every paint, so the layers stay
    // aligned with the columns after a column resize.
    int headerWidth = this.primaryTableHeader.getPreferredSize().width;

    // Give every layer the width of the main header
    for (final Component component : this.getComponents()) {
      component.setSize(headerWidth, component.getHeight());
    }

    // Render the last cell so as to appear as completing
    // the table header
    final TableCellRenderer headerRenderer = this.table.getTableHeader().getDefaultRenderer();
    // The default header renderer, painted with no value to the right of the last column, fills
    // the strip between the header width and the panel width so the header looks continuous.
    final JLabel renderer = (JLabel) headerRenderer.getTableCellRendererComponent(this.table, null, false, false, 0, 0);
    renderer.setLocation(headerWidth, 0);
    int rendererWidth = this.getWidth() - headerWidth;
    renderer.setSize(rendererWidth, this.getHeight());
    final Graphics rendererGraphics = g.create(headerWidth, 0, rendererWidth, this.getHeight());
    renderer.paint(rendererGraphics);
    // The Graphics copy created above is released here; the one passed in belongs to the caller.
    rendererGraphics.dispose();
  }

  /**
   * {@link MouseAdapter} associated to the table header items to select the related column within the table.
   */
  private static class ColumnSelectionListener extends MouseAdapter {
    private final MultiHeaderTable multiHeaderTable;
    private final Component component;

    /**
     * Constructor.
     * 
     * @param multiHeaderTable
     *          Table linked to this listener.
     * @param component
     *          {@link Component} linked to this listener.
     */
    public ColumnSelectionListener(final MultiHeaderTable multiHeaderTable, final Component component) {
      this.multiHeaderTable = multiHeaderTable;
      this.component = component;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
      int column = this.multiHeaderTable.columnAtPoint(e.getPoint());
      // Selecting the column, then every row in cell selection mode, marks the whole column.
      this.multiHeaderTable.getColumnModel().getSelectionModel().setSelectionInterval(column, column);
      // Switch to cell selection, then select every row of the clicked column
      this.multiHeaderTable.setCellSelectionMode();
      this.multiHeaderTable.getSelectionModel().setSelectionInterval(0, this.multiHeaderTable.getRowCount() - 1);
    }
    /**
     * Removes this listener from the linked component.
     */
    public void clean() {
      // The guard keeps clean() from failing on a listener built with a null component.
      if (this.component != null) {
        this.component.removeMouseListener(this);
      }
    }
  }

  /**
   * Request the focus only.
   */
  private static class FocusRequesterListener extends MouseAdapter {
    private final Component focusComponent;

    /**
     * Constructor.
     * 
     * @param component
     *          Component to which it is added in order to get focus.
     */
    public FocusRequesterListener(final Component component) {
      focusComponent = component;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
      focusComponent.requestFocus();
    }

    /**
     * Removes this listener from the focusComponent.
     */
    public void clean() {
      if (focusComponent != null) {
        focusComponent.removeMouseListener(this);
      }
    }
  }
}
