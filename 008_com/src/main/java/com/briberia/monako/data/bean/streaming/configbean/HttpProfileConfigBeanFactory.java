/*
 * Builds the profile bean that matches a given HTTP configuration bean, using a naming convention
 * and reflection. The bean's short class name has "ConfigBean" replaced by "ProfileConfigBean".
 * The resulting class is loaded from this factory's package and created through its four-argument
 * constructor.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.lang.reflect.Constructor;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

public class HttpProfileConfigBeanFactory 
{

	public static HttpProfileConfigBean createHttpProfileConfigBean (
			HttpConfigBean bean,
			String bandwidth,
            String profileBaseUrl,
            int backupCount)
	{
		String configBeanClassName = ClassUtils.getShortClassName(bean, "");
		// For example, HttpConfigBean becomes HttpProfileConfigBean and HttpAkamaiConfigBean
		// becomes HttpAkamaiProfileConfigBean; every occurrence of the text is replaced.
		String httpProfileConfigBeanClassName = StringUtils.replace(configBeanClassName, "ConfigBean", "ProfileConfigBean");

		String fullyqualifiedProfileConfigBeanClassName = 
			ClassUtils.getPackageName(HttpProfileConfigBeanFactory.class) + "." + 
				httpProfileConfigBeanClassName;
		
		// Every failure, including an exception thrown inside the constructor, is rethrown as
		// IllegalArgumentException with the cause attached.
		try  
		{
			Class<? extends HttpProfileConfigBean> httpProfileConfigBeanClass = 
				Class.forName(
						fullyqualifiedProfileConfigBeanClassName).asSubclass(HttpProfileConfigBean.class);
			
			// The first parameter type is the bean's runtime class, and getDeclaredConstructor
			// needs an exact match, so each profile class must declare a constructor taking its
			// own source bean type.
			Class<?>[] argTypes =
			{
					bean.getClass(),
					String.class,
					String.class,
                    int.class
			};
			
			Constructor<? extends HttpProfileConfigBean> httpProfileConfigBeanConstructor = 
				httpProfileConfigBeanClass.getDeclaredConstructor(argTypes);

			HttpProfileConfigBean httpProfileConfigBean = 
				httpProfileConfigBeanConstructor.newInstance(bean,bandwidth,profileBaseUrl, backupCount);
			
			return httpProfileConfigBean;

		}
		catch(ClassNotFoundException e)
		{
			throw new IllegalArgumentException(
					"HttpConfigBean ["+bean+"] doesn't have a HttpProfileConfigBean equivalent. " +
					"You should have a class named "+
					fullyqualifiedProfileConfigBeanClassName,e);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(
					fullyqualifiedProfileConfigBeanClassName +" doesn't have a constructor that accepts a "+configBeanClassName,e);
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Could not instantiate a "+
					fullyqualifiedProfileConfigBeanClassName,e);
		}
	}

}
