/*
 * A Swing window that shows the same greeting in nine scripts as labels, plus a text field, all in
 * the logical Dialog font, for checking Unicode rendering and typing. Building it also writes an
 * input method selection hot key into the user's Java preferences, so each run leaves a lasting
 * effect outside the window.
 */
package com.briberia.adapters.fonts;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class UnicodeDemo extends JFrame {

	private static final int FONTS_SIZE = 20;

	private Container container;

	public UnicodeDemo() {

		super("Unicode Test");

		Font font = new Font("Dialog", Font.PLAIN, FONTS_SIZE);

		container = getContentPane();
		container.setFont(font);
		// There are 24 rows in one column, but only ten components are added, so the remaining
		// rows stay empty.
		container.setLayout(new GridLayout(24, 1));

		addLabel("English: Hello", font); //$NON-NLS-1$
		addLabel("Greek: \u03B3\u03B5\u03B9\u03AC\u03C3\u03BF\u03C5", font); //$NON-NLS-1$
		addLabel("Chinese (Traditional): \u4F60\u597D", font); //$NON-NLS-1$
		addLabel("Japanese: \u3053\u3093\u306B\u3061\u306F", font); //$NON-NLS-1$
		addLabel("Korean: \uC5EC\uBCF4\uC138\uC694", font); //$NON-NLS-1$
		addLabel("Russian: \u0437\u0434\u0440\u0430\u0432\u0441" + "\u0442\u0432\u0443\u043B\u0442\u0435!", font); //$NON-NLS-1$ //$NON-NLS-2$
		addLabel("Arabic: \u0647\u062a\u0627\u0641 \u0644\u0644"
			+ "\u062a\u0631\u062d\u064a\u0628", font); //$NON-NLS-1$ //$NON-NLS-2$
		addLabel("Thai: \u0e04\u0e38\u0e13\u0e17\u0e35\u0e48"
			+ "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e04\u0e38\u0e22"
			+ "\u0e02\u0e13\u0e30\u0e19\u0e35\u0e49\u0e01\u0e31"
			+ "\u0e1a\u0e04\u0e37\u0e2d\u0e43\u0e04\u0e23", font); //$NON-NLS-1$ //$NON-NLS-2$
		addLabel("Swedish: h\u00E4lsningar", font); //$NON-NLS-1$

		// An editable field in the same font, for trying input-method typing next to the labels.
		JTextField text1 = new JTextField("test1");
		text1.setFont(font);
		container.add(text1);

		// Store the input method selection hot key (Alt+Shift+1) in the user preferences
		Preferences preferences = Preferences.userRoot();
		Preferences preferences1 = preferences.node("/java/awt/im/selectionKey");
		// The modifiers mix the extended masks with the older ALT_MASK and SHIFT_MASK. The stored
		// values are whatever the resulting KeyStroke reports.
		KeyStroke hotKey = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK
				+ InputEvent.ALT_MASK + InputEvent.SHIFT_MASK);
		int i = hotKey.getKeyCode();
		int j = hotKey.getModifiers();
		preferences1.putInt("keyCode", i);
		preferences1.putInt("modifiers", j);

	}

	/**
	 * Each call appends one label, so the lines appear in call order, one per grid row.
	 */
	private void addLabel(String string, Font font) {
		JLabel label = new JLabel(string);
		label.setFont(font);
		container.add(label);
	}

	public static void main(String args[]) {
		UnicodeDemo application = new UnicodeDemo();
		application.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		application.pack();
		application.setVisible(true);
	}

}
