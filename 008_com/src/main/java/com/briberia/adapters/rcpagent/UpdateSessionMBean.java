package com.briberia.adapters.rcpagent;

import org.apache.commons.lang.ClassUtils;

/**
 * Management MBean for RCP update sessions
 *
 */
public interface UpdateSessionMBean extends AbstractSessionMBean {
	/** the object name */
	public static final String MBEAN_NAME_PREFIX = ClassUtils.getPackageName(UpdateSessionMBean.class) 
		+ ":name=RcpUpdateSession.";

}
