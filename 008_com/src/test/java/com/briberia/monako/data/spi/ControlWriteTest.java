/*
 * Tests that changing a control's value produces a command binary and hands it to a writer. The
 * first test takes the full path: a system property names RecordingProcessor, the selector's
 * default factory is the local one, and the binary ends up in the static EXECUTED list. The other
 * tests build controls directly on a ScriptedWriter and decode what it kept. They check that
 * controls fall back to their probe's device id, that a refused write can be repeated, and the
 * slot ids of an audio source command. Each test uses its own system URI.
 */
package com.briberia.monako.data.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.impl.AudioSelectionControlImpl;
import com.briberia.monako.data.entity.impl.PrimitiveControlImpl;
import com.briberia.monako.data.entity.impl.StateControlImpl;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.local.LocalWriterFactory;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A control's write goes through the writer of the factory the writer-factory bundle
 * selects, down to the command processor.
 */
public class ControlWriteTest
{
    /**
     * Static because the processor is chosen by class name only, so the test holds no instance to
     * query. It is never cleared, so the count of 1 in controlWriteReachesTheCommandProcessor
     * holds only while that test is the only one to drive a RecordingProcessor.
     */
    static final List<ByteBuffer> EXECUTED = new ArrayList<ByteBuffer>();

    /** Records what reaches the command processor. */
    public static class RecordingProcessor extends AbstractCommandProcessor
    {
        /**
         * Keeps the buffer as it arrives. The test compares it with ByteBuffer.equals, which
         * compares the remaining bytes, so the buffer's position matters as well as its content.
         */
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
        // Set before the writer factory is obtained so that this test's writes reach
        // RecordingProcessor. getName gives the binary name of the nested class,
        // ControlWriteTest$RecordingProcessor.
        System.setProperty("com.briberia.monako.command.CommandProcessorClass", RecordingProcessor.class.getName());
        WriterFactorySelector selector = WriterFactorySelector.getInstance();
        WriterFactory writerFactory = selector.getWriterFactory();
        // The selector's no-argument choice is the local factory singleton, and the name "null"
        // selects NullWriterFactory.
        assertSame(LocalWriterFactory.getInstance(), writerFactory);
        assertSame(NullWriterFactory.getInstance(), selector.getWriterFactory("null"));

        URINode system = URITreeNode.create("test.monako.daq://controlwrite");
        // Binds the local writer factory to the system before its data factory is requested, so
        // entities made by that factory write through it.
        DataManagerFactory.addWriterFactory(system, writerFactory);
        DataFactory factory = DataManagerFactory.getDataFactory(system);
        URINode cardURI = URITreeNode.create("test.monako.daq://controlwrite/frame/1/slot/5/card");
        CardData card = factory.newCardData(cardURI, "KXTEST", "Card", "a card", DeviceModel.newModel("KXTEST", 1, 0),
                system, "5", null);
        card.setHardSlotId(Integer.valueOf(5));
        PrimitiveControl gain = factory.newPrimitiveControl(cardURI.createChild("/gain"), "gain", "Gain", "gain",
                PrimitivePropertyType.INTEGER, null, cardURI, null, "audio", Double.valueOf(0), null);
        // Device 2 and register 7 address the register the write targets; the expected binary
        // below takes them from the same control.
        gain.setDeviceId(Short.valueOf((short) 2));
        gain.setRegisterId(Short.valueOf((short) 7));

        // One change must produce exactly one execute call on the processor.
        gain.changeValue(12);

        assertEquals(1, EXECUTED.size());
        // The expected bytes come from the control's own template with 12 set, so the check does
        // not depend on how SetDeviceRegister lays out its fields.
        SetDeviceRegister expected = gain.getSetDeviceRegisterTemplate();
        expected.setValue(12);
        assertEquals(expected.getBinary(), EXECUTED.get(0));
    }

    /** Keeps what the controls write; refuses every write while fail is set. */
    static class ScriptedWriter implements Writer
    {
        /**
         * Holds the accepted writes in call order; a refused write adds nothing.
         */
        final List<ByteBuffer> written = new ArrayList<ByteBuffer>();
        boolean fail;

        public void write(ByteBuffer binary) throws WriterException
        {
            if (fail)
            {
                throw new WriterException("card busy");
            }
            written.add(binary);
        }

        /**
         * Routes PCode writes through write(ByteBuffer), so the fail flag and the list cover both
         * forms.
         */
        public void write(PCode pcode) throws WriterException
        {
            write(pcode.getBinary());
        }

        public void close()
        {
        }

        /**
         * The execute overloads do nothing. A control that used them instead of write would leave
         * written empty and fail the count checks.
         */
        public void execute(ByteBuffer binary)
        {
        }

        public void execute(PCode pcode)
        {
        }

        public void execute(PCodeScript script)
        {
        }
    }

