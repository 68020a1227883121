/*
 * Holds the probed state of one DTVCC caption stream: per-service text models, presence flags and
 * descriptors, the raw data of two fields, and three calibrated timeouts that a profile can
 * override. Setters that alter published state call setChanged, and clearChanged also empties the
 * per-service text-model change set, so a consumer reads the change flags before clearing them.
 * Registrar objects track active services and presence subscriptions and report membership changes
 * through hasChanged. The CEA-708 loss and invalid indicators compare stored timestamps with
 * getTimestamp over a fixed window, and getCEA708Invalid depends on the loss state last set by
 * getCEA708Loss, so loss should be read first.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractEntityData;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of DTVCC Data.
 * 
 * @see DTVCCData
 * @see AbstractProbingData
 */
public class DTVCCDataImpl extends AbstractProbingData implements DTVCCData
{

  /**
   * Key shared by setCalibrationsDefaultValues, which reads it from the defaults map, and
   * applyProfile, which reads it from the profile; the two keys below are used the same way.
   */
  private static final String DTVCC_HOLD_CALIBRATION = "dtvccHold";

  private static final String SERVICE_TIMEOUT_CALIBRATION =
                                "serviceTimeout";

  private static final String TEXT_PRESENCE_TIMEOUT_CALIBRATION =
                                "textPresenceTimeout";

  /**
   * These defaults stay in force until setCalibrationsDefaultValues or a setter replaces them.
   */
  private static final int DEFAULT_HOLD_TIME = 30;

  private static final int DEFAULT_SERVICE_PRESENCE_ALARM_TIMEOUT = 10;

  private static final int DEFAULT_TEXT_PRESENCE_ALARM_TIMEOUT = 30;

  private int dtvccHoldingTime = DEFAULT_HOLD_TIME;

  /**
   * When non-null, getDtvccHold returns this profile value instead of dtvccHoldingTime;
   * applyProfile sets and clears it.
   */
  private ProfileValue profileDtvccHoldingTime;

  private int servicePresenceTimeout =
                                DEFAULT_SERVICE_PRESENCE_ALARM_TIMEOUT;

  private ProfileValue profileServicePresenceTimeout;

  private int serviceTextPresenceTimeout =
                                DEFAULT_TEXT_PRESENCE_ALARM_TIMEOUT;

  private ProfileValue profileServiceTextPresenceTimeout;

  /**
   * The getters getDataField0 and getDataField1 hand out these same instances, so callers can
   * change field data directly.
   */
  private final DTVCCFieldData dataField0 = new DTVCCFieldData();

  private final DTVCCFieldData dataField1 = new DTVCCFieldData();

  /**
   * Keyed by service number; setTextModel removes the entry when given a null model.
   */
  private final Map<Integer, TextModel> textModels =
                                new HashMap<Integer, TextModel>();

  /**
   * A missing key means no detection result, which getServicePresenceBit reports as 2.
   */
  private final Map<Integer, Boolean> servicePresences =
                                new HashMap<Integer, Boolean>();

  private final Map<Integer, Boolean> serviceTextPresences =
                                new HashMap<Integer, Boolean>();

  private final Map<Integer, ServiceDescriptor> serviceDescriptors =
                                new HashMap<Integer, ServiceDescriptor>();

  /**
   * unregisterServicePresence and unregisterServiceTextPresence drop a stored presence value only
   * once their registrar no longer contains the service.
   */
  private final Registrar<Integer> serviceDataRegistrar =
                                new Registrar<Integer>();

  /**
   * Services whose text model was set or flagged since the last clearChanged; hasTextModelChanged
   * reads it.
   */
  private final Set<Integer> updatedTextModel = new HashSet<Integer>();

  private final Registrar<Integer> servicePresenceRegistrar =
                                new Registrar<Integer>();

  private final Registrar<Integer> serviceTextPresenceRegistrar =
                                new Registrar<Integer>();

  /**
   * A status stays DISPLAY while a stored timestamp plus this value is strictly greater than
   * getTimestamp().
   */
  private static final int defaultCEA708ValidAlarmGranularity = 15000;

  /**
   * Last time setMetadataPresence saw a positive value; it starts at 0, so getCEA708Loss reports
   * no display until metadata has arrived within the window.
   */
  private long metadataPresencetimestamp;

  /**
   * Refreshed by getCEA708Invalid on each call that finds no invalid reports since the previous
   * call.
   */
  private long metadataValidTimestamp;

  /**
   * Number of nonzero setMetadataInvalid calls since the last getCEA708Invalid, which resets it.
   */
  private int invalidCount;

  private boolean isLossCEA708;

