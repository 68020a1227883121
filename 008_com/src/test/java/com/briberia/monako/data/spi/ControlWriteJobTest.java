package com.briberia.monako.data.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.spi.local.LocalWriterFactory;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job 3: a control's write goes through the writer of the factory the writer-factory bundle
 * selects, down to the command processor.
 */
public class ControlWriteJobTest
{
    static final List<ByteBuffer> EXECUTED = new ArrayList<ByteBuffer>();

    /** Records what reaches the command processor. */
    public static class RecordingProcessor extends AbstractCommandProcessor
    {
        public void execute(ByteBuffer binary) throws CommandExecutorException
        {
            EXECUTED.add(binary);
        }

        public void close()
        {
        }
    }

    @Test
    public void controlWriteReachesTheCommandProcessor() throws Exception
    {
        System.setProperty("com.briberia.monako.command.CommandProcessorClass", RecordingProcessor.class.getName());
        WriterFactorySelector selector = WriterFactorySelector.getInstance();
        WriterFactory writerFactory = selector.getWriterFactory();
        assertSame(LocalWriterFactory.getInstance(), writerFactory);
        assertSame(NullWriterFactory.getInstance(), selector.getWriterFactory("null"));

        URINode system = URITreeNode.create("test.monako.daq://job3");
        DataManagerFactory.addWriterFactory(system, writerFactory);
        DataFactory factory = DataManagerFactory.getDataFactory(system);
        URINode cardURI = URITreeNode.create("test.monako.daq://job3/frame/1/slot/5/card");
        CardData card = factory.newCardData(cardURI, "KXTEST", "Card", "a card", DeviceModel.newModel("KXTEST", 1, 0),
                system, "5", null);
        card.setHardSlotId(Integer.valueOf(5));
        PrimitiveControl gain = factory.newPrimitiveControl(cardURI.createChild("/gain"), "gain", "Gain", "gain",
                PrimitivePropertyType.INTEGER, null, cardURI, null, "audio", Double.valueOf(0), null);
        gain.setDeviceId(Short.valueOf((short) 2));
        gain.setRegisterId(Short.valueOf((short) 7));

        gain.changeValue(12);

        assertEquals(1, EXECUTED.size());
        SetDeviceRegister expected = gain.getSetDeviceRegisterTemplate();
        expected.setValue(12);
        assertEquals(expected.getBinary(), EXECUTED.get(0));
    }
}
