package com.briberia.medit.comparator;

import com.briberia.monako.data.bean.channel.LevelBean;

import java.util.Comparator;

/**
 * Orders levels by data type, then by sequence (so "none", sequence -1, comes first).
 */
public class LevelBeanComparator implements Comparator<Object> {

    public int compare(Object a, Object b) {
        LevelBean l1 = (LevelBean) a;
        LevelBean l2 = (LevelBean) b;
        String t1 = l1.getDataType() == null ? "" : l1.getDataType();
        String t2 = l2.getDataType() == null ? "" : l2.getDataType();
        int c = t1.compareTo(t2);
        return c != 0 ? c : Integer.compare(l1.getSequence(), l2.getSequence());
    }
}
