/*
 * Drives the volume of one output head by writing two device registers on a card through a
 * CalibrationDispatcher: a DAC volume register and an AES register. The constructor builds both
 * register commands once and sets AES to nominal. After that, setVolume, setMode and
 * setAudioSourceValid only change the volume, previousVolume, mode and validity fields, then call
 * updateVolume, which re-encodes both commands from that state and dispatches them. previousVolume
 * holds the level to restore after MUTE or ATTENUATION.
 */
package com.briberia.adapters.agent.audioout;

import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;

import java.lang.reflect.UndeclaredThrowableException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of a classic VolumeControler Volume, Mute, ByPass controler.
 */
public class VolumeControlerImpl implements VolumeControler {

    private static final Log log = LogFactory.getLog(VolumeControlerImpl.class);

    /**
     * These are the device IDs for port 0 and port 1; createVolumeControlPcode picks one by port.
     */
    static final short DEVICE_ID_HEAD1 = 0x96;
    static final short DEVICE_ID_HEAD2 = 0x97;
    static final short VOLUME_DAC_REGISTER_ID = 0x04;
    static final short VOLUME_AES_REGISTER_ID = 0x06;


    /**
     * Volume starts at 0 in MUTE mode, and previousVolume is also 0, so calling setMode(NORMAL)
     * before any setVolume still yields level 0.
     */
    private int volume = MUTE_VOLUME;
    private int previousVolume = MUTE_VOLUME;

    private Mode mode = Mode.MUTE;
    private SetDeviceRegister pcodeDac;
    private SetDeviceRegister pcodeAes;
    private String destinationCardId;
    private CalibrationDispatcher calibrationDispatcher;
    private boolean audioSourceValid = true;


    /**
     * Constructor
     *
     * @param destinationSlotId - Slot ID of the destination card
     * @param destinationPortId - Port ID of the destination top
     * @param destinationCardId - URI identifying the destination card
     * @param calibrationDispatcher - interface to dispatch calibration to the concerned card.
     */
    public VolumeControlerImpl(int destinationSlotId, int destinationPortId, String destinationCardId,
                           CalibrationDispatcher calibrationDispatcher) {

        pcodeDac = createVolumeControlPcode(destinationSlotId, destinationPortId, VOLUME_DAC_REGISTER_ID);
        pcodeAes = createVolumeControlPcode(destinationSlotId, destinationPortId, VOLUME_AES_REGISTER_ID);
        this.destinationCardId = destinationCardId;
        this.calibrationDispatcher = calibrationDispatcher;
        //Initialize AES volume to nominal then send command to hardware
        pcodeAes.setValue(VolumeControler.NOMINAL_VOLUME);
        // A failed dispatch is only logged, so the object is still built even if the card was not
        // updated.
        try {
            calibrationDispatcher.dispatchCalibration(pcodeAes.getBinary().array(), destinationCardId);
        } catch (ServiceException e) {
            log.warn( "cannot update volume",e);
        }
    }

    private SetDeviceRegister createVolumeControlPcode(int destinationSlotId, int destinationPortId, short volumeDacRegisterId) {
        SetDeviceRegister pcode =
                (SetDeviceRegister) PCodeFactory.getInstance().newPCode(
                        SetDeviceRegister.class);
        pcode.setDestinationSlotId((byte) destinationSlotId);
        // Port 0 maps to DEVICE_ID_HEAD1 and port 1 to DEVICE_ID_HEAD2. Any other port throws an
        // unchecked UndeclaredThrowableException wrapping IllegalArgumentException, which aborts
        // the constructor.
        switch (destinationPortId) {
            case 0:
                pcode.setDeviceId(DEVICE_ID_HEAD1);
                break;
            case 1:
                pcode.setDeviceId(DEVICE_ID_HEAD2);
                break;
            default:
                throw new UndeclaredThrowableException(new IllegalArgumentException("port ID out of range"));
        }        

        pcode.setRegisterId(volumeDacRegisterId);
        return pcode;
    }

    /**
     * @returns the current Volume information
     */
    @Override
    public int getVolume() {
        return volume;
    }

