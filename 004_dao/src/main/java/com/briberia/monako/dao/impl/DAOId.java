/*
 * Key that tells bean DAOs apart by bean type, IP address and online flag. All three fields are
 * final, and the hash is computed once in the constructor from the same three values that equals
 * compares. Equal ids therefore share a hash, so the object can serve as a map key.
 */
package com.briberia.monako.dao.impl;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * An immutable object which uniquely identifies a bean DAO. 
 */
public class DAOId<T extends Bean>
{
    private final BeanClassEnum<T> beantype;
    private final String ipAddress;
    private final int hashCode;
    private final boolean online;
    
    public DAOId(BeanClassEnum<T> beantype, String ipAddress, boolean online)
    {
        this.ipAddress = ipAddress;
        this.beantype = beantype;
        this.online = online;
        // For example, a type named "T" with address "h" and online true hashes the string
        // "type=T, ip=h, online=true".
        String hashString = "type=" + beantype.getName() + ", ip=" + ipAddress + ", online=" + online;
        this.hashCode = hashString.hashCode();
    }
    
    @Override
    public int hashCode()
    {
        return hashCode;
    }
    
    @Override
    public boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }
        
        if (!(object instanceof DAOId))
        {
            return false;
        }
        
        DAOId id = (DAOId) object;
        // Types are compared by reference, so both ids must hold the same type constant to be
        // equal.
        if (id.beantype != this.beantype)
        {
            return false;
        }
        if (!id.ipAddress.equals(this.ipAddress))
        {
            return false;
        }
        
        if (id.online != this.online)
        {
        	return false;
        }
        
        
        return true;
    }
  
    public BeanClassEnum<T> getBeantype()
    {
        return beantype;
    }
    public String getIpAddress()
    {
        return ipAddress;
    }
    public boolean isOnline()
    {
		return online;
    }
}
