/*
 * Immutable value object that records one database event: the bean's id, bean type, operation
 * type, creation time and the client's IP and port. The constructor stores every value as given,
 * the getters return them, and toString joins them into one line for logging.
 */
package com.briberia.store.hibernatedb.event;

import java.sql.Timestamp;

public class DatabaseEventImpl implements DatabaseEvent{

    private String uuid = null;
    private String beanType = null;
    private DatabaseEventTypeEnum optype = null;
    private Timestamp createdTime = null;
    private String clientIp = null;
    private int clientPort = -1;
    
    public DatabaseEventImpl(String uuid, String beantype, DatabaseEventTypeEnum optype, Timestamp createdTime, String clientIp,int clientPort) {
        this.uuid = uuid;
        this.beanType = beantype;
        this.optype = optype;
        this.createdTime = createdTime;
        this.clientIp = clientIp;
        this.clientPort = clientPort;
    }

    public String getBeanType() {
        return beanType;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    public DatabaseEventTypeEnum getOptype() {
        return optype;
    }

    public String getUuid() {
        return uuid;
    }
    
    public String getClientIp() {
        return clientIp;
    }

    public int getClientPort() {
        return clientPort;
    }
    
    public String toString(){
        // The output has the form DatabaseEvent : [uuid='…', beantype='…', optype='ADD', …], with
        // the type's name rather than the enum object.
        StringBuffer buffer = new StringBuffer("DatabaseEvent : [");
        buffer.append("uuid='"+uuid + "'");
        buffer.append(", beantype='"+beanType + "'");
        // here we pass the name of the optype
        String typeTag = "UNDEFINIED";
        // A null operation type is printed as a placeholder tag instead of causing a failure.
        if(optype != null){
            typeTag = optype.getName();
        }
        buffer.append(", optype='" + typeTag + "'");
        // createdTime must not be null here, since toString() is called on it directly.
        buffer.append(", createdTime='" + createdTime.toString() + "'");
        buffer.append(", clientip='" + clientIp + "'");
        buffer.append(", clientport='" + clientPort + "']");        
        return buffer.toString();
    }
}
