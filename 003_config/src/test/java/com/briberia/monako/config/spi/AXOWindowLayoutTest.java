/*
 * Checks the window layout path. Video windows come from a HardwareWindowLayoutManager for each
 * head, and HardwareLayoutManager.applyLayout gives them scalers and sends one SetWindowLayout per
 * scaler to a RecordingProcessor that keeps the sent buffers. The scalers come from one pool that
 * all heads share. Each test that takes windows therefore releases them at the end, so the next
 * test starts with a full pool.
 */
package com.briberia.monako.config.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.config.local.AXOWindowConfig;
import com.briberia.monako.config.local.LocalVideoWindowConfig;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On an AXO frame, a head's video windows get scalers of the shared pool, and the layout
 * of each scaler reaches the command processor through the writer.
 */
public class AXOWindowLayoutTest {

    /**
     * Static because the processor is only named by its class. Tests clear this list themselves,
     * since sentLayouts never does.
     */
    static final List<ByteBuffer> EXECUTED = new ArrayList<ByteBuffer>();

    /** Records what reaches the command processor. */
    public static class RecordingProcessor extends AbstractCommandProcessor {
        public synchronized void execute(ByteBuffer binary) throws CommandExecutorException {
            EXECUTED.add(binary);
        }

        public void close() {
        }
    }

    /**
     * Runs once before any test, so both properties are set before the first manager or writer is
     * obtained.
     */
    @BeforeClass
    public static void axoFrame() {
        System.setProperty("com.briberia.monako.command.CommandProcessorClass", RecordingProcessor.class.getName());
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "6");
    }

    /**
     * Keeps only the SetWindowLayout pcodes. Decoding a duplicate leaves each recorded buffer's
     * position untouched.
     */
    private static List<SetWindowLayout> sentLayouts() throws Exception {
        List<SetWindowLayout> layouts = new ArrayList<SetWindowLayout>();
        for (ByteBuffer binary : EXECUTED) {
            for (PCode pcode : PCodeHelper.reverseBinary(binary.duplicate())) {
                if (pcode instanceof SetWindowLayout)
                    layouts.add((SetWindowLayout) pcode);
            }
        }
        return layouts;
    }

    /**
     * Each window is 100 by 100 at the top edge. With x = i * 100, as used below, neighbouring
     * windows touch but do not overlap.
     */
    private static AXOWindowConfig window(HardwareWindowLayoutManager manager, int x, int priority) throws Exception {
        AXOWindowConfig window = (AXOWindowConfig) manager.getWindowConfig(WindowConfigType.VIDEO_WINDOW_CFG);
        window.setVideoBound(new Rectangle(x, 0, 100, 100));
        window.setPriority(priority);
        return window;
    }

    @Test
    public void windowLayoutReachesTheCommandProcessor() throws Exception {
        HardwareWindowLayoutManager manager = HardwareWindowLayoutManagerFactory.getInstance(0);
        AXOWindowConfig window = (AXOWindowConfig) manager.getWindowConfig(WindowConfigType.VIDEO_WINDOW_CFG);
        window.setVideoBound(new Rectangle(64, 32, 640, 360));
        // Cleared after the window is set up, so only what applyLayout sends is counted.
        EXECUTED.clear();

        HardwareLayoutManager.getInstance(-1, 0).applyLayout();

        List<SetWindowLayout> layouts = sentLayouts();
        assertEquals(1, layouts.size());
        // The layout carries the window's id and head 0, the head the manager was obtained for.
        // Its output position and size come from the video bound (x 64, 640 by 360).
        assertEquals(window.getId(), layouts.get(0).getUnsignedId_no());
        assertEquals(0, layouts.get(0).getHead_no());
        assertEquals(64, layouts.get(0).getOut_h_position());
        assertEquals(640, layouts.get(0).getOut_h_dimension());
        assertEquals(360, layouts.get(0).getOut_v_dimension());
        // Gives the scaler back so that later tests start with all eight free.
        manager.releaseAllWindows();
    }

    @Test
    public void aNewStereoModeIsSentWithTheNextLayout() throws Exception {
        LocalVideoWindowConfig scaler = new LocalVideoWindowConfig(
                WriterFactorySelector.getInstance().getWriterFactory().newWriter(), (byte) 0, (byte) 0);
        // The first apply sends the initial layout, which is then cleared, so the check below sees
        // only what the stereo change causes.
        scaler.applyWindowLayout();
        EXECUTED.clear();
        scaler.setStereoMode(SetWindowLayout.StereoMode.values()[1]);
        // applyWindowLayout must return true when a changed stereo mode is waiting to be sent.
        assertTrue(scaler.applyWindowLayout());
        assertEquals(SetWindowLayout.StereoMode.values()[1], sentLayouts().get(0).getStereoMode());
    }

    /** Scaler pool rules: eight scalers for all heads, overlapped or hidden windows give theirs back. */
    @Test
    public void scalerPoolAllocation() throws Exception {
        HardwareWindowLayoutManager head1 = HardwareWindowLayoutManagerFactory.getInstance(1);
        List<AXOWindowConfig> windows = new ArrayList<AXOWindowConfig>();
        // Nine windows for eight scalers, with priorities 0 to 8, so window 0 is the one left
        // without a scaler.
        for (int i = 0; i < 9; i++)
            windows.add(window(head1, i * 100, i));
        HardwareLayoutManager.getInstance(-1, 1).applyLayout();
        // the highest priorities claim the eight scalers first
        assertEquals(8, head1.getUsedWindows());
        assertEquals(0, head1.getAvailableWindows(WindowConfigType.VIDEO_WINDOW_CFG));
        assertNull(windows.get(0).getAttachedScaler());

        // a window above it covers window 8: window 8 loses its scaler and window 0 gets it
        AXOWindowConfig top = windows.get(8);
        // Window 7 moves to x 800, the same bound as window 8, and priority 100 puts it above
        // every other window, so it covers window 8 entirely.
        windows.get(7).setVideoBound(new Rectangle(800, 0, 100, 100));
        windows.get(7).setPriority(100);
        HardwareLayoutManager.getInstance(-1, 1).applyLayout();
        assertNull(top.getAttachedScaler());
        assertNotNull(windows.get(0).getAttachedScaler());

        // a hidden window gives its scaler back to the pool
        windows.get(0).setVisible(false);
        HardwareLayoutManager.getInstance(-1, 1).applyLayout();
        assertNull(windows.get(0).getAttachedScaler());
        // Once window 0 is hidden, its scaler is not passed on to another window, which leaves
        // exactly one free.
        assertEquals(1, head1.getAvailableWindows(WindowConfigType.VIDEO_WINDOW_CFG));

        head1.releaseAllWindows();
        assertEquals(8, head1.getAvailableWindows(WindowConfigType.VIDEO_WINDOW_CFG));
        // EXECUTED is not cleared in this test, so this only checks that at least one layout was
        // recorded.
        assertTrue(sentLayouts().size() > 0);
    }
}
