/*
 * Builds a full-screen Swing window tiled with video monitor widgets, each optionally covered by
 * subtitle layers, an under-monitor display and stereo audio meters, all sized and switched by
 * system properties. A background loop then feeds them simulated data to load the painting
 * pipeline. main picks a render mode from the single argument and sets Java2D properties; for
 * riverdance and nativePainting it also installs the Riverdance repaint manager and starts its
 * painting thread, all before the constructor builds the UI. The constructor registers videos and
 * meters with their providers. The data thread, started only after the frame is shown, drives
 * those providers and the subtitle text model at about 30 updates per second.
 */
package com.briberia.miro.benchmark;

import com.briberia.miro.audio.StereoAudioMeter;
import com.briberia.miro.umd.UMDWidget;
import com.briberia.miro.video.VideoWidget;
import com.briberia.miro.video.subtitling.SubtitlingWidget;
import com.briberia.miro.video.subtitling.TextModel;
import com.briberia.miro.video.subtitling.TextModelChangeListener;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WidgetsBenchmark implements Runnable {

    private static Log log = LogFactory.getLog(WidgetsBenchmark.class);

	/**
	 * Chosen by exact constant name from the first argument through valueOf, so an unknown name
	 * throws IllegalArgumentException before the mode switch runs.
	 */
	private enum RenderMode {
		riverdance, swing, nativePainting, glg2d, opengl
	}

	/**
	 * Integer.getInteger falls back to the given default when the property is missing or not a
	 * parseable integer.
	 */
	private static final int MONITOR_COUNT = Integer.getInteger("com.briberia.miro.benchmark.monitor.count", 10);
	private static final int MONITOR_WIDTH = Integer.getInteger("com.briberia.miro.benchmark.monitor.width", 300);
	private static final int MONITOR_HEIGHT = Integer.getInteger("com.briberia.miro.benchmark.monitor.height", 225);
	private static final int MONITOR_GAP = Integer.getInteger("com.briberia.miro.benchmark.monitor.gap", 4);
	/**
	 * Boolean.getBoolean is true only when the property equals "true", ignoring case, so every
	 * optional widget and update is off by default.
	 */
	private static final boolean ENABLE_AUDIOMETER = Boolean.getBoolean("com.briberia.miro.benchmark.audiometer.enable");
	private static final boolean ENABLE_SUBTITLING = Boolean.getBoolean("com.briberia.miro.benchmark.subtitling.enable");
	private static final boolean ENABLE_UMD = Boolean.getBoolean("com.briberia.miro.benchmark.umd.enable");

	private static final boolean ENABLE_AUDIOMETER_UPDATE = Boolean.getBoolean("com.briberia.miro.benchmark.audiometer.enableUpdate");
	private static final boolean ENABLE_STATUS_UPDATE = Boolean.getBoolean("com.briberia.miro.benchmark.status.enableUpdate");

	private static final int AUDIOMETER_COUNT = Integer.getInteger("com.briberia.miro.benchmark.audioMeter.count", 2);
	private static final int AUDIOMETER_WIDTH = Integer.getInteger("com.briberia.miro.benchmark.audioMeter.width", 21);
	private static final int UMD_HEIGHT = Integer.getInteger("com.briberia.miro.benchmark.umd.height", 20);

	/**
	 * Number of subtitle characters appended per loop pass; with the default 40 columns, four
	 * characters fill a row every ten passes.
	 */
	private static final int SUBTITLING_REFRESH_RATE = Integer.getInteger("com.briberia.miro.benchmark.subtitling.refreshRate", 4);

	private final AudioMeterProvider audioMeterProvider = new AudioMeterProvider();
	private final BenchmarkTextModel subtitlingTextModel = new BenchmarkTextModel();
	/**
	 * Overlay grids are smaller than the default subtitle grid: 8 rows of 16 columns here, 10 rows
	 * of 25 columns below.
	 */
	private final BenchmarkTextModel errorOverlayTextModel = new BenchmarkTextModel(8, 16);
	private final BenchmarkTextModel destinationOverlayTextModel = new BenchmarkTextModel(10, 25);

	private final VideoStatusProvider videoStatusProvider = new VideoStatusProvider();


	public WidgetsBenchmark(RenderMode renderMode) {
		JFrame frame = new JFrame("Miro Widgets component test");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel pane = new JPanel();
		if(renderMode != RenderMode.glg2d) {
			frame.setContentPane(pane);
		}
		// A null layout keeps the bounds set by setBounds, which the whole tiling below relies on.
		pane.setLayout(null);
		pane.setBackground(Color.DARK_GRAY);

		JPanel layoutPanel = new JPanel(null);
		layoutPanel.setOpaque(false);
		
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle screenBounds = environment.getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        log.info("<init> - Screen bounds: " + screenBounds);
		
		int xPos = 0, yPos = 0;

		for(int i = 0; i < MONITOR_COUNT; i++) {
			VideoWidget video = new VideoWidget();
			video.setBounds(xPos, yPos, MONITOR_WIDTH, MONITOR_HEIGHT);

			// Video area starts 20% in from the left and spans 60% of the width; at 300x225 that
			// is (60, 0, 180, 225).
			video.setVideoPosition(new Rectangle(MONITOR_WIDTH * 2 / 10, 0, MONITOR_WIDTH * 6 / 10, MONITOR_HEIGHT));
			video.setMarkersLineColor(Color.WHITE);
			video.setUnsafeZoneTransparency(50);
			video.setShowSafeAreaMarkers(true);
			// Safe area is inset 10% and sized 80% using integer division; at 300x225 that gives
			// (30, 22, 240, 180).
			video.setSafeAreaBounds(new Rectangle(MONITOR_WIDTH / 10, MONITOR_HEIGHT / 10, MONITOR_WIDTH * 8 / 10, MONITOR_HEIGHT * 8 / 10));
			video.setCurrentState(Color.RED, 3, 0);
			video.setCurrentLatchState(Color.PINK, 5);
			// Adding at index 0 puts the component at the front of the z-order, so subtitles, the
			// under-monitor display and meters added later paint over this video.
			layoutPanel.add(video, 0);
			videoStatusProvider.addVideo(video);

			if(ENABLE_SUBTITLING) {
				SubtitlingWidget subtitle = new SubtitlingWidget(subtitlingTextModel);
				subtitle.setBounds(xPos, yPos, MONITOR_WIDTH, MONITOR_HEIGHT);
				layoutPanel.add(subtitle, 0);

				SubtitlingWidget destinationOverlay = new SubtitlingWidget(destinationOverlayTextModel);
				destinationOverlay.setBounds(xPos, yPos, MONITOR_WIDTH, MONITOR_HEIGHT);
				layoutPanel.add(destinationOverlay, 0);

				SubtitlingWidget errorOverlay = new SubtitlingWidget(errorOverlayTextModel);
				errorOverlay.setBounds(xPos, yPos, MONITOR_WIDTH, MONITOR_HEIGHT);
				layoutPanel.add(errorOverlay, 0);
			}

			if(ENABLE_UMD) {
				UMDWidget umd = new UMDWidget();
				// Sits along the monitor's bottom edge, one gap above it; with defaults its top is
				// yPos + 225 - 4 - 20 = yPos + 201.
				umd.setBounds(xPos, yPos + MONITOR_HEIGHT - MONITOR_GAP - UMD_HEIGHT, MONITOR_WIDTH, UMD_HEIGHT);
				umd.setText("Monitor " + (i + 1));
				umd.setName("UMD Widget " + i);
				// The shape is moved to origin 0,0 so it is expressed in the widget's own
				// coordinates rather than the panel's.
				Rectangle bounds = umd.getBounds();
				bounds.setLocation(0, 0);
				umd.setShape(bounds, -1, bounds);
				umd.setLatchedShape(bounds);
				umd.setStatusColor(Color.RED, Color.WHITE);
				umd.setLatchedColor(Color.YELLOW);
				layoutPanel.add(umd, 0);
			}

			if(ENABLE_AUDIOMETER) {
				for (int j = 0; j < AUDIOMETER_COUNT; j++) {

					StereoAudioMeter meter = new StereoAudioMeter();

					meter.setName("meter" + (j + 1));
					meter.setOrientationAngle(90);
					meter.setShowPeak(true);
					meter.setShowVu(true);
					meter.setLowerZoneLimit((float) 50.0);
					meter.setMiddleZoneLimit((float) 70.0);
					meter.enableMonitoring(true);
					meter.enableStatus(true);
					meter.setTicksPosition(new float[]{0, 10, 15, (float) 33.3, 50, (float) 66.6, 75, 100});
					meter.setTicksEnabled(true);
					meter.setBackground(Color.black);

					int meterX = xPos + MONITOR_GAP;
					int meterY = yPos + MONITOR_GAP;

					// Even meters stack from the left edge, odd ones from the right edge
					if(j % 2 == 0) {
						meterX += j / 2 * AUDIOMETER_WIDTH;
					} else {
						// For j = 1 with defaults the offset is 300 - 8 - 21 = 271, so the meter's
						// right edge lands at xPos + 296, one gap inside the monitor; j = 3 moves
						// it one meter width further left.
						meterX += MONITOR_WIDTH - (2 * MONITOR_GAP) - ((j + 1) / 2 * AUDIOMETER_WIDTH);
					}

					// Meters span the monitor height minus one gap, 221 pixels with defaults.
					meter.setBounds(meterX, meterY, AUDIOMETER_WIDTH, MONITOR_HEIGHT - MONITOR_GAP);
					layoutPanel.add(meter, 0);
					audioMeterProvider.addStereoAudioMeter(meter);
				}
			}

			// Monitors advance left to right and wrap when the next one would cross the screen
			// width; on a 1920-wide screen x runs 0, 304 up to 1520, then 1824 + 300 exceeds 1920,
			// so rows hold six monitors.
			xPos += MONITOR_WIDTH + MONITOR_GAP;
			if(xPos + MONITOR_WIDTH > screenBounds.width) {
				yPos += MONITOR_HEIGHT + MONITOR_GAP;
				xPos = 0;
			}
		}

		// With a null layout in the parent, the panel gets no size unless it is set explicitly
		// here.
		layoutPanel.setSize(screenBounds.getSize());
		layoutPanel.setBackground(Color.lightGray);
		pane.add(layoutPanel);

		frame.setSize(screenBounds.getSize());
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

		// Only true when main installed the Riverdance manager, that is in riverdance and
		// nativePainting modes; the region stack is built for the finished component tree.
		RepaintManager manager  = RepaintManager.currentManager(null);
		if (manager instanceof RiverdanceRepaintManager) {
			((RiverdanceRepaintManager)manager).createComponentRegionStack(pane);
		}

		frame.setVisible(true);
	}

	/**
	 * The thread is not a daemon and run never returns, so the process lives on until the frame is
	 * closed with EXIT_ON_CLOSE.
	 */
	public void startDataSimulation() {
		Thread dataSimulationThread = new Thread(this, "Data Simulation");
		dataSimulationThread.start();
	}

	public void run() {
		// Every pass calls the providers from this thread, not the Swing event thread; interrupts
		// are ignored and the loop continues.
		while(true) {
			long startTime = System.nanoTime();

			if(ENABLE_AUDIOMETER_UPDATE) {
				audioMeterProvider.updateStereoAudioMeters();
			}
			for (int i = 0; i < SUBTITLING_REFRESH_RATE; i++) {
				subtitlingTextModel.updateTextModel();
			}

			if(ENABLE_STATUS_UPDATE) {
				videoStatusProvider.updateVideoStatus();
			}

			long stopTime = System.nanoTime();
			try {
				// Aim for roughly 30 updates per second
				long millisTowait = Math.max((1000000000 / 30 - (stopTime - startTime)) / 1000000, 0);
				Thread.sleep(millisTowait);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void main(String[] args) {
		RenderMode renderMode;
		if(args.length == 1) {
			renderMode = RenderMode.valueOf(args[0]);
		} else {
			renderMode = RenderMode.riverdance;
		}

		// The XRender pipeline is switched off in every mode before any window is created.
		System.setProperty("sun.java2d.xrender", "False");

		switch (renderMode) {
		// opengl has no break, so it falls through to the shared default branch after enabling the
		// OpenGL pipeline.
		case opengl:
			System.setProperty("sun.java2d.opengl", "True");
		case swing:
		case glg2d:
			// Default values
			break;
		case nativePainting:
			// nativePainting sets its three properties and then falls through into the riverdance
			// setup below.
			System.setProperty("com.briberia.riverdance.RiverdanceRepaintManager.NATIVE_PAINTING_ENABLED", "true");
			System.setProperty("com.briberia.riverdance.acceleration.FbDeviceFactory.USE_JNI", "true");
			System.setProperty("com.briberia.riverdance.ComponentRegion.QUICK_CLIPPING_ENABLED", "true");
		case riverdance:
			RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
			RepaintManager.setCurrentManager(riverdance);
			// Double buffering is turned off on the newly installed Riverdance manager.
			RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);
			RiverdancePaintingThread paintingThread = new RiverdancePaintingThread(riverdance);
			paintingThread.start();
			break;
		default:
			log.error("Argument must be one of " + RenderMode.values());
			System.exit(1);
		}

		final WidgetsBenchmark benchmark = new WidgetsBenchmark(renderMode);
		benchmark.startDataSimulation();
	}


	/**
	 * Toggles the shared blink state on calls 0, 15, 30 and so on, so at about 30 calls per second
	 * every video blinks roughly twice a second.
	 */
	private class VideoStatusProvider {
		private final List<VideoWidget> videos = new ArrayList<VideoWidget>();
		private int iteration = 0;
		private boolean blinkstate = false;

		public void addVideo(VideoWidget video) {
			videos.add(video);
		}

		public void updateVideoStatus() {

			if(iteration++ % 15 == 0) {
				blinkstate = !blinkstate;

				for(VideoWidget video : videos) {
					video.setBlinkState(blinkstate);
					video.repaint();
				}
			}
		}
	}

	/**
	 * counter ping-pongs between 0 and 100: starting at 0 with increment -1, the first call flips
	 * increment to +1, and at 100 it flips back.
	 */
	private class AudioMeterProvider {
		private List<StereoAudioMeter> audioMeters =  new ArrayList<StereoAudioMeter>();
		private int counter;
		private int increment = -1;

		public void addStereoAudioMeter(StereoAudioMeter meter) {
			audioMeters.add(meter);
		}

		public void updateStereoAudioMeters() {
			float vuL = counter;
			// Peaks are 10% above the VU and capped at 100; counter 50 gives 55 on both sides,
			// counter 95 gives 100 left and 5.5 right.
			float peakL = (float)Math.min(100, counter * 1.1);
			float vuR = 100 - counter;
			float peakR = (float)Math.min(100, (100 - counter) * 1.1);

			// One random phase in [-1, 1) is shared by every meter on each call.
			float phase = (float)(Math.random() * 2) - 1.0f;

			for(StereoAudioMeter meter : audioMeters) {
				meter.setVu(vuL, vuR);
				meter.setPeak(peakL, peakR);
				meter.setPhase(phase);
				meter.repaintAudioBar();
			}

			if(counter == 100 || counter == 0) {
				increment = -1 * increment;
			}
			counter = counter + increment; 
		}
	}

	/**
	 * Rows are strings that only grow by appending; updateTextModel writes one printable character
	 * at a row-major cursor and clears a trailing row so a band of text scrolls down and wraps.
	 */
	private class BenchmarkTextModel implements TextModel {

		private List<TextModelChangeListener> listeners = new ArrayList<TextModelChangeListener>();

		private final String [] matrix;
		private final int columnCount;
		private final int rowCount;
		private int updatedRow = 0;
		private int updatedColumn = 0;
		private char currentChar = ' ';

		public BenchmarkTextModel() {
			this(23, 40);
		}

		public BenchmarkTextModel(int row, int column) {
			rowCount = row;
			columnCount = column;
			matrix = new String[rowCount];
			for(int i = 0; i < matrix.length; i++) {
				matrix[i] = "";
			}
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
		public void addCharacter(int row, int column, char text) {
			if(matrix[row] == null) {
				matrix[row] = Character.toString(text);
			} else {
				// The column argument does not position the character; it is only passed on to
				// listeners.
				matrix[row] += text;
			}

			for(TextModelChangeListener listener : listeners) {
				listener.onRowAppended(row, column, 1);
			}
		}

		@Override
		public void clearLine(int row) {
			matrix[row] = "";
			for(TextModelChangeListener listener : listeners) {
				listener.onRowChanged(row);
			}
		}

		@Override
		public Color getBgColor(int row, int column) {
			return Color.BLACK;
		}

		@Override
		public Dimension getDisplayableDimensions(Dimension size) {
			return null;
		}

		@Override
		public Color getFgColor(int row, int column) {
			return Color.WHITE;
		}

		@Override
		public void setChangeListener(TextModelChangeListener listener) {
			// Several listeners can be registered; each is told at once that the model changed so
			// it can draw the current rows.
			listeners.add(listener);
			listener.onModelChanged();
		}

		@Override
		public int getTransparency() {
			return 0;
		}

		public void updateTextModel() {
			if(updatedColumn == 0) {
				// Clears the row two above the cursor, wrapping; with 23 rows, starting row 0
				// clears row 21 and row 1 clears row 22.
				int previousLine = (updatedRow + getRowCount() - 2) % getRowCount();
				clearLine(previousLine);
			}

			addCharacter(updatedRow, updatedColumn, currentChar);

			if(++updatedColumn == getColumnCount()) {
				updatedColumn = 0;
				if(++updatedRow >= getRowCount()) {
					updatedRow = 0;
				}
			}

			// Characters cycle through printable ASCII from space (32) to tilde (126) and wrap
			// back to space.
			if(++currentChar > 126) {
				currentChar = ' ';
			}
		}

	}
}
