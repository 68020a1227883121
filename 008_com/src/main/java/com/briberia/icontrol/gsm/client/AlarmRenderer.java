/*
 * Renders alarm states in table cells as a coloured dot with a state name. A static table, filled
 * once during class initialisation, maps each state number to its name and one shared Dot, and
 * setValue looks states up there. Numbers not in the table get the name Pending and a dark grey
 * dot. getInstance hands out one lazily created renderer.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an alarm state (an Alarm, or a state number) as its name and a coloured dot. States:
 * 10 normal, 20 minor, 25 major, 30 critical, 40 unknown, -1 disabled, -2 passthrough,
 * -5 invert, -6 faults only; others (not yet known) are shown as pending.
 */
public class AlarmRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  private static AlarmRenderer instance;
  private static final Map<Integer, Object[]> STATES = new HashMap<Integer, Object[]>();

  static
  {
    state(10, "Normal", new Color(0, 170, 0));
    state(20, "Minor", Color.YELLOW);
    state(25, "Major", Color.ORANGE);
    state(30, "Critical", Color.RED);
    state(40, "Unknown", Color.GRAY);
    state(-1, "Disabled", Color.LIGHT_GRAY);
    state(-2, "Passthrough", Color.WHITE);
    state(-5, "Invert", Color.MAGENTA);
    state(-6, "Faults only", Color.PINK);
  }

  private static void state(int value, String name, Color color)
  {
    STATES.put(value, new Object[] { name, new Dot(color) });
  }

  /**
   * Synchronized so that concurrent first calls cannot create two renderers.
   */
  public static synchronized AlarmRenderer getInstance()
  {
    if (instance == null)
      instance = new AlarmRenderer();
    return instance;
  }

  public static String getNameForStatus(byte status)
  {
    Object[] s = STATES.get((int) status);
    return s == null ? "Pending" : (String) s[0];
  }

  public static Icon getIconForStatus(int status)
  {
    Object[] s = STATES.get(status);
    // A new dark grey dot is built on each call for an unknown state, rather than shared.
    return s == null ? new Dot(Color.DARK_GRAY) : (Icon) s[1];
  }

  @Override
  protected void setValue(Object value)
  {
    // Integer.MIN_VALUE marks a value that is neither an Alarm nor a Number. Such a value is
    // rendered as plain text with the icon cleared, because the renderer is reused from cell to
    // cell.
    int state = value instanceof Alarm ? ((Alarm) value).getState() : value instanceof Number ? ((Number) value).intValue() : Integer.MIN_VALUE;
    if (state == Integer.MIN_VALUE)
    {
      setIcon(null);
      super.setValue(value);
      return;
    }
    setIcon(getIconForStatus(state));
    setText(getNameForStatus((byte) state));
  }

  private static class Dot implements Icon, java.io.Serializable
  {
    private static final long serialVersionUID = 1L;
    private final Color color;

    Dot(Color color)
    {
      this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      g.setColor(color);
      // The 10-pixel circle is inset one pixel inside the 12-pixel icon, filled with the state
      // colour and then outlined in black.
      g.fillOval(x + 1, y + 1, 10, 10);
      g.setColor(Color.BLACK);
      g.drawOval(x + 1, y + 1, 10, 10);
    }

    public int getIconWidth()
    {
      return 12;
    }

    public int getIconHeight()
    {
      return 12;
    }
  }
}
