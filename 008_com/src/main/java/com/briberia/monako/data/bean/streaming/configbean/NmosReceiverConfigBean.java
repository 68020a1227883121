package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.commons.streaming.nmos.ReceiverType;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.streaming.ExposedMethod;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Configuration bean dedicated to NMOS.
 */
public class NmosReceiverConfigBean extends NetworkStreamConfigBean {

    /**
     * The config type of this bean.
     */
    public final static String CONFIG_TYPE = "Virtual input";

    /**
     * The device index of this bean.
     */
    private int deviceIndex;

    /**
     * The XML tag of the label.
     */
    public static final String LABEL_TAG = "label";

    /**
     * The XML tag and property name of the device index.
     */
    public static final String DEVICE_INDEX_TAG = "deviceIndex";

    /**
     * The XML tag of the receiver type.
     */
    public static final String RECEIVER_TYPE_TAG = "receiverType";

    /**
     * The property name of the join and leave entry.
     */
    public static final String JOIN_LEAVE_TAG = "joinLeave";

    /**
     * The port of this bean.
     */
    private int port = 0;

    /**
     * The source address of this bean.
     */
    private String sourceAddress = "";

    /**
     * The ssm source of this bean.
     */
    private String ssmSource = "";

    /**
     * The protocol of this bean.
     */
    private String protocol = "";

    /**
     * The label of this bean.
     */
    private String label = "";

    /**
     * The stream name of this bean.
     */
    private String sourceFriendlyName = "";

    /**
     * The receiver type of this bean.
     */
    private ReceiverType receiverType = ReceiverType.VIDEO;

    /**
     * Reads and writes the shared network source attributes, then device index, label and receiver
     * type. Attribute names must stay the same in read and write.
     */
    protected final static XMLFormat<NmosReceiverConfigBean> NMOS_CONFIG_XML_FORMAT =
        new XMLFormat<NmosReceiverConfigBean>(NmosReceiverConfigBean.class) {
            
            @Override
            public void read(InputElement xml, NmosReceiverConfigBean bean) throws XMLStreamException {
                // The base attributes are filled first; the attributes below are then set on top
                // of them.
                NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml, bean);
                // A stored config without this attribute loads with device index 1, while a bean
                // built in code starts at 0.
                bean.setDeviceIndex(xml.getAttribute(DEVICE_INDEX_TAG, 1));
                bean.setLabel(xml.getAttribute(LABEL_TAG, ""));
                // A missing attribute falls back to the VIDEO constant name.
                String receiverTypeName = xml.getAttribute(RECEIVER_TYPE_TAG, ReceiverType.VIDEO.name());
                if(receiverTypeName != null) {
                    try {
                        // valueOf matches the exact constant name and throws
                        // IllegalArgumentException otherwise. The catch below turns any unknown or
                        // miscased name into VIDEO instead of failing the load.
                        ReceiverType receiverType = ReceiverType.valueOf(receiverTypeName);
                        if(receiverType != null) {
                            bean.setReceiverType(receiverType);
                        }
                    }
                    catch(Exception exception) {
                        bean.setReceiverType(ReceiverType.VIDEO);
                    }
                }
                else{                    
                    bean.setReceiverType(ReceiverType.VIDEO);
                }
            }

