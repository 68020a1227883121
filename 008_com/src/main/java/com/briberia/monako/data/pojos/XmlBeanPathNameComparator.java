/*
 * Orders XmlBeans by a key built from path and friendly name joined with a slash, and orders other
 * objects by their toString. The two keys are then compared as plain strings. One shared instance
 * is handed out through getInstance.
 */
package com.briberia.monako.data.pojos;

import java.util.Comparator;

public class XmlBeanPathNameComparator implements Comparator {

    private static XmlBeanPathNameComparator instance = null;

    private XmlBeanPathNameComparator() {

    }

    public int compare( Object o1, Object o2 ) {

        String s1;
        if ( o1 instanceof XmlBean ) {
            final XmlBean xmlBean = (XmlBean) o1;
            // A null, empty or root path adds nothing, so a bean at "/" named a gets the key a,
            // while path /x and name a give /x/a.
            if ( xmlBean.getPath() != null && xmlBean.getPath().length() > 0 && !xmlBean.getPath().equals( "/" ) ) {
                s1 = xmlBean.getPath() + "/" + xmlBean.getFriendlyName();
            } else
                s1 = xmlBean.getFriendlyName();

        } else {
            s1 = o1.toString();
        }

        String s2;
        if ( o2 instanceof XmlBean ) {
            final XmlBean xmlBean = (XmlBean) o2;
            if ( xmlBean.getPath() != null && xmlBean.getPath().length() > 0 && !xmlBean.getPath().equals( "/" ) ) {
                s2 = xmlBean.getPath() + "/" + xmlBean.getFriendlyName();
            } else
                s2 = xmlBean.getFriendlyName();

        } else {
            s2 = o2.toString();
        }

        // String.compareTo compares UTF-16 code units, so the ordering is case sensitive and an
        // uppercase B sorts before a lowercase a.
        return s1.compareTo( s2 );
    }

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static XmlBeanPathNameComparator getInstance() {
        if ( instance == null ) {
            instance = new XmlBeanPathNameComparator();
        }
        return instance;
    }

}
