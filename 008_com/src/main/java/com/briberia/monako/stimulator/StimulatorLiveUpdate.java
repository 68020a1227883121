/*
 * Emulates a card's live-update status registers per slot in a shared-memory ByteBuffer.
 * cardInserted records the two register byte offsets for a slot. fakeLiveUpdateCommand decodes
 * command packets and updates the slot's page and pack. fakeLiveUpdateResult writes both registers
 * for every known slot. cardRemoved zeroes them. All four methods are synchronized on the instance
 * and share lupData, keyed by slot hardware id, so commands only affect slots registered by
 * cardInserted.
 */
package com.briberia.monako.stimulator;

import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.InnerBlock;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class StimulatorLiveUpdate
{
    /**
     * Standard logger usage
     */
    private static final Log log = LogFactory.getLog(StimulatorLiveUpdate.class);

    /**
     * Used for the live update emulator
     */
    private Map<Integer, LiveUpData> lupData;

    public StimulatorLiveUpdate()
    {
        // Removed slots keep their key mapped to null, so later lookups must check for null.
        lupData = new HashMap<Integer, LiveUpData>();
    }

    public synchronized void fakeLiveUpdateCommand( ByteBuffer pcode )
    {
        // The reads are absolute gets, so the packet's position is unchanged. Byte 1 is the
        // command code, byte 4 is the slot, and bytes 5 and 6 hold the command argument.
        int cmd = pcode.get(1);
        int slot = pcode.get(4);

        if (cmd == 24)
        {
            LiveUpData lud = lupData.get(new Integer(slot));
            if (lud != null)
            {
                // The short at offset 5 is split into two parts: the low 14 bits are the page and
                // the top 2 bits are the pack. For example 0x4003 gives page 3 and packID 0x4000.
                // Page 1 also resets frameCount.
                lud.currentPage = pcode.getShort(5) & 0x3FFF;
                lud.packID = pcode.getShort(5) & 0xC000;
                if (lud.currentPage == 1)
                {
                    lud.frameCount = 0;
                }
            }
        }
        else if (cmd == 23)
        {
            // The apply, rollback and invalidate modes are only logged and do not change any slot
            // state.
            int mode = pcode.get(5);

            if (mode == 16)
            {
                log.info("RECEIVED APPLY" + ": slot=" + slot);
            }
            else if (mode == 17)
            {
                log.info("RECEIVED ROLLBACK" + ": slot=" + slot);
            }
            else if (mode == 18)
            {
                int pack = pcode.get(6);
                log.info("RECEIVED INVALIDATE" + ": slot=" + slot + " pack=" + pack);
            }
        }
        else if (cmd == 8)
        {
            log.info("RECEIVED REBOOT" + " for slot " + slot);
        }
    }

    /**
     * Slots mapped to null by cardRemoved are skipped.
     */
    public synchronized void fakeLiveUpdateResult( ByteBuffer shm )
    {            
        Iterator iter = lupData.values().iterator();

        while (iter.hasNext())
        {
            LiveUpData lud = (LiveUpData) iter.next();
            if (lud != null)
            {
                int page = lud.currentPage;
                int reg1 = 0;
                int reg2 = 0;

                page++;
                // The register reports the next page with both top bits set. For example, page 3
                // writes 0xC004. Page 0x3FFF wraps to 0xC000, because 0x4000 lies inside the mask.
                reg1 = 0xC000 | page;
                // The cast binds before the mask, so packID 0x4000 gives 0x4000 and 0x8000 gives
                // 0x8000.
                reg2 = (short) lud.packID & 0xC000;

                // The register indexes are absolute byte offsets into shm, taken from the card's
                // property indexes.
                shm.putShort(lud.regIndex1, (short) (reg1 & 0xFFFF));
                shm.putShort(lud.regIndex2, (short) (reg2 & 0xFFFF));
            }
        }
    }

    /**
     * Method used by the Live Update Emulator
     * 
     * @param slotHardId Identifier of the slot to use
     * @param cardBlock The card block used to insert the Card
     */
    public synchronized void cardInserted( Integer slotHardId, CardBlock cardBlock)
    {
        int index1 = 0;
        int index2 = 0;
        InnerBlock blk = cardBlock.getEntityBlock("cardUpdateState");
        if (blk != null)
        {
            index1 = blk.getPropertyIndex("firstUpdateStatus");
            index2 = blk.getPropertyIndex("secondUpdateStatus");
        }

        // A property index of 0, or a card without the block, counts as not found, so the slot is
        // not registered and only a warning is logged.
        if (index1 == 0 || index2 == 0)
        {
            log.warn("Card inserted has invalid indexes for update statuses");
        }
        else
        {
            // A new slot starts at page 0 with packID 0, so its first result writes 0xC001 and 0.
            // Inserting again for the same slot replaces the earlier entry.
            lupData.put(slotHardId, new LiveUpData(1, 0, index1, index2));
        }
    }

    /**
     * Method used by the Live Update Emulator
     * 
     * @param slotHardId Identifier of the slot to use
     * @param aMemory The shared memory that needs to be update
     */
    public synchronized void cardRemoved( Integer slotHardId, ByteBuffer aMemory )
    {
        LiveUpData lud = lupData.get(slotHardId);
        if (lud != null)
        {
            aMemory.putShort(lud.regIndex1, (short) 0);
            aMemory.putShort(lud.regIndex2, (short) 0);

            // Mapping to null rather than removing the key makes later commands for this slot fall
            // through the null check.
            lupData.put(slotHardId, null);
        }
        else
        {
            if (log.isDebugEnabled())
            {
                log.debug("Tried to remove live update emulator for slot HW id " + slotHardId
                        + " but the lookup did not have any");
            }
        }
    }

    private final class LiveUpData
    {
        public int currentPage;
        public int frameCount = 0;

        public int regIndex1;
        public int regIndex2;

        public int packID;

        public LiveUpData( int pack, int page, int index1, int index2 )
        {
            currentPage = page;
            regIndex1 = index1;
            regIndex2 = index2;
        }
    }

}
