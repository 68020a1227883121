/*
 * Models one level of a live physical router as graph equipment, with port counts taken from the
 * level's numbers of sources and destinations. The current crosspoint of each output is read from
 * the level's destination status each time it is asked for. connect checks the pair against
 * getInputsAssignableToOutput. When the router is a PhysicalRouterImpl, connect then sends it a
 * CrosspointCommandImpl with the 0-based source, the destination and the level ID.
 * ICRouterRuntimeEquipmentFactory creates these from saved data through RouterManager's level
 * owner lookup, and the lock methods do nothing.
 */
package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.service.PhysicalRouterImpl;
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
 * output (subclasses narrow this). Runs on the router manager: connecting an input to an output sends the take to the physical router.
 */
public class PhysicalRouterLevelRuntimeEquipment extends FixedSizeEquipment
{
  protected final PhysicalRouter physicalRouter;
  protected final PhysicalLevel physicalLevel;

  public PhysicalRouterLevelRuntimeEquipment(PhysicalRouter physicalRouter, PhysicalLevel physicalLevel)
  {
    // Uses the same UUID scheme as the configurator equipment, so one level has one ID in both:
    // router R1, level 2 gives "router:R1/level:2".
    super(PhysicalRouterLevelEquipmentData.getEquipmentUUID(physicalRouter.getRouterName(), physicalLevel.getLevelId()),
          physicalLevel.getNumberOfSources(), physicalLevel.getNumberOfDestinations());
    this.physicalRouter = physicalRouter;
    this.physicalLevel = physicalLevel;
    // Each slot of the superclass-sized arrays gets a port holding its 0-based index.
    for (int i = 0; i < inputs.length; i++)
      inputs[i] = new InputImpl(i);
    for (int i = 0; i < outputs.length; i++)
      outputs[i] = new OutputImpl(i);
    setEnabled(true);
  }

  public PhysicalRouter getPhysicalRouter()
  {
    return physicalRouter;
  }

  public PhysicalLevel getPhysicalLevel()
  {
    return physicalLevel;
  }

  public int getPhysicalLevelID()
  {
    return physicalLevel.getLevelId();
  }

  /**
   * Called from the inner port constructors during this constructor, so an override must not
   * depend on subclass fields.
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
      super(PhysicalRouterLevelRuntimeEquipment.this, getInputID(inputNo));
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
      super(PhysicalRouterLevelRuntimeEquipment.this, getOutputID(outputNo));
      this.outputNo = outputNo;
    }

    public int getOutputNo()
    {
      return outputNo;
    }
  }

  public EquipmentData getEquipmentData()
  {
    // Only the level ID is saved. The runtime factory looks up the owning router again by that ID.
    return new PhysicalRouterLevelEquipmentData(PhysicalRouterLevelEquipmentData.TYPE, physicalLevel.getLevelId());
  }

  public Input getInputAtOutput(Output output)
  {
    // The status is taken as the 0-based source on this destination, and anything outside
    // 0..inputs.length-1 gives null. With 16 inputs, status 5 gives in6, and status 16 gives null.
    int source = physicalLevel.getDestStatus(((OutputImpl) output).getOutputNo());
    return source >= 0 && source < inputs.length ? inputs[source] : null;
  }

  public Output[] getOutputsUsingInput(Input input)
  {
    // Queries the level once per output and collects those whose current source is this very input
    // object.
    java.util.List<Output> r = new java.util.ArrayList<Output>();
    for (Output o : outputs)
      if (getInputAtOutput(o) == input)
        r.add(o);
    return r.toArray(new Output[r.size()]);
  }

  /**
   * Every input is offered to every output, and subclasses narrow this by overriding.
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
    // The casts throw ClassCastException for ports that are not this class's inner types.
    InputImpl in = (InputImpl) input;
    OutputImpl out = (OutputImpl) output;
    boolean ok = false;
    // Identity match against the assignable inputs; a pair that is missing raises
    // NotReachableException before anything is sent.
    for (Input i : getInputsAssignableToOutput(output))
      ok |= i == input;
    if (!ok)
      throw new NotReachableException(input + " cannot reach " + output);
    // Port numbers are 0-based, so connecting in3 to out1 sends source 2 and destination 0.
    // Routers that are not PhysicalRouterImpl get no command.
    if (physicalRouter instanceof PhysicalRouterImpl)
      ((PhysicalRouterImpl) physicalRouter).sendCommand(new CrosspointCommandImpl(in.getInputNo(), out.getOutputNo(), physicalLevel.getLevelId(), 1));
  }

  public void connect(Input[] ins, Output[] outs) throws NotReachableException
  {
    // Sends one take per pair, in array order. The first failure stops the rest.
    for (int i = 0; i < ins.length; i++)
      connect(ins[i], outs[i]);
  }

  public void connect(Input[] ins, Output[] outs, String commandID) throws NotReachableException
  {
    // The command ID is not passed on.
    connect(ins, outs);
  }

  /**
   * No lock state is kept, so this call has no effect.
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
