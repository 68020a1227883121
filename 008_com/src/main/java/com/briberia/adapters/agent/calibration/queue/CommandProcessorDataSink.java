/*
 * Sends each queued pcode to its card through the PCodeRouter. For pcodes aimed at a slot, it also
 * sets up a later save of that slot's card configuration. unqueue routes items in list order. Each
 * successfully routed slot pcode calls delayExecution on that slot's DebouncingTimer, whose
 * SaveCardConfigTask later routes one or two SaveCardConfig pcodes. The timers map lasts across
 * calls and is only used from unqueue, so a slot keeps one timer and task for the life of the
 * sink.
 */
package com.briberia.adapters.agent.calibration.queue;

import com.briberia.adapters.agent.calibration.pcode.PCodeRouter;
import com.briberia.commons.timer.DebouncingTimer;
import com.briberia.commons.util.queue.TickQueueDataSink;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SaveCardConfig;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.PCodeFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommandProcessorDataSink implements TickQueueDataSink<PCodeSinkItem> {

	private static final Log log = LogFactory.getLog(CommandProcessorDataSink.class);
	private final PCodeRouter pcodeRouter;
	private final int saveCardConfigDelay;
	/**
	 * Holds one timer per destination slot, keyed by the slot number as a decimal string (slot 12
	 * gives "12"). Entries are never removed. The task, and the card ID it captured from the first
	 * pcode for that slot, stay fixed afterwards.
	 */
	private final Map<String, DebouncingTimer> timers = new HashMap<String, DebouncingTimer>();

	public CommandProcessorDataSink(PCodeRouter pcodeRouter, int saveCardConfigDelay) {
		this.pcodeRouter = pcodeRouter;
		this.saveCardConfigDelay = saveCardConfigDelay;
	}

	/**
	 * A routing failure is logged and the loop goes on to the next item. The failed pcode never
	 * touches the timers, because the timer step follows routePCode inside the same try.
	 */
	public void unqueue(final List<PCodeSinkItem> items) {
		Iterator<PCodeSinkItem> itemsIterator = items.iterator();

		while (itemsIterator.hasNext()) {
			final PCodeSinkItem pcodeSinkItem = itemsIterator.next();
			final PCode pcode = pcodeSinkItem.pcode;

			if (log.isDebugEnabled()) {
				log.debug("Executing pcode " + pcode.getKey());
			}

			try {
				pcodeRouter.routePCode(pcodeSinkItem.cardID, pcode);

				if (pcode instanceof SlotPCode) {
					final byte hardSlotID = ((SlotPCode)pcode).getDestinationSlotId();
					final String slot = "" + hardSlotID;
					// Later pcodes for an already known slot reuse the existing timer and its
					// task, even when they come from a different card.
					DebouncingTimer timer = timers.get(slot);
					if (timer == null) {
						timer = new DebouncingTimer(
								new SaveCardConfigTask(hardSlotID, pcodeSinkItem.cardID),
								saveCardConfigDelay);
						timers.put(slot, timer);
					}

					// Every successful slot pcode calls delayExecution on its slot's timer,
					// including the one that just created it. Pcodes for one slot therefore share
					// a single timer built with saveCardConfigDelay, rather than getting one each.
					timer.delayExecution();
				}
			} catch (CommandExecutorException e) {
				log.error("Error executing PCode '" + pcode + "'", e);
			}
		}
	}

	/**
	 * Built once per slot. Its SaveCardConfig pcodes are made in the constructor and reused on
	 * every run. Head 0 is always set; a second pcode for head 1 exists only when isHead matches
	 * the slot.
	 */
	private class SaveCardConfigTask extends TimerTask {

		private final SaveCardConfig saveCardConfig;
		private final SaveCardConfig saveCardConfig2ndHead;
		private final String cardId;

		private SaveCardConfigTask(byte hardSlotID, String cardId) {
			this.cardId = cardId;
			saveCardConfig = (SaveCardConfig)PCodeFactory.getInstance().newPCode(SaveCardConfig.class);
			saveCardConfig.setDestinationSlotId(hardSlotID);
			saveCardConfig.setHead_no((byte)0);

			if (isHead(hardSlotID)) {
				saveCardConfig2ndHead =
						(SaveCardConfig)PCodeFactory.getInstance().newPCode(SaveCardConfig.class);
				saveCardConfig2ndHead.setDestinationSlotId(hardSlotID);
				saveCardConfig2ndHead.setHead_no((byte)1);
			} else {
				saveCardConfig2ndHead = null;
			}
		}

		@Override
		public void run() {
			// Both saves share one try block. If the head 0 save throws, the head 1 save is
			// skipped for that run.
			try {
				pcodeRouter.routePCode(cardId, saveCardConfig);
				if (saveCardConfig2ndHead != null) {
					pcodeRouter.routePCode(cardId, saveCardConfig2ndHead);
				}

			} catch (CommandExecutorException e) {
				log.error("Error executing SaveCardConfig.", e);
			}
		}

		/**
		 * True for slots 10 to 13 and 26 to 28 inclusive. For example, slot 11 gets saves for
		 * heads 0 and 1, while slot 14 gets only head 0.
		 */
		private boolean isHead(byte destinationSlotId) {
			return (destinationSlotId >= 10 && destinationSlotId <= 13) ||
					(destinationSlotId >= 26 && destinationSlotId <= 28);
		}
	}
}
