/*
 * Mutable contract for a probed entity. It binds the entity to a port and a device, switches it on
 * and off, and holds its status data, controls and calibrations. Status entries are looked up by
 * name or by URINode, and their states are updated through a URINode. Enable-state listeners are
 * bound, unbound and listed on their own. Device commands are built from a PCode template or as a
 * SetDeviceRegister for a given port id and slot number, and writes go through the exposed Writer.
 */
package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Port;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.Writer;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ProbingData extends Probing, EntityData
{
    /**
     * The declared exception is the unchecked IllegalArgumentException, so a rejected port
     * surfaces differently from the DataException thrown by the add methods.
     */
    public void setPort(Port port) throws IllegalArgumentException;
    
    public void setPortId(String portId);
    
    /**
     * Takes a boxed Short, so a null device id can be passed, unlike the primitive int id setters
     * on option data.
     */
    public void setDeviceId(Short deviceId);
    
    public void enable();
    
    public void disable();
    
    public void setDisabled(boolean disabled);
    
    public void addStatusData(StatusData statusData) throws DataException;
    
    public void addControl(Control control) throws DataException;
    
    public void setDetectedStatus(StatusData statusData) throws DataException;
    
    public Collection<Status> getStatusDataCollection();
    
    public StatusData[] getStatusDataArray();
    
    public StatusData getStatusData(String name);
    
    public StatusData getStatusData(URINode uri);
    
    public Writer getWriter();
    
    public void updateStatusState(URINode uri, StatusState state);
    
    public void bindEnableStateListener(DataListener listener);
    
    public void bindEnableStateListeners(List<DataListener> listeners);
    
    public void unbindEnableStateListener(DataListener listener);
    
    public DataListener[] getEnableStateListeners();

    public void addCalibration(Calibration calibration) throws DataException;

    public void setRecalibrated(boolean recalibrated);

    public PCode getPCodeTemplate(String portId) throws DataException;

    public SetDeviceRegister buildSetDeviceRegister(String portId, int slotNumber) throws DataException;

    public void changeValue(String nodeName, int value) throws DataException;

    public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues);
}
