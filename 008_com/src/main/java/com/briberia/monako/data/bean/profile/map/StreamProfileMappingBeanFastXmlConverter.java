/*
 * Supplies the Javolution binding that names the mapping bean streamProfileMapping and each entry
 * streamProfileMapItem, the element name the bean's reader asks for. The static binding is shared
 * by all instances.
 */
package com.briberia.monako.data.bean.profile.map;

import com.briberia.monako.data.bean.DefaultJavolutionXmlConverter;

import javolution.xml.XMLBinding;

public class StreamProfileMappingBeanFastXmlConverter extends DefaultJavolutionXmlConverter {

	private static XMLBinding profileBinding = new XMLBinding();
	
	static {
		
		profileBinding.setAlias(StreamProfileMappingBean.class, "streamProfileMapping");
		profileBinding.setAlias(StreamProfileMapItem.class, "streamProfileMapItem");
		
	}
	
	@Override
	protected XMLBinding getBinding() {
		return profileBinding;
	}

}