            @Override
            public void write(NmosReceiverConfigBean bean, OutputElement xml) throws XMLStreamException {
                NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean, xml);
                xml.setAttribute(DEVICE_INDEX_TAG, bean.getDeviceIndex());
                xml.setAttribute(LABEL_TAG, bean.getLabel());
                // Stored as the enum constant name so that read can parse it back. Renaming a
                // constant makes older stored configs load as VIDEO.
                xml.setAttribute(RECEIVER_TYPE_TAG, bean.getReceiverType().name());
            }
        };
        
        /**
         * Constructs a NMOS configuration bean.
         */
        public NmosReceiverConfigBean() {
        }
        
        /**
         * Constructs a NMOS configuration bean for the given input.
         * 
         * @param nmosInputBeanUuid The path of the NMOS input bean.
         */
        public NmosReceiverConfigBean(String nmosInputBeanUuid) {
            this();
            // The path holds the NMOS input uuid. getNmosInputBean reads it back as the first
            // element of the converted path.
            setPath(nmosInputBeanUuid);
        }

        @Override
        public void setSourceFriendlyName(String newStreamName) {
            // The friendly name combines the source name with the current receiver type name.
            // setReceiverType only assigns the field and leaves the friendly name as it was, so
            // set the type first.
            sourceFriendlyName = newStreamName;
            setFriendlyName(NetworkStreamConfigBean.getFriendlyName(newStreamName, receiverType.name()));
        }

        @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamName", uriFragment = "streamName", tableText = false, wrapperType = "label")
        @Override
        public String getSourceFriendlyName() {
            // The friendly name is the source of truth. The cached field is overwritten from it on
            // every call.
            sourceFriendlyName = NetworkStreamConfigBean.getSourceNameFromFriendlyName(getFriendlyName());
            return sourceFriendlyName;
        }

        /**
         * Sets the device index of this bean.
         *  
         * @param deviceIndex The device index.
         */
        public void setDeviceIndex(int deviceIndex) {
            this.deviceIndex = deviceIndex;
        }

        /**
         * Returns the device index.
         *  
         * @return int The device index.
         */
        public int getDeviceIndex() {
            return deviceIndex;
        }

        @Override
        public String getConfigType() {
            return CONFIG_TYPE;
        }

        /**
         * Returns the unique id of the network settings.
         * 
         * @return The unique id.
         */
        public String createNetworkSettingsId() {
            // Two receivers clash when slot, source name, device index and receiver type all
            // match, e.g.
            // "networkAdapterSlotNumber:1/friendlyName:Cam/deviceIndex:1/receiverType:VIDEO".
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("networkAdapterSlotNumber:");
            sBuilder.append(getNetworkAdapterSlotNumber());

            sBuilder.append("/friendlyName:");
            sBuilder.append(getSourceFriendlyName());

            sBuilder.append("/deviceIndex:");
            sBuilder.append(getDeviceIndex());

            sBuilder.append("/receiverType:");
            sBuilder.append(getReceiverType().name());

            return sBuilder.toString();
        }

        /**
         * Resets the dynamic fields of this bean.
         */
        public void resetDynamicFields() {
            // Only the values learned from the stream are cleared. Device index, receiver type,
            // names and streamPresent are kept.
            setPort(0);
            setSourceAddress("");
            setSsmSource("");
            setProtocol("");
            setLabel("");
        }

        /**
         * Returns the label of this NMOS bean.
         * 
         * @return The label.
         */
        @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.label", uriFragment = "label", tableText = false)
        public String getLabel() {
            return label;
        }

        /**
         * Sets the label of this NMOS bean.
         * 
         * @param label The label text of the source.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Sets the port of this bean.
         * 
         * @param port The port.
         */
        public void setPort(int port) {
            this.port = port;
        }

        /**
         * Returns the port of this NMOS bean.
         * 
         * @return The port.
         */
        public int getPort() {
            return port;
        }

        /**
         * Sets the source address of the stream.
         * 
         * @param streamAddress The source address of the stream.
         */
        @Override
        public void setSourceAddress(String streamAddress) {
            // Stores null as given, unlike setSsmSource and setProtocol, which ignore null.
            this.sourceAddress = streamAddress;
        }

        /**
         * Returns the source address of the stream.
         * 
         * @return The source address of the stream.
         */
        @Override
        public String getSourceAddress() {
            return sourceAddress;
        }

        @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamAddressText", uriFragment = "streamAddressText", tableText = false)
        @Override
        public String getAddressString() {
            // Produces "<address>:<port>". A null, empty or whitespace-only address gives ""
            // rather than a bare ":0".
            if(StringUtils.isNotBlank(getSourceAddress())) {
                return getSourceAddress() + ":" + getPort();
            }
            else {
                return "";
            }
        }

        /**
         * Returns the ssm source of this bean.
         * 
         * @return The ssm source of this bean.
         */
        @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.sourceIpAddress", uriFragment = "sourceIpAddress", tableText = false)
        public String getSsmSource() {
            return ssmSource;
        }

        /**
         * Sets the ssm source of this bean.
         * 
         * @param ssm The ssm source.
         */
        public void setSsmSource(String ssm) {
            // Null keeps the previous value. Use "" to clear it, as resetDynamicFields does.
            if(ssm != null) {
                this.ssmSource = ssm;
            }
        }

        /**
         * Returns the protocol of this bean.
         * 
         * @return The protocol of this bean.
         */
        @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.protocol", uriFragment = "protocol", tableText = false)
        public String getProtocol() {
            return protocol;
        }

        /**
         * Sets the protocol of this bean.
         * 
         * @param protocol The protocol.
         */
        public void setProtocol(String protocol) {
            // Null keeps the previous value. Use "" to clear it.
            if(protocol != null) {
                this.protocol = protocol;
            }
        }

        @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NmosReceiverBean.streamPresent", uriFragment = "streamPresent", tableText = false)
        @Override
        public boolean getStreamPresent() {
            return streamPresent;
        }

        /**
         * Returns the receiver type.
         * 
         * @return The receiver type of this bean.
         */
        public ReceiverType getReceiverType() {
            return receiverType;
        }

        /**
         * Sets the receiver type of this bean.
         * 
         * @param receiverType The receiver type.
         */
        public void setReceiverType(ReceiverType receiverType) {
            this.receiverType = receiverType;
        }

        /**
         * Sets the path of the NMOS input bean.
         * 
         * @param nmosInputUuid The uuid of the NMOS input (node and input).
         */
        public void setNmosInputBean(String nmosInputUuid) {
            setPath(nmosInputUuid);
        }

        /**
         * Returns the path of the NMOS input bean for this receiver.
         * 
         * @return The path of the NMOS input bean for this receiver.
         */
        public String getNmosInputBean() {
            // Only the first element of the converted path is the NMOS input bean path.
            return BeanHelper.convertPath(getPath())[0];
        }

        /**
         * Copies the fields of the given NMOS config into this bean.
         * 
         * @param nmosConfigBean The NMOS config to copy its fields.
         */
        public void convert(NmosConfigBean nmosConfigBean) {
            // A null source leaves every field of this bean unchanged.
            if(nmosConfigBean == null) {
                return;
            }

            // Fields are assigned directly, so the null checks in setSsmSource and setProtocol are
            // bypassed and nulls from the source are copied.
            deviceIndex = nmosConfigBean.getDeviceIndex();
            label = nmosConfigBean.getLabel();
            port = nmosConfigBean.getPort();
            protocol = nmosConfigBean.getProtocol();
            receiverType = nmosConfigBean.getReceiverType();
            sourceAddress = nmosConfigBean.getSourceAddress();
            ssmSource = nmosConfigBean.getSsmSource();
            streamPresent = nmosConfigBean.getStreamPresent();
            sourceFriendlyName = nmosConfigBean.getSourceFriendlyName();

            setUUID(nmosConfigBean.getUUID());
            setNetworkAdapterSlotNumber(nmosConfigBean.getNetworkAdapterSlotNumber());

            // Must come after receiverType and sourceFriendlyName are copied, since the friendly
            // name is built from both.
            String friendlyName = NetworkStreamConfigBean.getFriendlyName(sourceFriendlyName, receiverType.name());
            setFriendlyName(friendlyName);
        }

        /**
         * This method isn't symmetric with the setter. It is a placeholder
         * exposing the connection parameters entry.
         * 
         * @return This bean.
         */
        public NmosReceiverConfigBean getJoinLeave() {
            // The two-argument PropertyDescriptor built for "joinLeave" needs both getJoinLeave
            // and setJoinLeave. Removing either makes the bean info throw.
            return this;
        }

        /**
         * This method isn't symmetric with the getter. It is a placeholder
         * exposing the connection parameters entry.
         * 
         * @param unused Unused.
         */
        public void setJoinLeave(NmosReceiverConfigBean unused) {
            // Nothing to do.
        }
}
