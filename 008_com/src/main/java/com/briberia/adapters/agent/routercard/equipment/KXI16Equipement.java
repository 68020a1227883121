/*
 * Models a 16-input card whose outputs are fixed copies of its inputs: each input feeds
 * nbOptionSlots consecutive outputs, so output n belongs to input n / nbOptionSlots. The factory
 * picks one or two slots from the frame model, and the constructor fills the inherited input and
 * output arrays with inner port objects before enabling the equipment. The routing queries and
 * connect all rely on that same division. connect only checks the pairing and throws
 * NotReachableException when it does not hold. Lock and unlock do nothing, and configuration is
 * exported as a KXI16EquipementData built from uuid, friendly name and frame model.
 */
package com.briberia.adapters.agent.routercard.equipment;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.NotReachableException;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;
import com.briberia.icontrol.system.impl.FixedSizeEquipment;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

import java.util.Calendar;

public class KXI16Equipement extends FixedSizeEquipment implements KXEquipment {

	private final int nbOptionSlots;

	private final String friendlyName;
	private final String frameModel;

	public static KXI16Equipement createKXI16Equipement(
			String cardURI,
			String friendlyName,
			String frameModel
	) {
		// Frame models "5" and "7" get one output per input (16 outputs). Any other model gets two
		// (32 outputs). frameModel must be non-null because equals is called on it.
		if (frameModel.equals("5") || frameModel.equals("7")) {
			return new KXI16Equipement(cardURI, friendlyName, frameModel, 1);
		} else {
			return new KXI16Equipement(cardURI, friendlyName, frameModel, 2);
		}
	}

	protected KXI16Equipement(
			String cardURI,
			String friendlyName,
			String frameModel,
			int nbOptionSlots
	) {
		// The arrays filled below take their sizes from these counts: 16 inputs, and 16 *
		// nbOptionSlots outputs, so two slots give 32.
		super(cardURI, 16, 16 * nbOptionSlots);
		this.nbOptionSlots = nbOptionSlots;
		this.friendlyName = friendlyName;
		this.frameModel = frameModel;

		for (int x = 0; x < inputs.length; x++) {
			inputs[x] = new InputImpl(x);
		}
		for (int x = 0; x < outputs.length; x++) {
			outputs[x] = new OutputImpl(x);
		}

		setEnabled(true);
	}
	
	public void dispose() {
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getFrameModel() {
		return frameModel;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	private class InputImpl extends AbstractInput {

		private final int inputNo;

		public InputImpl(int inputNo) { // 0 == v1, 1 == v2, ...
			// Input IDs are one-based, so inputNo 0 becomes "port:v1".
			super(KXI16Equipement.this, "port:v" + (inputNo + 1));
			this.inputNo = inputNo;
			setLabel("Input " + (inputNo + 1));
		}

		@Override
		public String getFriendlyName() {
			return "" + (inputNo + 1);
		}
	}

	private class OutputImpl extends AbstractOutput {

		private final int outputNo;

		public OutputImpl(int outputNo) { // 0 == out 0, 1 == out 1, ...
			// Output IDs stay zero-based ("OUT.0"), while labels and friendly names are one-based.
			super(KXI16Equipement.this, "OUT." + outputNo);
			setInternalPort(true);
			this.outputNo = outputNo;
			// This must run after outputNo is assigned, because getFriendlyName reads it. Output 0
			// gets the label "1 - Output 1".
			setLabel(getFriendlyName() + " - Output " + (outputNo + 1));
		}

		@Override
		public String getFriendlyName() {
			return "" + (outputNo + 1);
		}
	}

	@Override
	public Input getInputAtOutput(Output output) {
		final OutputImpl out = (OutputImpl) output;
		// With two slots, outputs 6 and 7 both give input 3. With one slot, output n gives input
		// n. Passing a port that is not this card's OutputImpl fails the cast.
		final int in = out.outputNo / nbOptionSlots;
		return inputs[in];
	}

	@Override
	public Output[] getOutputsUsingInput(Input input) {
		final InputImpl in = (InputImpl) input;
		final Output[] outs = new Output[nbOptionSlots];
		for (int i = 0; i < nbOptionSlots; i++) {
			// This is the inverse of getInputAtOutput: with two slots, input 3 yields outputs 6
			// and 7.
			outs[i] = outputs[ (in.inputNo * nbOptionSlots) + i];
		}
		return outs;
	}

	@Override
	public Input[] getInputsAssignableToOutput(Output output) {
		// Each output has exactly one possible source.
		return new Input[] {getInputAtOutput(output)};
	}

	@Override
	public Output[] getOutputsAcceptingInput(Input input) {
		return getOutputsUsingInput(input);
		
	}

	public void connect(Input input, Output output) throws NotReachableException {
		final OutputImpl out = (OutputImpl) output;
		final InputImpl in = (InputImpl) input;
		// The check uses the same mapping as getInputAtOutput. If it holds, nothing else happens.
		if (in.inputNo != out.outputNo / nbOptionSlots) {
			throw new NotReachableException();
		}
	}

	public void connect(Input[] inputs, Output[] outputs) throws NotReachableException {
		// Pairs are matched by index, so outputs must be at least as long as inputs. The first
		// unreachable pair throws and stops the loop.
		for (int x = 0; x < inputs.length; x++) {
			connect(inputs[x], outputs[x]);
		}
	}

	public void connect(Input[] inputs, Output[] outputs, String commandID) throws NotReachableException {
		connect(inputs, outputs);
	}

	@Override
	public void lock(Output output, String lockID, Calendar until) {
	}

	@Override
	public void unlock(Output output) {
	}

	@Override
	public void lock(Output[] outputs, String lockID, Calendar until) {
	}

	@Override
	public void unlock(Output[] outputs) {
	}

	@Override
	public EquipmentData getEquipmentData() {
		return new KXI16EquipementData(uuid, friendlyName, frameModel);
	}

	public String getKxID() {
		return LocalURIDecoder.getInstance().decodeSystemURIPrefix(uuid);
	}

	public String getFrameID() {
		return LocalURIDecoder.getInstance().decodeFrameId(uuid);
	}
	
	public String getUri() {
		return getUUID();
	}


	public int getLogicalSlotNumber() {
		return LocalURIDecoder.getInstance().decodeSlotNumber(uuid);
	}

	public int getNbOptionSlots() {
		return nbOptionSlots;
	}

}
