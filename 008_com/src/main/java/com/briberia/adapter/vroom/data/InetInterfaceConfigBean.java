package com.briberia.adapter.vroom.data;

import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.commons.util.densite.DensiteInfo;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.InetConfigProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/** Network configuration of the system or of a single card slot. */
public class InetInterfaceConfigBean implements Serializable, Cloneable {
    /** version number for serialization. */
    private static final long serialVersionUID = -1283838172576442566L;
    /** Value used for unconfigured cards. */
    public static final String UNCONFIGURED_IP = "0.0.0.0";

    /** Flag indicating whether the connection had properties that changed in
     * need of a reboot.
     */
    private boolean dataThatRequiresRebootChanged = false;
    /**
     * Flag indicating whether the Densite controller address or frame slot
     * number changed.
     */
    private boolean densiteDataChanged = false;
    /**
     * Flag indicating whether the card is active or not.
     */
    private boolean active = true;

    /** Slot number of the card, or -1 for the system configuration. */
    private final int slotNumber;

    private IPv4Address ipAddress;
    private IPv4Address networkMask;
    private IPv4Address gatewayAddress;

    private InetInterfaceLinkMode detectedLinkMode;
    private InetInterfaceLinkMode configuredLinkMode;
    /**
     * setSupportedLinkModes stores the caller's list itself, so later add, remove and update calls
     * change that same list.
     */
    private List<InetInterfaceLinkMode> supportedLinkModes =
            new ArrayList<InetInterfaceLinkMode>();

    private IPv4Address densiteControllerAddress;
    private String densiteFrameSlotNumber;
    /** Hardware card model. */
    private FrameModel.CardType cardType;
    /** Frame model describing the network properties of the slots. */
    private FrameModel frameModel;

    /**
     * Creates a new InetInterfaceConfigBean object for the system configuration
     * bean.
     */
    public InetInterfaceConfigBean() {
        this(-1);
    }

    /**
     * Creates a new InetInterfaceConfigBean object for an output bean.
     *
     * @param val Internal card slot: if < 0, defaults to system.
     */
    public InetInterfaceConfigBean(final int val) {
        // A negative slot makes this the system bean. getName and every frame-model lookup branch
        // on slotNumber >= 0.
        slotNumber = val;
    }

    /**
     * Set the frame model used by this object.
     *
     * @param val The new frame model.
     */
    public void setFrameModel(final FrameModel val) {
        frameModel = val;
    }

    /**
     * Sets the active status of the card.
     *
     * @param val The new active state of the card.
     */
    public void setActive(final boolean val) {
        active = val;
    }

    /**
     * Returns whether the card is active or not.
     *
     * @return The active state of the card.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Returns the slot number associated with this object.
     *
     * @return Slot number or -1 if it is not associated with a card.
     */
    public int getSlotNumber() {
        return slotNumber;
    }

    /**
     * Name of this connection.
     *
     * @return The name of this connection
     */
    public String getName() {
        // A card bean is named by its slot as text (slot 3 gives "3"). NetworkConfigBean looks up
        // card beans by this name.
        if (slotNumber >= 0) {
            return Integer.toString(slotNumber);
        }
        return "";
    }

    /**
     * Network gateway IP address (used to talk to other networks).
     *
     * @return The gateway IP address
     */
    public IPv4Address getGatewayAddress() {
        return gatewayAddress;
    }

    /**
     * Set the gateway network address. If different from the old address, this
     * value is recorded so we know that a reboot is required.
     *
     * @param address The new gateway address
     */
    public void setGatewayAddress(final IPv4Address address) {
        // ObjectUtils.equals counts two nulls as equal, so setting the same value again leaves the
        // flag alone. Only resetDataThatRequiresRebootChanged clears it.
        if (!ObjectUtils.equals(gatewayAddress, address)) {
            dataThatRequiresRebootChanged = true;
            gatewayAddress = address;
        }
    }

    public IPv4Address getIpAddress() {
        return ipAddress;
    }

    /**
     * Set the IP address for this card. If different from the old address, this
     * value is recorded so we know that a reboot is required.
     *
     * @param address The IP address
     */
    public void setIpAddress(final IPv4Address address) {
        if (!ObjectUtils.equals(ipAddress, address)) {
            // With no frame model, every IP change counts as needing a reboot. Otherwise the frame
            // model decides per slot. The address is stored in both cases.
            if ((frameModel == null)
                    || frameModel.needsRebootIPAddressChanged(getSlotNumber())) {
                dataThatRequiresRebootChanged = true;
            }
            ipAddress = address;
        }
    }

    public IPv4Address getNetworkMask() {
        return networkMask;
    }

