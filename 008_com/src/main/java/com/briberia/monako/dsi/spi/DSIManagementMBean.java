/*
 * Management interface for reading Data properties by URI and for pinning data so it stays loaded.
 */
package com.briberia.monako.dsi.spi;

import com.briberia.commons.management.Pokable;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

public interface DSIManagementMBean extends Pokable {

    /**
     * The object name is built from this interface's package name, so it changes if the package is
     * renamed.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(DSIManagementMBean.class)+":name=DSIManagement";

    public String getDataProperty(String aDataURI, String dataMethodName) throws DataServiceException;

    /**
     * The names string holds several no-argument method names separated by ';'.
     */
    public Map<String,String> getDataProperties(String aDataURI, String multipleDataMethodNames) throws DataServiceException;

    public Map<String,String> getDataProperties(String aDataURI, List<String> listDataMethodNames) throws DataServiceException;

    /**
     * unForceDataActivation undoes this call for the same URI.
     */
    public void forceDataActivation( String aDataURI );

    public void unForceDataActivation( String aDataURI );

}
