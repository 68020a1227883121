package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.State;
import com.briberia.monako.data.XPoint;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.XPointControl;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.ConstraintType;
import com.briberia.monako.data.types.StateConstraintType;
import com.briberia.monako.data.types.VideoFormats;

import java.util.ArrayList;
import java.util.List;

import javolution.util.FastList;

public class XPointDataImpl extends AbstractProbingData implements XPointData 
{

	private int outputId;
	private int inputDeviceId = DATA_NOT_INITIALIZED;
	private int inputId = DATA_NOT_INITIALIZED;
	private XPointControl control;
	
	/**
	 * The list of video formats that are accepted by the current xpoint input
	 */
	private List inputAcceptedVideoFormats;
	
	
	/**
	 * Sentinel kept distinct from -1, which means disconnected rather than never set.
	 */
	public static final int DATA_NOT_INITIALIZED = Integer.MIN_VALUE;
	
	public XPointDataImpl (URINode aURI, String id, String friendlyName, 
			Writer theWriter,
			DataRegistry theRegistry,
			String theGroup,
			int theOutId)
	{
		super (aURI, DataClassEnum.X_POINT, 
				id, friendlyName, XPoint.NORMALIZED_PROPS, theWriter, theRegistry, theGroup);
		outputId = theOutId;
		// Until an acceptedInputVideoFormat constraint is added, every format is accepted.
		inputAcceptedVideoFormats = new ArrayList (VideoFormats.getEnumList ());
	}

	/**
	 * @return True if both the input device id and the input id have been set.
	 */
	public boolean isInitialized ()
	{
		return inputDeviceId  !=  DATA_NOT_INITIALIZED  &&  inputId  !=  DATA_NOT_INITIALIZED;
	}

	/**
	 * @return The state of the xpoint: connected or disconnected.
	 */
	public boolean isConnected ()
	{
		// -1 marks a disconnected input device or an unavailable input
		return isInitialized ()  &&  inputDeviceId  !=  -1  &&  inputId  !=  -1;
	}

	/**
	 * @return The video formats of type VideoFormats that are accepted by the xpoint 
	 * to which this MIRANDA_CARD is connected.
	 */
	public VideoFormats[] getInputAcceptedVideoFormats ()
	{
		// Returns a new array on each call; the list itself is not exposed here.
		return ((VideoFormats []) inputAcceptedVideoFormats.toArray (new VideoFormats [inputAcceptedVideoFormats.size ()]));
	}
	
	public List getInputAcceptedVideoFormatList ()
	{
		// Returns the list field itself, so changes made by callers affect isVideoFormatSupported.
		return inputAcceptedVideoFormats;
	}

	/**
	 * @param videoFormat to be checked for acceptance 
	 * @return True if the videoFormat is in the list of accepted video formats for input with
	 * inputDeviceId and inputId.
	 */
	public boolean isVideoFormatSupported (VideoFormats videoFormat)
	{
		for (int x = 0 ; x < inputAcceptedVideoFormats.size(); x++)
		{
			if (inputAcceptedVideoFormats.get(x).equals (videoFormat)) {
				return true;
			}
		}
		return false;
	}

	public void addControl (Control aControl) throws DataException
	{
		// The control is matched by its id, then given this xpoint's output id before
		// registration, so its pcode template targets this output.
		if ("XPointControl".equals (aControl.getId ()))
		{
			XPointControl xpc = (XPointControl) aControl;
			xpc.setOutputId (outputId);
			setXPointControl (xpc);
		}
		else
		{
			super.addControl (aControl);
		}
	}

