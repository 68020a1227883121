/*
 * Keeps the display settings of one output head on one slot in five command objects and writes
 * each one through the supplied writer when it needs sending. Setters compare the new value with
 * the one already in the command, change it only when it differs, and set a modified flag. The
 * apply methods then send a cloned binary of the command. Data-service listeners for card
 * presence, the rotation and dual-output options and head calibration feed changes into the same
 * setters, so outside callers and data events share one set of command objects. While reset()
 * runs, holdPCode suppresses every write, and all commands are sent together at the end.
 */
package com.briberia.monako.config.local;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.monako.command.dictionary.SetDVIBackgoundAttributes;
import com.briberia.monako.command.dictionary.SetDVIHeadAlignment;
import com.briberia.monako.command.dictionary.SetHeadAttributes;
import com.briberia.monako.command.dictionary.SetHeadResolution;
import com.briberia.monako.command.dictionary.SetVGAHeadAlignment;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.HeadConfig;
import com.briberia.monako.config.OptionListener;
import com.briberia.monako.config.spi.HardwareLayoutManager;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Option;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.bean.head.SdiDisplayMode;
import com.briberia.monako.data.bean.head.SdiResolution;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalHeadConfig implements HeadConfig {
	private final static Log log = LogFactory.getLog(LocalHeadConfig.class);

	/**
	 * Key colour that setDvi_mode installs when the DVI mode is 0; any other mode gets
	 * FOREGROUND_DVI_KEY_COLOR instead.
	 */
	private static final Color BACKGROUND_DVI_KEY_COLOR = new Color(254, 0, 254);
	private static final Color FOREGROUND_DVI_KEY_COLOR = new Color(255, 0, 255);

	private static final byte BKG_R_COLOR = 0;
	private static final byte BKG_G_COLOR = 0;
	private static final byte BKG_B_COLOR = 0;

	/**
	 * The (byte) 255 cast keeps the low eight bits, so these fields hold -1 as a signed Java byte.
	 */
	private static final byte MOUSE_R1_KEY_COLOR = (byte) 255;
	private static final byte MOUSE_G1_KEY_COLOR = (byte) 255;
	private static final byte MOUSE_B1_KEY_COLOR = (byte) 0;

	private static final byte MOUSE_R1_COLOR = (byte) 0;
	private static final byte MOUSE_G1_COLOR = (byte) 0;
	private static final byte MOUSE_B1_COLOR = (byte) 0;

	private static final byte MOUSE_R2_KEY_COLOR = (byte) 0;
	private static final byte MOUSE_G2_KEY_COLOR = (byte) 255;
	private static final byte MOUSE_B2_KEY_COLOR = (byte) 255;

	private static final byte MOUSE_R2_COLOR = (byte) 255;
	private static final byte MOUSE_G2_COLOR = (byte) 255;
	private static final byte MOUSE_B2_COLOR = (byte) 255;
	/**
	 * Every command object is created once in the constructor and addressed to this head and slot
	 * there. After that only its fields change, and each apply call sends a cloned binary of its
	 * current state.
	 */
	private final SetDVIBackgoundAttributes dviBackgroundAttriburesPCode;
	private final SetDVIHeadAlignment dviHeadAlignmentPCode;
	private final SetVGAHeadAlignment vgaHeadAlignmentPCode;
	/**
	 * Starts true so the first applyHeadAttributes call writes the command even if no setter
	 * changed anything. The setters set it and applyHeadAttributes clears it.
	 */
	private boolean headAttributesPCodeModified = true;
	private final SetHeadAttributes headAttributesPCode;
	/**
	 * Starts true, and rotation and timing setters set it again. Only applyHeadResolution clears
	 * it, and only after a successful write.
	 */
	private boolean headResolutionPCodeModified = true;
	private final SetHeadResolution headResolutionPCode;
	private final Writer writer;
	private final int slotNumber;
	private final int headNumber;
	private ResolutionSettingsBean configBean;
	/**
	 * Last known active state per option id, filled only by OptionDataListener. It is a
	 * synchronized map because data-service callbacks and registerOptionCallback can reach it from
	 * different threads.
	 */
	private Map<String, Boolean> optionState = Collections
			.synchronizedMap(new HashMap<String, Boolean>());
	private final OptionDataListener listener = new OptionDataListener();
	private String rotation;
	private OptionListener notify;

	/**
	 * Cache for getDVIBackgroundKey. setDvi_bkg_key_color replaces it whenever new key bytes go
	 * into the command.
	 */
	private Color dviBackgroundKeyColor = null;
	/**
	 * True only inside reset(). It makes all three apply methods for attributes, alignment and
	 * background skip their write, so the batch of default setters sends nothing until the end.
	 */
	private boolean holdPCode = false;
	/**
	 * DVI mode last received from head calibration. resetDvi_mode restores it after an override,
	 * and it stays 0 until calibration data arrives.
	 */
	private byte configuredDviMode = 0;
	/**
	 * While true, calibration updates only record their DVI mode in configuredDviMode and leave
	 * the command's mode alone.
	 */
	private boolean dviModeOverridden = false;

	/**
	 * The head and slot numbers are cast to byte when the commands are addressed, so values above
	 * 127 wrap (200 becomes -56). reset() runs before the listeners are bound, so the defaults go
	 * out before any option or calibration event can change them.
	 */
	public LocalHeadConfig(final Writer writer, final int slotNumber,
			final int headNumber) {
		Runtime.getRuntime().addShutdownHook(new HeadShutdownHook(this));
		this.writer = writer;
		this.slotNumber = slotNumber;
		this.headNumber = headNumber;
		// If any command class cannot be instantiated, the constructor fails with an unchecked
		// exception and no instance is produced.
		final PCodeFactory pcf = PCodeFactory.getInstance();
		try {
			this.dviBackgroundAttriburesPCode = (SetDVIBackgoundAttributes) pcf
					.newPCode(SetDVIBackgoundAttributes.class);
			this.dviHeadAlignmentPCode = (SetDVIHeadAlignment) pcf
					.newPCode(SetDVIHeadAlignment.class);
			this.vgaHeadAlignmentPCode = (SetVGAHeadAlignment) pcf
					.newPCode(SetVGAHeadAlignment.class);
			this.headAttributesPCode = (SetHeadAttributes) pcf
					.newPCode(SetHeadAttributes.class);
			this.headResolutionPCode = (SetHeadResolution) pcf
					.newPCode(SetHeadResolution.class);
		} catch (InvalidCommandClassInterface ex) {
			throw new RuntimeException();
		}
		this.dviBackgroundAttriburesPCode.setHead_no((byte) headNumber);
		this.dviHeadAlignmentPCode.setHead_no((byte) headNumber);
		this.vgaHeadAlignmentPCode.setHead_no((byte) headNumber);
		this.headAttributesPCode.setHead_no((byte) headNumber);
		this.headResolutionPCode.setHead_no((byte) headNumber);
		this.dviBackgroundAttriburesPCode.setDestinationSlotId((byte) slotNumber);
		this.dviHeadAlignmentPCode.setDestinationSlotId((byte) slotNumber);
		this.vgaHeadAlignmentPCode.setDestinationSlotId((byte) slotNumber);
		this.headAttributesPCode.setDestinationSlotId((byte) slotNumber);
		this.headResolutionPCode.setDestinationSlotId((byte) slotNumber);
		// At this point optionState is still empty, so isRotationOptionEnabled is false and
		// setRotation("normal") keeps video enabled.
		reset();
		initOptionListener();
		initHeadCalibrationListener();
	}

	/**
	 * If the card is already present, the option listeners are bound at once. Otherwise a slot
	 * listener waits for the card to appear. Factory or data-service failures are logged and leave
	 * the head without option listeners, so optionState stays empty.
	 */
	private void initOptionListener() {
		// set the default rotation before initializing the dsi
		rotation = "normal";
		try {
			final DataServiceInterface dsi = DSIManager.getDSIFactory()
					.getDataService();
			final DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
			final Slot slot = daq.getSlotData(slotNumber);
			if (slot != null) {
				if (slot.isCardPresent()) {
					log.debug("initOptionListener head " + headNumber
							+ " card is present at init");
					bindOptionListener(slot);
				} else {
					log.debug("initOptionListener head " + headNumber
							+ " card is absent at init");
					// The listener watches the slot itself, and CardPresentListener binds the
					// option listeners once a later event reports the card present.
					final URINode uri = slot.getURI();
					final DataListener listener = new CardPresentListener();
					dsi.bindListener(uri, listener, DataClassEnum.SLOT);
				}
			} else {
				log.error("initOptionListener head " + headNumber
						+ " SLOT IS NULL !");
			}
		} catch (DAQFactoryException e1) {
			log.error("cannot get DAQ !", e1);
		} catch (DAQException e) {
			log.error("DAQ error !", e);
		} catch (DataServiceException e) {
			log.error("cannot use dsi !", e);
		}
	}

	/**
	 * Events reporting the card absent are ignored; only a present card triggers
	 * bindOptionListener.
	 */
	private class CardPresentListener implements DataListener {

		public void handle(final Data theData, final Object theArgument) {
			final Slot slot = (Slot) theData;
			if (log.isInfoEnabled())
				log.info("Card present event on slot " + slot.getSlotId()
						+ " value " + slot.isCardPresent() + " head "
						+ headNumber);
			if (slot.isCardPresent()) {
				bindOptionListener(slot);
			}
		}

		public void handleDataLoss(final URINode theData) {
		}
	}

	/**
	 * Only two option ids are watched, and both share the one OptionDataListener instance. Any
	 * other option on the card is skipped.
	 */
	private void bindOptionListener(final Slot slot) {
		final DataServiceInterface dsi = DSIManager.getDSIFactory()
				.getDataService();
		// Reads the options of the card now in the slot; callers reach this method only after
		// checking isCardPresent.
		final Option[] options = slot.getCard().getOptionsArray();
		for (Option option : options) {
			if (option.getId().equals("ninetyDegreeDisplayRotation")) {
				try {
					final URINode optionFullyQualifiedID = option.getURI();
					log.debug("binding DAQ for rotation option, URI "
							+ optionFullyQualifiedID);
					dsi.bindListener(optionFullyQualifiedID, listener,
							DataClassEnum.OPTION_PROPERTY);
				} catch (DataServiceException e) {
					log.error("cannot use dsi !", e);
				}
			} else if (option.getId().equals("dualOutputOption")
					&& headNumber == 1) {
				// The dual-output option is bound only for head number 1, so other heads never
				// receive dualOutputOption events.
				try {
					final URINode optionFullyQualifiedID = option.getURI();
					log.debug("binding DAQ for dual-head option, URI "
							+ optionFullyQualifiedID);
					dsi.bindListener(optionFullyQualifiedID, listener,
							DataClassEnum.OPTION_PROPERTY);
				} catch (DataServiceException e) {
					log.error("cannot use dsi !", e);
				}
			}
		}
	}

	/**
	 * Binds a listener to this head's calibration entity so calibration changes reach the
	 * attribute command. A null slot or a factory error is only logged, and then no calibration
	 * updates arrive.
	 */
	private void initHeadCalibrationListener() {
		try {
			final URIEncoder encoder = URIManager.getURIEncoder();
			final DataServiceInterface dsi = DSIManager.getDSIFactory()
					.getDataService();
			final DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
			final Slot slot = daq.getSlotData(slotNumber);
			if (slot != null) {
				// Builds the entity URI step by step from the slot URI: first the card id, then
				// this head's number as text, then the entity id "headCalibration".
				URINode uri = encoder.encodeURICardId(slot.getURI(), "");

				uri = encoder.encodeURIHeadId(uri, String.valueOf(headNumber));
				uri = encoder.encodeURIEntityId(uri, "headCalibration");
				dsi.bindListener(uri, new HeadCalibrationListener(),
						DataClassEnum.HEAD_CALIBRATION);
			} else {
				log
						.error("initHeadCalibrationListener  head "
								+ headNumber + " SLOT IS NULL !");
			}

		} catch (DAQFactoryException e1) {
			log.error("cannot get DAQ !", e1);
		} catch (DAQException e) {
			log.error("DAQ error !", e);
		} catch (DataServiceException e) {
			log.error("cannot use dsi !", e);
		}
	}

	/**
	 * Data of any other type is ignored. The integer calibration values are cast to byte, so only
	 * their low eight bits reach the command.
	 */
	private class HeadCalibrationListener implements DataListener {

		public void handle(final Data theData, final Object theArgument) {
			if (theData instanceof HeadCalibrationData) {
				final HeadCalibrationData headCalibration = (HeadCalibrationData) theData;
				// Collects whether any field changed so at most one attribute write is sent per
				// event, however many fields differ.
				boolean applyHeadAttributes = false;
				byte dviMode = (byte) headCalibration.getDviMode();
				byte sdiAntiflickering = (byte) headCalibration
						.getSdiAntiFlickering();
				byte sdiDetailEnhancer = (byte) headCalibration
						.getSdiDetailEnhancer();
				byte sdiColorBars = (byte) headCalibration.getSdiColorBars();
				if (log.isDebugEnabled()) {
					log.debug("Received new Dvi Mode: " + dviMode + " SDI A-F: "
							+ sdiAntiflickering + " SDI Detail Enhancer: "
							+ sdiDetailEnhancer + " SDI Color Bars: "
							+ sdiColorBars);
				}
				// A new DVI mode is always remembered in configuredDviMode, but it is applied only
				// when no override is active. For example, after overrideDvi_mode(1), a
				// calibration mode of 0 is stored and takes effect when resetDvi_mode() is called.
				if (dviMode != getDvi_mode()) {
					if (!dviModeOverridden) {
						setDvi_mode(dviMode);
						applyHeadAttributes = true;
					}
					configuredDviMode = dviMode;
				}

				if (sdiAntiflickering != getSdi_anti_flickering()) {
					setSdi_anti_flickering(sdiAntiflickering);
					applyHeadAttributes = true;
				}
				if (sdiDetailEnhancer != getSdi_detail_enhancer()) {
					setSdi_detail_enhancer(sdiDetailEnhancer);
					applyHeadAttributes = true;
				}
				if (sdiColorBars != getSdi_color_bars()) {
					setSdi_color_bars(sdiColorBars);
					applyHeadAttributes = true;
				}
				// applyHeadAttributes also checks the modified flag and holdPCode, so this call
				// sends only when a setter actually changed a field.
				if (applyHeadAttributes) {
					applyHeadAttributes();
				}
			}
		}

		public void handleDataLoss(final URINode theData) {
		}
	}

	/**
	 * The data is cast straight to OptionData; this listener is bound only with the
	 * OPTION_PROPERTY class, for the two ids tested here.
	 */
	private class OptionDataListener implements DataListener {
		public void handle(Data data, Object obj) {
			final OptionData optionData = (OptionData) data;

			if (optionData.getId().equals("ninetyDegreeDisplayRotation")) {
				final boolean rotationOptionEnabled = optionData.isActive();
				log.debug("OptionListener rotationOptionEnabled = "
						+ rotationOptionEnabled + " head " + headNumber);
				optionState
						.put("ninetyDegreeDisplayRotation", rotationOptionEnabled);
				// Reapplying the rotation the command already holds leaves it unchanged. It only
				// recomputes video enable for the new option state and notifies the callback.
				setRotation(getRotation());
			} else if (optionData.getId().equals("dualOutputOption")) {
				final boolean dualHeadOptionEnabled = optionData.isActive();
				log.debug("OptionListener dualHeadOptionEnabled = "
						+ dualHeadOptionEnabled + " head " + headNumber);
				optionState.put("dualOutputOption", dualHeadOptionEnabled);
				// The dual-output state is stored and forwarded to the callback only; no command
				// field depends on it.
				updateOptionListener("dualOutputOption",
						dualHeadOptionEnabled);
			}
		}

		public void handleDataLoss(URINode data) {
		}
	}

	/**
	 * An option that has not reported yet counts as disabled.
	 */
	public boolean isRotationOptionEnabled() {
		final Boolean state = optionState.get("ninetyDegreeDisplayRotation");
		return state == null ? false : state.booleanValue();
	}

	/**
	 * Does nothing until a callback is registered. States recorded before that are replayed by
	 * registerOptionCallback.
	 */
	public void updateOptionListener(String optionId, boolean optionState) {
		log.debug("updating listener. Option " + optionId + " is "
				+ (optionState ? "activated." : "deactivated."));
		if (notify != null) {
			notify.updateOptionState(optionId, optionState);
		}
	}

	/**
	 * Each setter below only changes command fields, because holdPCode blocks the writes their
	 * apply calls would make. The three apply calls after the hold is released then send the
	 * attribute, alignment and background commands in one batch. The head resolution command is
	 * not sent here.
	 */
	public synchronized void reset() {
		// Without the hold, setDvi_en, setVid_en, resetDvi_mode and others would each send a
		// partial attribute command.
		holdPCode = true;
		setDvi_en(true);
		setGfx_en(false);
		setVid_en(true);
		resetDvi_mode();
		setDvi_bkg_en((byte) 1);
		setMouse_en(false);
		setDvi_bkg_r_color(BKG_R_COLOR);
		setDvi_bkg_g_color(BKG_G_COLOR);
		setDvi_bkg_b_color(BKG_B_COLOR);
		setDvi_sync_polarity((byte) 3);
		setVga_sync_polarity((byte) 3);
		setMouse_r1_key_color(MOUSE_R1_KEY_COLOR);
		setMouse_g1_key_color(MOUSE_G1_KEY_COLOR);
		setMouse_b1_key_color(MOUSE_B1_KEY_COLOR);
		setMouse_r1_color(MOUSE_R1_COLOR);
		setMouse_g1_color(MOUSE_G1_COLOR);
		setMouse_b1_color(MOUSE_B1_COLOR);
		setMouse_r2_key_color(MOUSE_R2_KEY_COLOR);
		setMouse_g2_key_color(MOUSE_G2_KEY_COLOR);
		setMouse_b2_key_color(MOUSE_B2_KEY_COLOR);
		setMouse_r2_color(MOUSE_R2_COLOR);
		setMouse_g2_color(MOUSE_G2_COLOR);
		setMouse_b2_color(MOUSE_B2_COLOR);
		setRotation("normal");
		holdPCode = false;
		// Alignment and background commands have no modified flag, so both are written
		// unconditionally here.
		applyDVIBackground();
		applyHeadAlignment();
		applyHeadAttributes();
	}

	/**
	 * Turns the graphics layer off; the setter writes the attribute command at once unless a reset
	 * is in progress.
	 */
	public synchronized void shutdown() {
		setGfx_en(false);
	}

	public int getHeadId() {
		return headNumber;
	}

	/**
	 * Fills the head resolution and alignment commands from the bean and sends the attribute,
	 * alignment and background commands while holding this object's lock. The resolution command
	 * is only marked modified, and applyHeadResolution must be called to send it. The hardware
	 * layout is applied after the lock is released.
	 */
	public void setResolutionSettings(final ResolutionSettingsBean configBean,
			final String rotation, final String sdiRes,
			final String sdiDisplayMode) {
		// A null configBean makes the first line throw, before any field of this object changes.
		synchronized (this) {
			log.debug("setting resolution. uuid: " + configBean.getUUID()
					+ " rotation: " + rotation + " head " + headNumber);
			this.configBean = configBean;
			setRotation(rotation);

			setH_active_pixels(configBean.getHorizontalActive());
			setV_active_pixels(configBean.getVerticalActive());
			setH_max(configBean.getHorizontalTotal());
			setV_max(configBean.getVerticalTotal());
			setSdi_res(SdiResolution.getSdiResolution(sdiRes).getId());
			setSdi_display_mode(SdiDisplayMode.getSdiDisplayMode(
					sdiDisplayMode).getId());
			setFrame_rate(configBean.getFrequency());
			// A pixel clock of 0 means derive it from the totals and frame rate, rounded to the
			// nearest hundredth. For example, 2200 × 1125 × 60 = 148500000, plus 50, divided by
			// 100 gives 1485000.
			int clock = configBean.getPixelClock();
			if (clock == 0) {
				// The long cast keeps the three-way product exact; it can exceed the int range for
				// large totals.
				clock = (int) (((long) configBean.getHorizontalTotal()
						* configBean.getVerticalTotal()
						* configBean.getFrequency() + 50) / 100);
			}
			setPixel_clock(clock);
			// The DVI porches come from the blank and sync edges. For example, blank start 1920,
			// sync start 2008, sync end 2052 and blank end 2200 give a front porch of 88, a sync
			// width of 44 and a back porch of 148.
			setDvi_h_back_porch((short) (configBean.getHorizontalBlankEnd() - configBean
					.getHorizontalSyncEnd()));
			setDvi_h_front_porch((short) (configBean.getHorizontalSyncStart() - configBean
					.getHorizontalBlankStart()));
			setDvi_h_sync_width((short) (configBean.getHorizontalSyncEnd() - configBean
					.getHorizontalSyncStart()));
			setDvi_v_back_porch((short) (configBean.getVerticalBlankEnd() - configBean
					.getVerticalSyncEnd()));
			setDvi_v_front_porch((short) (configBean.getVerticalSyncStart() - configBean
					.getVerticalBlankStart()));
			setDvi_v_sync_width((short) (configBean.getVerticalSyncEnd() - configBean
					.getVerticalSyncStart()));
			// The setter inverts the polarity bits before storing them; see setDvi_sync_polarity.
			setDvi_sync_polarity(configBean.getSyncPolarity().getValue());

			// The VGA timing uses the same formulas as the DVI timing, applied to the bean's
			// separate VGA edge values.
			setVga_h_back_porch((short) (configBean
					.getVgaHorizontalBlankEnd() - configBean
					.getVgaHorizontalSyncEnd()));
			setVga_h_front_porch((short) (configBean
					.getVgaHorizontalSyncStart() - configBean
					.getVgaHorizontalBlankStart()));
			setVga_h_sync_width((short) (configBean.getVgaHorizontalSyncEnd() - configBean
					.getVgaHorizontalSyncStart()));
			setVga_v_back_porch((short) (configBean.getVgaVerticalBlankEnd() - configBean
					.getVgaVerticalSyncEnd()));
			setVga_v_front_porch((short) (configBean.getVgaVerticalSyncStart() - configBean
					.getVgaVerticalBlankStart()));
			setVga_v_sync_width((short) (configBean.getVgaVerticalSyncEnd() - configBean
					.getVgaVerticalSyncStart()));
			setVga_sync_polarity(configBean.getSyncPolarity().getValue());
			// The three commands are sent even when no field changed; only the attribute write is
			// skipped if its flag is clear.
			applyDVIBackground();
			applyHeadAlignment();
			applyHeadAttributes();
		}
		// Called outside the synchronized block, so the layout manager does not run under this
		// object's lock.
		HardwareLayoutManager.getInstance(slotNumber, headNumber)
				.applyLayout();
	}

	public ResolutionSettingsBean getResolutionSettings() {
		return configBean;
	}

	/**
	 * Besides storing the rotation, this recomputes video enable and notifies the option callback,
	 * even when the rotation itself is unchanged. On AXO and AXO2 platforms any requested rotation
	 * is replaced by "normal".
	 */
	private synchronized void setRotation(final String rotation) {
		// rotation is always forced to normal on AXO platforms
		if (NativeInfo.isAXO() || NativeInfo.isAXO2()) {
			this.rotation = "normal";
		} else {
			this.rotation = rotation;
		}

		// Maps the text to the command code: 2 for counterclockwise, 1 for clockwise, and 0 for
		// "normal" or any unrecognised text.
		final byte rot;
		if (this.rotation.equals("90 degree counterclockwise")) {
			rot = 2;
		} else if (this.rotation.equals("90 degree clockwise")) {
			rot = 1;
		} else {
			rot = 0;
		}
		// A rotated display keeps video enabled only while the rotation option is active. For
		// example, "90 degree clockwise" with the option inactive disables video, and "normal"
		// always enables it.
		if (isRotationOptionEnabled()) {
			setVid_en(true);
		} else {
			//-- Option not enabled: video is disabled for a rotated display
			if(!this.rotation.equals("normal")) {
				setVid_en(false);
			} else {
				setVid_en(true);
			}
		}
		// Sends the rotation option state to the callback on every rotation update, whether or not
		// it changed.
		updateOptionListener("ninetyDegreeDisplayRotation",
				isRotationOptionEnabled());

		// An unchanged code leaves the resolution command and its modified flag alone.
		if (headResolutionPCode.getRotation() == rot) {
			if (log.isDebugEnabled())
				log.debug("headResolutionPCode rotation equals rotation. "
						+ rot + " head " + headNumber);
			return;
		}

		headResolutionPCodeModified = true;
		if (log.isDebugEnabled())
			log.debug("headResolutionPCode rotation set to " + rot + " head "
					+ headNumber);
		headResolutionPCode.setRotation(rot);
	}

	/**
	 * Reads the code back from the command rather than the rotation field. Any code other than 1
	 * or 2 is reported as "normal".
	 */
	public String getRotation() {
		final byte rot = headResolutionPCode.getRotation();

		if (rot == 2) {
			return "90 degree counterclockwise";
		} else if (rot == 1) {
			return "90 degree clockwise";
		} else {
			return "normal";
		}
	}

	/**
	 * The four enable setters write the attribute command at once, unless reset() is holding
	 * writes. The layer and delay setters below only mark it modified.
	 */
	public synchronized void setDvi_en(final boolean enabled) {
		if (isDvi_en() == enabled) {
			return;
		}
		headAttributesPCode.setDvi_en((byte) (enabled ? 1 : 0));
		// A setter reached through applyHeadAttributes while holdPCode is set only updates the
		// command; reset() sends it when the hold ends.
		headAttributesPCodeModified = true;
		applyHeadAttributes();
	}

	public boolean isDvi_en() {
		return headAttributesPCode.getDvi_en() != 0;
	}

	public synchronized void setGfx_en(final boolean enabled) {
		if (isGfx_en() == enabled) {
			return;
		}
		headAttributesPCode.setGfx_en((byte) (enabled ? 1 : 0));
		headAttributesPCodeModified = true;
		applyHeadAttributes();
	}

	public boolean isGfx_en() {
		return headAttributesPCode.getGfx_en() != 0;
	}

	public synchronized void setMouse_en(final boolean enabled) {
		if (isMouse_en() == enabled) {
			return;
		}
		headAttributesPCode.setMouse_en((byte) (enabled ? 1 : 0));
		headAttributesPCodeModified = true;
		applyHeadAttributes();
	}

	public boolean isMouse_en() {
		return headAttributesPCode.getMouse_en() != 0;
	}

	public synchronized void setVid_en(final boolean enabled) {
		if (isVid_en() == enabled) {
			return;
		}
		headAttributesPCode.setVid_en((byte) (enabled ? 1 : 0));
		headAttributesPCodeModified = true;
		applyHeadAttributes();
	}

	public boolean isVid_en() {
		return headAttributesPCode.getVid_en() != 0;
	}

	/**
	 * Only changes the command and marks it modified. The new layer id reaches the hardware with
	 * the next attribute write triggered elsewhere.
	 */
	public synchronized void setLayerId(final byte layerId) {
		if (getLayerId() == layerId) {
			return;
		}
		headAttributesPCode.setLayer_id(layerId);
		headAttributesPCodeModified = true;
	}

	public byte getLayerId() {
		return headAttributesPCode.getLayer_id();
	}

	public synchronized void setLayerCount(final byte layerCount) {
		if (getLayerCount() == layerCount) {
			return;
		}
		headAttributesPCode.setLayer_count(layerCount);
		headAttributesPCodeModified = true;
	}

	public byte getLayerCount() {
		return headAttributesPCode.getLayer_count();
	}

	public synchronized void setProcessingDelay(final byte processingDelay) {
		if (getProcessingDelay() == processingDelay) {
			return;
		}
		headAttributesPCode.setProcessing_delay(processingDelay);
		headAttributesPCodeModified = true;
	}

	public byte getProcessingDelay() {
		return headAttributesPCode.getProcessing_delay();
	}

	/**
	 * Returns false when nothing changed since the last successful write. Otherwise it returns
	 * true, even when the write throws and is only logged.
	 */
	public synchronized boolean applyHeadResolution() {
		if (!headResolutionPCodeModified) {
			return false;
		}
		try {
			writer.execute(headResolutionPCode.getClonedBinary());
			// Skipped when execute throws, so the flag stays set and the next call tries the same
			// command again.
			headResolutionPCodeModified = false;
		} catch (CommandExecutorException e) {
			log.error("Cannot apply head resolution head " + headNumber, e);
		}
		return true;
	}

	/**
	 * The resolution setters mark the command modified only when the value differs, so a repeated
	 * setResolutionSettings with identical values does not cause a resend.
	 */
	private synchronized void setH_active_pixels(short h_active_pixels) {
		if (headResolutionPCode.getH_active_pixels() == h_active_pixels) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setH_active_pixels(h_active_pixels);
	}

	private synchronized void setV_active_pixels(short v_active_pixels) {
		if (headResolutionPCode.getV_active_pixels() == v_active_pixels) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setV_active_pixels(v_active_pixels);
	}

	private synchronized void setV_max(short v_max) {
		if (headResolutionPCode.getV_max() == v_max) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setV_max(v_max);
	}

	private synchronized void setH_max(short h_max) {
		if (headResolutionPCode.getH_max() == h_max) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setH_max(h_max);
	}

	private synchronized void setFrame_rate(short frame_rate) {
		if (headResolutionPCode.getFrame_rate() == frame_rate) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setFrame_rate(frame_rate);
	}

	private synchronized void setPixel_clock(int pixel_clock) {
		if (headResolutionPCode.getPixel_clock() == pixel_clock) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setPixel_clock(pixel_clock);
	}

	private synchronized void setSdi_res(byte sdi_res) {
		if (headResolutionPCode.getSdi_res() == sdi_res) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setSdi_res(sdi_res);
	}

	private synchronized void setSdi_display_mode(byte sdi_display_mode) {
		if (headResolutionPCode.getSdi_display_mode() == sdi_display_mode) {
			return;
		}
		headResolutionPCodeModified = true;
		headResolutionPCode.setSdi_display_mode(sdi_display_mode);
	}

	/**
	 * Public offset setters only mark the resolution command modified; they are sent by the next
	 * applyHeadResolution.
	 */
	public synchronized void setGfx_h_offset(short h_offset) {
		if (headResolutionPCode.getGfx_h_offset() != h_offset) {
			headResolutionPCodeModified = true;
			headResolutionPCode.setGfx_h_offset(h_offset);
		}
	}

	public synchronized void setGfx_v_offset(short v_offset) {
		if (headResolutionPCode.getGfx_v_offset() != v_offset) {
			headResolutionPCodeModified = true;
			headResolutionPCode.setGfx_v_offset(v_offset);
		}
	}

	/**
	 * The alignment setters store values without comparison or a modified flag; applyHeadAlignment
	 * always sends the whole command.
	 */
	private void setDvi_h_back_porch(short value) {
		dviHeadAlignmentPCode.setDvi_h_back_porch(value);
	}

	private void setDvi_h_front_porch(short value) {
		dviHeadAlignmentPCode.setDvi_h_front_porch(value);
	}

	private void setDvi_h_sync_width(short value) {
		dviHeadAlignmentPCode.setDvi_h_sync_width(value);
	}

	/**
	 * The polarity is stored inverted in its two low bits.
	 */
	private void setDvi_sync_polarity(byte value) {
		// ~value & 3 flips bit 0 and bit 1 and clears the rest, so 3 becomes 0, 1 becomes 2 and 0
		// becomes 3.
		value = (byte) (~value & 3);
		dviHeadAlignmentPCode.setDvi_sync_polarity(value);
	}

	private void setDvi_v_back_porch(short value) {
		dviHeadAlignmentPCode.setDvi_v_back_porch(value);
	}

	private void setDvi_v_front_porch(short value) {
		dviHeadAlignmentPCode.setDvi_v_front_porch(value);
	}

	private void setDvi_v_sync_width(short value) {
		dviHeadAlignmentPCode.setDvi_v_sync_width(value);
	}

	private void setVga_h_back_porch(short value) {
		vgaHeadAlignmentPCode.setVga_h_back_porch(value);
	}

	private void setVga_h_front_porch(short value) {
		vgaHeadAlignmentPCode.setVga_h_front_porch(value);
	}

	private void setVga_h_sync_width(short value) {
		vgaHeadAlignmentPCode.setVga_h_sync_width(value);
	}

	private void setVga_sync_polarity(byte value) {
		value = (byte) (~value & 3);
		vgaHeadAlignmentPCode.setVga_sync_polarity(value);
	}

	private void setVga_tri_sync(short value) {
		vgaHeadAlignmentPCode.setVga_tri_sync(value);
	}

	private void setVga_v_back_porch(short value) {
		vgaHeadAlignmentPCode.setVga_v_back_porch(value);
	}

	private void setVga_v_front_porch(short value) {
		vgaHeadAlignmentPCode.setVga_v_front_porch(value);
	}

	private void setVga_v_sync_width(short value) {
		vgaHeadAlignmentPCode.setVga_v_sync_width(value);
	}

	/**
	 * Sends the DVI command first, then the VGA command. If the DVI write throws, the VGA command
	 * is not sent in that call.
	 */
	private void applyHeadAlignment() {
		if (!holdPCode) {
			try {
				writer.execute(dviHeadAlignmentPCode.getClonedBinary());
				writer.execute(vgaHeadAlignmentPCode.getClonedBinary());
			} catch (CommandExecutorException e) {
				log.error("Cannot apply head alignment head " + headNumber, e);
			}
		}
	}

	/**
	 * The background and mouse colour setters mark the attribute command modified even if the
	 * value is unchanged, so the next applyHeadAttributes always writes after one of them.
	 */
	private void setDvi_bkg_r_color(byte value) {
		headAttributesPCode.setDvi_bkg_r_color(value);
		headAttributesPCodeModified = true;
	}

	private void setDvi_bkg_g_color(byte value) {
		headAttributesPCode.setDvi_bkg_g_color(value);
		headAttributesPCodeModified = true;
	}

	private void setDvi_bkg_b_color(byte value) {
		headAttributesPCode.setDvi_bkg_b_color(value);
		headAttributesPCodeModified = true;
	}

	/**
	 * Color components range over 0 to 255, and the byte cast keeps their low eight bits. The
	 * cache is updated so getDVIBackgroundKey returns the same Color object.
	 */
	private void setDvi_bkg_key_color(Color keyColor) {
		headAttributesPCode.setDvi_bkg_r_key_color((byte) keyColor.getRed());
		headAttributesPCode
				.setDvi_bkg_g_key_color((byte) keyColor.getGreen());
		headAttributesPCode.setDvi_bkg_b_key_color((byte) keyColor.getBlue());
		dviBackgroundKeyColor = keyColor;
		headAttributesPCodeModified = true;
	}

	/**
	 * Without a cached colour, this builds one from the three key bytes held in the attribute
	 * command and caches it.
	 */
	public Color getDVIBackgroundKey() {
		if (dviBackgroundKeyColor == null) {
			dviBackgroundKeyColor = new Color(headAttributesPCode
					.getDvi_bkg_r_key_color(), headAttributesPCode
					.getDvi_bkg_g_key_color(), headAttributesPCode
					.getDvi_bkg_b_key_color());
		}
		return dviBackgroundKeyColor;
	}

	/**
	 * Picks the key colour from the mode (0 gives BACKGROUND_DVI_KEY_COLOR, anything else
	 * FOREGROUND_DVI_KEY_COLOR). The mode and the key colour are always changed together.
	 */
	private void setDvi_mode(byte value) {
		Color newDviBackgroundKeyColor;
		if (value == 0) {
			newDviBackgroundKeyColor = BACKGROUND_DVI_KEY_COLOR;
		} else {
			newDviBackgroundKeyColor = FOREGROUND_DVI_KEY_COLOR;
		}

		// Returns early only if the mode and the key colour both already match, so a stale key
		// colour is corrected even when the mode is unchanged.
		if (getDvi_mode() == value
				&& getDVIBackgroundKey().equals(newDviBackgroundKeyColor)) {
			return;
		}
		headAttributesPCode.setDvi_mode(value);
		setDvi_bkg_key_color(newDviBackgroundKeyColor);
		headAttributesPCodeModified = true;
	}

	private byte getDvi_mode() {
		return headAttributesPCode.getDvi_mode();
	}

	/**
	 * Forces a DVI mode that calibration updates cannot replace, and sends the attribute command
	 * unless reset() holds writes.
	 */
	public void overrideDvi_mode(byte mode) {
		dviModeOverridden = true;
		setDvi_mode(mode);
		applyHeadAttributes();
	}

	/**
	 * Clears the override and goes back to the mode last received from calibration, or 0 if none
	 * has arrived.
	 */
	public void resetDvi_mode() {
		dviModeOverridden = false;
		setDvi_mode(configuredDviMode);
		applyHeadAttributes();
	}

	/**
	 * Always marks the command modified, with no comparison.
	 */
	private void setDvi_bkg_en(byte value) {
		headAttributesPCode.setDvi_bkg_en(value);
		headAttributesPCodeModified = true;
	}

	private byte getSdi_anti_flickering() {
		return headAttributesPCode.getSdi_anti_flickering();
	}

	private byte getSdi_color_bars() {
		return headAttributesPCode.getSdi_color_bars();
	}

	private byte getSdi_detail_enhancer() {
		return headAttributesPCode.getSdi_detail_enhancer();
	}

	/**
	 * The SDI setters mark the command modified only on a real change, which lets the calibration
	 * listener decide whether a write is needed.
	 */
	private void setSdi_anti_flickering(byte value) {
		if (getSdi_anti_flickering() == value) {
			return;
		}
		headAttributesPCode.setSdi_anti_flickering(value);
		headAttributesPCodeModified = true;
	}

	private void setSdi_color_bars(byte value) {
		if (getSdi_color_bars() == value) {
			return;
		}
		headAttributesPCode.setSdi_color_bars(value);
		headAttributesPCodeModified = true;
	}

	private void setSdi_detail_enhancer(byte value) {
		if (getSdi_detail_enhancer() == value) {
			return;
		}
		headAttributesPCode.setSdi_detail_enhancer(value);
		headAttributesPCodeModified = true;
	}

	/**
	 * The mouse colour setters are called only from reset(), under holdPCode, so their values go
	 * out with reset's final attribute write.
	 */
	private void setMouse_b1_color(byte value) {
		headAttributesPCode.setMouse_b1_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_b1_key_color(byte value) {
		headAttributesPCode.setMouse_b1_key_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_b2_color(byte value) {
		headAttributesPCode.setMouse_b2_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_b2_key_color(byte value) {
		headAttributesPCode.setMouse_b2_key_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_g1_color(byte value) {
		headAttributesPCode.setMouse_g1_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_g1_key_color(byte value) {
		headAttributesPCode.setMouse_g1_key_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_g2_color(byte value) {
		headAttributesPCode.setMouse_g2_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_g2_key_color(byte value) {
		headAttributesPCode.setMouse_g2_key_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_r1_color(byte value) {
		headAttributesPCode.setMouse_r1_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_r1_key_color(byte value) {
		headAttributesPCode.setMouse_r1_key_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_r2_color(byte value) {
		headAttributesPCode.setMouse_r2_color(value);
		headAttributesPCodeModified = true;
	}

	private void setMouse_r2_key_color(byte value) {
		headAttributesPCode.setMouse_r2_key_color(value);
		headAttributesPCodeModified = true;
	}

	/**
	 * Sends the attribute command only outside reset() and only when some setter marked it
	 * modified.
	 */
	private void applyHeadAttributes() {
		if ((!holdPCode) && headAttributesPCodeModified) {
			try {
				// The flag is cleared before the write, so if execute throws, the same command is
				// not resent until another setter marks it modified again.
				headAttributesPCodeModified = false;
				writer.execute(headAttributesPCode.getClonedBinary());
			} catch (CommandExecutorException e) {
				log.error("Cannot apply head attributes head " + headNumber, e);
			}
		}
	}

	/**
	 * Crop and position values are stored without a modified flag; applyDVIBackground always sends
	 * the whole background command.
	 */
	private void setDvi_bkg_crop_bottom(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_bottom(value);
	}

	private void setDvi_bkg_crop_left(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_left(value);
	}

	private void setDvi_bkg_crop_right(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_right(value);
	}

	private void setDvi_bkg_crop_top(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_crop_top(value);
	}

	private void setDvi_bkg_h_pos_out(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_h_pos_out(value);
	}

	private void setDvi_bkg_v_pos_out(short value) {
		dviBackgroundAttriburesPCode.setDvi_bkg_v_pos_out(value);
	}

	/**
	 * Writes the background command unless reset() is holding writes; failures are only logged.
	 */
	private void applyDVIBackground() {
		if (!holdPCode) {
			try {
				writer.execute(dviBackgroundAttriburesPCode.getClonedBinary());
			} catch (CommandExecutorException e) {
				log.error("Cannot apply DVI background head " + headNumber, e);
			}
		}
	}

	/**
	 * Replays every option state recorded so far to the new callback, so a late registration still
	 * learns the current option states. Later changes reach it through updateOptionListener.
	 */
	public void registerOptionCallback(OptionListener notify) {
		log.debug("option callback registered head " + headNumber);
		this.notify = notify;
		// Iterating a synchronized map needs a lock on the map itself. Without it, a concurrent
		// put from OptionDataListener could break the iteration.
		synchronized (optionState) {
			for (String optionId : optionState.keySet())
				updateOptionListener(optionId, optionState.get(optionId));
		}
	}
}
