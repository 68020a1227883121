package com.briberia.monako.data.bean.audioscale;

import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioType;
import com.briberia.monako.data.AudioUnit;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.betwixt.strategy.TypeBindingStrategy;

/**
 * Betwixt Type Binding class that defines
 * a static set of custom Bean classes to be used 
 * as primitive types in Betwixt.
 */
public class AudioScaleTypeBindingStrategy extends TypeBindingStrategy {

	/** set of classes to be used as primitive types */
    private static List primitivesClasses = new ArrayList();
	static {
		// These types are bound as primitives, so each is written as a single text value from its
		// string form and read back through the registered converters, not as a nested element.
		primitivesClasses.add(AudioBallistic.class);
		primitivesClasses.add(AudioType.class);
		primitivesClasses.add(AudioUnit.class);
	}
    
    private static AudioScaleTypeBindingStrategy instance;
    
    private AudioScaleTypeBindingStrategy() {
    }
    
	public static AudioScaleTypeBindingStrategy getInstance() {
		if (instance == null) {
		    instance = new AudioScaleTypeBindingStrategy();
		}
		return instance;
	}
    
    /**
     * Retrieves the binding type that should be used to handle the given class.
     * 
     * @see org.apache.commons.betwixt.strategy.TypeBindingStrategy#bindingType(java.lang.Class)
     */
    @Override
    public BindingType bindingType(Class aType) {
        BindingType result = BindingType.COMPLEX;
        // Exact class match, since List.contains compares Class objects; a subclass of a listed
        // type falls through to the default strategy.
        if (primitivesClasses.contains(aType)) {
            result = BindingType.PRIMITIVE;
        } else {
            result = DEFAULT.bindingType(aType);
        }
        return result;
    }

}
