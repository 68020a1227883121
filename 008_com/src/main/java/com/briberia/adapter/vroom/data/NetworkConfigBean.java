package com.briberia.adapter.vroom.data;

import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is a container for all IP addresses included in a configuration
 * file. Therefore, it contains instances of InetInterfaceConfigBeans for each
 * of the network interfaces on a system.
 *
 * <p>This class' role is only to provide an encapsulation of the networking
 * settings. It does not perform a sanity check on the values.
 */
public class NetworkConfigBean implements Serializable {
    /** version value for serialization. */
    private static final long serialVersionUID = 6022488992348555799L;

    /** The version of the Frame model that these networks are based from. */
    private FrameModel frameModel;

    /** The name of the vroom system. */
    private String systemName;
    /** A list of all the card configurations. */
    private InetInterfaceConfigBean[] cardConfigurations;
    /** The system configuration. */
    private InetInterfaceConfigBean systemAddress;
    /** The STB Data card configuration. */
    private InetInterfaceConfigBean stbDataAddress;
    /** Is this a master frame?. */
    private boolean masterFrame;
    /** Flag indicating whether the system name changed. */
    private boolean systemNameChanged = false;
    /** Flag used to indicate that some other property of the network changed. */
    private boolean otherPropertyChanged = false;

    /** Flag indicating use of 100-Mbps Half-Duplex for configuring network. */
    private boolean use100MbHalfDuplex = false;

    /**
     * Flag indicating use of 100-Mbps Half-Duplex for configuring the STB Data
     * Card.
     */
    private boolean stbUse100MbHalfDuplex = false;

    /** Is the system frame rate 50 Hz? */
    private boolean systemFrameRate50Hz = false;

    /** Use name resolution for host names? */
    private boolean useNameResolution = false;

    /** Constructor. */
    public NetworkConfigBean() {
        // Both beans use slot -1. Only systemAddress gets a frame model in setFrameModel.
        systemAddress = new InetInterfaceConfigBean();
        stbDataAddress = new InetInterfaceConfigBean();
        this.masterFrame = true;

        // cardConfigurations stays empty until setFrameModel runs. isChanged, isDensiteDataChanged,
        // resetChanged and getOutputCardCount iterate it.
        cardConfigurations = new InetInterfaceConfigBean[0];
        frameModel = FrameModelFactory.getModel("2");
    }

    public boolean isSystemNameChanged() {
        return systemNameChanged;
    }

    public boolean isSystemAddressChanged() {
        return systemAddress.isDataThatRequiresRebootChanged();
    }

    public boolean isStbDataAddressChanged() {
        return stbDataAddress.isDataThatRequiresRebootChanged();
    }

    /**
     * Only each bean's reboot flag counts here. Densite changes are reported by
     * isDensiteDataChanged, and setNameResolution never marks a change.
     */
    public boolean isChanged() {
        if (otherPropertyChanged) {
            return true;
        }

        if (systemNameChanged) {
            return true;
        }

        if (systemAddress.isDataThatRequiresRebootChanged()) {
            return true;
        }

        if (stbDataAddress.isDataThatRequiresRebootChanged()) {
            return true;
        }

        for (InetInterfaceConfigBean intf : cardConfigurations) {
            if (intf.isDataThatRequiresRebootChanged()) {
                return true;
            }
        }

        return false;
    }

