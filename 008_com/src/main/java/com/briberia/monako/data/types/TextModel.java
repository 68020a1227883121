/*
 * Keeps a grid of caption text rows, a matching table of per-character pens sized by a row and
 * column mode, and a single listener that hears about each edit. Text is written through setRow,
 * append, set and add, and pens through setPen and setPenLine. Each writer ignores rows out of
 * range, truncates text and pen lines to the column count, and then sends either an append (new
 * tail of a row) or a general change, so a listener can redraw only what moved. Pen lines are
 * stored compactly: a column past the end of a row's list shows that list's last pen, and trailing
 * repeats may be trimmed. Most access locks on the text list; turning pens off hides stored pens,
 * makes pen writes no-ops and silences pen notifications.
 */
package com.briberia.monako.data.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds rows of text together with a per-character pen (color) table.
 * <p>
 * Access to the rows and pens is guarded by synchronized sections on the row list.
 */
public class TextModel {
    private static final Logger log = Logger.getLogger(TextModel.class);
    /**
     * An entry may be null, which every reader treats as the empty string; this list's monitor
     * also guards pens.
     */
    protected final List<String> data;
    /**
     * One mutable list per row, owned by this model; an empty list means no pen. Resized with data
     * on mode changes; deleteRow shortens both and the getters pad them back on demand.
     */
    protected final List<List<TextModelPen>> pens;
    /**
     * Shared read-only marker for no pens: getPenLine returns it while pens are disabled, and
     * setPenLine accepts it in place of null, copying entries into the row's own list rather than
     * storing it.
     */
    private static final List<TextModelPen> EMPTY_PEN_LINE = Collections.unmodifiableList(new ArrayList<TextModelPen>());
    /**
     * Null only until the constructor's setMode call; setMode compares it by identity.
     */
    private TextMode mode;    // physical screen dimensions
    /**
     * When false, stored pen lists stay untouched but are hidden behind EMPTY_PEN_LINE.
     */
    private boolean penEnabled = true;
    /**
     * Each notification helper below does nothing while this is null.
     */
    private TextModelChangeListener changeListener;

    /**
     * Immutable pair of row and column counts. DTVCC_SD is the same instance as CLOSE_CAPTION, so
     * setMode(TextMode) treats switching between the two as no change.
     */
    public static class TextMode {
        public static final TextMode CLOSE_CAPTION = new TextMode(15, 32);
        public static final TextMode TELETEXT = new TextMode(23, 40);
        public static final TextMode DTVCC_SD = CLOSE_CAPTION;
        public static final TextMode DTVCC_HD = new TextMode(15, 42);

        private final int rowCount, columnCount;

        public int getRowCount() {
            return rowCount;
        }

        public int getColumnCount() {
            return columnCount;
        }

        /**
         * No range check here; negative counts are clamped only by TextModel.setMode(int, int).
         */
        public TextMode(final int rows, final int columns) {
            this.rowCount = rows;
            this.columnCount = columns;
        }

    }


    public TextModel() {
        this(TextMode.CLOSE_CAPTION);
    }

    public TextModel(final TextMode mode) {
        // Because mode is still null, setMode sees a change and fills data with nulls and pens
        // with empty lists up to the row count; no listener exists yet, so modelChanged sends
        // nothing.
        data = new ArrayList<String>(mode.getRowCount());
        pens = new ArrayList<List<TextModelPen>>(mode.getRowCount());
        setMode(mode);
    }

    public TextModel(final TextModel model) {
        // Takes the source model's object monitor, the same one its update and setPenEnabled hold.
        synchronized (model) {
            // The immutable TextMode instance is shared between both models.
            mode = model.mode;
            data = new ArrayList<String>(model.data);
            // Pen lists are rebuilt, not shared: setPenLine pads pens up to each row and adds the
            // source entries into a fresh list capped at the column count, so later list edits
            // stay separate while the pen objects are shared.
            pens = new ArrayList<List<TextModelPen>>(mode.getRowCount());
            for (int rowIndex = 0; rowIndex < model.pens.size(); rowIndex++) {
                setPenLine(rowIndex, model.getPenLine(rowIndex));
            }
        }
    }

