package com.briberia.monako.dao.config;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.constraints.DataConstraint;
import com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint;

import org.w3c.dom.Element;

/**
 * One {@code <constraint class="...">} element: the constraint class is created and initialised
 * from the element each time a DAO is made.
 */
public class ConstraintConfig {

    private final Element element;

    public ConstraintConfig(Element element) {
        this.element = element;
    }

    public DataConstraint getDataConstraint() throws DAOException {
        String className = element.getAttribute("class");
        try {
            DataConstraint constraint = (DataConstraint) Class.forName(className).getDeclaredConstructor().newInstance();
            if (constraint instanceof XMLConfiguredDataConstraint) {
                ((XMLConfiguredDataConstraint) constraint).init(element);
            }
            return constraint;
        } catch (Exception e) {
            throw new DAOException("Cannot create the constraint " + className, e);
        }
    }
}
