package com.briberia.commons.ui.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Rendering items associated to a table header layer.
 * 
 */
public class TableHeaderLayer extends JPanel {
  private static final long serialVersionUID = 1l;

  /**
   * Sample text used only to measure the renderer's single-line height.
   */
  private static final String TEXT_SAMPLE = "X";

  /** Width around table columns separations, in which columns can be resized. */
  private static final int RESIZE_ZONE_WIDTH = 3;

  /** Table to which {@link TableHeaderLayer} is linked. */
  private final MultiHeaderTable table;

  /** {@link TableHeaderModel} to display in the table header layer. */
  private final TableHeaderModel tableHeaderModel;

  /** Position of the mouse. {@link #mousePosition} is set to <code>point</code> by the listeners (mouse motion and dragged). */
  private Point mousePosition = null;

  /**
   * Constructor.
   * 
   * @param table
   *          Table to which {@link TableHeaderLayer} is linked.
   * @param tableHeaderModel
   *          {@link TableHeaderModel} to display in the table header layer.
   */
  public TableHeaderLayer(final MultiHeaderTable table, final TableHeaderModel tableHeaderModel) {
    // These checks run only when assertions are enabled.
    assert table != null;
    assert tableHeaderModel != null;

    this.table = table;
    this.tableHeaderModel = tableHeaderModel;

    // Initialize mouse position and connect listeners to set the position
    this.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseDragged(final MouseEvent e) {
        mousePosition = e.getPoint();
      }

      @Override
      public void mouseMoved(final MouseEvent e) {
        mousePosition = e.getPoint();
      }
    });

    final TableHeaderLayerMouseListener tableHeaderLayerMouseListener = new TableHeaderLayerMouseListener();
    this.addMouseListener(tableHeaderLayerMouseListener);
    // One listener takes both press and drag events so drags can use the state recorded on press.
    this.addMouseMotionListener(tableHeaderLayerMouseListener);

    // Register at the ToolTipManager so that tooltips are displayed
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  @Override
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    // The column index advances across all cells, so a cell's width is the sum of the header
    // widths of the columns it spans; spans 2 and 3 over widths 50, 60, 40, 40, 40 give a cell 110
    // wide at x 0 and one 120 wide at x 110.
    int column = 0;
    int x = 0;

    // Paint each cell over the columns it spans
    for (int cell = 0; cell < this.tableHeaderModel.getCellCount(); cell++) {
      String label = this.tableHeaderModel.getCellLabel(cell);
      Component component = this.getTableCellRendererComponent(this.table, label, false, false, -1, -1);

      // Retrieve the width
      int width = 0;
      for (int span = 0; span < this.tableHeaderModel.getColumnSpan(cell); span++) {
        width += this.table.getTableHeader().getHeaderRect(column++).width;
      }

      // Render the components
      int height = this.getHeight();
      component.setSize(new Dimension(width, height));
      Graphics cellGraphics = g.create(x, 0, width, height);
      component.paint(cellGraphics);
      cellGraphics.dispose();

      // The next cell will be located directly after the previous one
      x += width;
    }
  }

  /**
   * Return the rendering component to paint.
   * 
   * @param table
   *          Table to which {@link TableHeaderLayer} is linked.
   * @param value
   *          Value to display.
   * @param isSelected
   *          <code>true</code> if the cell is selected, <code>false</code> otherwise.
   * @param hasFocus
   *          <code>true</code> if the cell has focus, <code>false</code> otherwise.
   * @param row
   *          Row to paint.
   * @param column
   *          Column to paint.
   * @return {@link JLabel} containing the rendering component to paint.
   */
  private JLabel getTableCellRendererComponent(final JTable table, final String value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
    final TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();
    final JLabel renderer = (JLabel) headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
    return renderer;
  }

  @Override
  public Dimension getPreferredSize() {
    Component c = this.getTableCellRendererComponent(this.table, TEXT_SAMPLE, false, false, 0, 0);
    // Height is the renderer's height for one line of sample text times the model's ratio,
    // truncated: 18 × 1.5 gives 27. Width is kept at the current width.
    int height = (int) (c.getPreferredSize().height * this.tableHeaderModel.getHeightRatio());

    int width = this.getWidth();
    return new Dimension(width, height);
  }

  /**
   * @return the mousePosition
   */
  @Override
  public Point getMousePosition() {
    return this.mousePosition;
  }

  @Override
  public String getToolTipText(final MouseEvent event) {
    int x = event.getX();

    // If mouse is currently not over any cell
    if (x == -1) {
      return null;
    }

    // Retrieve columnIndex from mouseEvent
    int column = this.table.getTableHeader().getColumnModel().getColumnIndexAtX(x);

    // If there is no column
    if (column == -1) {
      return null;
    }

    int cell = 0;
    int columnCount = 0;
    // Spans accumulate until they pass the hovered column; with spans 2 and 3, column 3 gives
    // counts 2 then 5, so cell 1.
    for (; cell < this.tableHeaderModel.getCellCount(); cell++) {
      // Update column count to fit to higher level headers info
      columnCount += this.tableHeaderModel.getColumnSpan(cell);

      if (columnCount > column) {
        break;
      }
    }

    // If the column lies beyond all cells
    if (cell >= this.tableHeaderModel.getCellCount()) {
      return null;
    }

    // Retrieve String to display
    String label = this.tableHeaderModel.getCellLabel(cell);

    return label;
  }

  /**
   * Check if the table header is over a resize zone.
   * 
   * @param x
   *          X position of the mouse.
   * @return the selected column.
   */
  public int isOverResizeZone(final int x) {
    // Retrieve the column located near the mouse position
    int columnId = -1;
    // Only the right edges of cells are resize zones, from 3 px left of the edge up to but
    // excluding 3 px right of it. With spans 2 and 3 over widths 50, 60, 40 the first edge is at
    // 110, so x from 107 to 112 returns column 1.
    int columnX = 0;
    // For each additionalHeader
    for (int cell = 0; cell < this.tableHeaderModel.getCellCount(); cell++) {
      int span = this.tableHeaderModel.getColumnSpan(cell);
      while (span > 0) {
        columnId++;
        // For each subspan
        span--;
        // If the end of the table is reached
        if (columnId >= this.table.getColumnCount()) {
          // Spans that reach past the table's columns end the search with no zone.
          return -1;
        }
        columnX += this.table.getColumnModel().getColumn(columnId).getWidth();
      }

      if (x >= (columnX - RESIZE_ZONE_WIDTH) && x < (columnX + RESIZE_ZONE_WIDTH)) {
        return columnId;
      }
      // If the mouse is left of the column end
      // because headers are ordered in x increasing order
      if (x < (columnX - RESIZE_ZONE_WIDTH)) {
        // Edges grow from left to right, so no later edge can be within reach.
        break;
      }
    }
    return -1;
  }

  /**
   * Listener adding capability to resize the columns of the {@link MultiHeaderTable} by dragging the borders of the additional headers.
   * 
   * 
   */
  class TableHeaderLayerMouseListener implements MouseListener, MouseMotionListener {
    private boolean resizing = false;
    private int initialWidth = 0;
    private int resizingColumn = -1;

    private int mousePressedX = 0;

    @Override
    public void mouseClicked(final MouseEvent e) {
      // Do nothing if the click occurs outside a resize zone
      int column = TableHeaderLayer.this.isOverResizeZone(e.getX());
      if (column == -1) {
        return;
      }

      // Triple click auto resizes all columns, double click only the one at the zone
      if (e.getClickCount() == 3) {
        TableHeaderLayer.this.table.autoResizeColumns();
      }
      else if (e.getClickCount() == 2) {
        TableHeaderLayer.this.table.autoResizeColumn(column);
      }
    }

    @Override
    public void mousePressed(final MouseEvent e) {
      this.selectCursor(e.getPoint());

      int column = TableHeaderLayer.this.isOverResizeZone(e.getX());
      // If we are over a resizing zone
      if (column != -1) {
        this.mousePressedX = e.getX();
        this.resizingColumn = column;
        this.initialWidth = TableHeaderLayer.this.table.getColumnModel().getColumn(column).getWidth();
        this.resizing = true;
        // Called again now that resizing is set, so the resize cursor shows.
        this.selectCursor(e.getPoint());
      }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
      this.mousePressedX = 0;
      this.initialWidth = 0;
      this.resizingColumn = -1;
      this.resizing = false;

      this.selectCursor(e.getPoint());
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
      // Do nothing
    }

    @Override
    public void mouseExited(final MouseEvent e) {
      // Do nothing
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
      if (this.resizing) {

        // Compute the new width
        final int delta = e.getX() - this.mousePressedX;
        // The width follows the drag distance from the press: 80 wide, pressed at 110 and dragged
        // to 130 gives 100. Only the minimum width is enforced.
        int newWidth = this.initialWidth + delta;
        // The column may have been removed since the press.
        if (this.resizingColumn >= TableHeaderLayer.this.table.getColumnCount()) {
          return;
        }
        final TableColumn column = TableHeaderLayer.this.table.getColumnModel().getColumn(this.resizingColumn);
        final int minimumWidth = column.getMinWidth();
        if (newWidth < minimumWidth) {
          newWidth = minimumWidth;
        }
        // The preferred width is set too so the table's next column layout keeps the dragged
        // width.
        column.setPreferredWidth(newWidth);
        column.setWidth(newWidth);

        this.selectCursor(e.getPoint());
      }
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
      this.selectCursor(e.getPoint());
    }

    /**
     * Select cursors.
     * 
     * @param point
     *          {@link Point}.
     */
    private void selectCursor(final Point point) {
      if (point == null) {
        return;
      }

      // Select the decorator cursor
      if (this.resizing || TableHeaderLayer.this.isOverResizeZone(point.x) != -1) {
        // While resizing, the resize cursor stays even when the pointer leaves the zone.
        TableHeaderLayer.this.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      }
      else {
        TableHeaderLayer.this.setCursor(Cursor.getDefaultCursor());
      }
    }

  }

}
