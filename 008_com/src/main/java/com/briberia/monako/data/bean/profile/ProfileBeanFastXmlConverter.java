/*
 * Supplies a Javolution binding that maps the profile classes to the element names profile,
 * profileItem and profileValue. The one static binding is shared by every converter instance.
 */
package com.briberia.monako.data.bean.profile;

import com.briberia.monako.data.bean.DefaultJavolutionXmlConverter;

import javolution.xml.XMLBinding;

public class ProfileBeanFastXmlConverter extends DefaultJavolutionXmlConverter {

	private static XMLBinding profileBinding = new XMLBinding();

	static {
		
		profileBinding.setAlias(ProfileBean.class, "profile");
		profileBinding.setAlias(ProfileItem.class, "profileItem");
		profileBinding.setAlias(ProfileValue.class, "profileValue");
		
	}

	@Override
	protected XMLBinding getBinding() {
		return profileBinding;
	}

}
