/*
 * Holds a fixed set of ten byte settings for one channel lineup control and turns them into a
 * SET_CHANNEL_LINEUP pseudo-code command. Every value is set once in the constructor and never
 * changes, so each call to getPseudoCodeTemplate builds a fresh command from the same numbers. The
 * destination slot is not stored. ControlUtil looks it up through the parent chain at call time,
 * so the control must sit under a slotted ancestor before a command can be built. The register,
 * device, writer and reset members are inert: they ignore their input, do nothing or return null.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetChannelLineup;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.ChannelLineupControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;

public class ChannelLineupControlImpl extends AbstractProbingPropertyData implements ChannelLineupControl {
  private final byte inputVideoNb;
  private final byte progNb;
  private final byte leftChannel;
  private final byte rightChannel;
  private final byte centerChannel;
  private final byte lfeChannel;
  private final byte leftSurroundChannel;
  private final byte rightSurroundChannel;
  private final byte leftBackSurroundChannel;
  private final byte rightBackSurroundChannel;

  public ChannelLineupControlImpl(URINode aURI, String theId, String aFriendlyName, Registry theRegistry, String theGroup, Entity theParent,
                                  byte inputVideoNb,
                                  byte progNb,
                                  byte leftChannel,
                                  byte rightChannel,
                                  byte centerChannel,
                                  byte lfeChannel,
                                  byte leftSurroundChannel,
                                  byte rightSurroundChannel,
                                  byte leftBackSurroundChannel,
                                  byte rightBackSurroundChannel) {
    // Registers the entity under the channel lineup property class and the control category; both
    // are fixed here rather than chosen by the caller.
    super(aURI, DataClassEnum.CHANNEL_LINEUP_PROPERTY, DataCategories.CONTROL, theId, aFriendlyName, theRegistry, theGroup, theParent);
    this.inputVideoNb = inputVideoNb;
    this.progNb = progNb;
    this.leftChannel = leftChannel;
    this.rightChannel = rightChannel;
    this.centerChannel = centerChannel;
    this.lfeChannel = lfeChannel;
    this.leftSurroundChannel = leftSurroundChannel;
    this.rightSurroundChannel = rightSurroundChannel;
    this.leftBackSurroundChannel = leftBackSurroundChannel;
    this.rightBackSurroundChannel = rightBackSurroundChannel;
  }

  /**
   * There is nothing to clear because every setting is final; isResetable still reports true, so
   * callers may invoke this without error.
   */
  public void reset() throws UnwriteableException {
  }

  public boolean isResetable() {
    return true;
  }

  /**
   * No writer is attached; the settings reach the device only through the command built by
   * getPseudoCodeTemplate.
   */
  public Writer getWriter() {
    return null;
  }

  /**
   * Resolved again on each call from the nearest Sloteable ancestor, and null when there is none.
   */
  public Integer getHardSlotId() {
    return ControlUtil.resolveHardSlotId(this);
  }

  /**
   * The given ids are discarded, and the matching getters always return null.
   */
  public void setRegisterId(Short theRegisterId) {
  }

  public Short getRegisterId() {
    return null;
  }

  public void setDeviceId(Short theDeviceId) {
  }

  public Short getDeviceId() {
    return null;
  }

  public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException {
    throw new UnsupportedOperationException("Programming error: This is a deprecated method");
  }

  public PCode getPseudoCodeTemplate() throws DataException {
    SetChannelLineup pcode;
    try {
      // A factory failure is rethrown as UnwriteableException carrying only the factory's message.
      pcode = (SetChannelLineup) PCodeFactory.getInstance().newPCode(SetChannelLineup.class);
    } catch (InvalidCommandClassInterface invalidCommandClassInterface) {
      throw new UnwriteableException("Unable to create opcode_id: " + invalidCommandClassInterface.getMessage());
    }
    try {
      // If no Sloteable ancestor exists, getHardSlotId returns null and byteValue throws a
      // NullPointerException, which the catch below wraps into a DataException naming this
      // control's URI. The slot is narrowed to a signed byte, so slot 200, for example, is sent as
      // -56.
      pcode.setDestinationSlotId(getHardSlotId().byteValue());
      pcode.setInputVideoNb(inputVideoNb);
      pcode.setProgNb(progNb);
      pcode.setLeftChannel(leftChannel);
      pcode.setRightChannel(rightChannel);
      pcode.setCenterChannel(centerChannel);
      pcode.setLfeChannel(lfeChannel);
      pcode.setLeftSurroundChannel(leftSurroundChannel);
      pcode.setRightSurroundChannel(rightSurroundChannel);
      pcode.setLeftBackSurroundChannel(leftBackSurroundChannel);
      pcode.setRightBackSurroundChannel(rightBackSurroundChannel);
      return pcode;
    } catch (Exception e) {
      // A failure in any setter, or the missing slot above, ends up here; the original exception
      // is kept as the cause.
      throw new DataException("Unable to create SET_CHANNEL_LINEUP command for control with URI " + getURI() + "; " + e.getMessage(), e);
    }
  }

  /**
   * This getter and the ones below return the raw signed bytes given to the constructor,
   * unchanged.
   */
  public byte getInputVideoNb() {
    return inputVideoNb;
  }

  public byte getProgNb() {
    return progNb;
  }

  public byte getLeftChannel() {
    return leftChannel;
  }

  public byte getRightChannel() {
    return rightChannel;
  }

  public byte getCenterChannel() {
    return centerChannel;
  }

  public byte getLfeChannel() {
    return lfeChannel;
  }

  public byte getLeftSurroundChannel() {
    return leftSurroundChannel;
  }

  public byte getRightSurroundChannel() {
    return rightSurroundChannel;
  }

  public byte getLeftBackSurroundChannel() {
    return leftBackSurroundChannel;
  }

  public byte getRightBackSurroundChannel() {
    return rightBackSurroundChannel;
  }
}
