/*
 * A MIB table entry that gets a Type built from "table" at construction, keeps its columns in
 * order and accepts at most one index. MibParser's Digester rules fill it.
 */
package com.briberia.adapters.agent.snmp.parsers;

import java.util.ArrayList;
import java.util.List;

/**
 * Table.
 *
 */
public class Table extends AbstractMibEntry {

  private TableIndex tableIndex;
  List<Column> columns = new ArrayList<Column>();

  /** Ctor. */
  public Table() {
    super();
    // Set here because the MibParser rules attach no syntax type to a table itself.
    super.setType(new Type("table"));
  }

  public List<Column> getColumns() {
    return columns;
  }

  public void setColumns(final List<Column> columns) {
    this.columns = columns;
  }

  public void addColumn(final Column colomn) {
    columns.add(colomn);
  }

  public void setIndexColumnName(final TableIndex tableIndex) {
    // A second index on the same table throws, so the first assignment is kept and the parse
    // fails.
    if (this.tableIndex != null) {
      throw new IllegalArgumentException(
          "There is already an index column defined in a the table, cannot assigned another.  " +
              "Current index column: " + this.tableIndex + " and trying to assign: " + tableIndex
      );
    }

    this.tableIndex = tableIndex;
  }

  public TableIndex getIndexColumn() {
    return tableIndex;
  }
}
