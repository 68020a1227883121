/*
 * Sends one parsed pcode through the processor the factory returns. With no hardware, it checks
 * that the pcode's exact bytes reach the listener registered on the in-process MemoryKonnector.
 */
package com.briberia.monako.command.spi.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.konnector.KontrollerFactoryImpl;
import com.briberia.monako.konnector.KontrollerFakeImpl;
import com.briberia.monako.konnector.MemoryKonnector;
import com.briberia.monako.konnector.PCodeListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The default processor writes through the Kontroller; without hardware (UseFakeKonnector) the
 * bytes reach the PCodeListener that the stimulator attaches to the in-process MemoryKonnector.
 */
public class LocalCommandProcessorTest {

    @Test
    public void parsedPcodeReachesTheListenerOfTheInProcessKonnector() throws Exception {
        // The property is set before the factory is asked for a Kontroller; the assumptions skip
        // the test, rather than fail it, when another Kontroller or processor kind comes back.
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");
        assumeTrue(KontrollerFactoryImpl.getKontroller() instanceof KontrollerFakeImpl);
        final BlockingQueue<byte[]> received = new ArrayBlockingQueue<byte[]>(10);
        // The listener only queues the bytes, so the test thread can wait for them.
        MemoryKonnector.getInstance().init(new PCodeListener() {
            public void handle(byte[] pcodeBytes) {
                received.add(pcodeBytes);
            }
        }, 1024);

        CommandProcessor processor = CommandProcessorFactory.getCommandProcessor();
        assumeTrue(processor instanceof LocalCommandProcessor);
        PCode pcode = CommandLineInterfaceParser.getInstance().parse("SET_DEVICE_REGISTER 2 238 160 -1");
        processor.execute(pcode);

        // Waiting at most 5 s keeps the test from hanging if the pcode never arrives.
        byte[] bytes = received.poll(5, TimeUnit.SECONDS);
        assertTrue("nothing reached the listener", bytes != null);
        // Traced: header 0x0A01 with size 9, then 2 as one byte, 238 and 160 as two-byte shorts,
        // and -1 as a four-byte int of all ones.
        assertArrayEquals(new byte[] { 0x0A, 0x01, 0, 9, 2, 0, (byte) 238, 0, (byte) 160, -1, -1, -1, -1 }, bytes);
    }
}
