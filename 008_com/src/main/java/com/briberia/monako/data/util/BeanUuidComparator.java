/*
 * Orders beans by their UUID string alone, using a shared NumericalStringComparator, with null
 * beans first and two null beans equal.
 */
package com.briberia.monako.data.util;

import com.briberia.commons.util.NumericalStringComparator;
import com.briberia.monako.data.bean.Bean;

import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

/**
 * The Class BeanUuidComparator.
 * 
 * @param <BeanType> the generic type
 */
public class BeanUuidComparator<BeanType extends Bean> implements Comparator<BeanType> {

	/** The numerical string comparator. */
	private static final NumericalStringComparator<String> numericalStringComparator = new NumericalStringComparator<String>();

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(final BeanType bean1, final BeanType bean2) {
		if ((bean1 == null) && (bean2 == null)) {
			return 0;
		}
		if (bean1 == null) {
			return -1;
		}
		if (bean2 == null) {
			return 1;
		}
		// A null UUID is compared as the empty string, so every bean without a UUID is ordered as
		// if its UUID were empty, whatever its other properties.
		final String uuid1 = StringUtils.defaultString(bean1.getUUID());
		final String uuid2 = StringUtils.defaultString(bean2.getUUID());

		return BeanUuidComparator.numericalStringComparator.compare(uuid1, uuid2);
	}
}