    /** An audio probe on the card of slot 5, the parent of the controls. */
    private static ProbingData audioProbe(String system) throws Exception
    {
        // Binds NullWriterFactory so the card and probe get no real writer. The tests give their
        // controls a ScriptedWriter through the constructor instead.
        URINode systemURI = URITreeNode.create("test.monako.daq://" + system);
        DataManagerFactory.addWriterFactory(systemURI, NullWriterFactory.getInstance());
        DataFactory factory = DataManagerFactory.getDataFactory(systemURI);
        URINode cardURI = URITreeNode.create(systemURI + "/frame/1/slot/5/card");
        CardData card = factory.newCardData(cardURI, "KXTEST", "Card", "a card", DeviceModel.newModel("KXTEST", 1, 0),
                systemURI, "5", null);
        card.setHardSlotId(Integer.valueOf(5));
        // The probe lives at card/audio with the card as parent. Controls created under its URI
        // take the probe as their parent.
        return factory.newEmptyProbingData(cardURI.createChild("/audio"), "audio", "Audio", "audio", cardURI, null);
    }

    /**
     * Reads a kept buffer back as a SetDeviceRegister from the PCodeFactory so that its fields can
     * be compared.
     */
    private static SetDeviceRegister decode(ByteBuffer binary) throws Exception
    {
        SetDeviceRegister pcode = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
        pcode.setBinary(binary);
        return pcode;
    }

    @Test
    public void controlsWithoutDeviceIdWriteTheDeviceIdOfTheirProbe() throws Exception
    {
        ProbingData audio = audioProbe("controlwrite-device");
        // Only the probe gets a device id (4); neither control is given one.
        audio.setDeviceId(Short.valueOf((short) 4));
        ScriptedWriter writer = new ScriptedWriter();
        PrimitiveControlImpl gain = new PrimitiveControlImpl(audio.getURI().createChild("/gain"), "gain", "Gain",
                PrimitivePropertyType.INTEGER, null, writer, audio.getRegistry(), "audio", audio, null);
        gain.setRegisterId(Short.valueOf((short) 7));
        StateControlImpl mute = new StateControlImpl(audio.getURI().createChild("/mute"), "mute", "Mute",
                StateValue.parseStates("0 off,1 on"), writer, audio.getRegistry(), "audio", audio, null);
        mute.setRegisterId(Short.valueOf((short) 8));

        gain.changeValue(12);
        mute.changeState(1);

        // Gain and mute each write once. Both decoded device ids are the probe's 4, and the state
        // control's write also decodes as a SetDeviceRegister.
        assertEquals(2, writer.written.size());
        assertEquals(4, decode(writer.written.get(0)).getDeviceId());
        assertEquals(4, decode(writer.written.get(1)).getDeviceId());
    }

    @Test
    public void aValueWhoseWriteFailedIsWrittenWhenSetAgain() throws Exception
    {
        ProbingData audio = audioProbe("controlwrite-retry");
        ScriptedWriter writer = new ScriptedWriter();
        PrimitiveControlImpl gain = new PrimitiveControlImpl(audio.getURI().createChild("/gain"), "gain", "Gain",
                PrimitivePropertyType.INTEGER, null, writer, audio.getRegistry(), "audio", audio, null);
        gain.setDeviceId(Short.valueOf((short) 2));
        gain.setRegisterId(Short.valueOf((short) 7));
        StateControlImpl mute = new StateControlImpl(audio.getURI().createChild("/mute"), "mute", "Mute",
                StateValue.parseStates("0 off,1 on"), writer, audio.getRegistry(), "audio", audio, null);
        mute.setDeviceId(Short.valueOf((short) 2));
        mute.setRegisterId(Short.valueOf((short) 8));
        // These successful writes fill written[0] and written[1] and set values different from 13
        // and state 1.
        gain.changeValue(12);
        mute.changeState(0);

        writer.fail = true;
        try
        {
            // The writer's WriterException surfaces from changeValue as UnwriteableException.
            gain.changeValue(13);
            fail("the write was refused");
        }
        catch (UnwriteableException expected)
        {
        }
        try
        {
            mute.changeState(1);
            fail("the write was refused");
        }
        catch (UnwriteableException expected)
        {
        }
        writer.fail = false;
        // The same values as the refused calls. They are still written, so a refused write does
        // not leave the control treating 13 and state 1 as already current.
        gain.changeValue(13);
        mute.changeState(1);

        // Two first writes plus two repeats make 4. The refused attempts are not kept, so entries
        // 2 and 3 are the repeated gain 13 and mute state 1.
        assertEquals(4, writer.written.size());
        assertEquals(13, decode(writer.written.get(2)).getValue());
        assertEquals(1, decode(writer.written.get(3)).getValue());
    }

    @Test
    public void audioSelectionWritesTheChosenSource() throws Exception
    {
        ProbingData audio = audioProbe("controlwrite-audiosource");
        ScriptedWriter writer = new ScriptedWriter();
        AudioSelectionControlImpl selection = new AudioSelectionControlImpl(audio.getURI().createChild("/source"),
                DataClassEnum.AUDIO_OUT, DataCategories.CONTROL, "AudioSelectionControl", "Source", writer,
                audio.getRegistry(), "audio", audio);

        // Asks for source slot 3 and source video 2. The destination slot is expected to be the
        // card's 5, set on the card in audioProbe.
        selection.changeInput(3, 2);

        SetAudioMonitoringSource sent = (SetAudioMonitoringSource) PCodeFactory.getInstance()
                .newPCode(SetAudioMonitoringSource.class);
        sent.setBinary(writer.written.get(0));
        assertEquals(5, sent.getDestinationSlotId());
        assertEquals(3, sent.getSource_slot_id());
        assertEquals(2, sent.getSource_video_id());
    }
}
