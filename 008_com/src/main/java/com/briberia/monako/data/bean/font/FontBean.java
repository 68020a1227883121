/*
 * Font bean whose equality rests only on the friendly name inherited from AbstractBean, so two
 * FontBeans with the same friendly name are equal whatever else they hold.
 */
package com.briberia.monako.data.bean.font;

import com.briberia.monako.data.bean.AbstractBean;

public class FontBean extends AbstractBean {

    private static final long serialVersionUID = 6110305139117020609L;

    public FontBean() {
        super();
    }

    @Override
    public boolean equals(final Object o) {

        if(this == o) {
            return true;
        }
        // A null or non-FontBean argument fails this instanceof test and yields false.
        if(!(o instanceof FontBean)) {
            return false;
        }

        final FontBean bean = (FontBean)o;

        // Only the FriendlyName is compared
        if(!super.getFriendlyName().equals(bean.getFriendlyName())) {
            return false;
        }

        return true;
    }
}
