package com.briberia.icontrol.system;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.Calendar;

/**
 * A device of the system graph: inputs and outputs, and the internal routes between them. Its
 * outputs are cabled to other equipment's inputs by Connections.
 */
public interface Equipment
{
  String getUUID();

  String getFriendlyName();

  boolean isEnabled();

  /** Hidden equipment is left out of user views. */
  boolean isVisible();

  Input getInput(String id);

  Output getOutput(String id);

  Input[] getInputs();

  Output[] getOutputs();

  /** The input routed to the output now, or null. */
  Input getInputAtOutput(Output output);

  Output[] getOutputsUsingInput(Input input);

  Input[] getInputsAssignableToOutput(Output output);

  Output[] getOutputsAcceptingInput(Input input);

  void connect(Input input, Output output) throws NotReachableException;

  void connect(Input[] inputs, Output[] outputs) throws NotReachableException;

  void connect(Input[] inputs, Output[] outputs, String commandID) throws NotReachableException;

  void lock(Output output, String lockID, Calendar until);

  void unlock(Output output);

  void lock(Output[] outputs, String lockID, Calendar until);

  void unlock(Output[] outputs);

  EquipmentData getEquipmentData();

  void dispose();
}
