/*
 * Declares the mapping from a bean type, optional frame name and UUID to a URI, plus the reverse
 * lookups of type, frame name and UUID; BeanURIEncoderManager implements it.
 */
package com.briberia.monako.data.bean;

import java.net.URI;

/**
 * Interface specifying encoding methods for the bean URI presentation.
 */
public interface BeanURIEncoder {

	public URI getBeanURI(BeanClassEnum aBeanType, String aUuid) throws BeanURIEncoderException;

	public URI getBeanURI(BeanClassEnum aBeanType, String frameName, String aUuid) throws BeanURIEncoderException;

	public String getBeanUUID(URI aUri);

	public String getFrameName(URI aUri);

	public BeanClassEnum getBeanType(URI aUri);

	public String getScheme(BeanClassEnum aBeanType) throws BeanURIEncoderException;
}
