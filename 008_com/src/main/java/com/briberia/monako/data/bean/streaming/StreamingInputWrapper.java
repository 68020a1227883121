/*
 * Gives one input a view of the transport stream destinations that a StreamingManagerConfigBean
 * holds for all inputs. DestinationWrapper decides membership by looking up each destination's
 * stream id with Stream.findStream and comparing that stream's input to its input number. Reads
 * return filtered copies, while add, remove and replace calls write straight into the shared
 * config bean. The outer wrapper only keeps one DestinationWrapper and copies content into it.
 */
package com.briberia.monako.data.bean.streaming;

import static com.briberia.monako.data.bean.streaming.TransportStreamDestinationBean.Stream.findStream;

import com.briberia.monako.data.bean.streaming.TransportStreamDestinationBean.Stream;

import java.util.ArrayList;
import java.util.List;

public class StreamingInputWrapper {

	public static final String INPUT_TS_DESTINATIONS_TAG = "inputTsDestinations";

	/**
	 * Final, so the setter below copies destinations into this wrapper instead of swapping it.
	 */
	private final DestinationWrapper inputTsDestinations;

	public StreamingInputWrapper(StreamingManagerConfigBean configBean, int inputNumber) {
		this.inputTsDestinations = new DestinationWrapper(configBean, inputNumber);
	}

	public DestinationWrapper getInputTsDestinations() {
		return inputTsDestinations;
	}

	public void setInputTsDestinations(DestinationWrapper inputTsDestinations) {
		// Takes the other wrapper's filtered destinations and makes them the only destinations of
		// this wrapper's input in this wrapper's config bean.
		this.inputTsDestinations.setInputTsDestinations(inputTsDestinations.getInputTsDestinations());
	}

	public static class DestinationWrapper {

		private final StreamingManagerConfigBean configBean;
		private final int inputNumber;
		private final Stream[] streams;

		public DestinationWrapper(StreamingManagerConfigBean configBean, int inputNumber) {
			this.configBean = configBean;
			this.inputNumber = inputNumber;

			List<Stream> streamList = new ArrayList<Stream>();
			// Fixed at construction: for input 2, only the Stream constants whose getInput()
			// returns 2 end up in streams.
			for (Stream stream : TransportStreamDestinationBean.Stream.values()) {
				if (stream.getInput() == inputNumber) {
					streamList.add(stream);
				}
			}
			this.streams = streamList.toArray(new Stream[streamList.size()]);
		}

		public Stream[] getStreamIds() {
			return streams;
		}

		/**
		 * Unfiltered: returns the destinations of every input.
		 */
		public List<TransportStreamDestinationBean> getTsDestinations() {
			return configBean.getTsDestinations();
		}

		public List<TransportStreamDestinationBean> getInputTsDestinations() {

			List<TransportStreamDestinationBean> result = new ArrayList<TransportStreamDestinationBean>();

			for (TransportStreamDestinationBean destination : configBean.getTsDestinations()) {
				if (findStream(destination.getStreamId()).getInput() == inputNumber) {
					result.add(destination);
				}
			}

			return result;
		}

		public void setInputTsDestinations(List<TransportStreamDestinationBean> tsDestinations) {

			// Snapshots the list into an array so the removals made through configBean do not
			// alter the collection being looped over.
			TransportStreamDestinationBean[] destinations = configBean.getTsDestinations().toArray(new TransportStreamDestinationBean[0]);
			for (TransportStreamDestinationBean destination : destinations) {
				if (findStream(destination.getStreamId()).getInput() == inputNumber) {
					configBean.removeTsDestination(destination);
				}
			}

			// Added after the removals, so destinations of other inputs stay untouched; an empty
			// list simply clears this input.
			for (TransportStreamDestinationBean destination : tsDestinations) {
				configBean.addTsDestination(destination);
			}
		}

		public int getInputNumber() {
			return inputNumber;
		}

		public void addTsDestination(TransportStreamDestinationBean destination) {
			// Adds without checking that the destination's stream belongs to this input.
			configBean.addTsDestination(destination);
		}

		public boolean removeTsDestination(String hostAddress, int port, String streamId) {
			return configBean.removeTsDestination(hostAddress, port, streamId);
		}

		public boolean removeTsDestination(TransportStreamDestinationBean bean) {
			return configBean.removeTsDestination(bean);
		}
	}

}
