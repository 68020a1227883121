package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.EntityProperty;
import com.briberia.monako.data.Port;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javolution.util.FastList;
import javolution.util.FastMap;
import javolution.util.FastSet;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A data object that describe a device Monako.
 */
@SuppressWarnings({"CollectionWithoutInitialCapacity"})
public abstract class AbstractProbingData extends AbstractEntityData implements ProbingData {

	/**
	 * The common logging
	 */
	@SuppressWarnings({"HardCodedStringLiteral"})
	private static Log log = LogFactory.getLog(AbstractProbingData.class);

	// Greedy, so the last "/digits/card" segment is used: ".../2/x/7/card/y" yields 7. The digit
	// group may be empty, as in "a//card", and then parseInt throws.
	private static final Pattern hardSlotIdPattern = Pattern.compile(".*/(\\d*)/card.*");

	/**
	 * The detected statuses
	 */
	private Set<Status> detectedStatuses;

	/**
	 * The unknown state
	 */
	private boolean unknown = true;

	/**
	 * The list of listeners on enable state
	 */
	private transient List<DataListener> enableStateListeners = Collections.synchronizedList(new ArrayList<DataListener>());

	/**
	 * The parent port ID
	 */
	private String portId;
	private PortData port;

	/**
	 * The device ID
	 */
	private Short deviceId = NumberUtils.SHORT_ZERO;

	/**
	 * The status list
	 */
	private final Map<URINode, Status> statuses = new Hashtable<URINode, Status>();

	/**
	 * The diagnostic table
	 */
	private final Map<URINode, Status> diagnostics = new Hashtable<URINode, Status>(4);

	/**
	 * The controls collection
	 */
	@SuppressWarnings({"CollectionDeclaredAsConcreteClass"})
	private Map<URINode, Control> controls;

	/**
	 * The array for status
	 */
	private Status[] statusArray;
	
	/**
	 * The array for status data
	 */
	private StatusData[] statusDataArray;
	
	/**
	 * The writer for the probing data
	 */
	private final Writer writer;

	/**
	 * The registry
	 */
	private final transient Registry registry;

	/**
	 * The cache of commands
	 */
	private final transient Map<URINode, PCode> commandCache = new Hashtable<URINode, PCode>();

	/**
	 * The list of calibrations.
	 */
	@SuppressWarnings({"CollectionDeclaredAsConcreteClass"})
	private Map<URINode, Calibration> calibrations = null;

	/**
	 * An array of calibrations
	 */
	private Calibration[] calibrationArray;

	/**
	 * The optional "recalibrated" flag.
	 */
	private boolean recalibrated = false;

	/**
	 * Construct a new object base on given parameters
	 * @param aURI The object URI
	 * @param theEntityClass The class of data
	 * @param theId The object id
	 * @param aFriendlyName The object name
	 * @param theNormalizedNames The normalized equivalent names list
	 * @param aWriter The {@link com.briberia.monako.data.spi.Writer} for this probing data
	 * @param theRegistry The device registry
	 * @param theGroup The  descriptor group name
	 */
	protected AbstractProbingData(
		final URINode aURI,
		final DataClassEnum theEntityClass,
		final String theId, final String aFriendlyName,
		final String[] theNormalizedNames,
		final Writer aWriter,
		final DataRegistry theRegistry,
		final String theGroup)
	{
		super(aURI, theEntityClass, theId, aFriendlyName, theGroup, theNormalizedNames);
		this.registry = theRegistry;
		this.writer = aWriter;
	}

