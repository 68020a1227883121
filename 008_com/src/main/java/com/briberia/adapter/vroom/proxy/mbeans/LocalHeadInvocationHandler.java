package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.server.connection.HeadConnection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;

/**
 * We register this handler on known mbean name instances (like: "head proxy 0", "head proxy 1") and the call is forwarded to the correct (local frame, local slot) HeadProxy.MBean instance.
 * 
 */
public class LocalHeadInvocationHandler implements InvocationHandler {

	private static final Logger log = Logger.getLogger(LocalHeadInvocationHandler.class);

	/**
	 * The underscore keeps slot 1 head 11 ("...HeadProxy1_11") distinct from slot 11 head 1
	 * ("...HeadProxy11_1").
	 */
	public static String getProxyInstanceMBeanName(final int slot, final int headNumber) {
		/** one name per slot + head combination */
		return HeadProxyMBean.MBEAN_NAME + slot + "_" + headNumber;
	}

	public static HeadProxyMBean createProxyInstance(final HeadConnection headConnection) {

		final LocalHeadInvocationHandler handler = new LocalHeadInvocationHandler(headConnection);
		return (HeadProxyMBean) Proxy.newProxyInstance(HeadProxyMBean.class.getClassLoader(), new Class[] { HeadProxyMBean.class }, handler);
	}

	/** connection the calls are forwarded to */
	private final HeadConnection headConnection;

	public LocalHeadInvocationHandler(final HeadConnection headConnection) {
		this.headConnection = headConnection;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {

		// Looked up on every call, so a replaced head proxy takes effect without recreating this
		// handler.
		final HeadProxyMBean headProxyMBean = headConnection.getHeadProxyMBean();
		if (null != headProxyMBean) {
			// Exceptions thrown by the target arrive wrapped in InvocationTargetException and are unwrapped here.
			try {
				return method.invoke(headProxyMBean, args);
			} catch (final InvocationTargetException e) {
				throw e.getCause() != null ? e.getCause() : e;
			}
		}

		/** no head proxy available: log and return null */
		LocalHeadInvocationHandler.log.warn("Could not get head proxy for head " + headConnection.getLayerHead());
		// A null result makes methods with a primitive return type throw NullPointerException at
		// the proxy.
		return null;
	}

}