    /**
     * Set the network mask for this card. If different from the old mask, this
     * value is recorded so we know that a reboot is required.
     *
     * @param mask The new network mask
     */
    public void setNetworkMask(final IPv4Address mask) {
        if (!ObjectUtils.equals(networkMask, mask)) {
            dataThatRequiresRebootChanged = true;
            networkMask = mask;
        }
    }

    /**
     * The flag stays true once set, until it is reset.
     */
    public boolean isDataThatRequiresRebootChanged() {
        return dataThatRequiresRebootChanged;
    }

    public void resetDataThatRequiresRebootChanged() {
        dataThatRequiresRebootChanged = false;
    }

    public boolean isDensiteDataChanged() {
        return densiteDataChanged;
    }

    public void resetDensiteDataChanged() {
        densiteDataChanged = false;
    }

    /**
     * Network property holding the detected mode of the interface.
     *
     * @return The detected link mode
     */
    public InetInterfaceLinkMode getDetectedLinkMode() {
        return detectedLinkMode;
    }

    /**
     * Sets the detected link mode.
     *
     * @param mode The detected link mode
     */
    public void setDetectedLinkMode(final InetInterfaceLinkMode mode) {
        detectedLinkMode = mode;
    }

    /**
     * Network link mode holding as configured for the interface.
     *
     * @return Network device's configured link mode, or null if the link mode
     *         is not configurable
     */
    public InetInterfaceLinkMode getConfiguredLinkMode() {
        // The frame model must be set before this call. The stored mode is kept even while it is
        // hidden here.
        if (getConfigurableNetworkProperties().contains(
                InetConfigProperties.LINK_MODE)) {
            return configuredLinkMode;
        } else {
            return null;
        }
    }

    /**
     * This is stored and flagged whether or not the link mode is configurable for this slot.
     */
    public void setConfiguredLinkMode(final InetInterfaceLinkMode mode) {
        if (!ObjectUtils.equals(configuredLinkMode, mode)) {
            dataThatRequiresRebootChanged = true;
            configuredLinkMode = mode;
        }
    }

    /**
     * @return the supported link modes, or an empty list if the link mode is
     *         not configurable
     */
    public List<InetInterfaceLinkMode> getSupportedLinkModes() {
        if (getConfigurableNetworkProperties().contains(
                InetConfigProperties.LINK_MODE)) {
            return supportedLinkModes;
        } else {
            // Collections.emptyList() is immutable and is not the stored list, so callers cannot
            // add to it.
            return Collections.emptyList();
        }
    }

    /**
     * Sets the list of supported link modes.
     *
     * @param modes New list of supported link modes
     */
    public void setSupportedLinkModes(final List<InetInterfaceLinkMode> modes) {
        supportedLinkModes = modes;
    }

    public void addSupportedLinkMode(final InetInterfaceLinkMode mode) {
        // The contains check keeps the list free of a mode equal to one already present.
        if (!supportedLinkModes.contains(mode)) {
            supportedLinkModes.add(mode);
        }
    }

    public void removeSupportedLinkMode(final InetInterfaceLinkMode mode) {
        if (supportedLinkModes.contains(mode)) {
            supportedLinkModes.remove(mode);
        }
    }

    public IPv4Address getDensiteControllerAddress() {
        return densiteControllerAddress;
    }

    public void setDensiteControllerAddress(final IPv4Address address) {
        if (!ObjectUtils.equals(densiteControllerAddress, address)) {
            densiteDataChanged = true;
            densiteControllerAddress = address;
        }
    }

    public String getDensiteFrameSlotNumber() {
        return densiteFrameSlotNumber;
    }

    /**
     * Return a value of "?" if no value is assigned to this card, otherwise the
     * slot number derived from the Densite address.
     */
    public String getDisplayableDensiteFrameSlotNumber() {
        // Null, empty, "0" and "-1" all mean no Densite slot. Any other value must parse as an
        // int, or parseInt throws NumberFormatException.
        if ((StringUtils.isEmpty(densiteFrameSlotNumber))
                || densiteFrameSlotNumber.equals("0")
                || densiteFrameSlotNumber.equals("-1")) {
            return "?";
        } else {
            return Integer.toString(DensiteInfo.getSlotNumberFromDensiteAddress(Integer
                    .parseInt(densiteFrameSlotNumber)));
        }
    }

    /**
     * Set the Densite Frame Address
     *
     * @param address The new Densite frame address
     */
    public void setDensiteFrameSlotNumber(final String address) {
        // Densite changes raise densiteDataChanged only, never the reboot flag.
        if (!ObjectUtils.equals(densiteFrameSlotNumber, address)) {
            densiteDataChanged = true;
            densiteFrameSlotNumber = address;
        }
    }

    public List<InetConfigProperties> getConfigurableNetworkProperties() {
        // The frame model must be set. The system bean reads the system lists, and card beans read
        // the lists for their slot.
        if (slotNumber >= 0) {
            return frameModel.getCardConfigurableNetworkProperties(slotNumber);
        } else {
            return frameModel.getSystemConfigurableNetworkProperties();
        }
    }