  private byte dataLength = 0;

  /**
   * Constructs a dtvccdata object with the following arguments :
   * 
   * @param aURI The DTVCC URI.
   * @param theId The DTVCC Data unique identifier.
   * @param aFriendlyName The friendly name of this entity.
   * @param aWriter The writer that is used to propagate data changes.
   * @param theRegistry The registry associated to the writer.
   */
  public DTVCCDataImpl(URINode aURI, String theId, String aFriendlyName,
               Writer aWriter, DataRegistry theRegistry)
  {
    super(aURI, DataClassEnum.DTVCC, theId, aFriendlyName, null, aWriter,
          theRegistry, null);
    // Starting in loss makes getCEA708Invalid return 2 until getCEA708Loss finds recent metadata.
    this.isLossCEA708 = true;
  }

  /**
   * Set the dtvccHoldingTime value.
   * 
   * @param dtvccHoldingTime the holding time
   */
  public void setDtvccHold(int dtvccHoldingTime)
  {
    this.dtvccHoldingTime = dtvccHoldingTime;
  }

  /**
   * Returns the dtvccHoldingTime value.
   * 
   * @return dtvccHoldingTime
   */
  public int getDtvccHold()
  {
    // A profile value takes precedence over the calibrated or default field; getServiceTimeout and
    // getTextPresenceTimeout follow the same rule.
    if (profileDtvccHoldingTime != null)
    {
      return profileDtvccHoldingTime.getValue();
    }
    return dtvccHoldingTime;
  }

  public void setTextModel(int service, TextModel textModel)
  {
    if (textModel == null)
    {
      textModels.remove(service);
    }
    else
    {
      textModels.put(service, textModel);
    }

    // Both removal and replacement count as a change, marking the service and the whole entity
    // changed.
    textModelChanged(service);
  }

  public void textModelChanged(int service)
  {
    updatedTextModel.add(service);
    setChanged();
  }

  public boolean hasTextModelChanged(int service)
  {
    return updatedTextModel.contains(service);
  }

  public void resetTextModelChangeFlags()
  {
    updatedTextModel.clear();
  }

  public TextModel getTextModel(int service)
  {
    return textModels.get(service);
  }

  public void activateService(int service)
  {
    serviceDataRegistrar.register(service);
  }

  public void deactivateService(int service)
  {
    serviceDataRegistrar.unregister(service);
  }

  public Set<Integer> getActiveServices()
  {
    return serviceDataRegistrar.getActiveElements();
  }

  public void registerServicePresence(int service)
  {
    servicePresenceRegistrar.register(service);
  }

  public void unregisterServicePresence(int service)
  {
    servicePresenceRegistrar.unregister(service);

    // The registrar is checked after unregistering, so the stored presence value survives while
    // the registrar still contains the service.
    if (!servicePresenceRegistrar.contains(service))
    {
      servicePresences.remove(service);
    }
  }

  public Set<Integer> getActiveServicePresences()
  {
    return servicePresenceRegistrar.getActiveElements();
  }

  public void registerServiceTextPresence(int service)
  {
    serviceTextPresenceRegistrar.register(service);
  }

  public void unregisterServiceTextPresence(int service)
  {
    serviceTextPresenceRegistrar.unregister(service);

    if (!serviceTextPresenceRegistrar.contains(service))
    {
      serviceTextPresences.remove(service);
    }
  }

  public Set<Integer> getActiveServiceTextPresences()
  {
    return serviceTextPresenceRegistrar.getActiveElements();
  }

  public byte getPacketNumberField0()
  {
    return dataField0.getPacketNumber();
  }

  public void setPacketNumberField0(byte packetNumber)
  {
    dataField0.setPacketNumber(packetNumber);
  }

  public byte getPacketNumberField1()
  {
    return dataField1.getPacketNumber();
  }

  public void setPacketNumberField1(byte packetNumber)
  {
    dataField1.setPacketNumber(packetNumber);
  }

  public byte getNbValidPacketField0()
  {
    return dataField0.getNbValidPacket();
  }

  public void setNbValidPacketField0(byte nbValidPacket)
  {
    dataField0.setNbValidPacket(nbValidPacket);
  }

  public byte getNbValidPacketField1()
  {
    return dataField1.getNbValidPacket();
  }

  public void setNbValidPacketField1(byte nbValidPacket)
  {
    dataField1.setNbValidPacket(nbValidPacket);
  }

  public byte[] getDtvccDataField0()
  {
    return dataField0.getDtvccData();
  }

  public byte[] getDtvccDataField1()
  {
    return dataField1.getDtvccData();
  }

