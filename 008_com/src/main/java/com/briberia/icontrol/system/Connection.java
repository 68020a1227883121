/*
 * Immutable record of a cable from one output to one input, flagged as internal or not.
 * SystemGraph adds it to both ports' connection lists.
 */
package com.briberia.icontrol.system;

/**
 * A cable from an output of one equipment to an input of another.
 */
public class Connection
{
  private final Output output;
  private final Input input;
  private final boolean internalConnection;

  public Connection(Output output, Input input, boolean internalConnection)
  {
    this.output = output;
    this.input = input;
    this.internalConnection = internalConnection;
  }

  public Output getOutput()
  {
    return output;
  }

  public Input getInput()
  {
    return input;
  }

  public boolean isInternalConnection()
  {
    return internalConnection;
  }

  @Override
  public String toString()
  {
    // Prints as outputEquipmentUUID/outputID -> inputEquipmentUUID/inputID, for example A/1 ->
    // B/3.
    return output.getEquipment().getUUID() + "/" + output.getID() + " -> " + input.getEquipment().getUUID() + "/" + input.getID();
  }
}
