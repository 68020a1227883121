/*
 * Holds a device's model, a separate firmware-reported model, and maps of ports, heads and options
 * keyed by URI that are created on first use. Adding a port makes this device its parent, and
 * enabling or disabling the device cascades to every head and port. The array getters copy the map
 * values and return shared empty arrays when nothing was added. The version queries read the
 * configured model, not the firmware one.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.Port;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.HeadData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Hashtable;
import java.util.Map;

public abstract class AbstractDeviceData extends AbstractProbingData
		implements DeviceData {

	/**
	 * Shared zero-length arrays returned by the getters when no port or head has been added; being
	 * empty, they can be handed out to every caller.
	 */
	public static final Port[] EMPTY_PORTS = new Port[0];
	public static final PortData[] EMPTY_PORTS_DATA = new PortData[0];

	public static final Head[] EMPTY_HEADS = new Head[0];
	public static final HeadData[] EMPTY_HEADS_DATA = new HeadData[0];

	/**
	 * Starts as UNDEFINED and is replaced by the constructor value, so it is null only if null was
	 * passed; getMajorVersion and getMinorVersion dereference it.
	 */
	private DeviceModel deviceModel = DeviceModel.UNDEFINED;
    //DeviceModel model as given back by firmware
	private DeviceModel fwDeviceModel = DeviceModel.UNDEFINED;

	/**
	 * These maps stay null until the first add call; a later item with the same URI replaces the
	 * earlier one.
	 */
	private Map<URINode, Port> ports;
	private Map<URINode, Head> heads;
	private Map<URINode, Option> options;

	public AbstractDeviceData(URINode aURI, DataClassEnum theEntityClass, String theId, String aFriendlyName,
			String[] theNormalizedNames, Writer aWriter, DataRegistry theRegistry, String theGroup, DeviceModel theModel) {
		super(aURI, theEntityClass, theId, aFriendlyName, theNormalizedNames, aWriter, theRegistry, theGroup);
		deviceModel = theModel;
	}

	@Override
	public void disable(){
		// The superclass state changes first, then every head and every port is disabled as well;
		// enable mirrors this order.
		super.disable();
		HeadData[] h = getHeadsData();
		for (HeadData element : h) {
			element.disable();
		}

		PortData[] p = getPortsData();
		for (PortData element : p) {
			element.disable();
		}
	}

	@Override
	public void enable(){
		super.enable();
		HeadData[] h = getHeadsData();
		for (HeadData element : h) {
			element.enable();
		}

		PortData[] p = getPortsData();
		for (PortData element : p) {
			element.enable();
		}
	}

	public void addOption(Option aOption){
		if (aOption != null) {
			if (options == null) {
				// Hashtable rejects null keys and values, so an option whose URI is null makes put
				// throw NullPointerException.
				options = new Hashtable<URINode, Option>();
			}
			options.put( aOption.getURI(), aOption );
		}
	}

	public Option[] getOptionsArray(){
		if (options != null) {
			return options.values().toArray( new Option[ options.values().size() ] );
		}else{
			return new Option[0];
		}
	}

	@Override
	public DeviceType getDeviceType(){
		return null;
	}

	public void addHead( Head theHead ) throws DataException{
		if (theHead != null) {
			// With assertions off, a null URI reaches Hashtable.put and throws
			// NullPointerException there instead.
			assert theHead.getURI() != null : "addHead - The head mandatory URI value is missing";
			if (heads == null) {
				heads = new Hashtable<URINode, Head>();
			}
			heads.put( theHead.getURI(), theHead );
		}
	}

	public void addHeadData(HeadData theHead) throws DataException {
		addHead(theHead);
	}

	public void addPortData(PortData thePort) throws DataException {
		addPort(thePort);
	}

	public void addPort(Port thePort) throws DataException {
		if(thePort!=null) {
			assert thePort.getURI()!=null:"addPort - The port mandatory URI value is missing";
			if(ports==null) {
				ports=new Hashtable<URINode, Port>();
			}
			// the port is attached to this device as its parent
			PortData pd = (PortData) thePort;
			// The cast above requires a PortData; any other Port throws ClassCastException before
			// anything is stored or parented.
			pd.setParent(this);
			ports.put( thePort.getURI(), thePort );
		}
	}

	public Port getPort( String theId ) {
		Port result = null;
		// Scans a copy of the port values in Hashtable order and returns the first port whose id
		// equals theId. It returns null when none matches or when no port was added, and each
		// stored port's id must be non-null.
		Port[] ports = getPorts();
		for (Port port:ports) {
			if(port.getId().equals(theId)) {
				result = port;
				break;
			}
		}
		return result;
	}

	public Head[] getHeads(){
		if (heads != null) {
			return heads.values().toArray( new Head[ heads.values().size() ] );
		}
		return EMPTY_HEADS;
	}

	public HeadData getHeadData( URINode theURI ){
		HeadData result = null;
		if (theURI != null && heads != null) {
			result = (HeadData) heads.get( theURI );
		}
		return result;
	}

	public HeadData[] getHeadsData(){
		if (heads != null) {
			// The values are copied into a HeadData array, so a stored head that is not a HeadData
			// makes toArray throw ArrayStoreException.
			return heads.values().toArray( new HeadData[ heads.values().size() ] );
		}
		return EMPTY_HEADS_DATA;
	}

	public Port[] getPorts() {
		if (ports != null) {
			return ports.values().toArray( new Port[ ports.values().size() ] );
		}
		return EMPTY_PORTS;
	}

	public PortData[] getPortsData(){
		if (ports != null) {
			return ports.values().toArray( new PortData[ ports.values().size() ] );
		} else {
			return EMPTY_PORTS_DATA;
		}
	}

	public void setDeviceModel(DeviceModel theModel) {
		// The model's id must equal this device's id: a device with id "X" accepts only a model
		// whose getId() is "X". Any other model throws IllegalArgumentException and keeps the old
		// model, and a null model throws NullPointerException.
		if(this.getId().equals(theModel.getId())){
			deviceModel = theModel;
		}else{
			throw new IllegalArgumentException("setDeviceModel - The model id is different then the card id");
		}
	}

	@Override
	public String getVersionnedName(){
		// Returns the configured model's string form, and null only when the model itself is null.
		if(deviceModel!=null){
			return deviceModel.toString();
		}else{
			return null;
		}
	}

	@Override
	public DeviceModel getDeviceModel() {
		return deviceModel;
	}

	/**
	 * @return the fwDeviceModel
	 */
	public final DeviceModel getFwDeviceModel() {
		return fwDeviceModel;
	}

	/**
	 * @param fwDeviceModel the fwDeviceModel to set
	 */
	public final void setFwDeviceModel(DeviceModel fwDeviceModel) {
		// Kept apart from deviceModel; the version and name methods never read it.
		this.fwDeviceModel = fwDeviceModel;
	}

	@Override
	public int getMajorVersion(){
		return deviceModel.getVersion().getMajor();
	}

	@Override
	public int getMinorVersion(){
		return deviceModel.getVersion().getMinor();
	}

	@Override
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "    ";
		String level1 = indent + tab;

		// The header always names AbstractDeviceData, whatever the runtime subclass is. The model
		// follows on the same line, then the superclass text one indent level deeper.
		result.append(newLine).append(indent).append(AbstractDeviceData.class.getName()).append(" {");
		result.append(level1).append("model='").append(deviceModel).append("'");
		result.append(newLine).append(super.toString(level1));
		result.append("}");

		return result.toString();
	}
}
