package com.briberia.adapters.agent.audioout;

import com.briberia.commons.lang.ServiceException;

/**
 * Interface implemented to define a Classic volume controler (gain, mute, byPass)
 *
 */
public interface VolumeControler {

    /**
     * ATTENUATION lowers the level by MINUS_20DB; MUTE sends 0 to the hardware.
     */
    enum Mode { NORMAL, MUTE, ATTENUATION }
    //min and max levels of volume
    int MUTE_VOLUME = 0;
    /**
     * Levels are milli-dB on an offset scale, so 96000 is nominal and 76000 is 20 dB below
     * nominal.
     */
    int MAX_VOLUME = 120000;
    /**
     * A relative step: -20000 mdB is -20 dB, applied when entering ATTENUATION.
     */
    int MINUS_20DB = -20000;
    int NOMINAL_VOLUME = 96000;
    int INTERNAL_OFFSET_MDB = NOMINAL_VOLUME;
    int INTERNAL_GAIN = 1000;

    /**
     * gets the current Volume of this Volume Controler
     * @return - Volume in mDB
     */
    int getVolume();

    /**
     * sets the current Volume in the Volume Controler
     * @param volume - in mDB
     */
    void setVolume(int volume) throws ServiceException;

    /**
     * sets the volume of this controler. Interpreted in a relative or absolute way depending on the first Parameter
     * @param relative - true means the controler will take into account the current volume settings. False means the volume will be reset from scrath
     * @param volume - the value (relative or absolute) to be applied on the current Volume controler
     * @throws ServiceException
     */
    void setVolume(boolean relative, int volume) throws ServiceException;
    
    /**
     * Returns true if the audio source is valid. Invalid sources should be muted,
     * although when they are un-muted, the volume should remain whatever it was
     * when the audio source became invalid.
     *
     * @return True if the audio source is valid.
     */
    boolean isAudioSourceValid();

    /**
     * Set true is the audio source is valid. Invalid sources should be muted,
     * although when they are un-muted, the volume should remain whatever it was
     * when the audio source became invalid.
     * @param valid - true if the audio source is valid
     */
    void setAudioSourceValid(boolean valid) throws ServiceException;

    /**
     * sets the controler's mode
     * @param mode - the mode (NORMAL/MUTE/ATTENUATED) to be set
     */
    void setMode(Mode mode);

    /**
     * gets this controler mode
     * @return - the controler's mode 
     */
    Mode getMode();

}
