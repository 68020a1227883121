/*
 * Builds alarm URI strings of the form baseURI + "#" + fragment. The fragment joins its fields
 * with underscores and ends in a type label, either one of the label constants or a
 * caller-supplied type. The alias constants are attribute names not used by these methods. A
 * single instance is created on first use and returned thereafter.
 */
package com.briberia.adapters.agent.router;

public class RouterAlarmURIGenerator {

  public static final String SOURCE_LABEL_AT_DESTINATION = "UMD";
  public static final String SOURCE_SLASH_DESTINATION_LABEL = "SRC_DEST";
  public static final String DESTINATION_LABEL = "DEST";
  public static final String SOURCE_LABEL = "SRC";
  public static final String CROSSPOINT_STATUS = "CP";

  public static final String SOURCE_ALIAS = "src-alias";
  public static final String DESTINATION_ALIAS = "dest-alias";
  public static final String STATUS = "state";
  public static final String SOURCE_DESTINATION_ALIAS = "src-dest-alias";

  private static RouterAlarmURIGenerator instance;


  private RouterAlarmURIGenerator() {
  }

  public static RouterAlarmURIGenerator getInstance() {
    if (instance == null) {
      instance = new RouterAlarmURIGenerator();
    }
    return instance;
  }

  /**
   * Uses the UMD label. Example: ("base", "r1", 5, 2) gives "base#r1_5_2_UMD".
   */
  public String getURI(String baseURI, String origin, int dest, int level) {
    return getURI(baseURI, origin, dest, level, SOURCE_LABEL_AT_DESTINATION);
  }

  /**
   * The crosspoint form puts dest, then src, then level, and always ends in "CP". Example:
   * ("base", "r1", 5, 7, 2) gives "base#r1_5_7_2_CP".
   */
  public String getURI(String baseURI, String origin, int dest, int src, int level) {
    StringBuffer buf = new StringBuffer();
    buf.append(baseURI);
    buf.append("#");
    buf.append(origin).append("_").append(dest).append("_").append(src).append("_").append(level).append("_").append(CROSSPOINT_STATUS);
    return buf.toString();
  }


  public String getURI(String baseURI, String origin, int dest, int level, String type) {
    StringBuffer buf = new StringBuffer();
    buf.append(baseURI);
    buf.append("#");
    buf.append(getURIFragment(origin, dest, level, type));
    return buf.toString();
  }

  public String getURI(String baseURI, String origin, int dest, int alias, int level, String type) {
    StringBuffer buf = new StringBuffer();
    buf.append(baseURI);
    buf.append("#");
    buf.append(getURIFragment(origin, dest, alias, level, type));
    return buf.toString();
  }

  public String getURIFragment(String origin, int dest, int level) {
    return getURIFragment(origin, dest, level, SOURCE_LABEL_AT_DESTINATION);
  }

  public String getURIFragment(String origin, int dest, int level, String type) {
    return new StringBuffer(origin).append("_").append(dest).append("_").append(level).append("_").append(type).toString();
  }

  /**
   * The alias is written after the level even though it is passed before it. Example: ("r1", 5, 9,
   * 2, "DEST") gives "r1_5_2_9_DEST".
   */
  public String getURIFragment(String origin, int dest, int alias, int level, String type) {
    return new StringBuffer(origin).append("_").append(dest).append("_").append(level).append("_").append(alias).append("_").append(type).toString();
  }

}
