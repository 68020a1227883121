package com.briberia.monako.stimulator;

import com.briberia.monako.sam.hat.FrameTable;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.ClassUtils;

/**
 * Exposes functionality of the Stimulator through JMX.
 *
 */
public interface StimulatorMBean {

    /**
     * Package name of this interface, so the domain is com.briberia.monako.stimulator and
     * MBEAN_NAME becomes com.briberia.monako.stimulator:name=StimulatorManagement. Clients must
     * look the bean up under exactly that name.
     */
    public static final String MBEAN_DOMAIN = ClassUtils.getPackageName(StimulatorMBean.class);
    public static final String MBEAN_NAME = MBEAN_DOMAIN + ":name=StimulatorManagement";

    /**
     * Under standard MBean naming rules, a lone setter with no matching getter is exposed as a
     * write-only attribute, and is/get methods without parameters become read-only attributes.
     */
    void setAllDetectedToNormal(boolean value);

    void startMeasurements();

    void stopMeasurements();

    /**
     * @return is measurements started
     */
    boolean isMeasurementsStarted();

    void startDetected();

    void stopDetected();

    /**
     * @return is detected started
     */
    boolean isDetectedStarted();

    void startStatuses();

    void stopStatuses();

    boolean isStatusesStarted();

    String connectVideo(String slot, String from, int i);

    String disconnectVideo(String slot, String from, int i);

    /**
     * Takes parameters, so JMX exposes it as an operation rather than an attribute despite the is
     * prefix.
     */
    boolean isVideoConnected(String slot, String from, int i);

    StringBuffer rawDump(int n, int m);

    StringBuffer rawDump(int n);

    void writeProperty(String propertyPath, long propertyValue);

    void writeMeasurement(String measurementPath, long measurementValue);

    void writeOption(String optionPath, long optionValue);

    void writeRawValue(int adr, int val);

    long readProperty(String probingPropertyPath);

    long readMeasurement(String measurementPath);

    long readOption(String optionPath);

    byte readRawValue(int adr);

    /**
     * Together with getStimulationTimeMaxThreshold this forms one read-write double attribute.
     * Getter and setter types must stay identical for a standard MBean.
     */
    void setStimulationTimeMaxThreshold(double ms);

    void activateCardInsertionBounceIncident(int nLoop);

    void deactivateCardInsertionBounceIncident();

    double getStimulationTimeMaxThreshold();

    int getStimulationTimeAboveMaxCount();

    void setTickMaxThreshold(double ms);

    double getTickMaxThreshold();

    int getTickAboveMaxCount();

    double getAverageTickTime();

    double getAverageStimulationTime();

    void dumpStatuses(String path);

    void dumpMeasurements(String path);

    void dumpCalibrations(String path);

    void dumpXmlLayout(String path);

    void dumpProperties(String path);

    void dumpOptions(String path);

    void dumpControls(String path);

    void dumpProbing(String path);

    void dumpURIs(String path);

    void dumpQualifiedIdBundle(String path);

    void dumpDescriptors(String path);

    void loadShareMemorySnapshot(String name) throws FileNotFoundException, IOException, SecurityException;

    void dumpShareMemorySnapshot(String name) throws Exception;

    String getPhysicalLayout();

    String getPluggedCardInfo();

    void insertCard(String slotName, String cardHwType, String configuration);

    /**
     * Overloads are allowed for operations; JMX clients pick one by its parameter signature.
     */
    void insertCard(String slotName, String cardHwType, String configuration, short instances);

    void forceCardModel(String slotName, String cardHwType, String cardModel, String configuration);

    String getCardModel(String slotName, String uriBase);

    /**
     * Forces the slot Id of the card.
     *
     * @param slot                current slot we want to modify
     * @param correctSlotPosition valid slot id we want the card inserted into
     * @throws IllegalStateException if the slot was modified previously
     */
    void forceBadCardId(String slot, String correctSlotPosition) throws IllegalStateException;


    void insertAllCards();

    void insertAllCards(String infoPrefix);

    /**
     * FrameTable appears in the signature, so remote JMX clients invoking this overload need that
     * class on their classpath.
     */
    void insertAllCards(FrameTable frameTable);

    void removeAllCards();

    void removeAllCards(String infoPrefix);

    void removeAllCards(FrameTable frameTable);

    void removeCard(String slotName, String cardHwType);

    /**
     * Connects to a remote server.
     *
     * @param serverName name of the server we want to connect
     * @throws Exception
     */
    void connectToRemote(String serverName) throws Exception;

    /**
     * Connects all slots to a remote.
     *
     * @param protocol connection type
     * @throws Exception
     */
    void connectSlotsToRemote(String protocol) throws Exception;

    void connectSlotToRemote(String slotName, String protocol) throws Exception;

    boolean isAcceptingConnections();

    void startAcceptingConnections();

    void stopAcceptingConnections();

    void enableOptions();

    void disableOptions();

    void startDTVCC();

    void stopDTVCC();

    boolean isStimulateDTVCC();

    void startCC();

    void stopCC();

    boolean isStimulateCC();

    void startWST();

    void stopWST();

    boolean isStimulateWST();

    void startLTC();

    void stopLTC();

    boolean isStimulateLTC();

    void startCAD();

    void stopCAD();

    boolean isStimulateCAD();

    void snapsByteBuffer(String path);

    void snapMultipleByteBuffers(int path);

}
