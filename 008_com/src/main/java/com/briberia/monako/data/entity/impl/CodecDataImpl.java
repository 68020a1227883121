/*
 * Models a codec that tracks whether a high and a low quality stream are on, together with their
 * multiplexing modes, and builds the register-write command that reports the two stream states to
 * the device. Mode values come from an applied profile when it supplies them, and otherwise from
 * the stored fields, which calibration defaults may fill. Setters notify through the parent's
 * setChanged only when a value really changes. This class's own setChanged does nothing, so
 * outside calls to it have no effect.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Map;

public class CodecDataImpl extends AbstractProbingData implements CodecData {
  private static final String HQ_STREAM_MUX_MODE_CALIBRATION = "hqStreamMuxMode";
  private static final String LQ_STREAM_MUX_MODE_CALIBRATION = "lqStreamMuxMode";
  private byte hqStreamState = 0;
  private byte lqStreamState = 0;
  private int hqStreamMuxMode = 0;
  private ProfileValue profileHqStreamMuxMode;
  private int lqStreamMuxMode = 0;
  private ProfileValue profileLqStreamMuxMode;
  /**
   * A value of -1 means the slot is not yet resolved; once found, it is cached and not looked up
   * again.
   */
  private byte hardSlotId = -1;

  public CodecDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
    super(aURI, DataClassEnum.CODEC, theId, aFriendlyName, null, aWriter, theRegistry, null);
  }

  public boolean isHqStreamAvailable() {
    // Any non-zero state counts as available, not only 1.
    return !(hqStreamState == 0);
  }

  public boolean isLqStreamAvailable() {
    return !(lqStreamState == 0);
  }

  public void setHqStreamState(byte state) {
    if (hqStreamState != state) {
      hqStreamState = state;
      super.setChanged();
    }
  }

  public void setLqStreamState(byte state) {
    if (lqStreamState != state) {
      lqStreamState = state;
      super.setChanged();
    }
  }

  public PCode getConfigPseudoCode() throws DataException {
    SetDeviceRegister pcode;
    try {
      pcode = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
    } catch (InvalidCommandClassInterface invalidCommandClassInterface) {
      throw new UnwriteableException("Unable to create opcode_id: " + invalidCommandClassInterface.getMessage());
    }
    // Only the first successful call looks the slot up; later calls reuse the cached byte.
    if (hardSlotId == -1) {
      Integer slotId = getHardSlotId();
      if (slotId != null)
        hardSlotId = slotId.byteValue();
    }
    // If the value is still -1 here, no slot could be found through the parents, so no command is
    // built.
    if (hardSlotId == -1) {
      throw new DataException("Can't create pcode, could not fetch hard slot Id for " + getURI());
    }
    pcode.setDestinationSlotId(hardSlotId);
    // The register and device ids are fixed constants for this command, and only the value varies.
    pcode.setRegisterId((short) 0x122);
    pcode.setDeviceId((short) 0xee);
    pcode.setValue(getPseudoCodeValue());

    return pcode;
  }

  private int getPseudoCodeValue() {
    // The low stream state goes in bit 0 and the high stream state is shifted to bit 1. With lq=1
    // and hq=1 the value is 1 | 2 = 3; with lq=0 and hq=1 it is 2.
    return (lqStreamState | (hqStreamState << 1));
  }


  /**
   * Overrides the inherited notification with nothing; the setters here call super.setChanged
   * directly, so their changes are still reported.
   */
  public void setChanged() {
  }

  public int getHqStreamMuxMode() {
    // A profile value, when present, takes precedence over the stored field, so setHqStreamMuxMode
    // has no visible effect while such a profile is applied.
    if (profileHqStreamMuxMode != null) return profileHqStreamMuxMode.getValue();
    else
      return hqStreamMuxMode;
  }

  public void setHqStreamMuxMode(int hqStreamMuxMode) {
    if (this.hqStreamMuxMode != hqStreamMuxMode) {
      this.hqStreamMuxMode = hqStreamMuxMode;
      super.setChanged();
    }
  }

  public int getLqStreamMuxMode() {
    if (profileLqStreamMuxMode != null) return profileLqStreamMuxMode.getValue();
    else
      return lqStreamMuxMode;
  }

  public void setLqStreamMuxMode(int lqStreamMuxMode) {
    if (this.lqStreamMuxMode != lqStreamMuxMode) {
      this.lqStreamMuxMode = lqStreamMuxMode;
      super.setChanged();
    }
  }

  /**
   * Only keys present in the map are applied, and the map itself must not be null. A key mapped to
   * null would fail on intValue. Values pass through the setters, so a real change is reported.
   */
  public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
    if ((defaultValues.containsKey(HQ_STREAM_MUX_MODE_CALIBRATION))) {
      setHqStreamMuxMode(defaultValues.get(HQ_STREAM_MUX_MODE_CALIBRATION).intValue());
    }
    if ((defaultValues.containsKey(LQ_STREAM_MUX_MODE_CALIBRATION))) {
      setLqStreamMuxMode(defaultValues.get(LQ_STREAM_MUX_MODE_CALIBRATION).intValue());
    }
  }

  public void applyProfile(ProfileItem profile) {
    super.applyProfile(profile);
    // A null profile clears both overrides, so the getters fall back to the stored mode fields.
    if (profile == null) {
      profileHqStreamMuxMode = null;
      profileLqStreamMuxMode = null;
    } else {
      profileHqStreamMuxMode = profile.getProfileValue(HQ_STREAM_MUX_MODE_CALIBRATION);
      profileLqStreamMuxMode = profile.getProfileValue(LQ_STREAM_MUX_MODE_CALIBRATION);
    }
  }
}
