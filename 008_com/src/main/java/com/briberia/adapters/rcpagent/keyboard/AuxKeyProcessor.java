/*
 * Turns USB HID keyboard usage codes into output calls on an EmitChar. process tries four steps in
 * order: the control-key table, the numeric keypad table (used only if the writer accepts the
 * key), character mapping through the supplied KeyboardMapping with the current caps lock and num
 * lock state, and finally the US layout key code for the unmodified character. Each caps lock or
 * num lock key flips its flag in this instance and reports the new state to the optional
 * LedUpdater. The lookup tables and the US mapping are built once, at class load.
 */
package com.briberia.adapters.rcpagent.keyboard;

import com.briberia.commons.keyboard.KLCLoader;
import com.briberia.commons.keyboard.KeyboardMapping;
import com.briberia.monako.data.bean.head.HeadBean;

import java.awt.AWTKeyStroke;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuxKeyProcessor {
	private static final Log log = LogFactory.getLog(AuxKeyProcessor.class);
	private EmitChar writer;
	private KeyboardMapping keyboard;
	/**
	 * The flags start as caps lock off and num lock on, and change only through mapControlKey.
	 */
	private boolean capsLock = false;
	private boolean numLock = true;
	private LedUpdater ledUpdater;
	
	/**
	 * Each row is a HID usage and the key code it maps to. Character literals stand for their code
	 * values, so '9' is 0x39 and ':' is 0x3A.
	 */
	static final char[][] usbHid07ToControlKeyEvents = {
		{0x28, KeyEvent.VK_ENTER},
		{0x29, KeyEvent.VK_ESCAPE},
		{0x2a, KeyEvent.VK_BACK_SPACE},
		{0x2b, KeyEvent.VK_TAB},
		{'9', KeyEvent.VK_CAPS_LOCK},			//caps lock
		{':', KeyEvent.VK_F1},
		{';', KeyEvent.VK_F2},
		{'<', KeyEvent.VK_F3},
		{'=', KeyEvent.VK_F4},
		{'>', KeyEvent.VK_F5},
		{'?', KeyEvent.VK_F6},
		{'@', KeyEvent.VK_F7},
		{'A', KeyEvent.VK_F8},
		{'B', KeyEvent.VK_F9},
		{'C', KeyEvent.VK_F10},
		{'D', KeyEvent.VK_F11},
		{'E', KeyEvent.VK_F12},
		{'F', KeyEvent.VK_PRINTSCREEN},
		{'G', KeyEvent.VK_SCROLL_LOCK},
		{'H', KeyEvent.VK_PAUSE},
		{'I', KeyEvent.VK_INSERT},
		{'J', KeyEvent.VK_HOME},
		{'K', KeyEvent.VK_PAGE_UP},
		{'L', KeyEvent.VK_DELETE},
		{'M', KeyEvent.VK_END},
		{'N', KeyEvent.VK_PAGE_DOWN},
		{'O', KeyEvent.VK_RIGHT},
		{'P', KeyEvent.VK_LEFT},
		{'Q', KeyEvent.VK_DOWN},
		{'R', KeyEvent.VK_UP},
		{'S', KeyEvent.VK_NUM_LOCK},			//num lock
		{'h',	0xF000 },
		{'i',	0xF001 },
		{'j',	0xF002 },
		{'k',	0xF003 },
		{'l',	0xF004 },
		{'m',	0xF005 },
		{'n',	0xF006 },
		{'o',	0xF007 },
		{'p',	0xF008 },
		{'q',	0xF009 },
		{'r',	0xF00A },
		{'s',	0xF00B },
		{'u', KeyEvent.VK_HELP},
		{'x',	0xFFC8 },
		{'y',	0xFFC9 },
		{'z',	0xFFCB },
		{'{',	0xFFD1 },
		{'|',	0xFFCD },
		{'}',	0xFFCF },
		{'~',	0xFFD0 }

	};
	private static final char[] usbHidControlMap;

	// lookup table indexed by HID usage, sized to the largest mapped usage
	static
	{	int largest = Short.MIN_VALUE;
		// '~' (0x7E) is the largest usage, so the array has 127 slots. Unlisted usages stay 0,
		// which process reads as "not a control key".
		for (int i = 0;i < usbHid07ToControlKeyEvents.length;i++)
		{	char[] entry = usbHid07ToControlKeyEvents[i];
			if (entry[0] > largest)
				largest = entry[0];
		}
		usbHidControlMap = new char[largest + 1];
		for (int i = 0;i < usbHid07ToControlKeyEvents.length;i++)
		{	char[] entry = usbHid07ToControlKeyEvents[i];
			usbHidControlMap[entry[0]] = entry[1];
		}
	}
	static private final KeyboardMapping usMapping;
	static {
		// Used only by getKeyCode, independent of the keyboard mapping passed to the constructor.
		KLCLoader loader = new KLCLoader();
		usMapping =  loader.load("us.klc");

	}
	/**
	 * Keypad usages 84 to 99 map to the key codes of the equivalent main-keyboard keys.
	 */
	private static final Map<Integer, Integer> keyPadMappings =
		new HashMap<Integer, Integer>();
	
	static
	{	
 		keyPadMappings.put(84,	KeyEvent.VK_SLASH); //num pad /
		keyPadMappings.put(85,	KeyEvent.VK_ASTERISK); //num pad *
		keyPadMappings.put(86,	KeyEvent.VK_MINUS); //num pad -
		keyPadMappings.put(89,	KeyEvent.VK_1); //num pad 1
		keyPadMappings.put(90,	KeyEvent.VK_2); //num pad 2
		keyPadMappings.put(91,	KeyEvent.VK_3); //num pad 3
		keyPadMappings.put(92,	KeyEvent.VK_4); //num pad 4
		keyPadMappings.put(93,	KeyEvent.VK_5); //num pad 5
		keyPadMappings.put(94,	KeyEvent.VK_6); //num pad 6
		keyPadMappings.put(95,	KeyEvent.VK_7); //num pad 7
		keyPadMappings.put(96,	KeyEvent.VK_8); //num pad 8
		keyPadMappings.put(97,	KeyEvent.VK_9); //num pad 9
		keyPadMappings.put(98,	KeyEvent.VK_0); //num pad 0
		keyPadMappings.put(87,	KeyEvent.VK_PLUS); //num pad +
		keyPadMappings.put(99,	KeyEvent.VK_PERIOD); //num pad .
		keyPadMappings.put(88,	KeyEvent.VK_ENTER); //num pad enter
		
	}
	/**
	 * ledUpdater may be null, and lock changes are then only tracked here.
	 */
	public AuxKeyProcessor(EmitChar writer, KeyboardMapping keyboard, LedUpdater ledUpdater) {
		this.writer = writer;
		this.keyboard = keyboard;
		this.ledUpdater = ledUpdater;
	}
	public void process(short key, byte modifiers, HeadBean head) {
		log.debug("process AuxKeyProcessor (key : "+Integer.toHexString(key)+
				" modifier: "+Integer.toHexString(modifiers)+" headID: "+
				(head == null ? "null" : ""+head.getHeadID()));
		int typedKey = 0;
		if (key == 0) {
			log.debug("process AuxKeyProcessor null key ignored");
			return;
		}
		// A nonzero control key is sent together with the raw modifier byte.
		if ((typedKey = mapControlKey(key, modifiers)) != 0) {
			log.debug("process AuxKeyProcessor writing typed key: "+Integer.toHexString(typedKey)+
					" modifiers: "+Integer.toHexString(modifiers));
			writer.sendTypedKey(typedKey, modifiers, head);
		} else if ((typedKey = mapKeypadKey(key)) != 0 && writer.sendKeyboardKeypadKey(typedKey)) {
			return;
		} else {
			char typedChar = mapKey(key, modifiers);
			log.debug("process AuxKeyProcessor writing typed char: "+Integer.toHexString(typedChar));

			if (typedChar != 0) {
				writer.sendTypedChar(typedChar, head);
			} else  if ((typedKey = getKeyCode(mapKey(key, (byte)0))) != 0) {
					log.debug("process AuxKeyProcessor case 2 writing typed key: "+Integer.toHexString(typedKey)+
							" modifiers: "+Integer.toHexString(modifiers));
					writer.sendTypedKey(typedKey, modifiers, head);
				}
			
		}
	}

	private int mapKeypadKey(short key) {
		Integer v = keyPadMappings.get((int) key);
		return v == null ? 0 : v;
	}
	private int mapControlKey(short key, byte modifiers) {
		int retKey = 0;
		// A negative usage or one above 126 throws out of range. It is logged and mapped to 0.
		try
		{	retKey = usbHidControlMap[key];
		}
		catch (Exception e)
		{	log.info("Out of range key code: "+Integer.toHexString(key));
		}
		// The flag flips on every call that sees the lock key, so each press toggles the state
		// once.
		if (retKey == KeyEvent.VK_CAPS_LOCK) {
			capsLock = !capsLock;
			if (ledUpdater != null) ledUpdater.setCapLock(capsLock);
		} else if (retKey == KeyEvent.VK_NUM_LOCK) {
			numLock = !numLock;
			if (ledUpdater != null) ledUpdater.setNumLock(numLock);
		}

		return retKey;
	}
	private char mapKey(short hid, byte modifiers) {
		byte set1 = UsbKeyboardHIDMapping.Usb2PS2Set1(hid);
		log.debug("mapKey  hid: "+Integer.toHexString(hid)+
				" modifiers: "+Integer.toHexString(modifiers)+
				" set1: "+Integer.toHexString(set1));
		// The mask is needed because byte is signed: (byte)0xF0 is -16 and would never equal 0xF0.
		// That value returns 0 without consulting the mapping.
		if ((set1&0xff) == 0xf0) return 0;
		char mappedCharacter = keyboard.getMappedChar(set1, modifiers, capsLock, numLock);
		log.debug("mappedCharacter: "+Integer.toHexString(mappedCharacter)
				+" capslock: "+capsLock+" numLock: "+numLock);
		return mappedCharacter;
	}
	private int getKeyCode(char unicode) {
		AWTKeyStroke keyStroke = usMapping.getKeyStroke(unicode);
		if (keyStroke == null || keyStroke.getKeyCode() == KeyEvent.VK_UNDEFINED) {
			log.error("Undefined key code for character: "+unicode+": 0x"+Integer.toHexString(unicode));
			return KeyEvent.VK_UNDEFINED;
		}
		return keyStroke.getKeyCode();

	}
}
