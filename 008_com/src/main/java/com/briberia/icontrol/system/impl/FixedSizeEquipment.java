/*
 * Gives equipment a fixed set of input and output ports, held in two arrays sized at construction
 * that subclasses fill in. Lookups by ID scan these arrays.
 */
package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

/**
 * Equipment with a fixed number of ports; subclasses fill the arrays.
 */
public abstract class FixedSizeEquipment extends AbstractEquipment
{
  protected final Input[] inputs;
  protected final Output[] outputs;

  protected FixedSizeEquipment(String uuid, int nbInputs, int nbOutputs)
  {
    super(uuid);
    // Every slot starts null until a subclass stores a port in it.
    inputs = new Input[nbInputs];
    outputs = new Output[nbOutputs];
  }

  public Input getInput(String id)
  {
    // This is a linear scan that skips unfilled null slots. The first port whose ID matches is
    // returned, so with duplicate IDs the later ports are never found.
    for (Input i : inputs)
      if (i != null && i.getID().equals(id))
        return i;
    return null;
  }

  public Output getOutput(String id)
  {
    for (Output o : outputs)
      if (o != null && o.getID().equals(id))
        return o;
    return null;
  }

  public Input[] getInputs()
  {
    // Returns the field's own array, so writes through it change this equipment's ports.
    return inputs;
  }

  public Output[] getOutputs()
  {
    return outputs;
  }
}
