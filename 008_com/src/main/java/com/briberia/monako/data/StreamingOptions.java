package com.briberia.monako.data;

public enum StreamingOptions {

  /**
   * Option codes are digit-only strings so that getOptionCode() can parse them as int.
   */
  UNCOMPRESSED_OPTION("UncompressedDecode", "794022780"), H265_HD_SD_OPTION("HDSDH265Decode", "794022779"), H265_4KUHD_OPTION("4KUHDH265Decode", "794022778");


  private final String name;
  private final String optionCode;


  private StreamingOptions(String name, String optionCode) {
    this.name = name;
    this.optionCode = optionCode;
  }


  /**
   *
   * @param name the name of the streaming option
   * @return the option code or empty if nonexistent
   */
  public static String getOptionCode(String name) {
    for (StreamingOptions value : StreamingOptions.values()) {
      // This is a substring match, so any name containing the option name matches, and the first
      // constant in declaration order wins. A null name throws NullPointerException.
      if (name.contains(value.name)) {
        return value.optionCode;
      }

    }

    // An empty string, not null, signals that no option matched.
    return "";
  }


  /**
   *
   * @param optionCode the String that needs to be checked if it is a streaming option code
   * @return true if it is or false otherwise
   */
  public static boolean isStreamingOption(String optionCode) {
    for (StreamingOptions value : StreamingOptions.values()) {
      // This is an exact match, unlike getOptionCode(String); a null argument returns false.
      if (value.optionCode.equals(optionCode)) {
        return true;
      }

    }

    return false;
  }


  public int getOptionCode() {
    // Parsed on every call. All three codes fit in an int, since 794022780 is below 2147483647.
    return Integer.valueOf(optionCode);
  }

}
