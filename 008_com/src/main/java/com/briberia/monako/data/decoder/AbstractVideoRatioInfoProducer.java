package com.briberia.monako.data.decoder;

import com.briberia.commons.observer.AbstractSubject;

/**
 * Provides a base class for implementing VideoRatioInfo producers. 
 */
public abstract class AbstractVideoRatioInfoProducer extends AbstractSubject {

    /**
     * Property that holds the {@link VideoRatioInfo}
     */
    private VideoRatioInfo videoRatioInfo;

    
    /**
     * Default constructor.
     */
    public AbstractVideoRatioInfoProducer() {
        
    }
    
    
    // @see com.briberia.commons.observer.AbstractSubject#getState()
    public Object getState() {
        // Null until the first non-null update.
        return videoRatioInfo;
    }

    /**
     * Saves the reference to the videoRatioInfo
     * 
     * @param info the videoRatioInfo to update.
     */
    public void updateVideoRatioInfo(VideoRatioInfo info) {
        // Notify only if info is different from previous properties.
        if (videoRatioInfo == null ? info != null
        : !videoRatioInfo.equals(info)) {
            // An equal but distinct instance is not stored, so observers keep the earlier object.
            // Going from a value back to null does notify.
            this.videoRatioInfo = info;
            setChanged();
            notifyObservers();
        }
    }

}
