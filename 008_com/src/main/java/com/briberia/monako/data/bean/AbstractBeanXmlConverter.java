package com.briberia.monako.data.bean;

import java.io.StringWriter;

import org.apache.commons.betwixt.io.BeanWriter;

/**
 * Abstract builder encapsulating the XML conversion of a Bean.
 *
 */
public abstract class AbstractBeanXmlConverter implements XmlBeanConverter
{

	/**
	 * Set to false if pretty print is disabled. Used for serialising beans.
	 */
	protected boolean prettyPrintEnabled = false;

	/**
	 * Enables pretty print option.
	 * @param enable True if pretty print is enabled.
	 */
	public void enablePrettyPrint(final boolean enable)
	{
		prettyPrintEnabled = enable;
	}


	/**
	 * Constructs a BeanWriter which also has pretty print turned on if
	 * the flag is set appropriately.
	 * @param outputWriter The Writer to which the output is written.
	 * @return A BeanWriter instance.
	 */
	protected BeanWriter getBeanWriter(final StringWriter outputWriter)
	{
		// Pretty printing is decided when the writer is created, so enablePrettyPrint affects only
		// writers obtained afterwards.
		final BeanWriter writer = new BeanWriter(outputWriter);
		if (prettyPrintEnabled)
		{
			writer.enablePrettyPrint();
		}
		return writer;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toXmlString(final Bean aBean)
	{
		// Always passes true. The bean comparisons in AbstractBean use this overload, so both
		// sides are converted the same way.
		return toXmlString(aBean, true);
	}

	/**
	 * Converts a bean to its XML representation.
	 * @param builder The Bean to convert.
	 * @param isPrettyPrint Second conversion flag; toXmlString(Bean) passes true.
	 * @return The XML string.
	 */
	public abstract String toXmlString(Bean builder, boolean isPrettyPrint);
}
