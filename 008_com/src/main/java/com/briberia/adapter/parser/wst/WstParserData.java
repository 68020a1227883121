/*
 * Holds the decoding state that the teletext parser keeps across packets: the default, second and
 * modified charset and subset choices, the active character table, mosaic and toggle flags, the
 * box detector, the page level, the packet 26 cursor, and a row-by-column table of character
 * corrections. At the start of each packet the parser resets the box state and flags. Packets 0,
 * 28 and 29 set the charset choices, packet 26 fills the corrections, and line packets read the
 * corrections and the current table to build each row. The selection setters assign and log only
 * when the value actually changes.
 */
package com.briberia.adapter.parser.wst;

import org.apache.log4j.Logger;

public class WstParserData {

  private static final Logger log = Logger.getLogger(WstParser.class);

  /**
   * Read through Boolean.getBoolean, so it is true only when the system property is the string
   * "true". It then forces isBoxed to true whatever box codes arrive.
   */
  private static final boolean IS_ALWAYS_BOXED = Boolean.getBoolean("com.briberia.adapter.parser.wst.isAlwaysBoxed");

  private boolean subtitle;
  private boolean inhibitMosaic;
  private boolean inhibitToggle;
  private boolean useModified;

  // Box state: text counts as boxed once two start box codes have been seen;
  // a second end box code resets the state.
  private boolean firstStartBox = false;
  private boolean secondStartBox = false;
  private boolean firstEndBox = false;

  /**
   * Starts at 1. The parser sets it to 1 or 2 from the function field of packets 28 and 29, and
   * applies a designation 1 charset only while it is 1.
   */
  private int level = 1;

  /* Data on current state */
  private int currToggle;
  // default  - character subset, page national subset and charset for G0 set
  private int defG0G2Charset;
  // default  - character subset, page national subset and charset for G0 set
  private int defG0G2Subset;
  // second designation - another charset for G0 set
  private int secondSubset;
  // second designation - another charset for G0 set
  private int secondCharset;
  // modified G0 and G2 - national subset and charset
  private int modCharset;
  // modified G0 and G2 - national subset and charset
  private int modSubset;
  // Selected character subset used according last function call.
  private char[] currCharset;
  // Modified cursor position according last packet 26 triplet
  private int lastRow;
  private int lastCol;
  // Character corrections per row and column, set from packet 26.
  private CharacterProvider correct[][];

  public WstParserData() {
    // Twenty-five rows by forty columns, indexed directly by row 0 to 24 and column 0 to 39.
    correct = new CharacterProvider[WstParser.TTX_MAX_ROW][WstParser.TTX_MAX_COL];
    clearCorrections();
  }

  public void clearCorrections() {
    // The loop starts at row 1, so only rows 1 to 24 are nulled here and row 0 is left as it is.
    for (int row = 1; row < WstParser.TTX_MAX_ROW; row++)
      for (int col = 0; col < WstParser.TTX_MAX_COL; col++)
        correct[row][col] = null;
    useModified = false;
    modCharset = 0;
    modSubset = 0;
    // Puts the packet 26 cursor back at row 1, column 0, the same values the parser sets for mode
    // 0x07 at address 63.
    lastRow = 1;
    lastCol = 0;
  }

  /**
   * The first call sets the first flag and every later call sets the second, so two start codes
   * are needed before isBoxed turns true; for example start, start gives boxed.
   */
  public void startBoxFound() {
    if (! firstStartBox) {
      firstStartBox = true;
    } else {
      secondStartBox = true;
    }
  }

  /**
   * A single end code only marks the first flag and leaves boxing on. The second end code clears
   * all three flags, so start, start, end, end ends boxing.
   */
  public void endBoxFound() {
    if (! firstEndBox) {
      firstEndBox = true;
    } else {
      resetBoxes();
    }
  }

  public boolean isBoxed() {
    // The && binds tighter than ||, so the property alone is enough, otherwise both start flags
    // are needed.
    return IS_ALWAYS_BOXED || firstStartBox && secondStartBox;
  }

  public void resetBoxes() {
    firstStartBox = false;
    secondStartBox = false;
    firstEndBox = false;
  }

  public boolean isSubtitle() {
    return subtitle;
  }

  public void setSubtitle(boolean subtitle) {
    this.subtitle = subtitle;
  }

  public boolean isInhibitMosaic() {
    return inhibitMosaic;
  }

  public void setInhibitMosaic(boolean inhibitMosaic) {
    this.inhibitMosaic = inhibitMosaic;
  }

  public boolean isInhibitToggle() {
    return inhibitToggle;
  }

