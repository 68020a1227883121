/*
 * Supplies one lazily created AlarmServiceInterface shared across the process. getService builds
 * it on the first call. If the system property named by ALARM_SERVICE_PROPERTY_NAME is non-blank,
 * loadService loads that class by name; otherwise AlarmServiceInterfaceImpl is constructed. The
 * result is cached in a static field, so a later change to the property has no effect. When
 * loadService cannot find or create the named class, it logs the error and returns
 * NullAlarmServiceInterface.getInstance().
 */
package com.briberia.adapters.gsm.client.spi;

import com.briberia.adapters.gsm.client.AlarmServiceInterface;
import com.briberia.adapters.gsm.client.ServiceException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AlarmServiceInterfaceFactory {
	
	
	private static Log log = LogFactory.getLog( AlarmServiceInterfaceFactory.class );


	public static final String ALARM_SERVICE_PROPERTY_NAME = "com.briberia.adapters.gsm.client.AlarmServiceInterface";

	/**
	 * Null until the first getService call and guarded by that method's class lock; a stub
	 * returned by a failed load is cached too, so the load is not retried.
	 */
	private static AlarmServiceInterface service;


	private AlarmServiceInterfaceFactory() {
	}


	/**
	 * The null check and the assignment both run under the class lock, so concurrent first calls
	 * create only one instance.
	 */
	public synchronized static AlarmServiceInterface getService() throws ServiceException {
		if ( service == null ) {
			String envPropValue = System.getProperty( ALARM_SERVICE_PROPERTY_NAME );
			// isNotBlank treats null, empty and whitespace-only values alike, so a value of "  "
			// selects the default implementation.
			if ( StringUtils.isNotBlank( envPropValue ) ) {
				service = loadService( envPropValue );
			} else {
				/*
				 * Without a system property the default implementation is used.
				 */
				try {
					service = new AlarmServiceInterfaceImpl();
				} catch ( ServiceException e ) {
					throw new ServiceException( "Unable to create an alarm service interface instance", e );
				}
			}
		}
		return service;
	}

	// requires a public no-argument constructor, otherwise falls back to a static getInstance() method
	private static AlarmServiceInterface loadService( String serviceName ) {
		// Starting from the stub means each caught failure below returns the stub rather than
		// null.
		AlarmServiceInterface result = NullAlarmServiceInterface.getInstance();
		if ( StringUtils.isNotBlank( serviceName ) ) {
			try {
				Class< ? > clazz = Class.forName( serviceName );
				try {
					// asSubclass throws ClassCastException, which is not caught here, when the
					// named class does not implement AlarmServiceInterface.
					Class< ? extends AlarmServiceInterface> castedClass = clazz.asSubclass( AlarmServiceInterface.class );
					result = castedClass.newInstance();
				} catch ( IllegalAccessException e ) {

					// is it a singleton?
					try {
						// Reached only when the no-argument constructor is inaccessible;
						// getDeclaredMethod searches only this class, and a null parameter array
						// means no parameters.
						Method getInstanceMethod = clazz.getDeclaredMethod( "getInstance", (Class[]) null );
						try {
							// A null target works only for a static method; each failure below is
							// rethrown as InstantiationException so the outer handler logs it and
							// keeps the stub.
							result = (AlarmServiceInterface) getInstanceMethod.invoke( null, (Object[]) null );
						} catch ( ClassCastException e1 ) {
							throw new InstantiationException( "Unable to use the getInstance() singleton pattern (not returning an object with the right interface): " + e1.getMessage() );
						} catch ( IllegalArgumentException e1 ) {
							throw new InstantiationException( "Unable to use the getInstance() singleton pattern: " + e1.getMessage() );
						} catch ( IllegalAccessException e1 ) {
							throw new InstantiationException( "Unable to use the getInstance() singleton pattern: " + e1.getMessage() );
						} catch ( InvocationTargetException e1 ) {
							throw new InstantiationException( "Unable to use the getInstance() singleton pattern: " + e1.getMessage() );
						}
					} catch ( SecurityException e1 ) {
						throw new InstantiationException( "Got a security exception: " + e1.getMessage() );
					} catch ( NoSuchMethodException e1 ) {
						throw new InstantiationException( "Unable to use the singleton getInstance() pattern: " + e1.getMessage() );
					}

				}
			} catch ( ClassNotFoundException e ) {
				// Logs and falls through to return the stub.
				if ( log.isErrorEnabled() ) {
					log.error( "Unable to find service class with name " + serviceName + ". Using a default stub", e );
				}
			} catch ( InstantiationException e ) {
				if ( log.isErrorEnabled() ) {
					log.error( "Unable to create service class with name " + serviceName + ". Using a default stub", e );
				}
			}
		}
		return result;
	}
}
