/*
 * Represents a software-option container that gathers Option children as they are added and
 * reports whether an option is enabled through the shared SwOptionManager. addEntityPropertyData
 * first hands each child to the superclass and then also files it in a URI-keyed map when it is an
 * Option, which getOptionsArray reads back.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.SwOption;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.util.SwOptionManager;

import java.util.Hashtable;
import java.util.Map;

public class SwOptionDataImpl extends AbstractProbingData
		implements SwOption, SwOptionData {

    /**
     * The single SwOptionManager instance, fetched once per object; getOptionState asks it whether
     * an option is enabled.
     */
    private final SwOptionManager swOptionManager = SwOptionManager.getInstance();

    /**
     * Created on the first added option, so it stays null until then.
     */
    private Map<URINode,Option> options;

	public SwOptionDataImpl(URINode aURI, 
			String theId, 
			String friendlyName,
			Writer writer,
			DataRegistry theRegistry) {
		super(aURI,
				DataClassEnum.SW_OPTION,
				theId,
				friendlyName,
				null,
				writer,
				theRegistry,
				null);
	}

    /**
     * Returns 1 only for an OptionData the manager reports as enabled; any other Data, including
     * null, gives 0.
     */
    public byte getOptionState(Data option) {
        if (option instanceof OptionData) {
			if (swOptionManager.isOptionEnabled((OptionData)option)) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
    }
	
	@Override
	public void addEntityPropertyData(EntityPropertyData aPropertyData)
			throws DataException {
		super.addEntityPropertyData(aPropertyData);
		if (aPropertyData instanceof Option) {
			addOption((Option)aPropertyData);
		}
	}

	public void addOption(Option aOption) {
			if (aOption !=null) {
				if (options == null) {
					// Hashtable rejects null keys, so an option whose URI is null makes put throw
					// NullPointerException.
					options = new Hashtable<URINode, Option>();
				}
				// An option with a URI already present replaces the earlier one.
				options.put(aOption.getURI(), aOption);
			}
	 		
	}
	
	public Option[] getOptionsArray() {
		if (options!=null) {
			// Element order follows the Hashtable and is not insertion order.
			return options.values().toArray(new Option[options.values().size()]);
		} else {
			// Callers get an empty array rather than null when no option was ever added.
			return new Option[]{};
		}
	}
	
	
	
}