  public void setDtvccDataField0(byte[] dtvccData)
  {
    dataField0.setDtvccData(dtvccData);
  }

  public void setDtvccDataField1(byte[] dtvccData)
  {
    dataField1.setDtvccData(dtvccData);
  }

  public void setServicePresence(int service, Boolean present)
  {
    servicePresences.put(service, present);

    setChanged();
  }

  public void setServiceTextPresence(int service, Boolean present)
  {
    serviceTextPresences.put(service, present);

    setChanged();
  }

  public Boolean getServicePresence(int service)
  {
    Boolean present = servicePresences.get(service);

    if (present == null)
    {
      return null;
    }

    return present;
  }

  public int getServicePresenceBit(int service)
  {
    // bit signification :
    // 0 -> Service not present
    // 1 -> Service present
    // 2 -> N/A -> no service detection
    final Boolean presence = getServicePresence(service);
    // Absent entry gives 2, TRUE gives 1, FALSE gives 0.
    return presence == null ? 2 : (presence ? 1 : 0);
  }

  public Boolean getServiceTextPresence(int service)
  {
    Boolean present = serviceTextPresences.get(service);

    if (present == null)
    {
      return null;
    }

    return present;
  }

  public int getServiceTextPresenceBit(int service)
  {
    final Boolean presence = getServiceTextPresence(service);
    // Same mapping as getServicePresenceBit, applied to text presence.
    return presence == null ? 2 : (presence ? 1 : 0);
  }

  public void setServiceDescriptor(int service,
                                   ServiceDescriptor serviceDescriptor)
  {

    // A null descriptor removes the service's entry; either way the entity is marked changed.
    if (serviceDescriptor == null)
    {
      serviceDescriptors.remove(service);
    }
    else
    {
      serviceDescriptors.put(service, serviceDescriptor);
    }

    setChanged();
  }

  public Map<Integer, ServiceDescriptor> getServiceDescriptors()
  {
    // Returns a new map, so callers adding or removing entries do not alter the stored one, though
    // the descriptor objects are shared.
    return new HashMap<Integer, ServiceDescriptor>(serviceDescriptors);
  }

  public ServiceDescriptor getServiceDescriptor(int service)
  {
    return serviceDescriptors.get(service);
  }

  public byte[] getServiceDescriptorDataField0()
  {
    return dataField0.getServiceDescriptorData();
  }

  public byte[] getServiceDescriptorDataField1()
  {
    return dataField1.getServiceDescriptorData();

  }

  public void setServiceDescriptorDataField0(byte[] serviceDescriptorData)
  {
    dataField0.setServiceDescriptorData(serviceDescriptorData);
  }

  public void setServiceDescriptorDataField1(byte[] serviceDescriptorData)
  {
    dataField1.setServiceDescriptorData(serviceDescriptorData);
  }

  public int getServiceTimeout()
  {
    if (profileServicePresenceTimeout != null)
    {
      return profileServicePresenceTimeout.getValue();
    }

    return servicePresenceTimeout;
  }

  public void setServiceTimeout(int servicePresenceTimeout)
  {
    this.servicePresenceTimeout = servicePresenceTimeout;
  }

  public int getTextPresenceTimeout()
  {
    if (profileServiceTextPresenceTimeout != null)
    {
      return profileServiceTextPresenceTimeout.getValue();
    }

    return serviceTextPresenceTimeout;
  }

  public void setTextPresenceTimeout(int serviceTextPresenceTimeout)
  {
    this.serviceTextPresenceTimeout = serviceTextPresenceTimeout;
  }

  public boolean haveActiveServicesChanged()
  {
    return this.serviceDataRegistrar.hasChanged();
  }

  public boolean haveActiveServicePresencesChanged()
  {
    return this.servicePresenceRegistrar.hasChanged();
  }

