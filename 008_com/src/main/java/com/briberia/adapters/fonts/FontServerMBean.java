package com.briberia.adapters.fonts;

import org.apache.commons.lang.ClassUtils;

public interface FontServerMBean {
	/**
	 * Domain is FontServer's package, giving "com.briberia.adapters.fonts:name=FontServer"; moving
	 * the class changes the name clients look up.
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(FontServer.class) + ":name=FontServer";

	/**
	 * Returns an array of the font family names available in the current environment. The array contains the font family names localized for the default locale, or for English if no localization is available for the default locale. The names do not include the physical, or font, names. For example, in the font named "Arial Bold", the family name is "Arial", and the font name is "Arial Bold". The result does not include duplicates.
	 * <p>
	 * Typically, you should check this list for names that specify a family, and then choose one of the names as argument to the Font(java.lang.String, int, int) constructor.
	 */
	public String[] getAvailableFontFamilyNames();

	/**
	 * Makes the font table match the given family names: missing ones are created, the rest
	 * deleted.
	 */
	public void updateFontDB(String[] fontFamilyNames);

}