  public void setInhibitToggle(boolean inhibitToggle) {
    this.inhibitToggle = inhibitToggle;
  }

  public boolean isUseModified() {
    return useModified;
  }

  public void setUseModified(boolean useModified) {
    this.useModified = useModified;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getCurrToggle() {
    return currToggle;
  }

  public void setCurrToggle(int currToggle) {
    this.currToggle = currToggle;
  }

  public char[] getCurrentCharset() {
    return currCharset;
  }

  /**
   * Callers pass the byte value minus 32, so byte 65 reads index 33. A negative index yields '\0',
   * while an index past the table or a null table throws, which is why the parser checks for null
   * first.
   */
  public char getCurrentChar(int index) {
    if (index >= 0) {
      return currCharset[index];
    } else {
      return '\0';
    }
  }

  public int getLastRow() {
    return lastRow;
  }

  public void setLastRow(int lastRow) {
    this.lastRow = lastRow;
  }

  public int getLastCol() {
    return lastCol;
  }

  public void setLastCol(int lastCol) {
    this.lastCol = lastCol;
  }

  /**
   * Positions outside 0 to 24 and 0 to 39 are dropped without notice. When debug logging is on, ch
   * must be non-null because toString is called on it.
   */
  public void setCorrection(int row, int col, CharacterProvider ch) {
    if ((row >= 0) && (row < WstParser.TTX_MAX_ROW) && (col >= 0) && (col < WstParser.TTX_MAX_COL)) {
      if (log.isDebugEnabled()) {
        log.debug("setCorrection - " + row + ":" + col + " " + ch.toString());
      }
      correct[row][col] = ch;
    }
  }

  public CharacterProvider getCorrection(int row, int col) {
    // Out-of-range positions return null, which the parser treats as no correction and falls back
    // to the current table.
    if ((row >= 0) && (row < WstParser.TTX_MAX_ROW) && (col >= 0) && (col < WstParser.TTX_MAX_COL)) {
      return correct[row][col];
    } else {
      return null;
    }
  }

  public int getDefG0G2Charset() {
    return defG0G2Charset;
  }

  public int getDefG0G2Subset() {
    return defG0G2Subset;
  }

  public int getSecondSubset() {
    return secondSubset;
  }

  public int getSecondCharset() {
    return secondCharset;
  }

  public int getModCharset() {
    return modCharset;
  }

  public int getModSubset() {
    return modSubset;
  }

  public void setModCharset(int newModCharset) {
    if (newModCharset != modCharset) {
      if (log.isDebugEnabled()) {
        log.debug("setModCharset " + modCharset + " " + newModCharset);
      }
      modCharset = newModCharset;
    }
  }

  public void setModSubset(int newModSubset) {
    if (newModSubset != modSubset) {
      if (log.isDebugEnabled()) {
        log.debug("setModSubset " + modSubset + " " + newModSubset);
      }
      modSubset = newModSubset;
    }
  }

  public void setDefG0G2Charset(int newG0G2Charset) {
    if (newG0G2Charset != defG0G2Charset) {
      if (log.isDebugEnabled()) {
        log.debug("setDefG0G2Charset " + defG0G2Charset + " " + newG0G2Charset);
      }
      defG0G2Charset = newG0G2Charset;
    }
  }

  public void setDefG0G2Subset(int newG0G2Subset) {
    if (newG0G2Subset != defG0G2Subset) {
      if (log.isDebugEnabled()) {
        log.debug("setDefG0G2Subset " + defG0G2Subset + " " + newG0G2Subset);
      }
      defG0G2Subset = newG0G2Subset;
    }
  }

  public void setSecondCharset(int newSecondCharset) {
    if (newSecondCharset != secondCharset) {
      if (log.isDebugEnabled()) {
        log.debug("setSecondCharset " + secondCharset + " " + newSecondCharset);
      }
      secondCharset = newSecondCharset;
    }
  }

  public void setSecondSubset(int newSecondSubset) {
    if (newSecondSubset != secondSubset) {
      if (log.isDebugEnabled()) {
        log.debug("setSecondSubset " + secondSubset + " " + newSecondSubset);
      }
      secondSubset = newSecondSubset;
    }
  }


  public void setCurrentCharset(char[] newCharset, int packet) {
    // This is a reference comparison, so a different array with equal contents still replaces the
    // table. Null is stored as given, and the packet argument is used only in the log.
    if (newCharset != currCharset) {
      if (log.isDebugEnabled()) {
        log.debug("setCurrentCharset packet=" + packet + "  [" + defG0G2Charset + "-" + defG0G2Subset + "-" + secondCharset + "-" + secondSubset + "]");
      }
      currCharset = newCharset;
    }
  }

}