    public boolean isDensiteDataChanged() {
        for (InetInterfaceConfigBean intf : cardConfigurations) {
            if (intf.isDensiteDataChanged()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Card beans lose both flags. The system and STB beans lose only their reboot flag.
     */
    public void resetChanged() {
        otherPropertyChanged = false;
        systemNameChanged = false;

        systemAddress.resetDataThatRequiresRebootChanged();
        stbDataAddress.resetDataThatRequiresRebootChanged();

        for (InetInterfaceConfigBean element : cardConfigurations) {
            element.resetDataThatRequiresRebootChanged();
            element.resetDensiteDataChanged();
        }
    }

    public boolean isUse100MbHalfDuplex() {
        return use100MbHalfDuplex;
    }

    /**
     * Setter.
     *
     * @param use100MbHalfDuplex whether to use 100-Mbps Half-Duplex
     */
    public void setUse100MbHalfDuplex(final boolean use100MbHalfDuplex) {
        if (this.use100MbHalfDuplex != use100MbHalfDuplex) {
            otherPropertyChanged = true;
        }

        this.use100MbHalfDuplex = use100MbHalfDuplex;
    }

    public boolean isStbUse100MbHalfDuplex() {
        return stbUse100MbHalfDuplex;
    }

    /**
     * @param use100MbHalfDuplex whether the STB Data Card uses 100-Mbps
     *        Half-Duplex
     */
    public void setStbUse100MbHalfDuplex(final boolean use100MbHalfDuplex) {
        if (stbUse100MbHalfDuplex != use100MbHalfDuplex) {
            otherPropertyChanged = true;
        }

        stbUse100MbHalfDuplex = use100MbHalfDuplex;
    }

    /**
     * Retrieve the model that is current associated with this configuration.
     *
     * @return the model that represents this frame
     */
    public FrameModel getFrameModel() {
        return frameModel;
    }

    public boolean isSystemFrameRate50Hz() {
        return systemFrameRate50Hz;
    }

    public void setSystemFrameRate50Hz(final boolean rateIs50Hz) {
        if (systemFrameRate50Hz != rateIs50Hz) {
            otherPropertyChanged = true;
        }

        systemFrameRate50Hz = rateIs50Hz;
    }

    public String getSystemName() {
        return systemName;
    }

    /**
     * Sets the system name, keeping only its last 8 characters.
     *
     * @param name the new system name
     */
    public void setSystemName(final String name) {
        String newName = name;

        // Only the last 8 characters are kept: "ABCDEFGHIJ" becomes "CDEFGHIJ".
        if ((newName != null) && (newName.length() > 8)) {
            newName = newName.substring(newName.length() - 8);
        }

        // The first name set while systemName is null does not count as a change.
        if ((systemName != null) && !systemName.equals(newName)) {
            systemNameChanged = true;
        }

        systemName = newName;
    }

    public synchronized InetInterfaceConfigBean[] getInetInterfaceConfigs() {
        return cardConfigurations;
    }

    /**
     * Return the card configuration that corresponds to the slot number.
     *
     * @param slotNumber the slot number to look up
     *
     * @return Card configuration or null if no card configuration for the slot.
     */
    public synchronized InetInterfaceConfigBean getInetInterfaceConfigs(
            final int slotNumber) {
        if (cardConfigurations == null) {
            return null;
        }

        for (InetInterfaceConfigBean ip : cardConfigurations) {
            // The slot is compared as text, so slot 5 matches the bean named "5".
            if (ip.getName().equals("" + slotNumber)) {
                return ip;
            }
        }

        return null;
    }

    public InetInterfaceConfigBean getSystemAddress() {
        return systemAddress;
    }

    public InetInterfaceConfigBean getStbDataAddress() {
        return stbDataAddress;
    }

    public synchronized void setFrameModel(final FrameModel frameModel) {
        // Only a different model marks a change, but the card array is rebuilt either way.
        if (!this.frameModel.equals(frameModel)) {
            otherPropertyChanged = true;
        }

        this.frameModel = frameModel;
        systemAddress.setFrameModel(frameModel);

        int[] slotNumbers = frameModel.getSlotNumbers();

        InetInterfaceConfigBean[] newIps =
                new InetInterfaceConfigBean[slotNumbers.length];

        // Need a new array with all of the slot numbers.  If any of them were previously set up, copy them, otherwise, create a new object.
        for (int x = 0; x < slotNumbers.length; x++) {
            int slotNumber = slotNumbers[x];
            // This still searches the old array, since cardConfigurations is replaced only after
            // the loop.
            InetInterfaceConfigBean currentIP =
                    getInetInterfaceConfigs(slotNumber);

            if (currentIP != null) {
                // An existing bean is reused with its settings, flags and old frame model. Beans
                // for slots missing from the new model are dropped.
                newIps[x] = currentIP;
            } else {
                newIps[x] = new InetInterfaceConfigBean(slotNumber);
                newIps[x].setFrameModel(frameModel);
                // These setters start from null fields, so the gateway and mask changes set the
                // reboot flag. A new card bean makes isChanged true until resetChanged.
                newIps[x].setIpAddress(new IPv4Address());
                newIps[x].setGatewayAddress(new IPv4Address());
                newIps[x].setNetworkMask(new IPv4Address());
                newIps[x].setConfiguredLinkMode(new InetInterfaceLinkMode(
                        "autoNegotiate"));
                newIps[x].setDetectedLinkMode(new InetInterfaceLinkMode(
                        "autoNegotiate"));
                newIps[x].setSupportedLinkModes(
                        new ArrayList<InetInterfaceLinkMode>());
                // getOutputCardCount relies on this card type.
                newIps[x].setCardType(frameModel.getCardType(slotNumber));
            }
        }

        // The whole array is swapped in one assignment, under the same lock as the synchronized
        // getters.
        cardConfigurations = newIps;
    }

    public boolean isMasterFrame() {
        return masterFrame;
    }

    public void setMasterFrame(final boolean masterFrame) {
        if (this.masterFrame != masterFrame) {
            otherPropertyChanged = true;
        }

        this.masterFrame = masterFrame;
    }

    /**
     * @return the useNameResolution
     */
    public boolean isNameResolutionEnabled() {
        return useNameResolution;
    }

    /**
     * @param useNameResolution the useNameResolution to set
     */
    public void setNameResolution(final boolean useNameResolution) {
        this.useNameResolution = useNameResolution;
    }

    /**
     * Get the number of output cards, or only those that have an IP address
     * configured.
     *
     * @param countConfiguredOutputOnly count only output cards with an IP
     *        address set
     *
     * @return the number of output cards
     */
    public int getOutputCardCount(boolean countConfiguredOutputOnly) {
        int confOutputCardCount = 0;

        InetInterfaceConfigBean[] inetConfigs = getInetInterfaceConfigs();

        for (InetInterfaceConfigBean inetConfig : inetConfigs) {
            FrameModel.CardType cardType = inetConfig.getCardType();

            if (cardType == FrameModel.CardType.OUTPUT) {
                if ((!countConfiguredOutputOnly)
                        || (countConfiguredOutputOnly
                            && (inetConfig.getIpAddress().getIP() != 0))) {
                    ++confOutputCardCount;
                }
            }
        }

        return confOutputCardCount;
    }
}
