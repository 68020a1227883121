/*
 * Turns stream configuration into streaming source objects. Transport streams are created by
 * reflection: the config bean's class name is mapped by naming rule to a SourceInfo class in this
 * package, whose constructor taking that bean type is invoked. Program and elementary stream
 * sources wrap a freshly created transport stream, and a bare URL string can also be wrapped as a
 * minimal StreamingSource.
 */
package com.briberia.monako.data.streaminginfo;

import com.briberia.monako.command.streaming.StreamingSource;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamingProtocolType;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;

import java.lang.reflect.Constructor;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

public class StreamingSourceInfoFactory
{
	private static final Log log = LogFactory.getLog(StreamingSourceInfoFactory.class);

	public static TransportStreamSourceInfo createTransportStreamInfo(NetworkStreamConfigBean networkConfig)
	{
		// Naming rule, e.g. MulticastConfigBean becomes MulticastSourceInfo; adding a new source
		// type needs a class named this way in this package.
		String configBeanClassName = ClassUtils.getShortClassName(networkConfig, "");
		String sourceInfoClassName = StringUtils.replace(configBeanClassName, "ConfigBean", "SourceInfo");
		String fullyqualifiedSourceInfoClassName
				= ClassUtils.getPackageName(StreamingSourceInfoFactory.class) + "." + sourceInfoClassName;

		try
		{
			Class<? extends TransportStreamSourceInfo> sourceInfoClass
					= Class.forName(fullyqualifiedSourceInfoClassName)
							.asSubclass(TransportStreamSourceInfo.class);
			Constructor<? extends TransportStreamSourceInfo> sourceInfoConstructor
					= sourceInfoClass.getDeclaredConstructor(networkConfig.getClass());
			TransportStreamSourceInfo sourceInfo = sourceInfoConstructor.newInstance(networkConfig);
			return sourceInfo;
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalArgumentException("NetworkStreamConfigBean [" + networkConfig + "] "
					+ "doesn't have a SourceInfo equivalent. You should have a class named "
					+ fullyqualifiedSourceInfoClassName, e);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException(fullyqualifiedSourceInfoClassName + " doesn't have a constructor "
					+ "that accepts a " + configBeanClassName, e);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Could not instantiate a " + fullyqualifiedSourceInfoClassName, e);
		}
	}


	public static ProgramStreamSourceInfo createProgramStreamSourceInfo(NetworkStreamConfigBean networkConfig,
			ProgramBean pgmBean)
	{
		// Each call builds a new transport stream object; callers get no shared instance.
		TransportStreamSourceInfo transportStream = createTransportStreamInfo(networkConfig);
		return new ProgramStreamSourceInfo(transportStream, pgmBean);
	}


	public static ElementaryStreamSourceInfo createElementaryStreamSourceInfo(NetworkStreamConfigBean networkConfig,
			ElementaryStreamBean esBean)
	{
		return createElementaryStreamSourceInfo(networkConfig, esBean, null);
	}


	public static ElementaryStreamSourceInfo createElementaryStreamSourceInfo(NetworkStreamConfigBean networkConfig,
			ElementaryStreamBean esBean, DVBDetails dvbSourceInfo)
	{
		TransportStreamSourceInfo transportStream = createTransportStreamInfo(networkConfig);
		// A null DVB argument, which the two-argument overload always passes, yields the plain
		// elementary stream type.
		if (dvbSourceInfo == null)
		{
			return new ElementaryStreamSourceInfo(transportStream, esBean);
		}
		else
		{
			return new DVBElementaryStreamSourceInfo(transportStream, esBean, dvbSourceInfo);
		}
	}


	/**
	 * The returned source holds only the URL string; its legacy URL is that string unchanged.
	 */
	public static StreamingSource createStreamingSourceInfo(final String streamingURL)
	{
		return new StreamingSource()
		{

			@Override
			public String getLegacyUrl()
			{
				return streamingURL;
			}


			@Override
			@SuppressWarnings("unchecked")
			public JSONObject getJSONObject()
			{
				try
				{
					String protocol = streamingURL.substring(0, streamingURL.indexOf("://"));
					StreamingProtocolType protocolEnum = StreamingProtocolType.valueOf(protocol.toUpperCase());

					String address = streamingURL.substring(streamingURL.indexOf("://") + 3,
							streamingURL.lastIndexOf(":"));
					String port = streamingURL.substring(streamingURL.lastIndexOf(":") + 1,
							streamingURL.indexOf("/StreamPID"));

					JSONObject json = new JSONObject();
					json.put(StreamingInfoConstants.PROTOCOL, protocolEnum.getUrlScheme());
					json.put(StreamingInfoConstants.IP_ADDRESS, address);
					json.put(StreamingInfoConstants.PORT, port);

					return json;
				}
				catch (Exception exception)
				{
					// Any parse failure, such as a missing "/StreamPID" or port, is logged and an
					// empty JSON object is returned instead of an exception.
					log.error("Failed creating the JSONObject in the factory.  Only multicast URL's can be converted "
							+ "to JSON Object");
				}

				return new JSONObject();
			}


			@Override
			public String getStreamSourceScheme()
			{
				// Same prefix rule as RtspSourceInfo: everything through "://", or the first two
				// characters if it is absent.
				return streamingURL.substring(0, streamingURL.indexOf("://") + 3);
			}
		};
	}

}
