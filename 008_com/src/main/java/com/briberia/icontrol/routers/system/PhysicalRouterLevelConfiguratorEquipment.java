/*
 * Models one level of a physical router as fixed-size graph equipment built from configuration
 * data, with one input per source label and one output per destination label. Ports are named
 * in1..inN and out1..outM by PhysicalRouterLevelEquipmentData, and each inner port keeps its
 * 0-based number. As written here, getInputAtOutput returns null and the lock methods do nothing.
 * connect only checks the pair against getInputsAssignableToOutput.
 * ICRouterConfiguratorEquipmentFactory builds these from the saved level ID.
 */
package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.NotReachableException;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;
import com.briberia.icontrol.system.impl.FixedSizeEquipment;

import java.util.Calendar;

/**
 * A level of a physical router as equipment of the system graph: any input can be routed to any
 * output (subclasses narrow this). Used while editing the configuration: it has the level's ports but routes nothing.
 */
public class PhysicalRouterLevelConfiguratorEquipment extends FixedSizeEquipment
{
  protected final PhysicalRouterData physicalRouter;
  protected final PhysicalLevelData physicalLevel;

  public PhysicalRouterLevelConfiguratorEquipment(PhysicalRouterData physicalRouter, PhysicalLevelData physicalLevel)
  {
    // Port counts come from the label arrays, so a level with 3 source labels and 2 destination
    // labels gets inputs in1..in3 and outputs out1..out2.
    super(PhysicalRouterLevelEquipmentData.getEquipmentUUID(physicalRouter.getRouterName(), physicalLevel.getLevelId()),
          physicalLevel.getSourceLabels().length, physicalLevel.getDestLabels().length);
    this.physicalRouter = physicalRouter;
    this.physicalLevel = physicalLevel;
    // The superclass constructor gives the arrays their lengths, and each slot gets a port that
    // holds its 0-based index.
    for (int i = 0; i < inputs.length; i++)
      inputs[i] = new InputImpl(i);
    for (int i = 0; i < outputs.length; i++)
      outputs[i] = new OutputImpl(i);
    setEnabled(true);
  }

  public PhysicalRouterData getPhysicalRouter()
  {
    return physicalRouter;
  }

  public PhysicalLevelData getPhysicalLevel()
  {
    return physicalLevel;
  }

  public int getPhysicalLevelID()
  {
    return physicalLevel.getLevelId();
  }

  /**
   * Subclasses may override this to rename ports. It runs from the inner port constructors while
   * this constructor is still running, so an override must not rely on subclass fields.
   */
  protected String getInputID(int inputNo)
  {
    return PhysicalRouterLevelEquipmentData.getInputID(inputNo);
  }

  protected String getOutputID(int outputNo)
  {
    return PhysicalRouterLevelEquipmentData.getOutputID(outputNo);
  }

  public class InputImpl extends AbstractInput
  {
    private final int inputNo;

    public InputImpl(int inputNo)
    {
      super(PhysicalRouterLevelConfiguratorEquipment.this, getInputID(inputNo));
      this.inputNo = inputNo;
    }

    public int getInputNo()
    {
      return inputNo;
    }
  }

  public class OutputImpl extends AbstractOutput
  {
    private final int outputNo;

    public OutputImpl(int outputNo)
    {
      super(PhysicalRouterLevelConfiguratorEquipment.this, getOutputID(outputNo));
      this.outputNo = outputNo;
    }

    public int getOutputNo()
    {
      return outputNo;
    }
  }

  public EquipmentData getEquipmentData()
  {
    // Only the level ID is saved. The factory finds the router again from that ID in the
    // configuration it holds, so the router name is not stored.
    return new PhysicalRouterLevelEquipmentData(PhysicalRouterLevelEquipmentData.TYPE, physicalLevel.getLevelId());
  }

  public Input getInputAtOutput(Output output)
  {
    return null;
  }

  /**
   * Compares each output's input by identity. Since getInputAtOutput returns null here, any
   * non-null input matches no output, while a null argument matches every output.
   */
  public Output[] getOutputsUsingInput(Input input)
  {
    java.util.List<Output> r = new java.util.ArrayList<Output>();
    for (Output o : outputs)
      if (getInputAtOutput(o) == input)
        r.add(o);
    return r.toArray(new Output[r.size()]);
  }

  /**
   * Every input is offered to every output. A subclass narrows this by overriding, and connect
   * checks against the result.
   */
  public Input[] getInputsAssignableToOutput(Output output)
  {
    return inputs;
  }

  public Output[] getOutputsAcceptingInput(Input input)
  {
    return outputs;
  }

  public void connect(Input input, Output output) throws NotReachableException
  {
    // The casts throw ClassCastException when given ports that are not this class's inner types.
    InputImpl in = (InputImpl) input;
    OutputImpl out = (OutputImpl) output;
    boolean ok = false;
    // Identity search, so a pair left out by an overridden getInputsAssignableToOutput ends in
    // NotReachableException.
    for (Input i : getInputsAssignableToOutput(output))
      ok |= i == input;
    if (!ok)
      throw new NotReachableException(input + " cannot reach " + output);
    // configuration only
  }

  public void connect(Input[] ins, Output[] outs) throws NotReachableException
  {
    // Pairs ins[i] with outs[i] in order. An exception stops at that pair, and earlier pairs stay
    // done.
    for (int i = 0; i < ins.length; i++)
      connect(ins[i], outs[i]);
  }

  public void connect(Input[] ins, Output[] outs, String commandID) throws NotReachableException
  {
    // The command ID is ignored.
    connect(ins, outs);
  }

  /**
   * Locks are not kept on configuration-time equipment, so this call has no effect.
   */
  public void lock(Output output, String lockID, Calendar until)
  {
  }

  public void unlock(Output output)
  {
  }

  public void lock(Output[] outs, String lockID, Calendar until)
  {
  }

  public void unlock(Output[] outs)
  {
  }
}