	/**
	 * @return the registry
	 */
	public Registry getRegistry() {
		return registry;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.ObservableData#setChanged()
	 */
	@Override
	public void setChanged() {
		// Only the first call between clears has an effect, so the registry is updated once per
		// change cycle and the unknown state is left at the first change.
		if(!hasChanged()) {
			super.setChanged();
			this.unknown = false;
			if(this.registry != null) {
				this.registry.update(this);
			}
		}
	}

	/**
	 * The array of properties that are probing data.
	 *
	 * @return The array of probing properties
	 */
	public final ProbingProperty[] getProbingPropertyArray() {
		// A new array is built on every call; only properties reporting isProbingData are kept.
		EntityPropertyData[] _entityProps = getPropertyDataArray();
		List<EntityPropertyData> _props = new ArrayList<EntityPropertyData>();
		for (EntityPropertyData _entityProp : _entityProps) {
			if (_entityProp.isProbingData()) {
				_props.add(_entityProp);
			}
		}
		return _props.toArray(new ProbingProperty[_props.size()]);
	}

	/**
	 * @return true
	 * @see ProbingPropertyData#isProbingData()
	 */
	@Override
	public final boolean isProbingData()
	{
		return true;
	}

	/**
	 * Checks if the detected status is in an error condition, true means no error condition
	 * @return Boolean  True if no detected status is in an error condition and the data is enabled, false otherwise
	 */
	public boolean isDetected() {
		// Disabled data is never detected. With no detected statuses the data counts as detected;
		// null entries are skipped.
		if(!isDisabled()) {
			if (detectedStatuses != null) {
				boolean detected = true;
				for (Status status : detectedStatuses) {
					if (status != null) {
						if (!StatusState.LEVEL_NORMAL.equals(status.getStatusState())) {
							detected = false;
							break;
						}
					}
				}
				return detected;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return enable state of probing data.
	 *
	 * @return The boolean object that represents enable state
	 */
	private Boolean getEnabledBoolean()
	{
		// Returns the shared Boolean constants, so listeners always receive Boolean.TRUE or
		// Boolean.FALSE.
		if(isEnabled()) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Indicated whether or not the status of the routing is unknown, true means it is
	 * @return Boolean True if the status is unknown, false otherwise
	 */
	public boolean isUnknown() {
		return unknown;
	}

	@Override
	public void setDisabled(final boolean theValue) {

		// set the current object
		if (theValue != isDisabled()) {
			super.setDisabled(theValue);
	        // The command cache is cleared only when the new state leaves the data detected, so
	        // later getPCodeTemplate calls rebuild their commands.
	        if(isDetected()) {
	        	this.commandCache.clear();
	        }
			notifyEnableStateListeners();
		}

		// propagate to statuses and controls
		if (this.detectedStatuses != null) {
			for (Status _element : this.detectedStatuses) {
				((StatusData) _element).setDisabled(theValue);
			}
		}

		StatusData[] _statuses = this.getStatusDataArray();
		for (StatusData _status : _statuses) {
			_status.setDisabled(theValue);
		}

		ProbingProperty[] _props = this.getProbingPropertyArray();
		for (ProbingProperty _prop : _props) {
			ProbingPropertyData _pp = (ProbingPropertyData) _prop;
			// Statuses were already handled through the status array above.
			if (!_pp.isStatus()) {
				_pp.setDisabled(theValue);
			}
		}

		// propagate to sub objects
		EntityData[] _subs = this.getSubEntityDataArray();
		if(_subs != null) {
			for (EntityData _sub : _subs) {
				// Only probing sub-entities take the state; others are skipped.
				if (_sub.isProbingData()) {
					((ProbingData) _sub).setDisabled(theValue);
				}
			}
		}
	}

	/**
	 * This is specialized method that include only probing properties.
	 *
	 * @param aPropertyData The probing data
	 * @throws DataException if an error occurs
	 * @see #isProbingData()
	 */
	@Override
	public void addEntityPropertyData(final EntityPropertyData aPropertyData) throws DataException {
		// A null property is ignored. The property is registered with the parent first, then also
		// routed into the status or control table; a probing property that is neither stays only
		// in the parent's registry.
		if (aPropertyData != null) {
			super.addEntityPropertyData(aPropertyData);
			if (aPropertyData.isProbingData()) {
				ProbingPropertyData _probing = (ProbingPropertyData) aPropertyData;
				if (_probing.isStatus()) {
					addStatusData((StatusData) _probing);
				} else if(_probing.isControl()) {
					addControl((Control) _probing);
				}
			}
		}
	}

	/**
	 * Adds a status data to the probing data
	 *
	 * @param aStatusData The status data
	 * @throws DataException If an error occurs on adding the status data
	 */
	public void addStatusData(final StatusData aStatusData) throws DataException {
		assert (aStatusData != null) : "Missing mandatory status argument";
		assert(aStatusData.getURI() != null) : "addStatusData - the status data URI can not be null";
		aStatusData.setParent(this);
		// A status with an already known URI replaces the previous one.
		this.statuses.put(aStatusData.getURI(), aStatusData);
		// the cached arrays no longer match the map
		this.statusArray = null;
		this.statusDataArray = null;
		// A diagnostic status is never also added to the detected set.
		if (aStatusData.isDiagnosticStatus()) {
			addDiagnostic(aStatusData);
		} else if(aStatusData.isDetectedStatus()) {
			setDetectedStatus(aStatusData);
		}
	}

	/**
	 * Adds a diagnostic status to the list
	 *
	 * @param status The status to add as a diagnostic
	 */
	protected final void addDiagnostic(final Status status) {
		this.diagnostics.put((status.getURI()), status);
	}

	/**
	 * Add a control to the data
	 * @param aControl The control object
	 * @throws DataException If an error occurs
	 */
	public void addControl(final Control aControl) throws DataException {
		assert (aControl != null):"Missing mandatory control argument";
		assert(aControl.getURI() != null) : "addControl - the control data URI can not be null";
		// Created lazily, so getControl(URINode) must handle a null map.
		if(this.controls == null) {
			this.controls = new FastMap<URINode, Control>(2);
		}
		aControl.setParent(this);
		this.controls.put(aControl.getURI(), aControl);
	}

	/**
	 * {@inheritDoc}
	 */
	public Control getControl(String theId)
	{
		Control result = null;

		if(theId != null) {
			// Looked up among all entity properties rather than the controls map; the cast throws
			// ClassCastException if the id names a property that is not a Control.
			result = (Control)getEntityPropertyData(theId);
		}
		 
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Control getControl(URINode aURI)
	{
		if(aURI == null || controls == null) {
			return null;
		}
		return controls.get(aURI);
	}

	/**
	 * Set the detection state of a status
	 * @param aStatusData The status data
	 * @throws DataException if an error occurs
	 */
	public void setDetectedStatus(final StatusData aStatusData) throws DataException {
		if(detectedStatuses == null) {
			detectedStatuses = new FastSet<Status>();
		}
		detectedStatuses.add(aStatusData);
	}

	/**
	 * Get an array of detected statuses
	 * @return The array of detected statuses, empty if none.
	 */
	public Status[] getDetectedStatuses() {
		if (detectedStatuses != null) {
			// A copy, so callers can change the array without touching the set.
			return detectedStatuses.toArray(new Status[detectedStatuses.size()]);
		}
		return new Status[0];
	}

	/**
	 * Get an array of detected uris
	 * @return The array of uris.
	 */
	public URINode[] getDetectedURIs() {
	    if(detectedStatuses != null) {
	    	List<URINode> uris = new FastList<URINode>();
	    	Status[] statuses = getDetectedStatuses();
	    	for(Status status: statuses) {
	    		uris.add(status.getURI());
	    	}
	    	return uris.toArray(new URINode[uris.size()]);
	    } else {
	        return new URINode[0];
	    }
	}

	/**
	 * {@inheritDoc}
	 */
	public final void updateStatusState(final URINode theURI, final StatusState theStatus) {
		if(theURI == null) {
			throw new IllegalArgumentException("updateStatusState - the URI parameter can not be null"); //$NON-NLS-1$
		}

		if(theStatus == null) {
			throw new IllegalArgumentException("updateStatusState - the state parameter can not be null"); //$NON-NLS-1$
		}

		// An unknown URI is logged and rejected rather than ignored.
		StatusData status = (StatusData) this.statuses.get(theURI);
		if(status == null) {
			// TODO Is it really necessary to throw an exception?
			String msg = "updateStatusState - The URI '" + theURI + "' is not a key for a status managed by this entity: " + getURI(); //$NON-NLS-1$
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}

		status.setState(theStatus);
		// The parent is marked changed only when the new state really changed the status.
		if(status.hasChanged()) {
			setChanged();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final StatusData getStatusData(final String theId)
	{
		StatusData result = null;
		
		if(theId != null) {
			result = (StatusData)getEntityPropertyData(theId);
		}
	 
		return result;
	}

	public final Status getStatus(final String theId)
	{
		return getStatusData(theId);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final StatusData getStatusData(final URINode aURI) {
		if(aURI == null) {
			return null;
		}
		return (StatusData) this.statuses.get(aURI);
	}

	public final Status getStatus(final URINode aURI) {
		if(aURI == null) {
			return null; 
		}
		return this.statuses.get(aURI);
	}
	
	/**
	 * The collection of status data
	 *
	 * @return The collection
	 *
	 * @see #getStatusArray()
	 * @see #getStatusDataArray()
	 */
	public final Collection<Status> getStatusCollection()
	{
		// A live view of the status table, not a copy.
		return this.statuses.values();
	}
	
	/**
	 * The collection of status data
	 *
	 * @return The collection
	 *
	 * @see #getStatusArray()
	 * @see #getStatusDataArray()
	 */
	public final Collection<Status> getStatusDataCollection()
	{
		return this.statuses.values();
	}


	/**
	 * The array of status
	 *
	 * @return The array of status
	 *
	 * @see #getStatusCollection()
	 * @see #getStatusDataCollection()
	 * @see #getStatusDataArray()
	 */
	public final Status[] getStatusArray() {

		// Cached and shared with callers; rebuilt when addStatusData has cleared it or the status
		// count differs from the cached length.
		if(this.statusArray == null || this.statusArray.length != this.statuses.size()) {
			Status[] _arr = new Status[this.statuses.size()];
			this.statusArray = this.statuses.values().toArray(_arr);
		}
	
		return this.statusArray;

	}

	/**
	 * The array of status
	 *
	 * @return The array of status
	 *
	 * @see #getStatusCollection()
	 * @see #getStatusDataCollection()
	 * @see #getStatusArray()
	 */
	public final StatusData[] getStatusDataArray()
	{
		if(this.statusDataArray == null || this.statusDataArray.length != this.statuses.size()) {
			StatusData[] _arr = new StatusData[this.statuses.size()];
			this.statusDataArray = this.statuses.values().toArray(_arr);
		}
	
		return this.statusDataArray;
		
	}

	/**
	 * An array of diagnostic status have been detected on the current hardware.
	 *
	 * @return An array of status
	 */
	public Status[] getDiagnosticArray() {
		return this.diagnostics.values().toArray(new Status[this.diagnostics.values().size()]);
	}

	/**
	 * Count the diagnostic statuses of this probing data.
	 *
	 * @return The count of diagnostics
	 */
	public int countDiagnosticData() {
		// The diagnostic map is final and always set, so this returns its size.
		if (this.diagnostics != null) {
			return this.diagnostics.size();
		} else {
			return 0;
		}
	}

	/**
	 * Gets the writer of this probing data.
	 *
	 * @return The writer, or null if the writer is not defined.
	 */
	public final Writer getWriter()
	{
		return this.writer;
	}

	@Override
	public String toString() {
		return toString("   "); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings({"HardCodedStringLiteral"})
	public String toString(final String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator"); //$NON-NLS-1$
		String tab = "    "; //$NON-NLS-1$
		String level1 = indent + tab;

		result.append(newLine);
		result.append(indent);
		result.append(AbstractProbingData.class.getName());
		result.append(" {"); //$NON-NLS-1$
		result.append(super.toString(level1));

		if (portId != null) {
			result.append(level1);
			result.append("portId: "); //$NON-NLS-1$
			result.append(this.portId);
			result.append(newLine);
		}

		if (this.deviceId != null) {
			result.append(level1);
			result.append("deviceId: "); //$NON-NLS-1$
			result.append(this.deviceId);
			result.append(newLine);
		}
		
		if(this.writer != null) {
			result.append(level1);
			result.append("writer class: "); //$NON-NLS-1$
			result.append(this.writer.getClass().getName());
			result.append(newLine);
		}

		Status[] sArray = getStatusArray();
		// getStatusArray never returns null, so the header is printed even with no statuses.
		if (sArray != null) {
			result.append(level1);
			result.append("statuses: "); //$NON-NLS-1$
			result.append(newLine);
			for (Status s: sArray) {
				result.append(s.toString(level1));
				result.append(newLine);
			}
		}

		result.append(indent);
		result.append("} // "); //$NON-NLS-1$
		result.append(AbstractProbingData.class.getName());
		result.append(newLine);
		return result.toString();
	}

	/**
	 * @return the portId
	 */
	public String getPortId() {
		return portId;
	}

	/**
	 * @param portId the portId to set
	 */
	public void setPortId(final String portId) {
		this.portId = portId;
	}

	/**
	 * @return the deviceId
	 */
	public Short getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(final Short deviceId) {
		this.deviceId = deviceId;
	}

	public SetDeviceRegister buildSetDeviceRegister(String thePropId, int value) throws DataException
	{
		// The command returned is the cached instance for that property, so its value is set on
		// the same object at each call.
		SetDeviceRegister result = (SetDeviceRegister)this.getPCodeTemplate(thePropId);
		
		result.setValue(value);
		
		return result;
	}
        
	public Integer getHardSlotId() {
		Integer result = null;
		
		// Must grab first parent object that inherits from sloteable
		Data parent = this.getParent();
		// The first Sloteable ancestor wins; null when no ancestor is Sloteable.
		while(parent != null) {
			if(parent instanceof Sloteable) {
				Sloteable s = (Sloteable)parent;
				result = s.getHardSlotId();
				break;
			}
			parent = parent.getParent();
		}

		return result;
	}
	
	/**
	 * The hardware slot id, parsed from the URI (.../[digit]/card/...).
	 * @see Port
	 */
	public int getHardSlotIdFromUri(){
		String uriString = getURI().getURIString(); 
		Matcher matcher = hardSlotIdPattern.matcher(uriString);
		
		
		// groupCount is always 1 for this pattern, so only matches() decides.
		if (matcher.matches() && matcher.groupCount() > 0) {
			return Integer.parseInt(matcher.group(1));
		} else{
			throw new NumberFormatException("The Uri " + uriString + " does not have the right format (.../[digit]/card/...).");
		}
	}
	
	public PCode getPCodeTemplate(String thePropId) throws DataException 
	{
		SetDeviceRegister result = null;
		
		// Without a property id or a Sloteable ancestor, no command is built and null is returned.
		if(thePropId == null || this.getHardSlotId() == null) {
			return null;
		}
		
		Integer hardSlotId = this.getHardSlotId();
		                
        // Check if the property can be modified for this platform:
        if(!this.validatePropertySupport(thePropId)) {
            // The property can not be modified on current plateform
            //noinspection HardCodedStringLiteral
            String msg = "The modification of property with identifier '" + //$NON-NLS-1$ 
            thePropId + "' is not supported on this plateform for entity URI=" + //$NON-NLS-1$
            this.getURI(); 
            if(log.isErrorEnabled()) {
                log.error(msg);
            }
            throw new DataException(msg);
        }
            
        // The property supports modification on this platform, check controle data types: 
        EntityProperty prop = getProperty(thePropId);
        if(!prop.isProbingData()) {
            // The property is not a ProbingPropertyData object, you can not change its value:
            //noinspection HardCodedStringLiteral
        	// TODO Should we simply re-throw the exception?
            throw new DataException("The " + prop.getFriendlyName() + " of entity " + this.getFriendlyName() + " can not be changed; only probing data can"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // The property is a valid ProbingPropertyData object, let's make sure its a control:
		ProbingPropertyData probing = (ProbingPropertyData)prop;
        // Checked only when assertions are enabled; otherwise a probing property that is not a
        // control fails at the cast below.
        assert(probing.isControl()): "The " + prop.getFriendlyName() + " of entity " + this.getFriendlyName() + " can not be changed; only control data can"; //$NON-NLS-1$ //$NON-NLS-2$
		Control control = (Control)probing;
		
		// try to grab the corresponding SetDeviceRegister command from the command caching table:
		URINode propURI = control.getURI();
		// Commands are cached per control URI until setDisabled clears the cache.
		result = (SetDeviceRegister)commandCache.get(propURI);
		if(result == null) {

				// Create a new command and put it in cache:
				try {
					result = (SetDeviceRegister)PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
				} catch (InvalidCommandClassInterface e1) {
					throw new DataException("changeValue - Unable to write a value to controllable property with URI=" +  //$NON-NLS-1$
							propURI, e1);
				} 
				
				// Set slot and device id:
				result.setDestinationSlotId(hardSlotId.byteValue());
				
				Short devId = control.getDeviceId();
				// A control without its own device id uses the entity's, which starts as 0.
				if(devId == null) {
					devId = this.deviceId;
				}
				
				assert(devId != null) : "Missing mandatory device id for command with URI " + control.getURI(); //$NON-NLS-1$
				assert(control.getRegisterId() != null) : "Missing mandatory register id for command with URI " + control.getURI(); //$NON-NLS-1$
				
				result.setDeviceId(devId);							
				result.setRegisterId(control.getRegisterId());
				
				// add it in cache:
				commandCache.put(propURI, result);
		}
		
		return result;
	}
        

	/**
	 * This method allows to modify a value of a probing data property.
	 *
	 * @param thePropId The property identifier
	 * @param value The value
	 * @throws DataException if an error occurs
	 */
	public void changeValue(final String thePropId, final int value) throws DataException {
		assert(thePropId != null): "Missing mandatory property identifier"; //$NON-NLS-1$
		
		// The command is built first, so an unsupported or non-probing property fails before any
		// writer is looked up.
		SetDeviceRegister command = buildSetDeviceRegister(thePropId, value);
		Control control = (Control) getProperty(thePropId);
		try {
			// The control's own writer takes precedence over the entity's writer.
			Writer w = control.getWriter();
			if(w == null) {
				w = this.getWriter();
			}
			w.write(command);
		} catch (WriterException e) {
			throw new DataException("changeValue - Unable to write a value to controllable property with URI=" + //$NON-NLS-1$
					control.getURI(), e);
		}
	}

	/**
	 * Bind a single listener for enable state of single probing data.
	 *
	 * @param theListener The listener to be bindered
	 */
	public void bindEnableStateListener(final DataListener theListener)
	{		
		// A listener already bound is ignored; a new one receives the current enabled state at
		// once.
		if(!enableStateListeners.contains(theListener)) {
			enableStateListeners.add(theListener);
			theListener.handle(this, this.getEnabledBoolean());
		}
	}

	/**
	 * Bind a list of listener for enable state of single probing data.
	 *
	 * @param theListeners The listeners to be bindered
	 */
	public void bindEnableStateListeners(final List<DataListener> theListeners)
	{
		if(theListeners != null) {
			int count = theListeners.size();
			for(int i = 0; i < count; i++) {
				bindEnableStateListener(theListeners.get(i));
			}
		}
	}

	/**
	 * Unbind a single listener for enable state of single probing data.
	 *
	 * @param theListener The listener to be removed.
	 */
	public void unbindEnableStateListener(final DataListener theListener)
	{
		if(enableStateListeners.contains(theListener)) {
			enableStateListeners.remove(theListener);
		}
	}

	/**
	 * Returns an array of {@link DataListener} subscripted listeners
	 *
	 * @return An array with all listeners
	 */
	public DataListener[] getEnableStateListeners() {
		return enableStateListeners.toArray(new DataListener[enableStateListeners.size()]);
	}

	/**
	 * Call all subscribed listeners for the enable state of the current probing data
	 */
	private void notifyEnableStateListeners()
	{
		// The list lock is held during the callbacks, so other threads cannot change the list
		// mid-loop.
		synchronized (enableStateListeners) {
			for(int i = 0; i < enableStateListeners.size(); i++) {
				DataListener listener = enableStateListeners.get(i);
				listener.handle(this, this.getEnabledBoolean());
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void addCalibration(final Calibration aCalibration) throws DataException {
		assert(aCalibration != null):"Missing mandatory calibration argument"; //$NON-NLS-1$
		aCalibration.setParent(this);
		if(this.calibrations == null) {
			calibrations = new Hashtable<URINode, Calibration>();
		}
		// A calibration with an already known URI replaces the previous one.
		this.calibrations.put(aCalibration.getURI(), aCalibration);
		// the cached array no longer matches the map
		this.calibrationArray = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Calibration getCalibration(String theId) {
		Calibration result = null;

		if(calibrations != null && theId != null) {
			// Linear scan by id over the cached array; the first match wins.
			Calibration[] cs = getCalibrations();
			for(Calibration element: cs) {
				if(element.getId().equals(theId)) {
					result = element;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public Calibration getCalibration(URINode theURI) {
		Calibration result = null;

		if(calibrations != null && theURI != null) {
			result = calibrations.get(theURI);
		}

		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Calibration[] getCalibrations() {
		
		// Null until a first calibration is added; afterwards the array is cached and shared until
		// the next addCalibration.
		if(calibrations != null && this.calibrationArray == null) {
			this.calibrationArray = calibrations.values().toArray(new Calibration[calibrations.values().size()]);
		}
		
		return this.calibrationArray;
	}
	
	/**
	 * @return The recalibrated flag state
	 */
	public final boolean isRecalibrated() {
		return this.recalibrated;
	}
	
	
	public final void setRecalibrated(boolean recalibrated) {
		this.recalibrated = recalibrated;
	}

	/**
	 * @return the port
	 */
	public Port getPort() {
		return this.port;
	}
        
	/**
	 * Add the probing data to the port
	 * @param port
	 */
	public final void setPort(Port port) {
		// The argument must be a PortData, or the cast throws ClassCastException; this data is
		// also registered with the port.
		this.port = (PortData) port;
		this.port.addProbing(this);
	}

	public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {

		// An empty map is accepted; a non-empty one throws unless a subclass overrides this
		// method.
		if (defaultValues.size() > 0 )
			throw new RuntimeException("Coding error: setCalibrationsDefaultValues must be overwritten in data object: " + getDataClassEnum().getName());
	}
}
