/*
 * A small Swing window that lists every font face of the local graphics environment on the left
 * and shows a fixed set of greetings in several scripts on the right. Choosing a face redraws the
 * greetings in it, so you can see which scripts each face renders. The lazy getters build the
 * panel, scroll pane and both lists once. The constructor then fills the models they create, so
 * setContentPane must come before the models are filled.
 */
package com.briberia.adapters.fonts;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontViewer extends JFrame implements ListSelectionListener {

	private static final int FONTS_SIZE = 20;

	private DefaultListModel listModel;

	private JList fontList;

	private JScrollPane fontScroll;

	private JPanel jContentPane;

	/**
	 * Sample font until a face is picked: the logical Dialog font at FONTS_SIZE points.
	 */
	private Font dialogFont = new Font("Dialog", Font.PLAIN, FONTS_SIZE);

	private DefaultListModel sampleListModel;

	private JList sampleList;

	public FontViewer() {
		super("Unicode Test");
		setContentPane(getJContentPane());

		Font[] fonts;
		GraphicsEnvironment ge;

		ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		fonts = ge.getAllFonts();
		listModel.ensureCapacity(fonts.length);

		for (int i = 0; i < fonts.length; i++) {
			Font font = fonts[i];
			// Uses face names such as "Arial Bold" rather than family names, and valueChanged
			// passes the same string back to the Font constructor.
			listModel.add(i, font.getFontName());
		}

		int i = 0;
		sampleListModel.add(i++, "English: Hello");
		sampleListModel.add(i++, "Greek: \u03B3\u03B5\u03B9\u03AC\u03C3\u03BF\u03C5"); //$NON-NLS-1$
		sampleListModel.add(i++, "Chinese (Traditional): \u4F60\u597D"); //$NON-NLS-1$
		sampleListModel.add(i++, "Japanese: \u3053\u3093\u306B\u3061\u306F"); //$NON-NLS-1$
		sampleListModel.add(i++, "Korean: \uC5EC\uBCF4\uC138\uC694"); //$NON-NLS-1$
		sampleListModel.add(i++, "Russian: \u0437\u0434\u0440\u0430\u0432\u0441"
				+ "\u0442\u0432\u0443\u043B\u0442\u0435!"); //$NON-NLS-1$ //$NON-NLS-2$
		sampleListModel.add(i++, "Arabic: \u0647\u062a\u0627\u0641 \u0644\u0644"
				+ "\u062a\u0631\u062d\u064a\u0628"); //$NON-NLS-1$ //$NON-NLS-2$
		sampleListModel.add(i++, "Thai: \u0e04\u0e38\u0e13\u0e17\u0e35\u0e48"
				+ "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e04\u0e38\u0e22"
				+ "\u0e02\u0e13\u0e30\u0e19\u0e35\u0e49\u0e01\u0e31"
				+ "\u0e1a\u0e04\u0e37\u0e2d\u0e43\u0e04\u0e23"); //$NON-NLS-1$ //$NON-NLS-2$

		sampleListModel.add(i++, "Swedish: h\u00E4lsningar"); //$NON-NLS-1$

	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// One row and two columns: the font list is on the left and the samples on the right.
			// The font list is built first, which also creates listModel.
			jContentPane.setLayout(new GridLayout(1, 2));
			jContentPane.add(getRoomjScrollPane(), null);
			jContentPane.add(getSampleList());
		}
		return jContentPane;
	}

	private JScrollPane getRoomjScrollPane() {
		if (fontScroll == null) {
			fontScroll = new JScrollPane();
			fontScroll.setBounds(new Rectangle(10, 18, 300, 800));
			fontScroll.setViewportView(getFontList());
		}
		return fontScroll;
	}

	private JList getFontList() {
		if (fontList == null) {
			listModel = new DefaultListModel();
			fontList = new JList(listModel);
			listModel.ensureCapacity(200);

			fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The model is still empty here, so no row is selected until the user clicks one, and
			// the samples keep dialogFont.
			fontList.setSelectedIndex(0);
			fontList.setSize(new Dimension(119, 500));
			fontList.addListSelectionListener(this);
			fontList.setVisibleRowCount(50);
		}
		return fontList;
	}

	private JList getSampleList() {
		if (sampleList == null) {
			sampleListModel = new DefaultListModel();
			sampleList = new JList(sampleListModel);

			sampleList.setFont(dialogFont);
			listModel.ensureCapacity(FONTS_SIZE);

			sampleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sampleList.setSelectedIndex(0);
			sampleList.setSize(new Dimension(119, 500));

			sampleList.setVisibleRowCount(10);
		}
		return sampleList;
	}

	public static void main(String[] args) {
		FontViewer application = new FontViewer();
		// 3 is JFrame.EXIT_ON_CLOSE, so closing the window ends the JVM.
		application.setDefaultCloseOperation(3);
		application.pack();
		application.setVisible(true);
	}

	public void valueChanged(ListSelectionEvent e) {
		JList jlist = (JList) e.getSource();
		// Only the font list registers this listener, and the check keeps any other source out.
		// The chosen face is applied to the whole sample list at FONTS_SIZE points.
		if (jlist == fontList) {
			String fontName = (String) jlist.getSelectedValue();
			Font font = new Font(fontName, Font.PLAIN, FONTS_SIZE);
			if (font != null)
				sampleList.setFont(font);
			else
				System.out.println("invalid font " + fontName);
		}
	}
}
