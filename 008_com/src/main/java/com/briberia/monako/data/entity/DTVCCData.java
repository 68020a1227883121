package com.briberia.monako.data.entity;

import com.briberia.monako.data.DTVCC;
import com.briberia.monako.data.entity.impl.DTVCCFieldData;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;

/**
 * Interface representing the DTVCC data object. 
 * 
 */
public interface DTVCCData extends ProbingData, DTVCC {

	/** String tag fo DTVCC */
	final String DTVCC_DATA_TAG = "DTVCCData";
	
	/** Sets the TextModel for the service at the specified ccSymbolsTypes :
	 * - DISPLAY to set the displayed text,
	 * - CC_BUFFER to set the buffered text,
	 * - DELETED_BUFFER to set the deleted text
	 * @param serviceIndex the index of the service to set the text model for
	 * @param textModel the text to set for the service and for the specified text type
	 */
	void setTextModel(int serviceIndex, TextModel textModel);

	/**
	 * Must be called when a text model first line has changed
	 * @param serviceIndex the index of the service to set the text model for
	 */
	void textModelChanged(int serviceIndex);

	/**
	 * Set the holding time for the DTVCC property of this data.
	 * 
	 * @param holdingTime
	 *            the DTVCC holding time
	 */
	void setDtvccHold(int holdingTime);

	/**
	 * @return the first twelve bits of the packet number field packet number for the first data field
	 */
	byte getPacketNumberField0(); 
	
	/**
	 * @return the first twelve bits of the packet number field packet number for the second data field
	 */
	byte getPacketNumberField1();

	/**
	 * Set the first twelve bits of the packet number field packet number for the first data field
	 * @param packetNumberField0 the packet number
	 */
	void setPacketNumberField0(byte packetNumberField0); 
	
	/**
	 * Set the first twelve bits of the packet number field packet number for the second data field
	 * @param packetNumberField1 the packet number
	 */
	void setPacketNumberField1(byte packetNumberField1);
	
	/**
	 * @return the number of valid packets of the first field
	 */
	byte getNbValidPacketField0();
	
	/**
	 * @return the number of valid packets of the second field
	 */
	byte getNbValidPacketField1();
	
	/** Set the number of valid packets, field 0 first field
	 * @param nbValidPacketField0 the number of valid packets
	 */
	void setNbValidPacketField0(byte nbValidPacketField0);
	
	/** Set the number of valid packets, field 1 second field 
	 * @param nbValidPacketField1 the number of valid packets
	 */
	void setNbValidPacketField1(byte nbValidPacketField1);
	

	/**
	 * @return the 52 ancillary data bytes for the first data field (the last four bytes are always zero)
	 */
	byte[] getDtvccDataField0();
	
	/**
	 * @return the 52 ancillary data bytes for the second data field (the last four bytes are always zero)
	 */
	byte[] getDtvccDataField1();
	
	/**
	 * Set the 52 ancillary data bytes for the first data field 
	 * @param dtvccDataField0 the 48 or less data (the last four bytes are always filled with zero)
	 */
	void setDtvccDataField0(byte[] dtvccDataField0);
	
	/**
	 * Set the 52 ancillary data bytes for the second data field
	 * @param dtvccDataField1 the 48 or less data (the last four bytes are always filled with zero)
	 */
	void setDtvccDataField1(byte[] dtvccDataField1);

	/**
	 * Sets the Metadata presence
	 * @param metadataPresence the metadata presence flag
	 */
	void setMetadataPresence(byte metadataPresence);

	/**
	 * Sets the Metadata invalid
	 * @param metadataInvalid the metadata invalid flag
	 */
	void setMetadataInvalid(byte metadataInvalid);

	/**
	 * Set the service presence flag for the specified service
	 * @param dtvccIndex the index of the service
	 * @param present true if present
	 */
	void setServicePresence(int dtvccIndex, Boolean present);

	/**
	 * Set the active text presence flag for the specified service
	 * @param serviceIndex the index of the service
	 * @param present true if present
	 */
	void setServiceTextPresence(int serviceIndex, Boolean present);
	

	
	/**
	 * 
	 * Sets the content of the service descriptor
	 * @param dtvccIndex the index of the service
	 * @param serviceDescriptor the service descriptor for the service
	 */
	void setServiceDescriptor(int dtvccIndex, ServiceDescriptor serviceDescriptor);

	/**
	 * 
	 * @return the complete first service descriptor data field (including null bytes)
	 */
	byte[] getServiceDescriptorDataField0();

	/**
	 * 
	 * @return the complete second service descriptor data field
	 */
	byte[] getServiceDescriptorDataField1();

	/** Set the complete first service descriptor data field (including null bytes)
	 * @param serviceDescriptorDataField0 the sdts descriptor of the first packet
	 */
	void setServiceDescriptorDataField0(final byte[] serviceDescriptorDataField0);

	/** Set the complete second service descriptor data field (including null bytes)
	 * @param serviceDescriptorDataField1 the sdts descriptor of the second packet
	 */
	void setServiceDescriptorDataField1(final byte[] serviceDescriptorDataField1);
	
	/**
	 * Set the service hold timeout value
	 * @param serviceHoldTimeout the service timeout in millisecond
	 */
	void setServiceTimeout(final int serviceHoldTimeout);
	
	/**
	 * Set the text presence hold timeout value
	 * @param textPresenceHoldTimeout the service timeout in millisecond
	 */
	void setTextPresenceTimeout(final int textPresenceHoldTimeout);
	
	/**
	 * @return true if the active block presence have changed
	 */
	boolean haveActiveServicesChanged();

	/**
	 * @return true if one of the service presence have changed
	 */
	boolean haveActiveServicePresencesChanged();

	/**
	 * @return true if one of the service text presence have changed
	 */
	boolean haveActiveServiceTextPresencesChanged();

	/**
	 * Reset the change state of all text models
	 */
	void resetTextModelChangeFlags();
	
	/** 
	 * @return the ccData packet data of field 0
	 */
	public DTVCCFieldData getDataField0();
	/** 
	 * @return the ccData packet data of field 1
	 */
	public DTVCCFieldData getDataField1();

	/**
	 * @return the 708 invalid flag for this data
	 */
	public byte getCEA708Invalid();
	

	/**
	 * @return the 708 loss flag for this data
	 */
	public byte getCEA708Loss();

	/**
	 * @return the data length
	 */
	public byte getDataLength();
	

	/**
	 * @param dataLength the data length
	 */
	public void setDataLength(byte dataLength);
	
}
