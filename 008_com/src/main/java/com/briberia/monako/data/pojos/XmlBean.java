/*
 * Holds a Bean together with an XML string, a bean type string and a version number. The getters
 * and setters for name, description, path, times and UUID pass straight through to the held bean,
 * so they read and change that bean rather than this object. Version, the XML string and the bean
 * type are stored here. The held bean starts as an EmptyBean and is replaced through setAbean,
 * after which all delegated values come from the new bean.
 */
package com.briberia.monako.data.pojos;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.EmptyBean;
import com.briberia.monako.data.bean.XmlBeanConverter;

public class XmlBean {

    public String getBeantype() {
        return beantype;
    }

    public void setBeantype(String beantype) {
        this.beantype = beantype;
    }

    public String getXmlstring() {
        return xmlString;
    }

    public void setXmlstring(String xmlstring) {
        this.xmlString = xmlstring;
    }

    /**
     * Starts as an EmptyBean so the delegating accessors have a target before setAbean is ever
     * called.
     */
    private Bean abean = new EmptyBean();

    private long version;

    private String xmlString;

    private String beantype;

    public XmlBean() {
    }

    public Bean getAbean() {
        return abean;
    }

    public void setAbean( Bean abean ) {
        // The assert only runs when assertions are enabled with the JVM's -ea flag.
        assert abean != null;
        this.abean = abean;
    }

    public boolean contentIsEqual( Object o ) {
        return abean.contentIsEqual( o );
    }

    /**
     * Overloads rather than overrides Object.equals, since its parameters differ; the comparison
     * itself is left to the held bean.
     */
    public boolean equals( XmlBeanConverter xmlBeanConverter, Bean discoveredBean ) {
        return abean.equals( xmlBeanConverter, discoveredBean );
    }

    public long getCreatedTime() {
        return abean.getCreatedTime();
    }

    public String getDescription() {
        return abean.getDescription();
    }

    public String getFriendlyName() {
        return abean.getFriendlyName();
    }

    public long getLastModifiedTime() {
        return abean.getLastModifiedTime();
    }

    public String getPath() {
        return abean.getPath();
    }

    public String getUUID() {
        if ( abean != null )
            return abean.getUUID();
        return null;
    }

    public long getVersion() {
        return version;
    }

    public void setCreatedTime( long createdTime ) {
        abean.setCreatedTime( createdTime );
    }

    public void setDescription( String description ) {
        abean.setDescription( description );
    }

    public void setFriendlyName( String name ) {
        abean.setFriendlyName( name );
    }

    public void setLastModifiedTime( long lastModifiedTime ) {
        abean.setLastModifiedTime( lastModifiedTime );
    }

    public void setPath( String aPath ) {
        abean.setPath( aPath );
    }

    public void setUUID( String aUuid ) {
        if ( abean != null )
            abean.setUUID( aUuid );

    }

    public void setVersion( long version ) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Friendly name and path come from the held bean, version and bean type from this object;
        // string concatenation renders a null value as the text null.
        StringBuffer buffer = new StringBuffer();
        buffer.append( "[name=" + getFriendlyName() + ", path=" + getPath() + ", version=" + getVersion() + ", beanType="
                + getBeantype() + "]" );
        return buffer.toString();
    }

}
