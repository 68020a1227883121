/*
 * Parses colour text into a Color by trying hex first, then comma-separated components, then a
 * lower-cased Color field name. Any parse, lookup or range failure is caught and gives null.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.lang.reflect.Field;

/**
 * Reads colours written as "#RRGGBB" (or "#AARRGGBB"), "r,g,b[,a]" or a java.awt.Color name
 * ("red"); null for anything else.
 */
public final class ColorUtils
{
  private ColorUtils()
  {
  }

  public static Color textToColor(String text)
  {
    if (text == null)
      return null;
    String t = text.trim();
    try
    {
      if (t.startsWith("#") && (t.length() == 7 || t.length() == 9))
      {
        long v = Long.parseLong(t.substring(1), 16);
        // Seven characters means RGB with full opacity; nine means the top byte is alpha, so
        // #80FF0000 is half-transparent red.
        return t.length() == 7 ? new Color((int) v) : new Color((int) v, true);
      }
      String[] p = t.split("\\s*,\\s*");
      if (p.length == 3 || p.length == 4)
        return new Color(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), p.length == 4 ? Integer.parseInt(p[3]) : 255);
      Field f = Color.class.getField(t.toLowerCase());
      return (Color) f.get(null);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
