package com.briberia.miro.clock;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The date style a clock shows; the value is the java.text.DateFormat style.
 */
public final class DateFormatEnum extends ValuedEnum {
    private static final long serialVersionUID = 1L;

    public static final DateFormatEnum SHORT = new DateFormatEnum("SHORT", DateFormat.SHORT);
    public static final DateFormatEnum MEDIUM = new DateFormatEnum("MEDIUM", DateFormat.MEDIUM);
    public static final DateFormatEnum LONG = new DateFormatEnum("LONG", DateFormat.LONG);
    public static final DateFormatEnum FULL = new DateFormatEnum("FULL", DateFormat.FULL);

    private DateFormatEnum(String name, int value) {
        super(name, value);
    }

    public static DateFormatEnum getEnum(String name) {
        return (DateFormatEnum) getEnum(DateFormatEnum.class, name);
    }

    public static DateFormatEnum getEnum(int value) {
        return (DateFormatEnum) getEnum(DateFormatEnum.class, value);
    }

    @SuppressWarnings("unchecked")
    public static List<DateFormatEnum> getEnumList() {
        return getEnumList(DateFormatEnum.class);
    }

    @SuppressWarnings("unchecked")
    public static Iterator<DateFormatEnum> iterator() {
        return iterator(DateFormatEnum.class);
    }
}