  public boolean haveActiveServiceTextPresencesChanged()
  {
    return this.serviceTextPresenceRegistrar.hasChanged();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clearChanged()
  {
    super.clearChanged();
    // Text-model change flags are cleared along with the base change state so that the next cycle
    // starts with none flagged.
    this.resetTextModelChangeFlags();
  }

  /**
   * {@inheritDoc}
   */
  public DTVCCFieldData getDataField0()
  {
    return this.dataField0;
  }

  /**
   * {@inheritDoc}
   */
  public DTVCCFieldData getDataField1()
  {
    return this.dataField1;
  }

  /**
   * Returns a string representation of this object.
   * 
   * @param indent The rule indentation level.
   * @return A string representation of the object.
   */
  @Override
  public String toString(String indent)
  {
    StringBuffer result = new StringBuffer();

    String newLine = System.getProperty("line.separator");
    String tab = "    ";
    String level1 = indent + tab;

    result.append(newLine).append(indent);
    // The header and footer print the AbstractEntityData class name rather than this class's name.
    result.append(AbstractEntityData.class.getName()).append(" {");

    result.append(super.toString(level1));

    result.append(level1).append("ActiveService: ");
    result.append(getActiveServices()).append(newLine);
    result.append(level1).append("ActiveServicePresence: ");
    result.append(getActiveServicePresences()).append(newLine);
    result.append(level1).append("ServicePresenceStatuses:");
    // Only services with an active presence registration are listed, each with its Boolean value
    // or null.
    for (Integer activeServicePresence : getActiveServicePresences())
    {
      result.append(" " + activeServicePresence + "-->"
                    + getServicePresence(activeServicePresence));
    }
    result.append(newLine);
    result.append(indent).append("} // ");
    result.append(AbstractEntityData.class.getName()).append(newLine);

    return result.toString();
  }

  public void setMetadataPresence(byte presence)
  {

    // The byte is signed, so zero and negative values leave the timestamp unchanged.
    if (presence > 0)
    {
      metadataPresencetimestamp = getTimestamp();
    }
  }

  public void setMetadataInvalid(byte invalid)
  {
    // Zero means no invalid report; any other value, negative included, increments the count.
    if (invalid == 0)
    {
      return;
    }
    invalidCount++;
  }

  public byte getCEA708Loss()
  {

    // An undetected stream returns 2 and also sets loss, which makes getCEA708Invalid return 2 as
    // well.
    if (!isDetected())
    {
      isLossCEA708 = true;
      // UNKNWOWN --> stream not detected
      return 2;
    }

    // Example: presence at 100000 and now 110000 gives 115000 > 110000, so 1; at now 115000 the
    // test fails and 0 is returned.
    if (metadataPresencetimestamp
        + defaultCEA708ValidAlarmGranularity > getTimestamp())
    {
      isLossCEA708 = false;
      return 1; // DISPLAY

    }

    isLossCEA708 = true;
    return 0; // NO DISPLAY

  }

  public byte getCEA708Invalid()
  {
    if (isLossCEA708)
    {
      // LOSS CEA708 --> invalid CEA708 is unknwown
      return 2;
    }

    // When invalid reports arrived since the last call, the count is reset and the valid timestamp
    // is left as it was; otherwise the timestamp moves to now, so the test below returns 1
    // straight away.
    if (invalidCount != 0)
    {
      invalidCount = 0;
    }
    else
    {
      metadataValidTimestamp = getTimestamp();
    }

    // Returns 0 only when every call over the last window saw invalid reports; example: valid at
    // 200000 and invalid ever since gives 0 from now 215000 onward.
    if (metadataValidTimestamp
        + defaultCEA708ValidAlarmGranularity > getTimestamp())
    {
      return 1; // DISPLAY
    }

    return 0; // NO DISPLAY

  }

  public byte getDataLength()
  {
    return dataLength;
  }

  public void setDataLength(byte dataLength)
  {
    this.dataLength = dataLength;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues)
  {
    // Only keys present in the map are applied; missing keys keep their current values.
    if (defaultValues.containsKey(DTVCC_HOLD_CALIBRATION))
    {
      this.setDtvccHold(defaultValues.get(DTVCC_HOLD_CALIBRATION));
    }

    if (defaultValues.containsKey(SERVICE_TIMEOUT_CALIBRATION))
    {
      this.setServiceTimeout(defaultValues.get(SERVICE_TIMEOUT_CALIBRATION));
    }

    if (defaultValues.containsKey(TEXT_PRESENCE_TIMEOUT_CALIBRATION))
    {
      this.setTextPresenceTimeout(defaultValues.get(TEXT_PRESENCE_TIMEOUT_CALIBRATION));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void applyProfile(ProfileItem profile)
  {
    // A null profile clears all three overrides, so the getters fall back to the calibrated
    // fields; each getter also falls back whenever its stored profile value is null.
    super.applyProfile(profile);

    if (profile == null)
    {
      this.profileDtvccHoldingTime = null;
      this.profileServicePresenceTimeout = null;
      this.profileServiceTextPresenceTimeout = null;
    }
    else
    {
      this.profileDtvccHoldingTime = profile.getProfileValue(DTVCC_HOLD_CALIBRATION);
      this.profileServicePresenceTimeout = profile.getProfileValue(SERVICE_TIMEOUT_CALIBRATION);
      this.profileServiceTextPresenceTimeout =
                        profile.getProfileValue(TEXT_PRESENCE_TIMEOUT_CALIBRATION);
    }
  }

}
