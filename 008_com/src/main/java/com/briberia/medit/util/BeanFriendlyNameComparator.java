/*
 * Orders beans by friendly name using String.compareTo, which is case-sensitive; a null name
 * throws NullPointerException.
 */
package com.briberia.medit.util;

import com.briberia.monako.data.bean.Bean;

import java.util.Comparator;

public class BeanFriendlyNameComparator implements Comparator<Bean> {

    public int compare(Bean bean1, Bean bean2) {
        return bean1.getFriendlyName().compareTo(bean2.getFriendlyName());
    }

}
