package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.config.InvalidConfigException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;

/**
 * A constraint built from its element of the DAO configuration: attribute {@code errorCode} (a
 * {@link DataConstraintErrorEnum} name, UNKNOWN by default) and {@code checkOnlyOnline}.
 */
public abstract class XMLConfiguredDataConstraint implements DataConstraint {

    protected DataConstraintErrorEnum errorCode = DataConstraintErrorEnum.UNKNOWN;

    private boolean checkOnlyOnline = false;

    public void init(Element aNode) throws InvalidConfigException {
        String code = aNode.getAttribute("errorCode");
        if (StringUtils.isNotEmpty(code)) {
            errorCode = DataConstraintErrorEnum.getEnum(code);
            if (errorCode == null) {
                throw new InvalidConfigException("Unknown errorCode '" + code + "'");
            }
        }
        checkOnlyOnline = Boolean.parseBoolean(aNode.getAttribute("checkOnlyOnline"));
    }

    public boolean isCheckOnlyOnline() {
        return checkOnlyOnline;
    }
}