	public void addConstraintType (ConstraintType aConstraint)
	{
		super.addConstraintType (aConstraint);
		// The whole accepted list is replaced, not merged; null states are skipped.
		if ("acceptedInputVideoFormat".equals (aConstraint.getId ()))
		{
			List accepted = new FastList ();
			final State[] states = ((StateConstraintType) aConstraint).getStates ();
			for (int i = 0; i < states.length; i++) 
			{
				final State state = states[i];
				if (state  !=  null) 
				{
					final VideoFormats videoFormat = VideoFormats.getEnum (state.getName ());
					// With assertions disabled, a null result from getEnum is added to the list.
					assert videoFormat  !=  null: "Invalid video format name = " + state.getName (); 
					accepted.add (videoFormat);
				}
			}
			//We consider UNAVAILABLE to be an "input" too
			if (!accepted.contains (VideoFormats.UNAVAILABLE))
			{
				// Appended at most once, so an unavailable input always counts as accepted.
				accepted.add (VideoFormats.UNAVAILABLE);
			}
			
			inputAcceptedVideoFormats = accepted;
		}
	}

	public void changeValue(final String thePropId, int value) throws DataException {
		if ("XPointControl".equals (thePropId)) {
			// Keeps the current input device id and only changes the input.
			changeInput (value);
		} else {
			super.changeValue (thePropId, value);
		}
	}

	public XPointControl getXPointControl ()
	{
		return control;
	}
	
	/**
	 * Set the input device id.
	 * 
	 * @param theId
	 */
	public void setInputDeviceId(int theId)
	{
		// setChanged is only signalled on an actual change, here and in the setters below.
		if (inputDeviceId  !=  theId)
		{
			inputDeviceId = theId;
			setChanged ();
		}
	}
	
	/**
	 * Set the input id.
	 * 
	 * @param theId
	 */
	public void setInputId(int theId) 
	{
		if (theId  !=  inputId)
		{
			inputId = theId;
			setChanged ();
		}
	}
	
	public void setOutputId (int theId)
	{
		if (theId  !=  outputId)
		{
			outputId = theId;
			setChanged ();
			// Looks the control up by id rather than using the field, so a control registered
			// through super.addControl is updated too.
			Control control = getControl ("XPointControl");
			if (control  !=  null)
			{
				XPointControl xpCtrl = (XPointControl)control;
				xpCtrl.setOutputId (theId);
			}
		}
	}
	/**
	 * Set the logical xpoint signal number.
	 */
	public void setSignalNumber (int theSignal)
	{
		// The signal number also becomes the output id, which is pushed to the control before the
		// superclass records it.
		setOutputId (theSignal);
		super.setSignalNumber (theSignal);
	}
	
	/**
	 * @return Returns the inputDeviceId.
	 */
	public int getInputDeviceId() {
		return inputDeviceId;
	}
	
	/**
	 * @return Returns the inputId.
	 */
	public int getInputId() {
		return inputId;
	}
	
	public URINode getInputPortURI ()
	{
		// Ids in the path are offset: device id 18 gives "slave/17", 17 gives "master/16", and
		// input id 0 gives "port:v1".
		String frameId = (getInputDeviceId () - 1) > 16 ? "slave": "master";
		return URITreeNode.create ("miranda.monako.daq://local/data/" + frameId + "/" + 
				(getInputDeviceId () - 1) + "/card/port:v" + (getInputId () + 1));
	}

	public URINode getInputVideoURI ()
	{
		String frameId = (getInputDeviceId () - 1) > 16 ? "slave": "master";
		return URITreeNode.create ("miranda.monako.daq://local/data/" + frameId + "/" + 
				(getInputDeviceId () - 1) + "/card/av" + (getInputId () + 1));
	}

	/**
	 * @return Returns the output id 
	 */
	public int getOutputId ()
	{
		return outputId;
	}
	
	public void changeInput (int inputId) throws DataException
	{
		// Throws NullPointerException if no XPointControl has been set yet.
		control.changeInput (inputDeviceId, inputId);
	}

	public void changeInput (int theInputDeviceId, int inputId) throws DataException
	{
		control.changeInput (theInputDeviceId, inputId);
	}
	
	public final void setXPointControl (XPointControl control) throws DataException 
	{
		this.control  =  control;
		// Calls the superclass directly so the override above does not run again.
		super.addControl (control);
	}
}
