package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

/**
 * A calibration that is also a probing property, carrying writer settings.
 */
public interface Control extends Calibration, ProbingProperty {

	public static final DataCategories CATEGORY = DataCategories.CONTROL;

	/**
	 * @return the writer
	 */
	public String getWriter();

	/**
	 * @param writer the writer to set
	 */
	public void setWriter(String writer);

	public String getWriterFactory();
	public void setWriterFactory(String writerFactory);

}
