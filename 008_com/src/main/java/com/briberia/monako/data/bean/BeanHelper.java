package com.briberia.monako.data.bean;

import org.apache.commons.lang.StringUtils;

/**
 * Helper class to perform language specific functions.
 */
public class BeanHelper
{

	/**
	 * Converts a path string to a path array.
	 * @param aPath String to translate
	 * @return _Path array
	 */
	public static String[] convertPath(final String aPath)
	{
		// Empty segments are dropped: "/a//b/" gives ["a","b"], and null or "" gives an empty
		// array.
		return StringUtils.split(StringUtils.defaultString(aPath), Bean.PATH_SEPARATOR);
	}

	/**
	 * Converts a path array to a path string.
	 * @param aPath String array to translate
	 * @return _Path string
	 */
	public static String convertPath(final String[] aPath)
	{
		// A null or empty array gives "/", and ["a","b"] gives "/a/b".
		return Bean.PATH_SEPARATOR + StringUtils.defaultString(StringUtils.join(aPath, Bean.PATH_SEPARATOR));
	}

	/**
	 * Converts a path array to a path string.
	 * @param aPath String array to translate
	 * @param offset Offset to start the translation from the array's first element -
	 * therefore the value must be smaller than, preferably well inside (!!!), the array length
	 * @return _Path path string
	 */
	public static String convertPath(final String[] aPath, final int offset)
	{
		// offset must not be negative. ["a","b","c"] with offset 1 gives "/b/c", and an offset at
		// or past the end gives "/".
		final StringBuffer path = new StringBuffer(Bean.PATH_SEPARATOR);
		for (int x = offset; ((aPath != null) && x < aPath.length); x++)
		{
			path.append(aPath[x]);
			if (x < (aPath.length - 1))
			{
				path.append(Bean.PATH_SEPARATOR);
			}
		}

		return path.toString();
	}

    /**
     * Prefixes a path string.
     * @param prefix The prefix to put to the path.
     * @param validPath The path to be prefixed.
     * @return The concatenated string.
     */
    public static String prefixPath(String prefix, String validPath)
    {
		// prefix must not be null. Only a leading separator is added and none goes between the
		// parts, so ("x","/y") gives "/x/y" but ("x","y") gives "/xy".
		if (prefix.length() == 0 || prefix.charAt(0) != Bean.PATH_SEPARATOR.charAt(0))
		{
			prefix = Bean.PATH_SEPARATOR + prefix;
		}

    	return prefix + validPath;
    }

    /**
     * Data model specific function to obtain the string of when a specific object has to be added to a path
     * which might be denoted by separators added at the end and beginning. When we talk about objects, e.g.
     * locations, they always start with a separator and none ends with it.
     * If both the path ends and the suffix begins with a separator, only one is kept.
     * If neither string contains a separator, the result contains one.
     * @param validPath Path to append to.
     * @param suffix Object's string to be added.
     * @return The concatenated string.
     */
    public static String suffixPath(final String validPath, final String suffix)
    {
		// suffix must not be null. Both ("/a/","/b") and ("/a","b") give "/a/b", and ("/","b")
		// gives "/b".
		boolean separatorPresentSuffix = suffix.length() != 0 && suffix.charAt(0) == Bean.PATH_SEPARATOR.charAt(0);

    	// The situation is easy.
		if (StringUtils.isEmpty(validPath) || validPath.equals(Bean.PATH_SEPARATOR))
		{
			if (separatorPresentSuffix)
			{
				return suffix;
			}
			else
			{
				return Bean.PATH_SEPARATOR + suffix;
			}
		}
		else
		{
			boolean separatorPresentInPath = validPath.charAt(validPath.length() - 1) == Bean.PATH_SEPARATOR.charAt(0);

			if (separatorPresentInPath && separatorPresentSuffix)
            {
				// return the path with the - only one - separator and the suffix string
				return validPath + suffix.substring(1);
			}
			else
			{
				if (!separatorPresentInPath && !separatorPresentSuffix)
				{
					return validPath + Bean.PATH_SEPARATOR + suffix;
				}

				return validPath + suffix;
			}
		}
    }
}
