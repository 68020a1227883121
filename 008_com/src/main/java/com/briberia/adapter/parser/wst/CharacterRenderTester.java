/*
 * Opens a full-screen window with a SubtitlingWidget and feeds it, from a background thread, one
 * character after another from every teletext table so their rendering can be checked by eye. The
 * thread calls updateTextModel on a shared static text model at about 30 frames a second and then
 * repaints. A Pause/Resume button flips a volatile flag that the thread reads each frame. main
 * builds the window first and then starts the thread.
 */
package com.briberia.adapter.parser.wst;

import com.briberia.miro.video.subtitling.SubtitlingWidget;
import com.briberia.miro.video.subtitling.TextModel;
import com.briberia.monako.data.types.TextModelChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class simulate the adding of text data to a subtitling rectangular screen.
 */
public class CharacterRenderTester implements Runnable {
	private static final int SUB_MARGIN_TOP = 0;
	private static final int SUB_MARGIN_BOTTOM = 100;
	private static final int SUB_MARGIN_LEFT = 60;
	private static final int SUB_MARGIN_RIGHT = 60;
	private static final int CHAR_CHANGE_SPEED = 1;
	/**
	 * Static, so every tester instance drives and displays the same model.
	 */
	private static final CharacterTesterTextModel subtitlingTextModel = new CharacterTesterTextModel();
	/**
	 * Written by the Swing event thread and read by the simulation thread; volatile makes the
	 * toggle visible to the reader.
	 */
	private volatile boolean runCharacterIncrements = true;
	private JPanel pane;
	public CharacterRenderTester(){
		final JFrame frame = new JFrame("Character tester");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pane = new JPanel();
		frame.setContentPane(pane);
		pane.setLayout(new BorderLayout());
		pane.setBackground(Color.DARK_GRAY);
		final JPanel layoutPanel = new JPanel(null);
		layoutPanel.setOpaque(false);


		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		final Rectangle screenBounds = ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds();

		JPanel buttonPanel = new JPanel(new FlowLayout());

		buttonPanel.add(new JButton(new AbstractAction("Pause/Resume") {
			@Override
			public void actionPerformed(ActionEvent e) {
				runCharacterIncrements = !runCharacterIncrements;
			}
		}));
		pane.add(buttonPanel, BorderLayout.NORTH);
		SubtitlingWidget subtitle = new SubtitlingWidget(subtitlingTextModel);
		// The widget spans the screen width minus 60 pixels on each side, and the screen height
		// minus 100 pixels at the bottom.
		subtitle.setBounds(SUB_MARGIN_LEFT, SUB_MARGIN_TOP, screenBounds.width - SUB_MARGIN_LEFT - SUB_MARGIN_RIGHT, screenBounds.height - SUB_MARGIN_TOP - SUB_MARGIN_BOTTOM);
		layoutPanel.add(subtitle, 0);
		layoutPanel.setSize(screenBounds.getSize());
		layoutPanel.setBackground(Color.lightGray);
		pane.add(layoutPanel, BorderLayout.CENTER);

		frame.setSize(screenBounds.getSize());
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);
	}
	public static void main(String[] argv){
		final CharacterRenderTester tester = new CharacterRenderTester();
		tester.startDataSimulation();

	}
	/**
	 * Start the simulation of the character change.
	 */
	public void startDataSimulation(){
		Thread dataSimulationThread = new Thread(this, "Character tester");
		dataSimulationThread.start();
	}
	/**
	 * Main method that starts the character advancement and holds a frame rate of about 30 fps
	 * (33333333 nanoseconds per frame).
	 */
	public void run(){
		while (true){
			long startTime = System.nanoTime();
			// While paused only the character advance stops; the pane is still repainted every
			// frame.
			if (runCharacterIncrements) {
				for (int i = 0; i < CHAR_CHANGE_SPEED; i++) {
					subtitlingTextModel.updateTextModel();
				}
			}
			pane.repaint();
			pane.revalidate();
			long stopTime = System.nanoTime();
			//Wait remaining time
			try {
				// Sleeps for the rest of a 33333333 ns frame in whole milliseconds. Work taking
				// 5000000 ns leaves 28333333 ns, which integer division turns into 28 ms; work
				// longer than a frame gives 0.
				long millisTowait = Math.max((33333333L - (stopTime - startTime)) / 1000000L, 0L);
				Thread.sleep(millisTowait);
			} catch (InterruptedException e) {
			}

		}
	}

	private String parseUnicode(String text){
		try{
			// Reads the text as a hex number and casts it to a char, so "0041" gives "A"; text
			// that is not hex gives the fixed message instead.
			return String.valueOf((char)Integer.parseInt(text, 16));
		}catch (NumberFormatException e){
			return "Invalid code";
		}
	}

	/**
	 * Basic implementation of a SubtitlingWidget TextModel.
	 * It renders a simple sequence of all characters in order to debug the actual render works.
	 */
	private static class CharacterTesterTextModel implements TextModel{
		private List<TextModelChangeListener> listeners = new ArrayList<TextModelChangeListener>();
		private final String[] matrix;
		private final int columnCount;
		private final int rowCount;
		private int updatedRow = 0;
		private int updatedColumn = 0;
		private char currentChar = ' ';
		private List<char[]> tables;
		private int tableI;
		private int tableJ;

		public CharacterTesterTextModel(){
			// Defaults to 23 rows of 40 columns.
			this(23,40);
		}
		public CharacterTesterTextModel(int row, int column){
			rowCount = row;
			columnCount = column;
			matrix = new String[rowCount];
			for (int i = 0; i < matrix.length; i++) {
				matrix[i] = "";
			}
			tables = TeletextTableCollection.get();
			tableI = 0;
			tableJ = 0;
		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		@Override
		public int getRowCount() {
			return matrix.length;
		}

		@Override
		public String getRow(int row) {
			return matrix[row];
		}

		@Override
		public void addCharacter(int row, int column, char text){
			if (matrix[row] == null){
				matrix[row] = Character.toString(text);
			}else{
				// The character is appended to the end of the row string; the column argument is
				// only passed on to listeners.
				matrix[row] += text;
			}
			for (TextModelChangeListener listener : listeners) {
				listener.onRowAppended(row, column, 1);
			}
		}

		@Override
		public void clearLine(int row) {
			matrix[row] = "";
			for (TextModelChangeListener listener : listeners) {
				listener.onRowChanged(row);
			}
		}

		@Override
		public Color getBgColor(int row, int column) {
			return Color.BLACK;
		}

		@Override
		public Color getFgColor(int row, int column) {
			return Color.WHITE;
		}

		/**
		 * Registers a listener of the monako TextModelChangeListener type and at once tells it the
		 * whole model changed. These are the only listeners that addCharacter and clearLine
		 * notify.
		 */
		public void setChangeListener(TextModelChangeListener listener) {
			listeners.add(listener);
			listener.onModelChanged();
		}

		@Override
		public Dimension getDisplayableDimensions(Dimension size) {
			return size;
		}

		@Override
		public int getTransparency() {
			return 0;
		}

		@Override
		public void setChangeListener(com.briberia.miro.video.subtitling.TextModelChangeListener listener) {
			/* Listeners of this type are ignored. */
		}

		public void updateTextModel(){
			//Clear the line two rows above when a new row starts
			if (updatedColumn == 0){
				// Adding the row count before subtracting keeps the result non-negative: with 23
				// rows, starting row 0 clears row 21 and starting row 1 clears row 22. Because of
				// this, only the current row and the one before it keep text.
				int previousLine = (updatedRow + getRowCount() - 2) % getRowCount();
				clearLine(previousLine);
			}
			addCharacter(updatedRow, updatedColumn, currentChar);
			updatedColumn++;
			if (updatedColumn == getColumnCount()){
				updatedColumn = 0;
				updatedRow++;
				if (updatedRow >= getRowCount()){
					updatedRow = 0;
				}
			}

			// Walks every character of every table in order, passing over empty tables (the sets not
			// implemented), then starts again at the first table.
			tableJ++;
			while (tableJ >= tables.get(tableI).length){
				tableJ = 0;
				tableI++;
				if (tableI == tables.size()){
					tableI = 0;
				}
			}
			// currentChar is what the next call writes, so each call displays the character chosen
			// by the call before it.
			currentChar = tables.get(tableI)[tableJ];
			// Logs each character with its code as four hex digits, for example 'A' prints as
			// 0041.
			System.out.println("Testing (" + String.format("%04x", (int)currentChar) + "): " + currentChar);
		}
	}
}
