package com.briberia.adapters.agent.calibration;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetBlackFreezeZone;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.EntityProperty;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.sam.BlackFreezeZoneProperty;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Card command backward compatibility manager. Update PCode as they are loaded depending of the card firmware version.
 * <p/>
 */
public class BackwardCompatibilityManager {
    /**
     * The logger
     */
    private static final Log log = LogFactory.getLog(BackwardCompatibilityManager.class);

    /**
     * boot version
     */
    private static final String FIRMWARE_VERSION_ID = "boot_version";
    /**
     * Max firmware version number for SetHeadBCG -> SetDeviceRegister Backward Compatibility issue
     */
    private final int HEADBCG_TO_DEVICEREGISTER_FIRMWARE = 1048;
    /**
     * Device identifier that is used to convert SetHeadBCG into SetDeviceRegister. Never modify this table
     */
    private final short HEADBCG_TO_DEVICE_REGISTER_DEVICE[] = {150, 151};
    /**
     * Device register offset that is used to convert SetHeadBCG into SetDeviceRegister. Never modify this table
     */
    private final short HEADBCG_TO_DEVICE_REGISTER_REGISTER[] = {1, 2};
    /**
     * Device id put on every SetDeviceRegister built for black and freeze references. It is also
     * the device id that marks a register write as a luma hit-count write.
     */
    private static final short kxiDeviceId = (short) 238;
    /**
     * Indexed by the pcode input number, so only inputs 0 to 15 have an entry. Entry i is the
     * black reference register for input i.
     */
    private static final short blackRegisterId[] = {
            0x0010,
            0x0011,
            0x0012,
            0x0013,
            0x0014,
            0x0015,
            0x0016,
            0x0017,
            0x0018,
            0x0019,
            0x001A,
            0x001B,
            0x001C,
            0x001D,
            0x001E,
            0x001F
    };
    /**
     * Indexed the same way as blackRegisterId. Entry i is the freeze reference register for input
     * i.
     */
    private static final short freezeRegisterId[] = {
            0x0020,
            0x0021,
            0x0022,
            0x0023,
            0x0024,
            0x0025,
            0x0026,
            0x0027,
            0x0028,
            0x0029,
            0x002A,
            0x002B,
            0x002C,
            0x002D,
            0x002E,
            0x002F
    };
    /**
     * Inclusive range, 16 registers in all, checked by isNumberOfHitsLumaToHight.
     */
    private final static short nHitsLumaRegisterIdMin = 0x0040;
    private final static short nHitsLumaRegisterIdMax = 0x004F;
    /**
     * Written in place of the value of any user-issued write to a register in that range.
     */
    private final static short nHitsLumaDefaultValue = 5;
    /**
     * Writes to this device are dropped for the two card ids below when the firmware is older than
     * the version paired with that card id.
     */
    private static final short loudnessDeviceId = (short) 237;
    /**
     * The comparisons are strict: a card reporting exactly this version keeps its loudness writes.
     */
    private final int LOUDNESS_INPUT_VERSION = 0x0500;
    private final int LOUDNESS_INPUT_CARDID = 16;
    private final int LOUDNESS_ECHO_VERSION = 0x0900;
    private final int LOUDNESS_ECHO_CARDID = 20;

    /**
     * The instance of our singleton class
     */
    private static BackwardCompatibilityManager instance;
    /**
     * firmware version cache
     */
    private final Map<Integer, Integer> firmwareVersions = new HashMap<Integer, Integer>();

    /**
     * Kept so that a version which could not be read at insertion time can be read again later, on
     * demand.
     */
    private final Map<Integer, URINode> versionsURI = new HashMap<Integer, URINode>();

    /**
     * The card ID
     */
    private final Map<Integer, Integer> cardId = new HashMap<Integer, Integer>();

    /**
     * Stays null if the DAQ cannot be obtained. Then no version is ever read, every slot counts as
     * Integer.MAX_VALUE, and no version-based conversion or filtering happens.
     */
    private DAQBridge daq;

