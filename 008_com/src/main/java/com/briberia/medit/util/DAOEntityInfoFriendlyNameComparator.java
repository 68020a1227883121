/*
 * Orders DAO entity infos by friendly name using case-sensitive String.compareTo; a null name
 * throws NullPointerException.
 */
package com.briberia.medit.util;

import com.briberia.monako.dao.DAOEntityInfo;

import java.util.Comparator;

public class DAOEntityInfoFriendlyNameComparator implements Comparator<DAOEntityInfo> {

    public int compare(DAOEntityInfo beanInfo1, DAOEntityInfo beanInfo2) {
        return beanInfo1.getFriendlyName().compareTo(beanInfo2.getFriendlyName());
    }

}
