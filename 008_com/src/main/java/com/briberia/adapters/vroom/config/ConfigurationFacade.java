/*
 * Declares paired readers and writers for one frame's settings: system name, frame rate, address,
 * mask, gateway, link mode and output card addresses. Only init, cleanup and isReady declare no
 * checked exception; every other method declares Exception, so callers must handle a failure on
 * each read or write. isChanged, applyChanges and forceApplyChanges take no arguments and act on
 * the settings as a whole.
 */
package com.briberia.adapters.vroom.config;

import com.briberia.adapter.vroom.exceptions.InvalidIPException;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.util.List;

/**
 * The settings of one frame (name, network, output cards, federation), read and changed through
 * its XAdmin (see com.briberia.adapter.vroom.config.ConfigurationFacadeImpl).
 */
public interface ConfigurationFacade {
    void init();
    void cleanup();
    boolean isReady();
    String getSystemName() throws Exception;
    void setSystemName(String systemName) throws Exception;
    boolean isSystemFrameRate50Hz() throws Exception;
    void setSystemFrameRate50Hz(boolean enabled) throws Exception;
    String getFrameIpAddress() throws Exception;
    void setFrameIpAddress(String ip) throws Exception;
    String getNetworkMask() throws Exception;
    void setNetworkMask(String mask) throws Exception;
    String getNetworkGateway() throws Exception;
    void setNetworkGateway(String gateway) throws Exception;
    List<InetInterfaceLinkMode> getSupportedLinkModes() throws Exception;
    boolean isUse100MbHalfDuplex() throws Exception;
    InetInterfaceLinkMode getConfiguredLinkMode() throws Exception;
    void setConfiguredLinkMode(InetInterfaceLinkMode configuredLinkMode) throws Exception;
    void setUse100MbHalfDuplex(boolean enabled) throws Exception;
    /**
     * Output cards are addressed three ways here: by an int id, by a String hard id, and by an int
     * hard id (the ForHardId pair); getOutputCardIdByHardId returns the int id for a String hard
     * id.
     */
    int getOutputCardCount() throws Exception;
    String getOutputCardIp(int id) throws Exception;
    String getOutputCardName(int id) throws Exception;
    String getOutputCardHardId(int id) throws Exception;
    void setOutputCardIp(int id, String ip) throws Exception;
    boolean isChanged() throws Exception;
    void applyChanges() throws Exception;
    void forceApplyChanges() throws Exception;
    String getProperty(String property, String defaultValue) throws Exception;
    void updateFederation(String oldFrameName, String newFrameName, String newIpAddress, boolean asynchrone) throws Exception;
    void reloadConfigurations() throws Exception;
    /**
     * Declares InvalidIPException beside Exception, so callers can catch the address case on its
     * own.
     */
    void checkForDuplicateIP() throws Exception, InvalidIPException;
    int getConfiguredOutputCardCount() throws Exception;
    String getOutputCardIp(String hardId) throws Exception;
    void setOutputCardIp(String hardId, String ip) throws Exception;
    int getOutputCardIdByHardId(String hardId) throws Exception;
    void setOutputCardIpForHardId(int hardId, String ip) throws Exception;
    String getOutputCardIpForHardId(int hardId) throws Exception;}
