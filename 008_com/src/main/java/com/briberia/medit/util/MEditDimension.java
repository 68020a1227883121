package com.briberia.medit.util;

import com.briberia.medit.plugins.common.DimensionFormatType;
import com.briberia.monako.data.types.AspectRatio;

import java.io.Serializable;

import org.apache.commons.lang.SerializationUtils;

/**
 * Modulo Edit Dimension Class
 */
public class MEditDimension implements Serializable {
	
	/**
	 * Key passed to getDimensionFrom; any other string there yields the height.
	 */
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	
	private double value = 0;
	/**
	 * A new dimension is 0 inches until a value and format are given.
	 */
	private DimensionFormatType currentFormat = DimensionFormatType.INCH;
	
	public MEditDimension() {
		
	}
	
	/**
	 * Public constructor with parameters
	 * 
	 * @param value The double value
	 * @param format The current dimension format
	 */
	public MEditDimension(double value, DimensionFormatType format) {
		this.value = value;
		this.currentFormat = format;
	}

	/**
	 * This method gets the current format of the dimension
	 */
	public DimensionFormatType getCurrentFormat() {
		return currentFormat;
	}

	/**
	 * This method sets the current format of the dimension
	 * 
	 * @param format The new format
	 */
	public void setCurrentFormat(DimensionFormatType format) {
		// The value is converted before the format field changes, because getFormattedValue
		// compares against the old format. Swapping these lines would keep the number and only
		// relabel its unit.
		this.value = getFormattedValue(format);
		this.currentFormat = format;
	}

	/**
	 * This method sets the value on the current dimension format
	 * 
	 * @param value The new value
	 */
	public void setValue(double value) {
		if (value >= 0) {
			this.value = value;
		}
	}

	/**
	 * This method gets the current value on the current dimension format
	 */
	public double getValue() {
		return value;
	}

	/**
	 * This method gets the current value converted to a given dimension format
	 * 
	 * @param format The dimension format
	 */
	public double getFormattedValue(DimensionFormatType format) {
		double formattedValue = getValue();
		
		// The same format returns the value unchanged, and so does a target other than INCH or MM.
		// INCH_MM_RATIO is inches per millimetre, so 25.4 mm becomes 1.0 inch and 1 inch becomes
		// 25.4 mm.
		if (!currentFormat.equals(format)) {
			if (format.equals(DimensionFormatType.INCH)) {
				formattedValue = formattedValue * MEditSharedConstants.INCH_MM_RATIO;
			} else if (format.equals(DimensionFormatType.MM)) {
				formattedValue = formattedValue / MEditSharedConstants.INCH_MM_RATIO;
			}
		}
		
		return formattedValue;
	}
	
	@Override
	public String toString() {
		long rounded = Math.round(value); // Round with no decimal precision
		// Only the rounded number is shown, so 25.4 and 25.1 print alike.
		return rounded + " " + currentFormat.toString();
	}
	
