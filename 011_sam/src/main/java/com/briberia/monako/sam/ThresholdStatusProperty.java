package com.briberia.monako.sam;

import com.briberia.monako.data.Compare;
import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A status set by comparing an input property of the same group with a limit: the status is in
 * alarm when "input comparator limit" holds.
 * <p>
 * XML attributes: input (the id of the input property), comparator ("&gt;", "&lt;", "&gt;=",
 * "&lt;=", "=", "!="), limit, then those of {@link StatusProperty}.
 * </p>
 */
public class ThresholdStatusProperty extends StatusProperty implements XMLSerializable
{
	protected static final XMLFormat<ThresholdStatusProperty> THRESHOLD_XML_FORMAT = new XMLFormat<ThresholdStatusProperty>(ThresholdStatusProperty.class)
	{
		@Override
		public void read(InputElement xml, ThresholdStatusProperty threshold) throws XMLStreamException
		{
			threshold.setInput(xml.getAttribute("input", (String) null));
			threshold.setComparator(xml.getAttribute("comparator", Compare.GT_COMPARATOR_TAG));
			threshold.setLimit(xml.getAttribute("limit", 0));
			STATUS_XML_FORMAT.read(xml, threshold);
		}

		@Override
		public void write(ThresholdStatusProperty threshold, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private String input;
	private String comparator = Compare.GT_COMPARATOR_TAG;
	private int limit;
	private ProbingProperty inputProperty;

	@Override
	public DataCategories getPropertyCategory()
	{
		return DataCategories.THRESHOLD;
	}

	@Override
	public boolean isThreshold()
	{
		return true;
	}

	public String getInput()
	{
		return input;
	}

	public void setInput(String input)
	{
		this.input = input;
	}

	public String getComparator()
	{
		return comparator;
	}

	public void setComparator(String comparator)
	{
		this.comparator = comparator;
	}

	/** @return the comparator of the comparator tag */
	public Compare getComparatorObject()
	{
		return Compare.getComparator(comparator);
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	/** @return the input property, set by the group when it is resolved, or null */
	public ProbingProperty getInputProperty()
	{
		return inputProperty;
	}

	public void setInputProperty(ProbingProperty inputProperty)
	{
		this.inputProperty = inputProperty;
	}
}
