/*
 * Loads the DAO configuration XML once per JVM into a lazily created singleton, keeping the raw
 * bean elements by type name plus the values of the defaults element. A BeanConfig is built from
 * them the first time a type is asked for and then cached, so later calls return the same object.
 * Lookups by collection name go through the per-type lookup for each bean type in BeanClassEnum
 * order.
 */
package com.briberia.monako.dao.config;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DAO configuration of every bean type, read from the class path resource
 * {@value #CONFIG_RESOURCE} (or the resource named by the system property
 * {@value #CONFIG_PROPERTY}). A bean type without a {@code <bean>} element gets the defaults of the
 * {@code <defaults>} element, with its type name as collection name.
 */
public class BeanDaoConfig {

    public static final String CONFIG_RESOURCE = "com/briberia/monako/dao/config/BeanDaoConfig.xml";

    public static final String CONFIG_PROPERTY = "com.briberia.monako.dao.config";

    /**
     * Created on the first getInstance call; the resource name is fixed then, so setting the
     * system property afterwards has no effect.
     */
    private static BeanDaoConfig instance;

    /**
     * Raw bean elements by their type attribute; when a type appears twice, the later element in
     * document order replaces the earlier.
     */
    private final Map<String, Element> beanElements = new HashMap<String, Element>();

    /**
     * Built configurations by type name, filled lazily by getBeanConfigForBeanType.
     */
    private final Map<String, BeanConfig> configs = new HashMap<String, BeanConfig>();

    private boolean defaultCacheable = false;

    /**
     * Stays null without a defaults element; a defaults element lacking the attribute gives an
     * empty string, as DOM getAttribute does.
     */
    private String defaultConverter;

    public static synchronized BeanDaoConfig getInstance() {
        // If the constructor throws, instance stays null and the next call tries to load the
        // resource again.
        if (instance == null) {
            instance = new BeanDaoConfig(System.getProperty(CONFIG_PROPERTY, CONFIG_RESOURCE));
        }
        return instance;
    }

    private BeanDaoConfig(String resource) {
        // Resolved by the class loader, so the name is a class path path without a leading slash.
        InputStream in = BeanDaoConfig.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new DAOException("DAO configuration not found: " + resource);
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList children = doc.getDocumentElement().getChildNodes();
            // Only direct children of the root element are read here, and elements with other
            // names are ignored.
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (!(n instanceof Element)) {
                    continue;
                }
                Element e = (Element) n;
                if ("defaults".equals(e.getNodeName())) {
                    // A missing attribute reads as an empty string, which parses as false.
                    defaultCacheable = Boolean.parseBoolean(e.getAttribute("cacheable"));
                    defaultConverter = e.getAttribute("converter");
                } else if ("bean".equals(e.getNodeName())) {
                    beanElements.put(e.getAttribute("type"), e);
                }
            }
            in.close();
        } catch (Exception e) {
            throw new DAOException("Cannot read the DAO configuration " + resource, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // already closed or not closable; nothing more to release
            }
        }
    }

    public synchronized BeanConfig getBeanConfigForBeanType(BeanClassEnum<?> type) {
        String name = type.getName();
        BeanConfig config = configs.get(name);
        // Runs under the instance lock, so two threads asking for the same type cannot build two
        // configurations.
        if (config == null) {
            config = build(name, beanElements.get(name));
            configs.put(name, config);
        }
        return config;
    }

    /**
     * @return the configuration of the bean type stored under that collection name, or null
     */
    public BeanConfig getBeanConfigForCollection(String collectionName) {
        // The first type whose collection name matches wins, so when two types share a collection
        // the earlier type is returned; each type passed on the way gets built and cached.
        for (java.util.Iterator<?> it = BeanClassEnum.iterator(); it.hasNext();) {
            BeanConfig config = getBeanConfigForBeanType((BeanClassEnum<?>) it.next());
            if (config.getCollectionConfig().getCollectionName().equals(collectionName)) {
                return config;
            }
        }
        return null;
    }

    private BeanConfig build(String name, Element e) {
        String collection = name;
        boolean cacheable = defaultCacheable;
        String converter = defaultConverter;
        List<ConstraintConfig> constraints = new ArrayList<ConstraintConfig>();
        List<String> cascades = new ArrayList<String>();
        if (e != null) {
            // An empty or missing collection attribute falls back to the type name; type X without
            // the attribute is stored under X.
            collection = StringUtils.defaultIfEmpty(e.getAttribute("collection"), name);
            // Checked with hasAttribute so an absent attribute keeps the default, while a present
            // value other than true gives false.
            if (e.hasAttribute("cacheable")) {
                cacheable = Boolean.parseBoolean(e.getAttribute("cacheable"));
            }
            converter = StringUtils.defaultIfEmpty(e.getAttribute("converter"), converter);
            // getElementsByTagName searches all descendants in document order, so nested
            // constraint elements count too.
            NodeList list = e.getElementsByTagName("constraint");
            for (int i = 0; i < list.getLength(); i++) {
                constraints.add(new ConstraintConfig((Element) list.item(i)));
            }
            list = e.getElementsByTagName("cascadeDelete");
            for (int i = 0; i < list.getLength(); i++) {
                cascades.add(((Element) list.item(i)).getAttribute("class"));
            }
        }
        // Both lists are never null here; an empty cascade list makes getCascadeDelete return
        // null.
        return new BeanConfig(name, collection, cacheable, converter, constraints, cascades);
    }
}