    /**
     * Private singleton constructor
     */
    private BackwardCompatibilityManager() {
        try {
            daq = DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException e) {
            log.error("Unable to obtain DAQ, BackwardCompatibilityManager wont work properly " +
                    "(all cards are assumed to be of most recent firmware)", e);
        }
    }

    /**
     * Factory method to retrieve the unique instance of the backward compatibility manager
     *
     * @return The unique instance of the backward compatibility manager
     */
    public static BackwardCompatibilityManager getInstance() {
        // Created on the first call only. A failed DAQ lookup in the constructor is therefore
        // never retried.
        if (instance == null) {
            instance = new BackwardCompatibilityManager();
        }
        return instance;
    }

    /**
     * return the firmware version of the card located inthe slot
     *
     * @param slotid slot id (hard)
     * @return firmware version or Integer.MAX_VALUE in case of error (we wont be able to detect this error)
     */
    private int getFirmwareVersion(byte slotid) {
        Integer version = firmwareVersions.get((int) slotid);
        if (version == null) {
            // Cache miss: read again through the stored URI. A null result (no URI, no DAQ,
            // non-text data, a reported 0, or a decode failure) becomes Integer.MAX_VALUE, which
            // passes every "newer firmware" test.
            URINode uri = versionsURI.get((int) slotid);
            if (uri != null) {
                version = retrieveFirmwareVersion((int) slotid, uri);
            }
            if (version == null) {
                return Integer.MAX_VALUE;
            }
        }
        return version;
    }

    /**
     * Convert a control into a backward compatible pcode array
     *
     * @param control  The control to take the pseudo code template as the pseudo code to convert
     * @param userData True if the element we're converting has been issued by the user
     * @param cardId   The ID of the destination card
     * @return An array of converted PCodes
     * @throws DataException If we were unable to convert the control to a pcode
     */
    public PCode[] convertControl(Control control, boolean userData, String cardId) throws DataException {
        PCode pcode = control.getPseudoCodeTemplate();
        return convertPcode(pcode, userData, cardId);
    }

    /**
     * Convert a binary holder into a backward compatible pcode array
     *
     * @param holder   The binary holder to convert
     * @param userData True if the element we're converting has been issued by the user
     * @param cardId   The ID of the destination card
     * @return An array of converted PCodes
     * @throws DataException If we were unable to convert the binary data to a pcode
     */
    public PCode[] convertBinaryHolder(BinaryHolder holder, boolean userData, String cardId) throws DataException {
        try {
            // Only the first decoded pcode is converted; any further pcodes in the binary are
            // ignored. Any failure, including a DataException from convertPcode, is rethrown under
            // the reversal message.
            PCode[] pcodes = PCodeHelper.reverseBinary(ByteBuffer.wrap(holder.getBinaryData()));
            return convertPcode(pcodes[0], userData, cardId);
        } catch (Exception e) {
            throw new DataException("Unable to reverse the binary into a pcode", e);
        }
    }

    /**
     * Convert the PCode if needed
     *
     * @param pcode    The pcode to be converted
     * @param userData True if the pcode to convert has been emitted by the user
     * @param cardId   The ID of the destination card
     * @return pcode array. PCode can be an empty table.
     * @throws DataException unable to convert PCode
     */
    public PCode[] convertPcode(PCode pcode, boolean userData, String cardId) throws DataException {
        // head brightness, contrast, gamma
        if (needsToConvertHeadBrightnessContrastGamma(pcode)) {
            // change the set head B,C,G command to SET_DEVICE_REGISTER commands
            return convertHeadBCGToDeviceRegister((SetHeadBrightnessContrastGamma) pcode);
        }
        // black zone
        else if (pcode instanceof SetBlackFreezeZone) {
            // Black/freeze zones are rewritten whatever the firmware. Stored reference values are
            // loaded only when the pcode was not issued by the user.
            return convertSetBlackFreezeZone((SetBlackFreezeZone) pcode, userData, cardId);
        }
        // loudness
        else if (pcode instanceof SetDeviceRegister && isLoudnessPCodeFilterRequired((SetDeviceRegister) pcode)) {
            // filter pcode
            return new PCode[]{};
        }
        // number of hits luma
        else if (userData
                && pcode instanceof SetDeviceRegister
                && isNumberOfHitsLumaToHight((SetDeviceRegister) pcode)) {
            ((SetDeviceRegister) pcode).setValue(nHitsLumaDefaultValue);
        }
        // The hit-count branch changes the caller's pcode in place and falls through to here.
        return new PCode[]{pcode};
    }