    public List<InetConfigProperties.ExtraAttribute> getConfigurableNetworkAttributes(
            final InetConfigProperties p) {
        if (slotNumber >= 0) {
            return frameModel.getCardConfigurableNetworkAttributes(slotNumber,
                    p);
        } else {
            return frameModel.getSystemConfigurableNetworkAttributes(p);
        }
    }

    public List<InetConfigProperties> getPersistentNetworkProperties() {
        if (slotNumber >= 0) {
            return frameModel.getCardPersistentNetworkProperties(slotNumber);
        } else {
            return frameModel.getSystemPersistentNetworkProperties();
        }
    }

    /**
     * Return the list of network configuration properties that are valid for
     * this card object.
     *
     * @return List of network properties (may not be modifiable)
     */
    public List<InetConfigProperties> getDisplayableNetworkProperties() {
        if (slotNumber >= 0) {
            return frameModel.getCardDisplayableNetworkProperties(slotNumber);
        } else {
            return frameModel.getSystemDisplayableNetworkProperties();
        }
    }

    /**
     * @deprecated This should not be used.  This information should be in the frameModel.
     */
    @Deprecated
    public FrameModel.CardType getCardType() {
        return cardType;
    }

    /**
     * @deprecated This should not be used.  This information should be in the frameModel.
     */
    @Deprecated
    public void setCardType(final FrameModel.CardType cardType) {
        this.cardType = cardType;
    }

    @Override
    public Object clone() {
        // The copy keeps the slot number and the reboot flag. frameModel, active and
        // densiteDataChanged start at their defaults (null, true, false). Every address and
        // link-mode field must be non-null, since each one is cloned.
        InetInterfaceConfigBean ibConfig =
                new InetInterfaceConfigBean(slotNumber);

        ibConfig.ipAddress = (IPv4Address) ipAddress.clone();
        ibConfig.networkMask = (IPv4Address) networkMask.clone();
        ibConfig.gatewayAddress = (IPv4Address) gatewayAddress.clone();
        ibConfig.dataThatRequiresRebootChanged = dataThatRequiresRebootChanged;

        ibConfig.densiteControllerAddress =
                (IPv4Address) densiteControllerAddress.clone();
        ibConfig.densiteFrameSlotNumber = densiteFrameSlotNumber;
        ibConfig.detectedLinkMode = (InetInterfaceLinkMode) detectedLinkMode.clone();
        ibConfig.configuredLinkMode = (InetInterfaceLinkMode) configuredLinkMode.clone();
        ibConfig.cardType = cardType;

        // Going through addSupportedLinkMode drops duplicates found in the source list.
        for (InetInterfaceLinkMode mode : supportedLinkModes) {
            ibConfig.addSupportedLinkMode((InetInterfaceLinkMode) mode.clone());
        }

        return ibConfig;
    }

    /**
     * Copy the settings of another configuration into this one.
     *
     * @param ibConfig The configuration to copy from
     */
    private void update(final InetInterfaceConfigBean ibConfig) {
        // Using the setters means every change raises this bean's reboot or Densite flag. The IP
        // reboot decision uses this bean's own frame model, which is not copied.
        setIpAddress((IPv4Address) ibConfig.ipAddress.clone());
        setNetworkMask((IPv4Address) ibConfig.networkMask.clone());
        setGatewayAddress((IPv4Address) ibConfig.gatewayAddress.clone());
        setDensiteControllerAddress((IPv4Address) ibConfig.densiteControllerAddress
                .clone());
        setDensiteFrameSlotNumber(ibConfig.densiteFrameSlotNumber);
        setDetectedLinkMode((InetInterfaceLinkMode) ibConfig.detectedLinkMode
                .clone());
        setConfiguredLinkMode((InetInterfaceLinkMode) ibConfig.configuredLinkMode
                .clone());
        setCardType(ibConfig.cardType);
        // The list is cleared in place, so a list handed to setSupportedLinkModes is emptied too.
        supportedLinkModes.clear();

        for (InetInterfaceLinkMode mode : ibConfig.supportedLinkModes) {
            addSupportedLinkMode((InetInterfaceLinkMode) mode.clone());
        }
    }

    /**
     * Exchange the settings of this configuration with another one.
     *
     * @param ibConfig The configuration to swap with
     */
    public void swap(final InetInterfaceConfigBean ibConfig) {
        // The snapshot is taken first because update overwrites this bean's fields before ibConfig
        // is filled from it. Slot numbers, frame models and active states stay with their beans.
        InetInterfaceConfigBean thisClone =
                (InetInterfaceConfigBean) clone();

        update(ibConfig);
        ibConfig.update(thisClone);
    }
}
