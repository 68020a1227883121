package com.briberia.adapters.agent.snmp.oidmapper;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base for mappers that serve a table under one entry OID, where each cell OID is
 * entry.column.row. Subclasses supply the entry OID and the walk step.
 */
abstract class AbstractDynamicOidMapper implements DynamicOidMapper
{
    private static final Logger log = Logger.getLogger(AbstractDynamicOidMapper.class);
    protected static final String URI_PREFIX = "/var/";
    protected static final char SEPARATOR = '.';
    protected static final String SEPARATOR_STR = "" + SEPARATOR;

    protected abstract String getEntryOid();

    protected abstract String doGetNextOid(int aColumn, int aRow);

    protected String buildEntryUri(String aEntryName)
    {
        return URI_PREFIX + aEntryName;
    }

    /*
     * getNextDynamicOid (non-Javadoc)
     * @see com.briberia.adapters.agent.snmp.oidmapper.DynamicOidMapper#
     *      getNextDynamicOid(java.lang.String)
     */
    public final String getNextDynamicOid(final String aOid)
    {
        // Returns null when a suffix part is not a number. For example, suffix "3.7" gives column
        // 3 and row 7.
        String result = null;
        try
        {
            String entryOid = getEntryOid();
            // if I get here, I expect the oid start with the table entry
            // prefix followed by some index.
            String suffix = StringUtils.removeStart(aOid, entryOid + SEPARATOR);

            // suffix should be in the format: fieldIndex.rowIndex
            // though to be paranoid, I take care of cases when fieldIndex does
            // not exists. Unlikely to happen though.
            String[] parts = StringUtils.split(suffix, SEPARATOR);
            // Zero stands for a missing part, so doGetNextOid can start from the first row of a
            // column.
            int col = 0;
            int row = 0;

            if (parts.length > 0)
            {
                col = Integer.parseInt(parts[0]);
            }
            if (parts.length > 1)
            {
                row = Integer.parseInt(parts[1]);
            }

            result = doGetNextOid(col, row);

        }
        catch (NumberFormatException x)
        {
            if (log.isDebugEnabled())
            {
                log.debug("getNextOid - illegal oid: " + aOid);
            }
        }

        return result;
    }

    /**
     * Utility method that can build the next cell OID, given the current column
     * and row.
     * @return the next cell oid, or null if past the last column
     */
    protected String getNextCellOid(int aFromColumn, int aFromRow,
            int aToColumn, int aToRow)
    {
        // Walks column by column: all rows of a column, then row 1 of the next column. With 3
        // columns and 2 rows, (1,2) gives entry.2.1, (2,0) gives entry.2.1, and (3,2) gives null.
        // A table with no rows always gives null.
        String result = null;
        if (aToRow > 0)
        {
            int nextCol = aFromColumn;
            int nextRow;
            if (aFromRow < 1)
            {
                nextRow = 1;
            }
            else
            {
                if (aToRow > aFromRow)
                {
                    // let req's row + 1, same columns
                    nextRow = aFromRow + 1;
                }
                else
                {
                    nextCol++;
                    nextRow = 1;
                }
            }
            if (nextCol <= aToColumn)
            {
                result = getEntryOid() + SEPARATOR_STR + nextCol;
                // nextRow is always at least 1 here, so the row part is always appended.
                if (nextRow > 0)
                {
                    result += SEPARATOR_STR + nextRow;
                }
            }
        }

        return result;
    }
}
