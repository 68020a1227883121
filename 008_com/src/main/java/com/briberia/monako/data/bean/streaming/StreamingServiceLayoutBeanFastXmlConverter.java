/*
 * Supplies the Javolution XML binding for calibration beans through one static binding shared by
 * all converter instances, aliasing the bean class to calibrations and its payload holder to
 * binary.
 */
package com.briberia.monako.data.bean.streaming;

import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.DefaultJavolutionXmlConverter;

import javolution.xml.XMLBinding;

public class StreamingServiceLayoutBeanFastXmlConverter extends DefaultJavolutionXmlConverter {

	  private static XMLBinding calibrationsBinding = new XMLBinding();
	  
	  static {
		  calibrationsBinding.setAlias(StreamingServiceLayoutBean.class, "calibrations");
		  calibrationsBinding.setAlias(BinaryHolder.class, "binary");
	  }
	  
	@Override
	protected XMLBinding getBinding() {
		return calibrationsBinding;
	};
	
}
