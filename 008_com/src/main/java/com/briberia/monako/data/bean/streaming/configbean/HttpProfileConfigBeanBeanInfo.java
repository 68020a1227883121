/*
 * Makes every inherited HTTP descriptor read-only for profile beans.
 */
package com.briberia.monako.data.bean.streaming.configbean;

public class HttpProfileConfigBeanBeanInfo
    extends HttpConfigBeanBeanInfo
{
    public HttpProfileConfigBeanBeanInfo ()
    {   isReadOnly = true;
    }
}
