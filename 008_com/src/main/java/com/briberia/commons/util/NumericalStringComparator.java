package com.briberia.commons.util;

import java.util.Comparator;

/**
 * Orders objects by their text (toString), reading each run of digits as a number, so that
 * "slot2" comes before "slot10". Other characters compare as in String.compareTo. Texts equal but
 * for leading zeros order by the first run with fewer zeros. Null comes first.
 */
public class NumericalStringComparator<T> implements Comparator<T>
{
    public int compare(final T anObject1, final T anObject2)
    {
        if (anObject1 == null || anObject2 == null)
            return (anObject1 == null ? 0 : 1) - (anObject2 == null ? 0 : 1);
        final String s1 = anObject1.toString();
        final String s2 = anObject2.toString();
        int i1 = 0;
        int i2 = 0;
        int zeros = 0;
        while (i1 < s1.length() && i2 < s2.length())
        {
            final char c1 = s1.charAt(i1);
            final char c2 = s2.charAt(i2);
            if (Character.isDigit(c1) && Character.isDigit(c2))
            {
                final int end1 = digitsEnd(s1, i1);
                final int end2 = digitsEnd(s2, i2);
                final String n1 = s1.substring(i1, end1).replaceFirst("^0+(?=.)", "");
                final String n2 = s2.substring(i2, end2).replaceFirst("^0+(?=.)", "");
                int result = n1.length() - n2.length();
                if (result == 0)
                    result = n1.compareTo(n2);
                if (zeros == 0)
                    zeros = (end1 - i1) - (end2 - i2);
                if (result != 0)
                    return result;
                i1 = end1;
                i2 = end2;
            }
            else
            {
                if (c1 != c2)
                    return c1 - c2;
                i1++;
                i2++;
            }
        }
        final int rest = (s1.length() - i1) - (s2.length() - i2);
        return rest != 0 ? rest : zeros;
    }

    private static int digitsEnd(final String aString, final int aStart)
    {
        int end = aStart;
        while (end < aString.length() && Character.isDigit(aString.charAt(end)))
            end++;
        return end;
    }
}
