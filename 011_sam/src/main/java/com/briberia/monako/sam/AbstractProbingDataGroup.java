package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Base class of the probing data groups. The properties are kept in the property map of
 * {@link AbstractDataGroup}; the typed lists are views over it.
 * <p>
 * XML attribute: offset (relative to the parent group), then those of {@link AbstractDataGroup}.
 * </p>
 */
public abstract class AbstractProbingDataGroup extends AbstractDataGroup implements ProbingDataGroup, XMLSerializable
{
	protected static final XMLFormat<AbstractProbingDataGroup> PROBING_DATA_GROUP_XML_FORMAT = new XMLFormat<AbstractProbingDataGroup>(AbstractProbingDataGroup.class)
	{
		@Override
		public void read(InputElement xml, AbstractProbingDataGroup group) throws XMLStreamException
		{
			group.setOffset(xml.getAttribute("offset", 0));
			DATA_GROUP_XML_FORMAT.read(xml, group);
		}

		@Override
		public void write(AbstractProbingDataGroup group, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	/** Offset of this group relative to its parent */
	protected int offset;

	public int getOffset()
	{
		return offset;
	}

	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	@Override
	public boolean isProbing()
	{
		return true;
	}

	public boolean isDevice()
	{
		return false;
	}

	public void addCalibration(CalibrationProperty calibration)
	{
		addProperty(calibration);
	}

	public void addDetected(DetectedStatusProperty detected)
	{
		addProperty(detected);
	}

	public ProbingProperty getProbingProperty(String id)
	{
		Property property = getProperty(id);
		return property instanceof ProbingProperty ? (ProbingProperty) property : null;
	}

	public List<ProbingProperty> getProbingProperties()
	{
		return select(ProbingProperty.class);
	}

	public List<SimpleProbingProperty> getSimpleProbingProperties()
	{
		return select(SimpleProbingProperty.class);
	}

	public List<StatusProperty> getStatusProperties()
	{
		return select(StatusProperty.class);
	}

	public List<ThresholdStatusProperty> getThresholdStatuses()
	{
		return select(ThresholdStatusProperty.class);
	}

	public List<Calibration> getCalibrations()
	{
		return select(Calibration.class);
	}

	public Calibration[] getCalibrationArray()
	{
		List<Calibration> calibrations = getCalibrations();
		return calibrations.toArray(new Calibration[calibrations.size()]);
	}

	public List<MeasurementProperty> getMeasurements()
	{
		return select(MeasurementProperty.class);
	}

	public List<Control> getControls()
	{
		return select(Control.class);
	}

	public int getProbingPropertiesMaxOffset()
	{
		int max = 0;
		for (ProbingProperty property : getProbingProperties())
		{
			max = Math.max(max, property.getOffset());
		}
		return max;
	}

	/** @return the properties of the given kind, in the order of {@link #getProperties()} */
	@SuppressWarnings("unchecked")
	protected <T> List<T> select(Class<T> kind)
	{
		List<T> result = new ArrayList<T>();
		for (Property property : getProperties())
		{
			if (kind.isInstance(property))
				result.add((T) property);
		}
		return result;
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}
}