	/**
	 * Indicates whether some other object is "equal to" this one.
	 * Two dimensions are "equals" if they have the same value and the same formatted type.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof MEditDimension)) {
			return false;
		}
		
		MEditDimension other = (MEditDimension) obj;
		// Values are compared exactly and the unit must match, so 25.4 MM and 1 INCH are not
		// equal.
		if (other.getValue() == this.getValue() && other.getCurrentFormat() == this.getCurrentFormat()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns a hash code consistent with equals: value and format.
	 */
	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(value == 0 ? 0.0 : value);
		int result = (int) (bits ^ (bits >>> 32));
		return 31 * result + (currentFormat == null ? 0 : currentFormat.hashCode());
	}
	
	/**  
	 * Parses the specified string as a Modulo Edit Dimension.
	 * Example: 2.3 inches.
	 * @see java.lang.Double#valueOf()
	 * @param s the string to parse
	 * @return the MEditDimension object.
	 */
	public static MEditDimension valueOf(String s) throws NumberFormatException {
		// Check the parameter
		if (s != null && !s.equals("")) {
			// Create the new object 
			MEditDimension newDimension = new MEditDimension();
			
			// Detect the format
			int indexOfInch = s.indexOf(DimensionFormatType.INCH.toString());
			// INCH is searched first, so a string containing both unit texts is read as inches.
			// Without any unit text the whole string is parsed as millimetres.
			int indexOfMm = s.indexOf(DimensionFormatType.MM.toString());
			
			// The number precedes the unit
			if (indexOfInch != -1) {
				// The format is set while the value is still 0, so no conversion touches the
				// parsed number. Double.parseDouble trims spaces, so "2.3 " before the unit
				// parses.
				newDimension.setCurrentFormat(DimensionFormatType.INCH);
				newDimension.setValue(Double.parseDouble(s.substring(0, indexOfInch)));
				
			} else {
				newDimension.setCurrentFormat(DimensionFormatType.MM);
				newDimension.setValue(Double.parseDouble(indexOfMm != -1 ? s.substring(0, indexOfMm) : s));
			}
			
			return newDimension;
			
		} else {
			// Null and empty input fail the same way as an unparsable number.
			throw new NumberFormatException("The string is null!");
		}
	}
	
	
	/**
	 * This method calculates the diagonal Dimension, needs width and height Dimension parameters,
	 * this method returns a MEditDimension.
	 */
	static public MEditDimension diagonal(MEditDimension width, MEditDimension height) {
		double diagonal = 0;
		
		// Local Variables
		MEditDimension clonedW;
		MEditDimension clonedH;
		
		// Clone the dimensions to be safe that don't destroy them
		clonedW = (MEditDimension) SerializationUtils.clone(width);
		// Serialization clones let the callers' objects keep their own units while the copies are
		// converted.
		clonedH = (MEditDimension) SerializationUtils.clone(height);
		
		// Set the same format
		clonedW.setCurrentFormat(DimensionFormatType.MM);
		clonedH.setCurrentFormat(DimensionFormatType.MM);
		
		// Calculate
		double w = clonedW.getValue();
		double h = clonedH.getValue();
		// Both sides are in millimetres here, so 300 mm by 400 mm gives 500 mm. The result is
		// always in MM.
		diagonal = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
		
		// Create the object 
		MEditDimension diagonalDimension = new MEditDimension(diagonal, DimensionFormatType.MM);
		
		return diagonalDimension;
	}
	
	/**
	 * This method calculates the closes ratio based in width and height Dimension objects.
	 */
	static public AspectRatio getAspectRatio(MEditDimension width, MEditDimension height) {
		long aspectRatioNumerator = 0;
		// The ratio is width over height in thousandths. Anything outside the bands below stays as
		// that value over 1000, so 2.35 becomes 2350:1000.
		long aspectRatioDenominator = 1000;
		
		// Clone the dimensions to be safe that don't destroy them
		MEditDimension clonedW = (MEditDimension) SerializationUtils.clone(width);
		MEditDimension clonedH = (MEditDimension) SerializationUtils.clone(height);
		
		// Set the same format
		clonedW.setCurrentFormat(DimensionFormatType.MM);
		clonedH.setCurrentFormat(DimensionFormatType.MM);
		
		// Calculate ratio
		double ratio = (clonedW.getValue() * 1000) / clonedH.getValue();
		
		// Round with no decimal precision
		aspectRatioNumerator = Math.round(ratio);
		
		// Make the corrections
		if (ratio >= 1774 && ratio <= 1780) {
			// Each band is 3 thousandths either side of a common ratio. For example, 1600 by 900
			// gives 1777.8, reported as 16:9.
			aspectRatioNumerator = 16;
			aspectRatioDenominator = 9;
			
		} else if (ratio >= 1597 && ratio <= 1603) {
			aspectRatioNumerator = 16;
			aspectRatioDenominator = 10;
			
		} else if (ratio >= 1330 && ratio <= 1336) {
			aspectRatioNumerator = 4;
			aspectRatioDenominator = 3;
			
		} else if (ratio >= 1663 && ratio <= 1669) {
			aspectRatioNumerator = 15;
			aspectRatioDenominator = 9;
		}
		
		// Create the Object
		AspectRatio newRatio = new AspectRatio((int)aspectRatioNumerator, (int)aspectRatioDenominator);
		
		return newRatio;
	}
	
	
	/**
	 * This method get the width or height given the aspect ratio and its diagonal.
	 *
	 * @param ratio
	 * @param diagonal
	 * @param orientation the dimension to be returned.
	 * @return the width or height.
	 */
	private static int getDimensionFrom(AspectRatio ratio, MEditDimension diagonal, String orientation) {
		double dimension = 0;

		// Works in millimetres: x = d / sqrt(wr² + hr²), then width = x·wr and height = x·hr. For
		// 16:9 and a 500 mm diagonal, x ≈ 27.24, giving 436 by 245.
		double d = diagonal.getFormattedValue(DimensionFormatType.MM);
		double wr = ratio.getNumerator();
		double hr = ratio.getDenominator();

		double wr2 = Math.pow(wr, 2);
		double hr2 = Math.pow(hr, 2);
		double x2 = Math.pow(d, 2) / (wr2 + hr2);

		double x = Math.sqrt(x2);
		if (orientation.equals(WIDTH)) {
			dimension = x * wr;
		} else {
			dimension = x * hr;
		}

		// Rounded to whole millimetres, whatever unit the diagonal was in.
		return (int) Math.round(dimension);
	}

	/**
	 * This method gets the width, given the aspect ratio and its diagonal.
	 * 
	 * @param ratio
	 * @param diagonal
	 * @return the width
	 */
	public static double getWidthFrom(AspectRatio ratio, MEditDimension diagonal) {
		// The result is a whole number of millimetres returned as a double.
		return getDimensionFrom(ratio, diagonal, WIDTH);
	}

	/**
	 * This method gets the height, given the aspect ratio and its diagonal.
	 * 
	 * @param ratio
	 * @param diagonal
	 * @return the height
	 */
	public static double getHeightFrom(AspectRatio ratio, MEditDimension diagonal) {
		return getDimensionFrom(ratio, diagonal, HEIGHT);
	}
}
