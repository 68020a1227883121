package com.briberia.monako.data.types;

import java.util.EnumMap;
import java.util.Map;

/**
 * A class to store the details of the CC service types,
 * one for each field.
 * possible types are: cc1- cc4, tt1 - tt4, xds
 * 
 */
public class CCServiceModel {

	/** enum to store CC service types */
	public static enum CCServiceTypes{
		/**
		 * Constant order sets the field: setTimestamp puts every type after tt2_service in field
		 * 2, so reordering these moves types between fields.
		 */
		no_service_f1,
		cc1_service,
		cc2_service,
		tt1_service,
		tt2_service,
		no_service_f2,
		cc3_service,
		cc4_service,
		tt3_service,
		tt4_service,
		xds_service,
		;
	}
	
	private CCServiceTypes serviceTypef1 = CCServiceTypes.no_service_f1;
	private CCServiceTypes serviceTypef2 = CCServiceTypes.no_service_f2;
	
	private CCServiceChangeListener changeListener;
 
	private boolean serviceChanged;
	private boolean serviceUpdated;
	private Map<CCServiceTypes, Long> actived;
	private CCServiceTypes tt2Service = CCServiceTypes.tt2_service;
	
	public CCServiceModel() {
		actived = new EnumMap<CCServiceTypes, Long>(CCServiceTypes.class);
		reset();
	}
	
	/**
	 * reset stores 0 for every type, so this never unboxes a missing entry.
	 */
	public long getTimestamp(CCServiceTypes newType) {
		return actived.get(newType);
	}
	
	/**
	 * Always marks the model updated, but sets changed and notifies only when the type differs
	 * from the one already active in its field.
	 */
	public void setTimestamp(CCServiceTypes newType, long timestamp) {
		this.serviceUpdated = true;
		actived.put(newType, timestamp);
		
		// types after tt2_service belong to the second field
		if ((tt2Service.ordinal()) < newType.ordinal()) {
			if (!serviceTypef2.equals(newType)) {
				serviceChanged = true;
				serviceTypef2 = newType;
				modelChanged();
			}
		} else if (!serviceTypef1.equals(newType)) {
			serviceChanged = true;
			serviceTypef1 = newType;
			modelChanged();
		}
	}
	
	/** a method to set cc service to default values - 
	 *  no captions in both fields
	 *  */
	public void clear(){
		this.serviceUpdated = true;
		
		if (!serviceTypef1.equals(CCServiceTypes.no_service_f1)) {
			serviceTypef1 = CCServiceTypes.no_service_f1;
			serviceChanged = true;
		}
		
		if (!serviceTypef2.equals(CCServiceTypes.no_service_f2)) {
			serviceTypef2 = CCServiceTypes.no_service_f2;
			serviceChanged = true;
		}
		
		// serviceChanged may still be set from an earlier change not yet cleared by clearChanges,
		// so the listener can be notified here even when neither field changed now.
		if (serviceChanged) {
			modelChanged();
		}
	}

	/** a method to clear all values in model
	 *  and set it to default values
	 */
	public void reset(){
		// Zeroes every timestamp before clearing both fields to no service.
		for (CCServiceTypes type : CCServiceTypes.values()) {
			actived.put(type, 0L);
		}
		clear();
	}
	
	/**
	 * True when the type is active in either field.
	 */
	public boolean getCCService(CCServiceTypes ccServiceType){
		if(serviceTypef2.equals(ccServiceType) || serviceTypef1.equals(ccServiceType)){
			return true;
		} else
			return false;	
	}
	
	public boolean isChanged(){
		return this.serviceChanged;
	}
	
	public boolean isUpdated(){
		return this.serviceUpdated;
	}
	
	/** method for setting serviceUpdate and serviceChanged
	 * flags to false
	 * */
	public void clearChanges(){
		this.serviceUpdated = false;
		this.serviceChanged = false;
	}
	
	/**
	 * @return Returns the changeListener.
	 */
	public CCServiceChangeListener getChangeListener() {
		return this.changeListener;
	}
	
	
	/**
	 * One single change listener is supported;
	 * setting a new one replaces the previous one and notifies it.
	 * @param changeListener The changeListener to set.
	 */
	public synchronized void setChangeListener(CCServiceChangeListener changeListener) {
		this.changeListener = changeListener;
		// Notifies at once, even when nothing in the model changed.
		modelChanged();
	}

	public void modelChanged() {
		if (changeListener != null) {
			changeListener.onCCServiceModelChanged();
		}
	}
	
}
