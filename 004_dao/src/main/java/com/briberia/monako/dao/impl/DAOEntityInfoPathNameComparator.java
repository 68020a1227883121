/*
 * Orders entity infos by their full path name compared as a string, and lets any other object
 * compare by its toString. getInstance hands out one shared instance.
 */
package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.DAOEntityInfo;

import java.util.Comparator;

public class DAOEntityInfoPathNameComparator implements Comparator
{
    private static DAOEntityInfoPathNameComparator instance = null;

    private DAOEntityInfoPathNameComparator()
    {
    }

    public int compare(Object arg1, Object arg2)
    {
        String s1 = null;
        if (arg1 instanceof DAOEntityInfo)
        {
            DAOEntityInfo info = (DAOEntityInfo) arg1;
            // A missing, empty or root "/" path is dropped: path "/a" with name "x" gives "/a/x",
            // while path "/" with name "x" gives just "x".
            if (info.getPath() != null && info.getPath().length() > 0 && !info.getPath().equals("/"))
            {
                s1 = info.getPath() + "/" + info.getFriendlyName();
            }
            else
            {
                s1 = info.getFriendlyName();
            }
        }
        else
        {
            s1 = arg1.toString();
        }

        String s2 = null;
        if (arg2 instanceof DAOEntityInfo)
        {
            DAOEntityInfo info = (DAOEntityInfo) arg2;
            if (info.getPath() != null && info.getPath().length() > 0 && !info.getPath().equals("/"))
            {
                s2 = info.getPath() + "/" + info.getFriendlyName();
            }
            else
            {
                s2 = info.getFriendlyName();
            }
        }
        else
        {
            s2 = arg2.toString();
        }

        // Plain String ordering, so it is case-sensitive and "/a/x" sorts before "b".
        return s1.compareTo(s2);
    }

    public static DAOEntityInfoPathNameComparator getInstance()
    {
        if (instance == null)
        {
            // Created on the first request and reused afterwards; the private constructor leaves
            // this as the only way to get an instance.
            instance = new DAOEntityInfoPathNameComparator();
        }
        return instance;
    }

}
