package com.briberia.monako.dao.config;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.constraints.cascade.CascadeDeleteInterface;
import com.briberia.monako.data.bean.XmlBeanConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The DAO settings of one bean type: table collection name, caching, XML converter, constraints
 * and cascade deletes.
 */
public class BeanConfig {

    /** The collection (BEANTYPE column value) the beans are stored under. */
    public static class CollectionConfig {
        private final String collectionName;

        public CollectionConfig(String collectionName) {
            this.collectionName = collectionName;
        }

        public String getCollectionName() {
            return collectionName;
        }
    }

    /** The class that turns the beans into XML and back. */
    public static class ConverterConfig {
        private final String className;

        public ConverterConfig(String className) {
            this.className = className;
        }

        @SuppressWarnings("unchecked")
        public Class<XmlBeanConverter> getClassRef() throws ClassNotFoundException {
            return (Class<XmlBeanConverter>) Class.forName(className);
        }
    }

    private final String beanName;
    private final CollectionConfig collectionConfig;
    private final boolean cacheable;
    private final ConverterConfig converterConfig;
    private final List<ConstraintConfig> constraintsConfig;
    private final List<String> cascadeDeleteClasses;

    public BeanConfig(String beanName, String collectionName, boolean cacheable, String converterClass,
            List<ConstraintConfig> constraintsConfig, List<String> cascadeDeleteClasses) {
        this.beanName = beanName;
        this.collectionConfig = new CollectionConfig(collectionName);
        this.cacheable = cacheable;
        this.converterConfig = new ConverterConfig(converterClass);
        this.constraintsConfig = constraintsConfig;
        this.cascadeDeleteClasses = cascadeDeleteClasses;
    }

    /** @return the bean type name (BeanClassEnum name) */
    public String getBeanName() {
        return beanName;
    }

    public CollectionConfig getCollectionConfig() {
        return collectionConfig;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public ConverterConfig getConverterConfig() {
        return converterConfig;
    }

    public List<ConstraintConfig> getConstraintsConfig() {
        return constraintsConfig;
    }

    /**
     * @return new cascade deletes (each class is built with the bean type name), or null if none
     */
    public List<CascadeDeleteInterface> getCascadeDelete() throws DAOException {
        if (cascadeDeleteClasses.isEmpty()) {
            return null;
        }
        List<CascadeDeleteInterface> list = new ArrayList<CascadeDeleteInterface>();
        for (String className : cascadeDeleteClasses) {
            try {
                list.add((CascadeDeleteInterface) Class.forName(className).getConstructor(String.class).newInstance(beanName));
            } catch (Exception e) {
                throw new DAOException("Cannot create the cascade delete " + className, e);
            }
        }
        return Collections.unmodifiableList(list);
    }
}
