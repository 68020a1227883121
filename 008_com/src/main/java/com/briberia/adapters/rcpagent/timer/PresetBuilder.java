package com.briberia.adapters.rcpagent.timer;

/**
 * <p>
 * self contained class which builds a preset (displayed as a small digital timer) using
 * with the keystroke keypad
 * <p>
 */
public class PresetBuilder
{
	/**
	 * Index 0 holds the most recently typed digit. These constants map each array position to a
	 * field of the hh:mm:ss display.
	 */
	private static final int SEC_LOW = 0;
	private static final int SEC_HI = 1;
	private static final int MIN_LOW = 2;
	private static final int MIN_HI = 3;
	private static final int HOUR_LOW = 4;
	private static final int HOUR_HI = 5;

	int[] digits = new int[6];

	public PresetBuilder()
	{
		for (int i = 0; i < digits.length; i++)
		{
			digits[i] = 0;
		}
	}

	/**
	 * reset preset to 0s
	 */
	public void resetPreset()
	{
		for (int i = 0; i < digits.length; i++)
		{
			digits[i] = 0;
		}
	}

	/**
	 * add a new digit to the current preset
	 * 
	 * @param digit: a value between 0 and 9.
	 */
	public void putDigit(final int digit)
	{
		if (digit < 0 || digit > 9)
		{
			return;
		}
		// The display shifts like a calculator: each new digit pushes the older ones one place up,
		// and the digit in HOUR_HI is dropped.
		for (int i = digits.length - 1; i > 0; i--)
		{
			digits[i] = digits[i - 1];
		}
		digits[0] = digit;
	}

	/**
	 * @return the preset value (in seconds)
	 */
	public int getValue()
	{
		int result = -1;
		int sec = digits[SEC_LOW] + 10 * digits[SEC_HI];
		int minute = digits[MIN_LOW] + 10 * digits[MIN_HI];
		int hour = digits[HOUR_LOW] + 10 * digits[HOUR_HI];

		// Out-of-range fields are clamped, not rejected. For example, typed seconds 99 become 59,
		// and 12:34:56 gives 45296 seconds.
		if (sec > 59)
			sec = 59;
		if (minute > 59)
			minute = 59;
		if (hour > 23)
			hour = 23;
		result = (((hour) * 3600) + ((minute) * 60) + (sec));
		return result;
	}
}
