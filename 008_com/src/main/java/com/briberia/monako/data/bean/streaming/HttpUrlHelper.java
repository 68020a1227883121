package com.briberia.monako.data.bean.streaming;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class HttpUrlHelper {

	/**
	 * Returns everything after the first '?', or an empty string when there is none; e.g.
	 * "a/p.m3u8?x=1&y=2" gives "x=1&y=2". A null url throws NullPointerException.
	 */
	public static String getUrlParams(String url)
	{
		String urlParams = "";
		int index = url.indexOf("?");
		if ( index > -1)
		{
			urlParams = url.substring( index + 1, url.length());	
		}
		return urlParams;
	}
	
	/**
	 * Returns the part before the first '?', or the whole url when there is none; e.g.
	 * "a/p.m3u8?x=1" gives "a/p.m3u8".
	 */
	public static String getBaseUrl(String url)
	{
		String masterUrl = url;
		int index = url.indexOf("?");
		if ( index > -1)
		{
			masterUrl = url.substring(0, index);	
		}
		return masterUrl;
	}
	
	public static String getProfileName(String masterUrl, String profileUrl)
	{
		String profileName = "";
		String profileUrlWithoutParams = getBaseUrl(profileUrl);
		if (!StringUtils.isEmpty(masterUrl))
		{
			String masterUrlWithoutParams = getBaseUrl(masterUrl);

			String masterUrlPrefix = "";
			int index = masterUrlWithoutParams.lastIndexOf("/");
			if ( index > -1)
			{
				masterUrlPrefix = masterUrlWithoutParams.substring(0, index + 1);	
			}
			
			// Profile URL lies under the master URL's directory
			if (profileUrlWithoutParams.contains(masterUrlPrefix))
			{
				profileName = profileUrlWithoutParams.substring(masterUrlPrefix.length(), profileUrlWithoutParams.length());
			}
			// Otherwise use the part of the profile URL that differs from the master URL's directory
			else
			{
				String profileNameDiff = StringUtils.difference(masterUrlPrefix, profileUrlWithoutParams);
				// The difference is empty when the profile URL is a leading part of the prefix, so
				// the full profile URL is used.
				if ( StringUtils.isEmpty(profileNameDiff))
				{
					profileName = profileUrlWithoutParams;
				}
				else
				{
					profileName = profileNameDiff;
				}

				// If there are more then 1 '/' characters in the remaining profile name, then keep only one '/' character before the profile name (not the directory, if any)
				String[] profileUrlSplit = profileName.split("/");
				if (profileUrlSplit.length > 1)
				{
					profileName =  profileUrlSplit[profileUrlSplit.length - 2] + "/" + profileUrlSplit[profileUrlSplit.length - 1]; 
				}
			}
		}
		else
		{
			// The split pattern is a regular expression, so its dot matches any character. Without
			// a match or a '/', the result stays "".
			String [] profileSplit = profileUrlWithoutParams.split(".m3u8", 2);
			if (profileSplit.length == 2)
			{
				int index = profileSplit[0].lastIndexOf("/");
				if ( index > -1)
				{
					// The index was found in profileSplit[0], which is a leading part of the full
					// URL, so it points at the same '/' here.
					return profileUrlWithoutParams.substring(index + 1);	
				}
			}
		}
		return profileName;
	}
	
	/**
	 * Function that checks if all the profiles names are unique.
	 * If not it returns false.
	 * 
	 * @param profileNames
	 */
	public static boolean validateIfProfileNamesAreUnique(List<String> profileNames)
	{
		// Duplicates collapse in the set, so equal sizes mean all names differ. The comparison is
		// case-sensitive, and an empty list gives true.
		Set<String> hashSetProfiles = new HashSet<String>(profileNames);
		if(hashSetProfiles.size() == profileNames.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Strips the directory prefix that all profile URLs have in common from each of them.
	 * The URLs are returned unchanged if there are fewer than two, if they share no prefix,
	 * or if the shared prefix is only the scheme.
	 * 
	 * @param profileUrls
	 */
	public static List<String> filterProfileNames(List<String> profileUrls)
	{
		// With zero or one URL, the same list instance is returned, not a copy.
		if (profileUrls.size() < 2)
		{
			return profileUrls;
		}
		List<String> filteredList = new ArrayList<String>(); 
		List<Integer>positions = new ArrayList<Integer>();
		String referenceUrl = profileUrls.get(0);
		// Only the directories are compared, so differing playlist file names do not shorten the
		// shared prefix.
		referenceUrl = removePlaylistName(referenceUrl);
		for (int index = 1; index < profileUrls.size(); index++)
		{
			String nextUrl = profileUrls.get(index);
			nextUrl = removePlaylistName(nextUrl);
			// indexOfDifference gives -1 when two directories are equal. The minimum is then -1
			// and the list is returned unchanged.
			positions.add(StringUtils.indexOfDifference(referenceUrl, nextUrl));
		}
		Integer smallestIndex = Collections.min(positions);
		if ((smallestIndex > 0) )
		{
			String referenceName = referenceUrl.substring(0, smallestIndex);
			// A prefix that is only the scheme means the hosts already differ, so nothing is
			// stripped.
			if (referenceName.equalsIgnoreCase("http://") || referenceName.equalsIgnoreCase("https://"))
			{
				return profileUrls;
			}
			else
			{
				for (String nextProfile : profileUrls)
				{
					// Every URL matches the reference up to its own difference index, which is at
					// least the minimum. Cutting all of them at that index therefore removes
					// identical text.
					filteredList.add(nextProfile.substring(smallestIndex));
				}
				return filteredList;
			}
		}
		else
		{
			return profileUrls;
		}
	}
	
	/**
	 * Drops the last '/' and everything after it. A URL with no '/', or with one only at position
	 * 0, is returned unchanged.
	 */
	private static String removePlaylistName(String url)
	{
		int indexRef = url.lastIndexOf("/");
		if (indexRef > 0)
		{
			url = url.substring(0, indexRef);	
		}
		return url;
	}
}