    /**
     * drives the current Volume in the Volume Controler
     * @param volume - in mDB
     */
    @Override
    public void setVolume(int volume) throws ServiceException {
        // Clamps the level to the range MUTE_VOLUME to MAX_VOLUME, so -5000 becomes 0 and 130000
        // becomes 120000.
        if (volume < MUTE_VOLUME) {
            volume = MUTE_VOLUME;
        } else if (volume > MAX_VOLUME) {
            volume = MAX_VOLUME;
        }
        this.volume = volume;
        previousVolume = volume;//Store calibrated value
        // Any explicit level leaves MUTE or ATTENUATION and returns to NORMAL before the push.
        mode = Mode.NORMAL;
        updateVolume();
    }

    /**
     * drives the current Volume in the Volume Controler(relatively to the current volume level)
     * @param volume - in mDB
     */
    @Override
    public void setVolume(boolean relative, int volume) throws ServiceException {

        // The base is previousVolume, not volume. While attenuated from 96000 (volume 76000), a
        // relative +1000 gives 97000, and the call then ends in NORMAL mode.
        if(relative){
            volume = previousVolume + volume;
        }
        setVolume(volume);
    }


    @Override
    public boolean isAudioSourceValid() {
        return audioSourceValid;
    }

    @Override
    public void setAudioSourceValid(boolean audioSourceValid) {
        // Pushes only on an actual change. An invalid source mutes both registers in updateVolume
        // without touching volume or previousVolume, so revalidating restores the same level.
        if (this.audioSourceValid != audioSourceValid) {
            this.audioSourceValid = audioSourceValid;
            updateVolume();
        }
    }

    @Override
    public void setMode(Mode mode) {
        // Acts when the mode changes, and always when the current mode is MUTE, so MUTE to MUTE
        // re-sends the mute. A null mode throws NullPointerException here.
        if (!mode.equals(this.mode) || this.mode.equals(Mode.MUTE)) {
            switch (mode) {
                case ATTENUATION:
                    // Attenuation only lowers the level when coming from NORMAL: 96000 is saved
                    // and becomes 76000, and 15000 becomes 0. From MUTE the volume stays 0, though
                    // the mode becomes ATTENUATION.
                    if (this.mode.equals(Mode.NORMAL)) {
                        previousVolume = volume;
                        volume += VolumeControler.MINUS_20DB;
                        if (volume < MUTE_VOLUME) volume = MUTE_VOLUME;
                    }
                    break;
                case NORMAL:
                    // Restores the level last stored by setVolume, or by entering ATTENUATION or
                    // MUTE from NORMAL.
                    volume = previousVolume;
                    break;
                case MUTE:
                    // Saves the level only when coming from NORMAL, so muting while attenuated
                    // keeps the pre-attenuation level for a later NORMAL.
                    if (this.mode.equals(Mode.NORMAL)) {
                        //Store calibrated value
                        previousVolume = volume;
                    }
                    volume = MUTE_VOLUME;
                    break;
            }
            this.mode = mode;
            updateVolume();
        }
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /**
     * sends to MONAKO (concerned card) the volume command (coded as pcode)
     */
    private void updateVolume() {
        // Both registers are zeroed when the source is invalid or the mode is MUTE. Otherwise the
        // DAC gets volume and AES gets nominal, so in ATTENUATION only the DAC drops.
        if (audioSourceValid && mode!=Mode.MUTE) {
            pcodeDac.setValue(volume);
            //Set AES bypass to nominal
            pcodeAes.setValue(VolumeControler.NOMINAL_VOLUME);
        } else {
            pcodeDac.setValue(MUTE_VOLUME);
            pcodeAes.setValue(MUTE_VOLUME);
        }
        // One try covers both sends, so if the DAC dispatch throws, the AES command is not sent
        // and the error is only logged.
        try {
            calibrationDispatcher.dispatchCalibration(pcodeDac.getBinary().array(), destinationCardId);
            calibrationDispatcher.dispatchCalibration(pcodeAes.getBinary().array(), destinationCardId);
        } catch (ServiceException e) {
            log.warn( "cannot update volume",e);
        }
    }


}