    /**
     * Holds this model's monitor, then the source's. The mode is taken by identity, so an equal
     * but distinct TextMode still resizes and fires modelChanged. Each row then goes through
     * setRow and setPenLine, so the listener gets per-row events only for rows that differ.
     */
    public synchronized void update(final TextModel model) {
        if (log.isDebugEnabled()) log.debug("Update: Original: " + model.toString());
        synchronized (model) {
            setMode(model.getMode());
            for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
                setRow(rowIndex, model.getRow(rowIndex));
                if (isPenEnabled()) {
                    setPenLine(rowIndex, model.getPenLine(rowIndex));
                }
            }
        }
        if (log.isDebugEnabled()) log.debug("Update: Copy: " + toString());
    }

    /**
     * Returns the maximum number of columns.
     * Any text exceeding this maximum must be truncated. Only the last character can be overwritten.
     * For example if column counter is 3 and text is "abcd", the result is "abd"
     *
     * @return the number of columns
     */

    public final int getColumnCount() {
        return mode.getColumnCount();
    }

    /**
     * Runs after the column count changes: long rows go through processLineSize and long pen lines
     * lose pens from the end. No per-row notification is sent; setMode's modelChanged covers the
     * resize.
     */
    private final void onColumnCountChange() {
        synchronized (data) {
            // truncate text
            for (int rowIndex = 0; rowIndex < data.size(); rowIndex++) {
                final String data = this.data.get(rowIndex);
                if (data != null) {
                    final String processed = processLineSize(data);
                    if (!processed.equals(data)) {
                        this.data.set(rowIndex, processed);
                    }
                }
            }

            // truncate pens
            for (int rowIndex = 0; rowIndex < pens.size(); rowIndex++) {
                final List<TextModelPen> pen = getPenLine(rowIndex);
                if (pen != null) {
                    while (pen.size() > getColumnCount()) {
                        pen.remove(pen.size() - 1);
                    }
                }
            }

        }
    }


    /**
     * Example with 4 columns: "ABCDEFG" becomes "ABC" plus "G", giving "ABCG"; with 0 columns any
     * longer text becomes "". Text within the limit comes back unchanged.
     */
    protected String processLineSize(final String text) {
        if (text == null) return null;
        if (text.length() > getColumnCount()) {
            if (getColumnCount() == 0) return "";
            // only last character can be overwritten
            final char lastCharacter = text.charAt(text.length() - 1);
            return text.substring(0, getColumnCount() - 1) + lastCharacter;
        }
        return text;
    }

    /**
     * @return the number of rows
     */
    public final int getRowCount() {
        return mode.getRowCount();
    }

    /**
     * Trims or pads both lists to the row count; new text rows are null and new pen rows are empty
     * lists sized for one pen per column.
     */
    private final void onRowCountChange() {
        synchronized (data) {
            while (data.size() > getRowCount()) {
                data.remove(data.size() - 1);
            }
            while (data.size() < getRowCount()) {
                data.add(null);
            }

            while (pens.size() > getRowCount()) {
                pens.remove(pens.size() - 1);
            }
            while (pens.size() < getRowCount()) {
                pens.add(new ArrayList<TextModelPen>(getColumnCount()));
            }
        }
    }

    public final TextMode getMode() {
        return mode;
    }

    /**
     * Passing the current instance is a no-op with no notification. Otherwise rows are resized
     * before lines are truncated, and the listener hears a single modelChanged instead of per-row
     * events.
     */
    public final void setMode(final TextModel.TextMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            onRowCountChange();
            onColumnCountChange();
            modelChanged();
        }
    }

    /**
     * Negative sizes become zero, and a new TextMode is built only when a count differs, so
     * repeating the current dimensions sends nothing. Example: setMode(-1, 40) on a 15 by 32 model
     * gives a 0 by 40 mode, dropping every row.
     */
    public final void setMode(final int rows, final int columns) {
        int rows2 = rows;
        int columns2 = columns;
        if (rows2 < 0) rows2 = 0;
        if (columns2 < 0) columns2 = 0;
        if (getRowCount() != rows2 || getColumnCount() != columns2) {
            setMode(new TextMode(rows2, columns2));
        }
    }

    public final void setRow(final int row, final String text) {
        final int oldLength;
        final int newLength;
        boolean append = false;
        synchronized (data) {
            // Rows out of range are ignored with no notification; a null text below clears the
            // row.
            if (row < 0 || row >= getRowCount()) return;
            while (data.size() <= row) {
                data.add(null);
            }
            String newText = text;
            if (newText == null) newText = "";
            final String oldText = getRow(row);
            // Identity shortcut only; equal but distinct strings are caught by the prefix test
            // below.
            if (oldText == newText) return;

            // Truncation happens before the append check, so the reported length is the truncated
            // one.
            newText = processLineSize(newText);
            // Example: old "HEL", new "HELLO" sends rowAppended(row, 3, 2); old "HELLO", new
            // "HELP" sends rowChanged; an identical text returns with nothing stored or sent.
            oldLength = oldText.length();
            newLength = newText.length();

            // does new line has old line as prefix ?
            if (oldLength <= newLength
                    && newText.substring(0, oldLength).equals(oldText)) {
                // true
                if (oldLength == newLength) return;
                append = true;
            }

            data.set(row, newText);
        }
        // The listener runs after the lock on data is released.
        if (append) {
            rowAppended(row, oldLength, newLength - oldLength);
        } else {
            rowChanged(row);
        }
    }

    /**
     * Replaces the row's pen line with this one pen, which the last-pen rule spreads over every
     * column. An empty line getting a non-null pen is an append at column 0; a line already
     * holding exactly this pen object is left alone; anything else is cleared and reported as a
     * change; a null pen on an empty line does nothing.
     */
    public final void setPen(final int row, final TextModelPen pen) {
        if (!isPenEnabled()) return;
        final boolean append;
        synchronized (data) {
            if (row < 0 || row >= getRowCount()) return;
            final List<TextModelPen> penRow = getPenLine(row);
            if (penRow == null) return;
            if (penRow.size() == 0) {
                if (pen == null) {
                    return;
                }
                append = true;
            } else {
                if (penRow.size() == 1) {
                    append = false;
                    if (penRow.get(0) == pen) return;
                } else {
                    append = false;
                }
                penRow.clear();
            }
            penRow.add(pen);
        }
        if (append) {
            penRowAppended(row, 0, 1);
        } else {
            penRowChanged(row);
        }
    }

    /**
     * Copies the given line into the row's own list; null means no pens and entries past the
     * column count are ignored. Pens are compared by identity throughout.
     */
    public final void setPenLine(final int row, final List<TextModelPen> penLine) {
        if (!isPenEnabled()) return;

        final int oldLineSize;
        final int newLineSize;
        boolean isSame = true;
        boolean append = false;
        int startFrom = 0;

        List<TextModelPen> newPenLine = penLine;
        TextModelPen lastOldPen = null;

        if (newPenLine == null) newPenLine = EMPTY_PEN_LINE;

        synchronized (data) {
            if (row < 0 || row >= getRowCount()) return;
            while (pens.size() <= row) {
                pens.add(new ArrayList<TextModelPen>(getColumnCount()));
            }
            final List<TextModelPen> oldPenLine = getPenLine(row);
            oldLineSize = oldPenLine.size();
            newLineSize = Math.min(newPenLine.size(), getColumnCount());

            // Only the very same list object returns early; an equal copy goes through the
            // comparison below.
            if (oldPenLine == newPenLine) return;

            // A shorter line is always a full replacement reported as a change.
            if (newLineSize < oldLineSize) {
                isSame = false;
            } else {
                // does new line has old line as prefix ?
                isSame = true;
                for (int index = 0; index < oldLineSize; index++) {
                    if (newPenLine.get(index) != oldPenLine.get(index)) {
                        isSame = false;
                        break;
                    }
                }
                if (isSame) {
                    // old line is really prefix of new line
                    if (newLineSize == oldLineSize) return; // nothing to do
                    append = true;
                } else {
                    append = false;
                }
            }

            // Example: old [A, B], new [A, B, B, C]: B and C are stored, startFrom skips the
            // repeated B to 3, and penRowAppended(row, 3, 1) is sent. With new [A, B, B] each
            // added pen repeats B, so penRowChanged is sent instead.
            if (append) {
                startFrom = oldLineSize;
                lastOldPen = getLastPenForRow(row);
                // skip appended pens that repeat the last old pen
                while (startFrom < newLineSize && newPenLine.get(startFrom) == lastOldPen) {
                    startFrom++;
                }
            }

            // An append always stores from the old end so each pen keeps its column; only the
            // reported start skips repeats.
            final int startFrom2;
            if (append) {
                startFrom2 = oldLineSize;
            } else {
                startFrom2 = 0;
                oldPenLine.clear();
            }
            for (int index = startFrom2; index < newLineSize; index++) {
                oldPenLine.add(newPenLine.get(index));
            }
        }
        if (append && startFrom < newLineSize && newPenLine.get(startFrom) != lastOldPen) {
            penRowAppended(row, startFrom, newLineSize - startFrom);
        } else {
            penRowChanged(row);
        }
    }

    /**
     * Gives null for an invalid row, an empty line, or while pens are disabled, since the line is
     * then empty.
     */
    private final TextModelPen getLastPenForRow(final int row) {
        final TextModelPen pen;
        synchronized (data) {
            final List<TextModelPen> penRow = getPenLine(row);
            pen = getLastPenForRow(penRow);
        }
        return pen;
    }

    private static final TextModelPen getLastPenForRow(final List<TextModelPen> penRow) {
        if (penRow == null) return null;
        final int size = penRow.size();
        if (size == 0) return null;
        return penRow.get(size - 1);
    }


    /**
     * The stored row is the old text plus the new one, truncated by processLineSize; the listener
     * always gets rowAppended starting at the old length, even when nothing was added.
     */
    public final void append(final int row, final String text) {
        synchronized (data) {
            if (row < 0 || row >= getRowCount()) return;

            while (data.size() <= row) {
                data.add(null);
            }
            final String oldText = getRow(row);
            String newText;
            if (oldText == null) {
                newText = text;
            } else {
                newText = oldText + text;
            }
            newText = processLineSize(newText);
            data.set(row, newText);
            final int oldLength = oldText.length();
            // Unlike setRow, this notifies while still holding the lock. It reports the length
            // after truncation. Example: 32 columns, 30 old characters plus "abcd" gives "ab" plus
            // 28 more plus "d"... reported as start 30, length 2.
            rowAppended(row, oldLength, newText.length() - oldLength);
        }
    }

    /**
     * Replaces the whole row: columns before the given one become '\0' placeholders instead of the
     * old characters, and anything after the text is dropped. Example: set(row, 2, "AB") stores
     * "\0\0AB".
     */
    public final void set(final int row, final int column, final String text) {
        String result = text;
        if (column != 0) {
            final StringBuffer addPrefix = new StringBuffer();
            for (int index = 0; index < column; index++) {
                addPrefix.append('\0');
            }
            addPrefix.append(result);
            result = addPrefix.toString();
        }
        setRow(row, result);
    }

    /**
     * Sets one column's pen; invalid rows and columns at or past the column count are ignored.
     */
    public final void setPen(final int row, final int column, final TextModelPen pen) {
        if (!isPenEnabled()) return;
        final boolean append;

        synchronized (data) {
            final List<TextModelPen> penLine = getPenLine(row);
            if (penLine == null) return;
            if (column >= getColumnCount()) return;
            // The virtual size counts text past the end of the pen list, since those characters
            // already show the last pen; writing exactly at that size counts as an append.
            final int initialVirtualPenLineSize = Math.max(penLine.size(), getRow(row).length());
            // Example: pens [A], text "HELLO"; setPen(row, 5, B) pads to six A's, sets B at 5 and
            // sends penRowAppended(row, 5, 1). setPen(row, 2, B) gives [A, A, B], is not an append
            // and is normalized.
            if (column >= penLine.size()) {
                final TextModelPen last = getLastPenForRow(row);
                // Setting a column past the list to the pen it already shows changes nothing and
                // sends nothing.
                if (last == pen) return;
                while (penLine.size() <= column) {
                    penLine.add(last);
                }
            }
            penLine.set(column, pen);
            append = column == initialVirtualPenLineSize;
            if (!append) {
                normalizePenLine(penLine);
            }
        }
        if (append) {
            penRowAppended(row, column, 1);
        } else {
            penRowChanged(row);
        }
    }

    /**
     * Works in place on the stored list: trailing pens that repeat their predecessor are implied
     * by the last-pen rule and dropped, and a lone null becomes an empty line. Example: [A, B, B,
     * B] becomes [A, B]; [null, null] becomes [].
     */
    private final void normalizePenLine(final List<TextModelPen> penLine) {
        while (penLine.size() >= 2 && penLine.get(penLine.size() - 1) == penLine.get(penLine.size() - 2)) {
            penLine.remove(penLine.size() - 1);
        }
        if (penLine.size() == 1 && penLine.get(0) == null) {
            penLine.remove(0);
        }
    }


    /*
     * Returns the color of the character (column) on the row (row)
     */
    public final TextModelPen getPen(final int row, final int column) {
        // if it is disabled, return null
        if (!isPenEnabled()) return null;
        // A column at or past the column count reads as null; an invalid row gives a null line and
        // so null too.
        synchronized (data) {
            if (column >= getColumnCount()) return null;
            final List<TextModelPen> penRow = getPenLine(row);
            return getPen(penRow, column);
        }
    }

    /**
     * Past the list's end the last pen applies, and an empty or null line gives null. Example: [A,
     * B] read at column 5 gives B.
     */
    public final static TextModelPen getPen(final List<TextModelPen> penRow, final int column) {
        if (penRow == null) {
            return null;
        }

        if (column >= penRow.size()) {
            final TextModelPen last = getLastPenForRow(penRow);
            return last;
        }

        return penRow.get(column);
    }

    /**
     * Keeps the row's first column characters, padding with '\0' where the old row is shorter,
     * then places the text; old characters after it are dropped. Example: old "HELLO", add(row, 2,
     * "Y") stores "HEY" as a change; old "HE" gives "HEY" as rowAppended(row, 2, 1).
     */
    public final void add(final int row, final int column, final String text) {
        String result = text;
        if (column != 0) {
            final StringBuffer addPrefix = new StringBuffer();
            final String oldRow = getRow(row);
            for (int index = 0; index < column; index++) {
                if (index < oldRow.length()) {
                    addPrefix.append(oldRow.charAt(index));
                } else {
                    addPrefix.append('\0');
                }
            }
            addPrefix.append(result);
            result = addPrefix.toString();
        }
        setRow(row, result);
    }

    /**
     * Returns "" for invalid and never-written rows; padding here adds "" where other paths add
     * null, and both read the same.
     */
    public final String getRow(final int row) {
        synchronized (data) {
            if (row < 0 || row >= getRowCount()) return "";
            while (data.size() <= row) {
                data.add("");
            }
            String result = data.get(row);
            if (result == null) result = "";
            return result;
        }
    }

    /**
     * Returns the row's live stored list, so a caller's edits change the model without any
     * notification. Invalid rows give null; while pens are disabled each row gives the
     * unmodifiable EMPTY_PEN_LINE.
     */
    public final List<TextModelPen> getPenLine(final int row) {
        if (!isPenEnabled()) return EMPTY_PEN_LINE;
        synchronized (data) {
            if (row < 0 || row >= getRowCount()) return null;
            while (pens.size() <= row) {
                // setPenLine pads pens up through row before reading the line, so the loop body
                // runs once; the nested lock on data is reentrant.
                setPenLine(row, null);
            }
            return pens.get(row);
        }
    }

    public final TextModelChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * Replaces any earlier listener and at once sends modelChanged so the new one can draw the
     * whole model.
     */
    public final void setChangeListener(final TextModelChangeListener changeListener) {
        this.changeListener = changeListener;
        modelChanged(); // trigger update
    }

    /**
     * Each row's text becomes "" and its pens are emptied, each with its own notification; rows
     * already empty send none, and while pens are disabled only text is cleared.
     */
    public void clear() {
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            setRow(rowIndex, null);
            setPenLine(rowIndex, null);
        }
    }

    /**
     * Rows holding only whitespace count as empty, per StringUtils.isNotBlank.
     */
    public boolean isNotEmpty() {
        synchronized (data) {
            for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
                if (StringUtils.isNotBlank(getRow(rowIndex))) return true;
            }
        }
        return false;
    }

    /**
     * A negative index deletes row 0; an index past the stored rows does nothing. Both lists
     * shrink by one and are padded back on demand, so the last row then reads as empty. Every row
     * from the deleted one to the end gets rowChanged and penRowChanged because its content moved
     * up; with 15 rows, deleting row 3 notifies rows 3 through 14.
     */
    public final void deleteRow(final int rowToDelete) {
        final int start;
        synchronized (data) {
            int index = rowToDelete;
            if (index < 0) index = 0;
            if (index >= data.size()) return;
            data.remove(index);
            if (index < pens.size()) {
                pens.remove(index);
            }
            start = index;
        }
        for (int rowIndex = start; rowIndex < getRowCount(); rowIndex++) {
            rowChanged(rowIndex);
            penRowChanged(rowIndex);
        }
    }

    /**
     * Used by update's debug logging; ends with the pen table from toPenString(true).
     */
    public String toString() {
        final StringBuffer result = new StringBuffer("RowCount=" + getRowCount() + " ColumnCount=" + getColumnCount());
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            result.append(" Row" + rowIndex + "[" + this.getRow(rowIndex) + "] ");
        }
        result.append(toPenString(true));
        return result.toString();
    }

    /**
     * Pens are numbered by first appearance through List.indexOf, so by equals, with 0 reserved
     * for null, and indices are printed without separators. Example: a 4-column first row with
     * pens [A, B] prints "12" when normalize is true and "1222" when false, since the remaining
     * columns take the last pen B.
     */
    public String toPenString(final boolean normalize) {
        final List<TextModelPen> map = new ArrayList<TextModelPen>();
        map.add(null);
        final StringBuffer result = new StringBuffer("Colors: ");
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            result.append("Row" + rowIndex + "[");
            for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
                if (!normalize || columnIndex < getPenLine(rowIndex).size()) {
                    final TextModelPen pen = getPen(rowIndex, columnIndex);
                    int index = map.indexOf(pen);
                    if (index == -1) {
                        index = map.size();
                        map.add(pen);
                    }
                    result.append(index);
                }
            }
            result.append("] ");
        }
        result.append("Map[");
        for (int index = 0; index < map.size(); index++) {
            final TextModelPen pen = map.get(index);
            result.append("" + index + "=Pen[" + pen + "], ");
        }
        result.append("] ");
        return result.toString();
    }

    /**
     * Synchronized on this model, like update. Any change clears all text after the flag is set:
     * turning pens off leaves stored pen lists hidden, and turning them back on clears those lists
     * too.
     */
    public synchronized void setPenEnabled(final boolean penEnabled) {
        if (this.penEnabled != penEnabled) {
            this.penEnabled = penEnabled;
            clear();
        }
    }

    public boolean isPenEnabled() {
        return penEnabled;
    }

    public final void modelChanged() {
        if (changeListener != null) {
            changeListener.onModelChanged();
        }
    }

    public final void rowChanged(final int row) {
        if (changeListener != null) {
            changeListener.onRowChanged(row);
        }
    }

    public final void rowAppended(final int row, final int start, final int length) {
        if (changeListener != null) {
            changeListener.onRowAppended(row, start, length);
        }
    }

    /**
     * Pen notifications are dropped while pens are disabled; rowChanged and rowAppended are not.
     */
    public final void penRowChanged(final int row) {
        if (isPenEnabled() && changeListener != null) {
            changeListener.onPenRowChanged(row);
        }
    }

    public final void penRowAppended(final int row, final int start, final int length) {
        if (isPenEnabled() && changeListener != null) {
            changeListener.onPenRowAppended(row, start, length);
        }
    }

}
