package com.briberia.miro.clock;

import java.awt.Color;
import java.util.Calendar;

/**
 * What the analog and digital clock widgets have in common.
 */
public interface Clock {

    int getBevel();

    void setBevel(int bevel);

    void setBorderColor(Color borderColor);

    void setBackground(Color background);

    void setTransparency(int transparency);

    void setScaleColor(Color scaleColor);

    void setMinuteHourColor(Color color);

    void setSecondColor(Color color);

    /** Shows the time of the calendar. */
    void setCalendar(Calendar calendar);

    DateFormatEnum getDateFormat();

    void setDateFormat(DateFormatEnum dateFormat);
}
