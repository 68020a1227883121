package com.briberia.adapters.agent.audioout;

import com.briberia.adapters.agent.audioout.cascade.CascadeAudioEvent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.Pokable;

import java.util.Map;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * The JMX interface of the audio-out manager; as a NotificationEmitter it can also send JMX
 * notifications.
 */
public interface AudioOutManagerMBean extends NotificationEmitter, Pokable {
    /**
     * The object name is built from this interface's package name plus ":name=AudioOutManager".
     * Remote connectors look the manager up by this name, so moving the package changes the name
     * they must use.
     */
    String MBEAN_NAME = ClassUtils.getPackageName(AudioOutManagerMBean.class) + ":name=AudioOutManager";
    int MINIMAL_VOLUME_INCREMENT = 1;
    String OUTPUT_MONITORING_ATTRIBUTE_TAG = "OutputMapping";

    /**
     * Creates a mapping (cross-point) between an input(DemultiplexerInfo) and an output (MultiplexerInfo).
     * The hardware layer is modified so the associates the information stream with the output(WDM) Stream
     * @param ipOutput - the Demultiplexer-info specified by the MOS device Info
     * @param opOutput - the Multiplexer-info specified by the MOS device Info
     * @throws ServiceException MonakoScriptException if the XPoint could not be configured
     */
    void assignAudioOut(String ipOutput, String opOutput) throws ServiceException;
    
    /**
     * Removes the XPoint on a specific output stream
     * @param opOutput - the Multiplexer-info specified by the MOS device Info
     * @throws ServiceException 
     */
    void unassignAudioOut(String opOutput) throws ServiceException;

    /**
     * Handles a received cascade audio event.
     * 
     * @param evt Cascade audio event.
     */
    void handleCascadeAudioEvent(CascadeAudioEvent evt);

    /**
     * Changes the volume parameters for an output.
     *
     * @param relative - true if the volume parameter is intended as a relative info in respect with the
     * current output volume parameters, false if it is intended as an absolute value
     * @param opOutput - a String identifying the output device.
     * @param volume - volume offset in milli-dBs
     * @return Current volume setting
     * @throws ServiceException MonakoScriptException if the volume cannot be changed on the specified multiplexer
     */
    int changeVolume(boolean relative, String opOutput, int volume) throws ServiceException;

    /**
     * Retrieves the current volume parameters channel
     *
     * @return	- the current volume parameters channel
     */
    int getVolume(String uri) throws ServiceException;

    /**
     * sets the volume controller's mode
     * @param mode - the mode (NORMAL/MUTE/ATTENUATED) to be set
     * @param opUri - uri designating the output of the current volume controller
     */
    void setMode(VolumeControler.Mode mode, String opUri);

    /**
     * get the volume controller's mode
     * @param opUri - uri designating the output of the current volume controller
     * @return - the current volume parameters channel
     */
    VolumeControler.Mode getMode(String opUri);
    
    /**
     * Retrieves the current output associated with an userId in a specific roomId
     *
     * @param userId
     * @param roomId
     * @return - the URI of output xpoint
     */
    String getOutputUriForUserInRoom(String userId,String roomId);

    /**
     * Return the live information about the Xpoint: status and active sources.
     *
     * @param opUri - URI of the Audio out
     * @param ipUri - URI of input
     * @return - Audio source
     */
    public AudioSource getAudioOutData(String opUri, String ipUri) throws ServiceException;

    /**
     * gets the current mapping between the audio inputs and outputs that shall be aired in Confidence Room
     * @return - the Map having as as key the Audio input URI and as value the Audio Output URI
     */
    Map<String, String> getCurrentAudioMonitoringMapping();
}
