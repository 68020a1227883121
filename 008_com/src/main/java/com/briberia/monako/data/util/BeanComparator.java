/*
 * Orders beans by path and then by friendly name, comparing both with a shared
 * NumericalStringComparator after null strings become empty ones; null beans sort before any
 * non-null bean, and two nulls are equal.
 */
package com.briberia.monako.data.util;

import com.briberia.commons.util.NumericalStringComparator;
import com.briberia.monako.data.bean.PathAndFriendlyNameProvider;

import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

/**
 * The Class BeanComparator.
 * 
 * @param <BeanType> the generic type
 */
public class BeanComparator<BeanType extends PathAndFriendlyNameProvider> implements Comparator<BeanType> {

	/** The numerical string comparator. */
	private static final NumericalStringComparator<String> numericalStringComparator = new NumericalStringComparator<String>();

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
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
		final String path1 = StringUtils.defaultString(bean1.getPath());
		final String path2 = StringUtils.defaultString(bean2.getPath());
		// Friendly names are read only when the paths tie, so beans with different paths are never
		// ordered by name.
		final int pathCompare = BeanComparator.numericalStringComparator.compare(path1, path2);
		if (pathCompare != 0) {
			return pathCompare;
		}
		final String name1 = StringUtils.defaultString(bean1.getFriendlyName());
		final String name2 = StringUtils.defaultString(bean2.getFriendlyName());

		return BeanComparator.numericalStringComparator.compare(name1, name2);
	}
}