    /**
     * The cast below relies on opcode class 20, id 9 being a SetHeadBrightnessContrastGamma.
     */
    private boolean needsToConvertHeadBrightnessContrastGamma(PCode pcode) {
        if (pcode.getOpcodeClass() == 20
                && pcode.getOpcodeId() == 9) {
            SetHeadBrightnessContrastGamma setHeadBCG = (SetHeadBrightnessContrastGamma) pcode;
            int firmwareVersion = getFirmwareVersion(setHeadBCG.getDestinationSlotId());
            if (log.isDebugEnabled()) {
                log.debug("Test if need to convert PCode SET_HEAD_B_C_G into SET_DEVICE_REGISTER for slot: " + setHeadBCG.getDestinationSlotId() +
                        " Firmware Version: " + firmwareVersion + " Compared Version: " + HEADBCG_TO_DEVICEREGISTER_FIRMWARE);
            }
            // Inclusive: version 1048 is converted, 1049 is not. An unknown version
            // (Integer.MAX_VALUE) is never converted.
            if (firmwareVersion <= HEADBCG_TO_DEVICEREGISTER_FIRMWARE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one SetDeviceRegister per register entry. Green brightness goes to register 1 and
     * green contrast to register 2; the other colours and gamma are dropped. The head number picks
     * the device: head 0 gives 150, head 1 gives 151. Any other head number fails the lookup and
     * surfaces as a DataException.
     */
    private PCode[] convertHeadBCGToDeviceRegister(final SetHeadBrightnessContrastGamma pcode) throws DataException {
        PCode[] result = new PCode[HEADBCG_TO_DEVICE_REGISTER_REGISTER.length];
        for (int i = 0; i < result.length; i++) {
            SetDeviceRegister setDeviceRegister;
            try {
                setDeviceRegister = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            } catch (InvalidCommandClassInterface e) {
                throw new UnwriteableException("Unable to create opcode_id", e);
            }
            try {
                setDeviceRegister.setDestinationSlotId(pcode.getDestinationSlotId());
                setDeviceRegister.setRegisterId(HEADBCG_TO_DEVICE_REGISTER_REGISTER[i]);
                setDeviceRegister.setDeviceId(HEADBCG_TO_DEVICE_REGISTER_DEVICE[pcode.getHeadNo()]);
                if (i == 0) {
                    setDeviceRegister.setValue(pcode.getGreenBrightness());
                } else {
                    setDeviceRegister.setValue(pcode.getGreenContrast());
                }
                result[i] = setDeviceRegister;
            } catch (final Exception e) {
                throw new DataException("Unable to convert SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA into SET_DEVICE_REGISTER command", e);
            }
        }
        return result;
    }

    /**
     * Add the reference black and freeze values to the pcode
     *
     * @param pcode  The pcode in which to add the reference values
     * @param cardId The id of the destination card
     * @return A filled data array for the command
     * @throws DataException If anything goes wrong
     */
    private PCode[] convertSetBlackFreezeZone(SetBlackFreezeZone pcode, boolean userData, String cardId) throws DataException {
        // Loaded before clamping. Clamping touches only coordinates, so the loaded black and
        // freeze values pass through unchanged.
        if (!userData) {
            initLegacyBlackValue(pcode, cardId);
            initLegacyFreezeValue(pcode, cardId);
        }
        // Clamps all four zones to the format's detection zone: starts are raised to at least the
        // zone start, stops are lowered to at most the zone stop. For example, with a zone X range
        // of 8..711, a pcode start of 0 and stop of 719 become 8 and 711.
        BlackFreezeZoneProperty.DetectionZone zone = BlackFreezeZoneProperty.DetectionZone.getZone(pcode.getVideoFormat());
        pcode.setZone1HPixStart((short) Math.max(pcode.getZone1HPixStart(), zone.getStart().getX()));
        pcode.setZone1HPixStop((short) Math.min(pcode.getZone1HPixStop(), zone.getStop().getX()));
        pcode.setZone1VLnStart((short) Math.max(pcode.getZone1VLnStart(), zone.getStart().getY()));
        pcode.setZone1VLnStop((short) Math.min(pcode.getZone1VLnStop(), zone.getStop().getY()));
        pcode.setZone2HPixStart((short) Math.max(pcode.getZone2HPixStart(), zone.getStart().getX()));
        pcode.setZone2HPixStop((short) Math.min(pcode.getZone2HPixStop(), zone.getStop().getX()));
        pcode.setZone2VLnStart((short) Math.max(pcode.getZone2VLnStart(), zone.getStart().getY()));
        pcode.setZone2VLnStop((short) Math.min(pcode.getZone2VLnStop(), zone.getStop().getY()));
        pcode.setZone3HPixStart((short) Math.max(pcode.getZone3HPixStart(), zone.getStart().getX()));
        pcode.setZone3HPixStop((short) Math.min(pcode.getZone3HPixStop(), zone.getStop().getX()));
        pcode.setZone3VLnStart((short) Math.max(pcode.getZone3VLnStart(), zone.getStart().getY()));
        pcode.setZone3VLnStop((short) Math.min(pcode.getZone3VLnStop(), zone.getStop().getY()));
        pcode.setZone4HPixStart((short) Math.max(pcode.getZone4HPixStart(), zone.getStart().getX()));
        pcode.setZone4HPixStop((short) Math.min(pcode.getZone4HPixStop(), zone.getStop().getX()));
        pcode.setZone4VLnStart((short) Math.max(pcode.getZone4VLnStart(), zone.getStart().getY()));
        pcode.setZone4VLnStop((short) Math.min(pcode.getZone4VLnStop(), zone.getStop().getY()));
        PCode[] result;
        // Format 0 returns three pcodes in this order: the black register write, the freeze
        // register write, then the zone command. Only the zone 1 black and freeze values are sent
        // to the registers. Other formats return the clamped pcode alone.
        if (pcode.getVideoFormat() == 0) {
            result = new PCode[3];
            result[2] = pcode;
            SetDeviceRegister setDeviceRegister;
            try {
                setDeviceRegister = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            } catch (InvalidCommandClassInterface e) {
                throw new UnwriteableException("Unable to create opcode_id", e);
            }
            try {
                setDeviceRegister.setDestinationSlotId(pcode.getDestinationSlotId());
                // An input number outside 0..15 throws here and is reported as a DataException.
                setDeviceRegister.setRegisterId(blackRegisterId[pcode.getInputNo()]);
                setDeviceRegister.setDeviceId(kxiDeviceId);
                setDeviceRegister.setValue(pcode.getZone1Black());
                result[0] = setDeviceRegister;
            } catch (final Exception e) {
                throw new DataException("Unable to convert SET_BLACK_FREEZE_ZONE into SET_DEVICE_REGISTER command", e);
            }
            try {
                setDeviceRegister = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            } catch (InvalidCommandClassInterface e) {
                throw new UnwriteableException("Unable to create opcode_id", e);
            }
            try {
                setDeviceRegister.setDestinationSlotId(pcode.getDestinationSlotId());
                setDeviceRegister.setRegisterId(freezeRegisterId[pcode.getInputNo()]);
                setDeviceRegister.setDeviceId(kxiDeviceId);
                setDeviceRegister.setValue(pcode.getZone1Freeze());
                result[1] = setDeviceRegister;
            } catch (final Exception e) {
                throw new DataException("Unable to convert SET_BLACK_FREEZE_ZONE into SET_DEVICE_REGISTER command", e);
            }
        } else {
            result = new PCode[]{pcode};
        }
        return result;
    }

    /**
     * Sets the black reference value to the pcode
     *
     * @param pcode   The pcode in which to set the reference value
     * @param cardID  The destination card ID
     */
    public static void initLegacyBlackValue(SetBlackFreezeZone pcode, String cardID) {
        // The register pcode built here only serves to derive the bean key and is never sent. The
        // first stored pcode's value is copied into all four zones. A missing bean, or a logged
        // DAO or parse failure, leaves the zone values as they were.
        try {
            final SetDeviceRegister setDeviceRegister = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            setDeviceRegister.setDestinationSlotId(pcode.getDestinationSlotId());
            setDeviceRegister.setDeviceId(kxiDeviceId);
            setDeviceRegister.setRegisterId(blackRegisterId[pcode.getInputNo()]);
            BeanDAO<CalibrationBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
            String key = CalibrationBean.getBeanUUID(setDeviceRegister.getKey(), cardID);
            CalibrationBean bean = dao.retrieve(key);
            final ByteBuffer rawPCode = ByteBuffer.wrap(bean.getPcode().getBinaryData());

            if (log.isDebugEnabled()) {
                log.debug("Loaded raw pcode: " + ArrayUtils.toString(rawPCode.array(), ","));
            }

            final PCode[] pcodes = CalibrationUtil.getPcodesFromBinary(rawPCode);
            if (pcodes.length >= 1) {
                // Assumes the stored calibration starts with a SetDeviceRegister. Its value is
                // narrowed to short.
                SetDeviceRegister setDeviceRegisterPCode = (SetDeviceRegister) pcodes[0];
                pcode.setZone1Black((short) setDeviceRegisterPCode.getValue());
                pcode.setZone2Black((short) setDeviceRegisterPCode.getValue());
                pcode.setZone3Black((short) setDeviceRegisterPCode.getValue());
                pcode.setZone4Black((short) setDeviceRegisterPCode.getValue());
            }
        } catch (NotFoundException nfe) {
            // the calibration bean is not mandatory
        } catch (DAOException e) {
            log.error("Cannot get CalibrationBean", e);
        } catch (UnknownOpcodeException e) {
            log.error("Cannot parse pcode binary", e);
        } catch (ParsingErrorException e) {
            log.error("Cannot parse pcode binary", e);
        } catch (DAOManagerException e) {
            log.error("Cannot get calibration DAO", e);
        }
    }


    /**
     * Sets the freeze reference value to the pcode
     *
     * @param pcode   The pcode in which to set the reference value
     * @param cardID  The destination card ID
     */
    public static void initLegacyFreezeValue(SetBlackFreezeZone pcode, String cardID) {
        // Same lookup as initLegacyBlackValue, but with the freeze register table and the freeze
        // fields.
        try {
            final SetDeviceRegister setDeviceRegister = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            setDeviceRegister.setDestinationSlotId(pcode.getDestinationSlotId());
            setDeviceRegister.setDeviceId(kxiDeviceId);
            setDeviceRegister.setRegisterId(freezeRegisterId[pcode.getInputNo()]);
            BeanDAO<CalibrationBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
            String key = CalibrationBean.getBeanUUID(setDeviceRegister.getKey(), cardID);
            CalibrationBean bean = dao.retrieve(key);
            final ByteBuffer rawPCode = ByteBuffer.wrap(bean.getPcode().getBinaryData());

            if (log.isDebugEnabled()) {
                log.debug("Loaded raw pcode: " + ArrayUtils.toString(rawPCode.array(), ","));
            }

            final PCode[] pcodes = CalibrationUtil.getPcodesFromBinary(rawPCode);
            if (pcodes.length >= 1) {
                SetDeviceRegister setDeviceRegisterPCode = (SetDeviceRegister) pcodes[0];
                pcode.setZone1Freeze((short) setDeviceRegisterPCode.getValue());
                pcode.setZone2Freeze((short) setDeviceRegisterPCode.getValue());
                pcode.setZone3Freeze((short) setDeviceRegisterPCode.getValue());
                pcode.setZone4Freeze((short) setDeviceRegisterPCode.getValue());
            }
        } catch (NotFoundException nfe) {
            // the calibration bean is not mandatory
        } catch (DAOException e) {
            log.error("Cannot get CalibrationBean", e);
        } catch (UnknownOpcodeException e) {
            log.error("Cannot parse pcode binary", e);
        } catch (ParsingErrorException e) {
            log.error("Cannot parse pcode binary", e);
        } catch (DAOManagerException e) {
            log.error("Cannot get calibration DAO", e);
        }
    }

    /**
     * Only the device and register are tested, not the value. Every user write in the range is
     * therefore replaced with nHitsLumaDefaultValue.
     */
    private boolean isNumberOfHitsLumaToHight(SetDeviceRegister pcode) {
        if (pcode.getDeviceId() == kxiDeviceId) {
            if (pcode.getRegistryId() >= nHitsLumaRegisterIdMin && pcode.getRegistryId() <= nHitsLumaRegisterIdMax) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters only when cardInserted has recorded a card id for the slot. Card id 0, stored for an
     * unparsable id, matches neither loudness card.
     */
    private boolean isLoudnessPCodeFilterRequired(SetDeviceRegister pcode) {
        if (pcode.getDeviceId() == loudnessDeviceId) {
            Integer destinationCardId = cardId.get((int) pcode.getDestinationSlotId());
            if (destinationCardId != null) {
                int pcodeCardId = destinationCardId;
                int firmwareVersion = getFirmwareVersion(pcode.getDestinationSlotId());
                if ((pcodeCardId == LOUDNESS_INPUT_CARDID && firmwareVersion < LOUDNESS_INPUT_VERSION) ||
                        (pcodeCardId == LOUDNESS_ECHO_CARDID && firmwareVersion < LOUDNESS_ECHO_VERSION)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records the card id and version URI under the hard slot id. The eager read may fail;
     * getFirmwareVersion retries through the stored URI.
     */
    public void cardInserted(Slot slot) {
        if (log.isDebugEnabled()) {
            log.debug("New Card Inserted, slot: " + slot.getHardSlotId());
        }
        try {
            cardId.put(slot.getHardSlotId(), Integer.valueOf(slot.getCardId()));
        } catch (NumberFormatException nfe) {
            log.error("Invalid card id: " + slot.getCardId() + " in slot: " + slot.getHardId());
            // 0 matches no card-specific rule, so such a card is never loudness-filtered.
            cardId.put(slot.getHardSlotId(), 0);
        }

        EntityProperty prop = slot.getCard().getProperty(FIRMWARE_VERSION_ID);

        if (prop != null) {
            versionsURI.put(slot.getHardSlotId(), prop.getURI());
            retrieveFirmwareVersion(slot.getHardSlotId(), prop.getURI());
        }
    }

    /**
     * Caches and returns a version only when it is non-zero. Every other outcome returns null and
     * caches nothing, so the next lookup tries again. Integer.decode accepts decimal, "0x" hex and
     * leading-zero octal: "1048" gives 1048, "0x0500" gives 1280, "010" gives 8.
     */
    private Integer retrieveFirmwareVersion(final Integer hardSlotId, final URINode uri) {
        if (daq != null) {
            try {
                Data data = daq.getData(uri);
                if (!(data instanceof TextStatusData)) {
                    return null;
                }

                String version = ((TextStatusData) data).getText();
                Integer decodedVersion = Integer.decode(version);
                if (decodedVersion == 0) {
                    // DAQ.getData() is returning 0 sometimes, fetch the firmware version next time that a pcode is sent to this slot
                    log.info("The firmware version for slot " + hardSlotId
                            + " is 0 (daq.getData() probably timed out), system will retry to fetch the firmware version when a calibration will be sent to this slot");
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("Firmware version retrieved for slot: " + hardSlotId + ", firmware version: " + version);
                    }
                    firmwareVersions.put(hardSlotId, decodedVersion);
                    return decodedVersion;
                }
            } catch (final Exception e) {
                log.error("Unable to retreive firmware version of card in slot " + hardSlotId, e);
            }
        }
        return null;
    }

    /**
     * Clears all three maps so that a card later placed in the same slot is looked up afresh.
     */
    public void cardRemoved(Slot slot) {
        firmwareVersions.remove(slot.getHardSlotId());
        versionsURI.remove(slot.getHardSlotId());
        cardId.remove(slot.getHardSlotId());
    }

}
