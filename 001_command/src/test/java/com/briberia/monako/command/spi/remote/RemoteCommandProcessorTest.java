/*
 * Opens the remote Konnector once for the class and connects a local peer that sends one frame, so
 * that descriptor slots 7 and 8 get Kontrollers on its socket. Each test runs a processor and
 * reads back from the peer what it wrote. Each test then closes the peer and waits for the slots
 * to be unmapped, so the next test starts with none mapped.
 */
package com.briberia.monako.command.spi.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.RemoteBroadcastCommandProcessor;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorRemote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

/**
 * With the remote Konnector (useRemoteConector=1), a peer on this machine connects to TCP 5113 and
 * sends its buffer; each slot of the descriptor then gets a Kontroller on that socket, and the
 * processors write the slots' pcodes back to the peer.
 */
public class RemoteCommandProcessorTest {

    /**
     * Shared by both tests and set once by setUp, so the Konnector is opened once per JVM.
     */
    private static Konnector konnector;

    /**
     * Synchronized and guarded by the null check, so a later call only reports success; false
     * skips the test when the factory does not give the remote Konnector.
     */
    private static synchronized boolean setUp() {
        if (konnector == null) {
            System.setProperty("com.briberia.monako.konnector.useRemoteConector", "1");
            Konnector k = KonnectorFactoryImpl.getKonnector();
            if (!(k instanceof KonnectorRemote)) {
                return false;
            }
            // What the DAQ does when it loads its equipment: pieces for hard slots 7 and 8.
            RemoteDescriptor.getInstance().resetInfo(16, Arrays.asList(
                    new RemoteDescriptorInfo("7", 7, 7, "127.0.0.1", 0, 8, 0, 0, false, false, -1),
                    new RemoteDescriptorInfo("8", 8, 8, "127.0.0.1", 8, 8, 0, 0, false, false, -1)));
            konnector = k;
            // open runs on its own thread so that setUp can return and connect can reach the port.
            new Thread() {
                public void run() {
                    try {
                        konnector.open();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }.start();
        }
        return true;
    }

    /** Connects a peer that sends one frame, and waits for both slots to be mapped. */
    private static Socket connect(RemoteCommandProcessor processor) throws Exception {
        Socket peer = new Socket("127.0.0.1", KonnectorRemote.KONNECTOR_PORT);
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        out.writeInt(16);
        out.writeInt(16);
        out.writeInt(0);
        out.write(new byte[16]);
        out.writeInt(0);
        out.writeInt(0);
        out.flush();
        // Tries up to 50 times at 100 ms, about 5 s, for both slots to be mapped; the assert below
        // fails if they are not.
        for (int i = 0; i < 50 && processor.getSlotOuputs().size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, processor.getSlotOuputs().size());
        // A read that gets no bytes fails after 5 s instead of blocking the test.
        peer.setSoTimeout(5000);
        return peer;
    }

    /** The peer leaving closes the slots' Kontrollers. */
    private static void disconnect(Socket peer, RemoteCommandProcessor processor) throws Exception {
        peer.close();
        // The same 5 s wait, this time for the mapping to empty after the peer leaves.
        for (int i = 0; i < 50 && !processor.getSlotOuputs().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(0, processor.getSlotOuputs().size());
        processor.close();
    }

    private static byte[] read(Socket peer, int length) throws Exception {
        byte[] got = new byte[length];
        // readFully waits for exactly length bytes, so too few bytes end in the socket timeout.
        new DataInputStream(peer.getInputStream()).readFully(got);
        return got;
    }

    @Test
    public void slotPcodeGoesBackOverThePeersKonnectorSocket() throws Exception {
        assumeTrue(setUp());
        RemoteCommandProcessor processor = new RemoteCommandProcessor();
        Socket peer = connect(processor);
        // Slot 9 has no mapped Kontroller, and the six bytes read show the slot 7 pcode comes
        // first: header 0x0A07 with size 2, then 7 and 1.
        processor.execute(CommandLineInterfaceParser.getInstance().parse("SET_XPOINT 9 1 5 2"));
        processor.execute(CommandLineInterfaceParser.getInstance().parse("SET_SYSTEM_FRAME_RATE 7 1"));
        assertArrayEquals(new byte[] { 0x0A, 0x07, 0, 2, 7, 1 }, read(peer, 6));
        disconnect(peer, processor);
    }

    @Test
    public void broadcastSendsEachSlotPcodeToEveryConnectedSlot() throws Exception {
        assumeTrue(setUp());
        RemoteCommandProcessor processor = new RemoteBroadcastCommandProcessor();
        Socket peer = connect(processor);
        // The broadcast processor sends the pcode to each of the two connected slots; both slots
        // share the one peer socket, so the six bytes arrive twice.
        processor.execute(CommandLineInterfaceParser.getInstance().parse("SET_SYSTEM_FRAME_RATE 9 1"));
        byte[] once = { 0x0A, 0x07, 0, 2, 9, 1 };
        byte[] twice = new byte[12];
        System.arraycopy(once, 0, twice, 0, 6);
        System.arraycopy(once, 0, twice, 6, 6);
        assertArrayEquals(twice, read(peer, 12));
        disconnect(peer, processor);
    }
}
