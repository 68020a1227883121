/*
 * Registers a null writer factory for a test URI system and builds a software option node with one
 * option whose activation code is "1234". It checks that the option's state is 0, that the node
 * holds exactly one option, and that converting a serial number and checking key 1234 against it
 * returns false.
 */
package com.briberia.monako.data.entity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.decoder.OptionUtil;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataManagerFactory;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import org.junit.Test;

/**
 * An option without a valid activation code stays refused, as the mappers read it
 * through the software option data.
 */
public class SwOptionTest
{
    @Test
    public void optionWithoutValidCodeIsRefused() throws Exception
    {
        URINode system = URITreeNode.create("test.monako.daq://swoption");
        // The writer factory is registered before getDataFactory is asked for this system.
        DataManagerFactory.addWriterFactory(system, NullWriterFactory.getInstance());
        DataFactory factory = DataManagerFactory.getDataFactory(system);
        URINode swURI = URITreeNode.create("test.monako.daq://swoption/card/swOption");
        SwOptionData swOption = factory.newSwOptionData(swURI, "swOption", "Options", "options", system, null);
        OptionData option = factory.newOptionData(swURI.createChild("/VmActivation"), "VmActivation", "VM activation",
                "option", new StateValue[] { StateValue.FALSE, StateValue.TRUE }, swURI, null, "options", "1234", false,
                null);

        // 0 is the refused state of this option; it is the state expected when no valid code
        // applies.
        assertEquals(0, swOption.getOptionState(option));
        // Creating the option with swURI as its parent registers it in the software option node,
        // which now holds exactly that one option.
        assertEquals(1, swOption.getOptionsArray().length);
        // Key 1234, checked at index 0 against the converted serial number "123456-000000001", is
        // not accepted.
        assertFalse(OptionUtil.checkOptionActivationKey(OptionUtil.convertSerialNumber("123456-000000001"), 1234, 0));
    }
}
