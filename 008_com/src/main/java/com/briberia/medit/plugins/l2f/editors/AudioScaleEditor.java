/*
 * Edits audio scales inside a property sheet: the property cell shows a combo of stored scales
 * plus a button that opens a dialog with a meter preview, three zone color buttons and upper and
 * lower limit spinners. updateUI fetches a scale by the UUID in its URI and clones it into
 * audioScaleBean, and updateUIParameters pushes that bean to the preview and the controls. Each
 * control change copies all controls back into audioScaleBean through updateBean and redraws the
 * preview. Save updates the stored bean, Save as creates a copy, and Delete removes it; each then
 * works with updateComboBox, which reloads and filters the list. The dialog panel must exist
 * before updateUI runs, because it creates the preview and places the dialog combo.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.propertysheet.Property;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.audio.AudioMeterModel;
import com.briberia.icontrol.widget.audio.AudioMeterUI;
import com.briberia.icontrol.widget.audio.AudioScaleURI;
import com.briberia.medit.gui.utilities.XEditDialogs;
import com.briberia.medit.plugins.common.SpringUtilities;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.bean.audioscale.ZoneColor;
import com.briberia.monako.data.bean.audioscale.ZoneLimit;
import com.briberia.monako.data.entity.impl.AudioScaleDataImpl;
import com.briberia.monako.data.util.BeanComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * An audio scale property editor.
 * 
 */
public class AudioScaleEditor extends MEditComboBoxPropertyEditor implements DynamicEditorInterface {

	/**
	 * The dialog's labels, titles and messages are looked up from the editor resources once, when
	 * the class loads.
	 */
	private static final String DIALOG_TITLE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.dialog.title"); //$NON-NLS-1$
	private static final String SAVE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.save.name"); //$NON-NLS-1$
	private static final String SAVEAS = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.saveas.name"); //$NON-NLS-1$
	private static final String CLOSE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.close.name"); //$NON-NLS-1$
	private static final String DELETE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.delete.name"); //$NON-NLS-1$
	private static final String CONFIRMATION_TITLE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.confirmation.title"); //$NON-NLS-1$
	private static final String ERROR_TITLE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.error.title"); //$NON-NLS-1$
	private static final String SAVE_CONFIRMATION_SENTENCE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.saveconfirmation.sentence"); //$NON-NLS-1$
	private static final String DELETE_CONFIRMATION_SENTENCE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.deleteconfirmation.sentence"); //$NON-NLS-1$
	private static final String PREVIEW = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.preview.name"); //$NON-NLS-1$
	private static final String CONTROLS = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.controls.name"); //$NON-NLS-1$
	private static final String COLOR_CHOOSER_TITLE = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.colorchooser.title"); //$NON-NLS-1$
	private static final String TOP_COLOR = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.topcolor.name"); //$NON-NLS-1$
	private static final String UPPER_LIMIT = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.upperlimit.name"); //$NON-NLS-1$
	private static final String MIDDLE_COLOR = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.middlecolor.name"); //$NON-NLS-1$
	private static final String LOWER_LIMIT = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.lowerlimit.name"); //$NON-NLS-1$
	private static final String BOTTOM_COLOR = JGraphEditorResources.getString(
			"l2f.AudioScaleEditor.bottomcolor.name"); //$NON-NLS-1$
	/**
	 * Kept as a key rather than a looked-up string because doSaveAs formats it with the
	 * conflicting bean's friendly name.
	 */
	private static final String KEY_ERROR_ALREADY_EXISTS = "l2f.AudioScaleEditor.error.message.alreadyExists"; //$NON-NLS-1$

	/**
	 * Preview meter. It is assigned in the panel constructor, so updateAudioScaleUI works only
	 * after a panel has been built.
	 */
	private AudioMeterUI newUI = null;
	/**
	 * Color(int) takes only RGB bits and sets full alpha, so the buttons start opaque black until
	 * updateColors sets the loaded scale's colors.
	 */
	private static final Color TRANSPARENT = new Color(0);
	/**
	 * The backgrounds of these three buttons hold the zone colors; updateBean reads them back as
	 * strings.
	 */
	private JButton topButton = new JButton();
	private JButton middleButton = new JButton();
	private JButton bottomButton = new JButton();
	/**
	 * Upper and lower zone limit spinners. updateZoneLimits replaces their models for each loaded
	 * scale.
	 */
	private JSpinner topSpinner = new JSpinner();
	private JSpinner bottomSpinner = new JSpinner();
	private JLabel lowerScaleUnit = new JLabel(""); //$NON-NLS-1$
	private JLabel upperScaleUnit = new JLabel(""); //$NON-NLS-1$
	/**
	 * Editor field of the editable dialog combo. updateBean stores its text as the friendly name.
	 */
	private JTextField textField;

	static Logger logger = Logger.getLogger(AudioScaleEditor.class);
	public static final String CLASS_TAG = "class";
	public static final String UUID_TAG = "UUID";
	public static final String VERSION_TAG = "version";
	/**
	 * Working copy of the scale shown in the dialog. Every control listener writes into it and the
	 * preview reads from it; updateUI and doSaveAs replace it.
	 */
	private AudioScaleBean audioScaleBean = new AudioScaleBean();

	/**
	 * setValue uses this when a value is null or has a null or empty URI. Because its URI is
	 * empty, the selection listener and launchSpecializedEditor do not load it.
	 */
	private static NamedAudioScaleURI DEFAULT = new NamedAudioScaleURI("default", ""); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Dialog combo, separate from the superclass comboBox in the property cell; updateComboBox
	 * gives both the same choices.
	 */
	private JComboBox audioScalesCombo = new JComboBox();
	/**
	 * Ballistics whose scales updateComboBox hides. The constructor fills it from its arguments.
	 */
	private final List<AudioBallistic> filterOutList = new ArrayList<AudioBallistic>();

	/**
	 * A panel containing a few controls to modify the audio scale.
	 */
	private class AudioScaleEditorPanel extends JPanel {

		/**
		 * setEditable switches Save and Delete. Save as stays enabled, so a read-only scale can
		 * still be copied.
		 */
		JButton save = new JButton(SAVE);
		JButton saveAs = new JButton(SAVEAS);
		JButton delete = new JButton(DELETE);

		/**
		 * Builds the preview, the controls, the audio scale combo box and the
		 * save / save as / delete buttons.
		 */
		public AudioScaleEditorPanel() {
			// Stacks the preview-and-controls row, the scale combo and the button row from top to
			// bottom.
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

			JPanel topContainer = new JPanel();
			topContainer.setLayout(new BoxLayout(topContainer, BoxLayout.LINE_AXIS));

			JPanel previewAreaPanel = new JPanel();
			previewAreaPanel.setBorder(new TitledBorder(PREVIEW));
			// Assigns the shared preview field, so building another panel, as main does, repoints
			// newUI to the newest preview.
			newUI = new AudioMeterUI();
			newUI.initialize(new AudioMeterModel(), null, null);
			newUI.setPreferredSize(new Dimension(20, 140));
			newUI.setView(100, 100, 100, 100, 100);
			previewAreaPanel.add(newUI);
			topContainer.add(previewAreaPanel);

			// preview controls panel on the right of the preview area
			JPanel controlPanel = new JPanel(new SpringLayout());
			// Each grid row holds a label, a control and either a unit label or glue.
			controlPanel.setBorder(new TitledBorder(CONTROLS));

			topButton.setPreferredSize(new Dimension(20, 20));
			topButton.setBackground(TRANSPARENT);
			JPanel firstPanel;
			JPanel firstRow = new JPanel();
			firstRow.setLayout(new FlowLayout(FlowLayout.TRAILING));
			firstRow.add(topButton);
			controlPanel.add(new JLabel(TOP_COLOR));
			controlPanel.add(firstRow);
			controlPanel.add(Box.createHorizontalGlue());
			firstPanel = firstRow;
			// A null result means the chooser was cancelled, and nothing changes. Otherwise the
			// new color goes into the working bean and the preview is redrawn.
			topButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					Color newColor = JColorChooser.showDialog(firstPanel, COLOR_CHOOSER_TITLE,
							topButton.getBackground());
					if (newColor != null) {
						topButton.setBackground(newColor);
						updateBean(audioScaleBean);
						updateAudioScaleUI();
					}
				}
			});

			topSpinner.setPreferredSize(new Dimension(60, 20));
			// Fires on every value change, including the setValue calls in updateZoneLimits when a
			// loaded limit differs from the model's starting 0.
			topSpinner.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					updateBean(audioScaleBean);
					updateAudioScaleUI();
				}
			});
			JPanel secondRow = new JPanel();
			secondRow.setLayout(new FlowLayout(FlowLayout.TRAILING));
			secondRow.add(topSpinner);
			controlPanel.add(new JLabel(UPPER_LIMIT));
			controlPanel.add(secondRow);
			controlPanel.add(upperScaleUnit);

			middleButton.setBackground(TRANSPARENT);
			middleButton.setPreferredSize(new Dimension(20, 20));
			// A Swing component has only one parent, so the later add to thirdRow moves
			// middleButton out of controlPanel again.
			controlPanel.add(middleButton);
			JPanel thirdPanel;
			JPanel thirdRow = new JPanel();
			thirdRow.setLayout(new FlowLayout(FlowLayout.TRAILING));
			thirdRow.add(middleButton);
			controlPanel.add(new JLabel(MIDDLE_COLOR));
			controlPanel.add(thirdRow);
			controlPanel.add(Box.createHorizontalGlue());
			thirdPanel = thirdRow;
			middleButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					Color newColor = JColorChooser.showDialog(thirdPanel, COLOR_CHOOSER_TITLE,
							middleButton.getBackground());
					if (newColor != null) {
						middleButton.setBackground(newColor);
						updateBean(audioScaleBean);
						updateAudioScaleUI();
					}
				}
			});

			bottomSpinner.setPreferredSize(new Dimension(60, 20));
			bottomSpinner.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					updateBean(audioScaleBean);
					updateAudioScaleUI();
				}
			});
			JPanel fourthRow = new JPanel();
			fourthRow.setLayout(new FlowLayout(FlowLayout.TRAILING));
			fourthRow.add(bottomSpinner);
			controlPanel.add(new JLabel(LOWER_LIMIT));
			controlPanel.add(fourthRow);
			controlPanel.add(lowerScaleUnit);

			bottomButton.setPreferredSize(new Dimension(20, 20));
			bottomButton.setBackground(TRANSPARENT);
			JPanel fifthPanel;
			JPanel fifthRow = new JPanel();
			fifthRow.setLayout(new FlowLayout(FlowLayout.TRAILING));
			fifthRow.add(bottomButton);
			controlPanel.add(new JLabel(BOTTOM_COLOR));
			controlPanel.add(fifthRow);
			controlPanel.add(Box.createHorizontalGlue());
			fifthPanel = fifthRow;
			bottomButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					Color newColor = JColorChooser.showDialog(fifthPanel, COLOR_CHOOSER_TITLE,
							bottomButton.getBackground());
					if (newColor != null) {
						bottomButton.setBackground(newColor);
						updateBean(audioScaleBean);
						updateAudioScaleUI();
					}
				}
			});
			topContainer.add(controlPanel);
			// The 5 rows by 3 columns must match the 15 children added above. Row three counts
			// three because middleButton ended up inside thirdRow.
			SpringUtilities.makeCompactGrid(controlPanel, 5, 3, 0, 0, 2, 2);

			// One listener serves all three buttons by comparing the event source. The boolean
			// returned by doSaveAs is not used here.
			ActionListener al = new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == save) {
						doSave();
					} else if (e.getSource() == saveAs) {
						doSaveAs();
					} else if (e.getSource() == delete) {
						doDelete();
					}
				}
			};
			save.addActionListener(al);
			saveAs.addActionListener(al);
			delete.addActionListener(al);

			JPanel bottom = new JPanel();
			bottom.add(save);
			bottom.add(saveAs);
			bottom.add(delete);

			add(topContainer);
			add(audioScalesCombo);
			add(bottom);
		}

		/**
		 * updateUI calls this with the inverse of the loaded scale's read-only flag, and doDelete
		 * calls it with false when no scale remains.
		 */
		public void setEditable(boolean editable) {
			save.setEnabled(editable);
			delete.setEnabled(editable);
		}
	}

	/**
	 * Default constructor for audio scale property editor. Filters out
	 * loudness audio scales.
	 */
	public AudioScaleEditor() {
		// Hides loudness scales by default.
		this( AudioBallistic.LOUDNESS);
	}

	/**
	 * Constructor for audio scale property editor. This constructor will filter out
	 * the given list of audio scales.
	 * 
	 * @param filterOutScales
	 */
	public AudioScaleEditor(AudioBallistic... filterOutScales) {
		// The property cell shows the superclass comboBox, with a button on its right that opens
		// the dialog.
		editor = new JPanel(new BorderLayout(0, 0));
		((JPanel) editor).add("Center", comboBox);
		JButton button;
		((JPanel) editor).add("East", button = new JButton());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				launchSpecializedEditor();
			}
		});
		((JPanel) editor).setOpaque(false);
		// Building the panel here also creates the preview and places audioScalesCombo, which
		// updateUI and the other helpers rely on.
		panel = new AudioScaleEditorPanel();
		
		
		// An editable combo lets the user type a new name. The typed String reaches the custom
		// model built in updateComboBox, and the cast below expects the default text-field editor.
		audioScalesCombo.setEditable(true);
		// the editable combo box text holds the audio scale name
		textField = ((JTextField) audioScalesCombo.getEditor().getEditorComponent());
		// Loads the chosen scale whenever an entry becomes selected, whether the user or
		// updateCurrentSelection selected it. Entries whose URI is null or empty are not loaded.
		audioScalesCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getItem() instanceof AudioScaleURI) {
						AudioScaleURI uri = (AudioScaleURI) e.getItem();
						if (uri != null && uri.getUri() != null && !uri.getUri().toString().equals("")) { //$NON-NLS-1$
							updateUI(uri.getUri());
						}
					}
				}
			}
		});
		// Choices are not loaded here. updateChoices, launchSpecializedEditor and the save and
		// delete paths call updateComboBox.
		for (AudioBallistic ballistic : filterOutScales) {
			filterOutList.add( ballistic);
		}
	}
	
	/**
	 * Created in the constructor. launchSpecializedEditor shows it, and updateUI and doDelete
	 * switch its buttons.
	 */
	private AudioScaleEditorPanel panel;

	/**
	 * Wraps the working bean in a data object built on a fixed URI node, passing the friendly name
	 * as both name arguments plus the converted bean path. The result is handed to the preview,
	 * which therefore mirrors every unsaved edit.
	 */
	private void updateAudioScaleUI() {
		URINode node = URITreeNode.create(URI.create("test"));
		AudioScaleDataImpl audioScale = new AudioScaleDataImpl(node, audioScaleBean
				.getFriendlyName(), audioScaleBean.getFriendlyName(), BeanHelper
				.convertPath(audioScaleBean.getPath()));
		audioScale.setBean(audioScaleBean);
		newUI.setAudioScale(audioScale);
	}

	/**
	 * Sets each button from the bean's zone color of the same name. Names other than top, middle
	 * and bottom are skipped, and a name the bean lacks leaves that button with the previous
	 * scale's color.
	 */
	private void updateColors() {
		List<ZoneColor> colors = audioScaleBean.getZoneColors();
		for (int i = 0; i < colors.size(); i++) {
			ZoneColor zcolor = colors.get(i);
			Color color = ZoneColor.convertStringToColor(zcolor.getColor());
			if (zcolor.getName().equals("top")) {
				topButton.setBackground(color);
			} else if (zcolor.getName().equals("middle")) {
				middleButton.setBackground(color);
			} else if (zcolor.getName().equals("bottom")) {
				bottomButton.setBackground(color);
			}
		}
	}

	/**
	 * Spinners are enabled only if the bean allows its zone limits to be edited. Fresh models are
	 * made on each load: range -63 to 0 with step 1, starting at 0, so a scale with no upper or
	 * lower limit shows 0 on that spinner.
	 */
	private void updateZoneLimits() {
		topSpinner.setEnabled(audioScaleBean.isZoneLimitsEditable());
		bottomSpinner.setEnabled(audioScaleBean.isZoneLimitsEditable());
		int min = -63;
		int max = 0;
		// For a dBu scale the range becomes -39 to 24. For example, an upper limit of 12 then
		// shows as 12 within those bounds.
		if (audioScaleBean.getUnit().getName().equals(AudioUnit.dBu.getName())) {
			min = -39;
			max = 24;
		}
		SpinnerModel topModel = new SpinnerNumberModel(new Float(0), new Float(min), new Float(max), new Float(1));
		topSpinner.setModel(topModel);
		SpinnerModel bottomModel = new SpinnerNumberModel(new Float(0), new Float(min), new Float(max), new Float(1));
		bottomSpinner.setModel(bottomModel);

		// Each setValue that changes a spinner fires its change listener, which runs updateBean on
		// the working bean and redraws the preview.
		List<ZoneLimit> zoneLimits = audioScaleBean.getZoneLimits();
		for (int i = 0; i < zoneLimits.size(); i++) {
			ZoneLimit zlimit = zoneLimits.get(i);
			if (zlimit.getName().equals("upper")) {
				// The models hold Float values, so the loaded limit is set as a Float; updateBean
				// reads it back through getFloatValue.
				topSpinner.setValue(new Float(zlimit.getLimit()));
			} else if (zlimit.getName().equals("lower")) {
				bottomSpinner.setValue(new Float(zlimit.getLimit()));
			}
		}
		upperScaleUnit.setText(audioScaleBean.getUnit().getName());
		lowerScaleUnit.setText(audioScaleBean.getUnit().getName());
	}

	/**
	 * Reloads all stored scales, sorts them, drops those whose ballistic is in filterOutList, and
	 * turns each into a name-plus-URI entry. The same array feeds the property cell via
	 * setAvailableValues and the dialog combo via a new model. Any exception is logged as a
	 * warning, and a list not yet replaced keeps its old choices.
	 */
	private void updateComboBox() {
		try {
			BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
			BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
			final List<AudioScaleBean> audioscales = dao.getAllBeans();
			Collections.sort(audioscales, new BeanComparator());
			// The choices are replaced whenever the store returns a list, which may be empty or
			// become empty by filtering. Sorting comes first and filtering keeps that
			// order.
			if (audioscales != null) {
				// filter out unrequested audioscales
				Iterator<AudioScaleBean> itr = audioscales.iterator();
				// Removes through the iterator so the list can shrink while it is walked; the loop
				// ends once hasNext is false.
				do {
					if (itr.hasNext()) {
						AudioScaleBean audioScale = itr.next();
						if (filterOutList.contains( audioScale.getBallistic())) {
							itr.remove();
						}
					} else {
						break;
					}
				} while (true);

				// Each entry pairs the friendly name with the URI the encoder builds from the
				// bean's UUID.
				Object audioscale_array[] = new Object[audioscales.size()];
				for (int i = 0; i < audioscales.size(); i++) {
					AudioScaleBean bean = audioscales.get(i);
					URI uri = uriEncoder.getBeanURI(BeanClassEnum.AUDIO_SCALE, bean.getUUID());
					audioscale_array[i] = new NamedAudioScaleURI(bean.getFriendlyName(), uri
							.toString());
				}
				setAvailableValues(audioscale_array);
				// A DefaultComboBoxModel built from an array starts with its first element
				// selected.
				audioScalesCombo.setModel(new DefaultComboBoxModel(audioscale_array) {
					
					/**
					 * {@inheritDoc}
					 * 
					 * @param anObject
					 * @see javax.swing.DefaultComboBoxModel#setSelectedItem(java.lang.Object)
					 */
					@Override
					public void setSelectedItem(Object anObject) {
						// The editable combo passes typed text as a String. It is wrapped with the
						// current selection's URI, so renaming keeps pointing at the same stored
						// scale: an entry ("Studio", u) becomes ("Mine", u) when "Mine" is typed.
						// With no selection, the URI is the text "null".
						if (anObject instanceof String) {
							NamedAudioScaleURI newSelection = null;
							if (getSelectedItem() != null) {
								NamedAudioScaleURI current = (NamedAudioScaleURI) getSelectedItem();
								newSelection = new NamedAudioScaleURI((String) anObject, current
										.getUri());
							} else {
								newSelection = new NamedAudioScaleURI((String) anObject, "null");
							}
							super.setSelectedItem(newSelection);
						} else {
							super.setSelectedItem(anObject);
						}
					}
				});
			}
		} catch (final Exception e) {
			logger.warn("unable to load the audio scales", e);
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @param value
	 * @see com.briberia.medit.plugins.l2f.editors.MEditComboBoxPropertyEditor#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		// a missing or empty audio scale falls back to the default one
		if (value == null) {
			value = DEFAULT;
		} else if (value instanceof AudioScaleURI) {
			AudioScaleURI audioScaleUri = (AudioScaleURI) value;
			if (audioScaleUri.getUri() == null || audioScaleUri.getUri().toString().equals("")) {
				value = DEFAULT;
			}
		}
		// select the new value in the combo box right away
		updateCurrentSelection(value);
		// The superclass stores the normalised value, which may be DEFAULT.
		super.setValue(value);
	}
	
	/**
	 * Updates the current selection in the combo box
	 * @param value the new value
	 */
	private void updateCurrentSelection(Object value) {
		// Matches by identity or equals, because the combo holds entries built afresh by
		// updateComboBox. With no match, the index stays -1 and the selection is cleared; a
		// changed selection fires the item listener, which loads that scale.
		JComboBox combo = audioScalesCombo;
		Object current = null;
		int index = -1;
		int c = combo.getModel().getSize();
		for (int i = 0; i < c; i++) {
			current = combo.getModel().getElementAt(i);
			if ((value == current) || ((current != null) && (current.equals(value)))) {
				index = i;
				break;
			}
		}
		audioScalesCombo.setSelectedIndex(index);
	}
	
    /**
     * The selected property is not consulted; the choices are always the filtered list from the
     * store.
     */
    public void updateChoices(Property selected) {
        updateComboBox();
    }

	/**
	 * Opens the dialog next to the property cell.
	 */
	protected void launchSpecializedEditor() {
		launchSpecializedEditor(editor);
	}

	/**
	 * Loads the current value's scale, or the first listed scale when the value has no usable URI.
	 * It then shows the panel in a dialog whose only option is Close, so changes are persisted
	 * only through the panel's own buttons.
	 */
	public void launchSpecializedEditor(Component relativeTo) {
		// A null value, or one with a null or empty URI such as DEFAULT, takes the else branch.
		AudioScaleURI uri = (AudioScaleURI) getValue();
		if (uri != null && uri.getUri() != null && !uri.getUri().toString().equals("")) { //$NON-NLS-1$ 
			updateUI(uri.getUri());
		} else {
			// With no usable value, the list is reloaded and its first entry, if any, is shown.
			updateComboBox();
			if (audioScalesCombo.getItemCount() > 0) {
				updateUI(((AudioScaleURI) audioScalesCombo.getItemAt(0)).getUri());
			}
		}

		Object[] options = { CLOSE };
		XEditDialogs.showOptionDialog(relativeTo, panel, DIALOG_TITLE,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, "Edit", true);
	}

	/**
	 * @param bean
	 */
	private void updateBean(AudioScaleBean bean) {
		// Copies every control into the given bean: the combo text as friendly name, the three
		// button colors by name and the two spinner limits. Both the working bean and the copy
		// made by doSaveAs are filled this way.
		bean.setFriendlyName(textField.getText());
		// TOP
		String topColor = ZoneColor.convertColorToString2(topButton.getBackground());
		bean.addZoneColor(new ZoneColor("top", topColor));
		// MIDDLE
		String middleColor = ZoneColor.convertColorToString2(middleButton.getBackground());
		bean.addZoneColor(new ZoneColor("middle", middleColor));
		// BOTTOM
		String bottomColor = ZoneColor.convertColorToString2(bottomButton.getBackground());
		bean.addZoneColor(new ZoneColor("bottom", bottomColor));
		// spinner values may be Integer or Float
		Object value = topSpinner.getValue();
		Float floatValue = getFloatValue(value);
		bean.addZoneLimit(new ZoneLimit("upper", floatValue));
		value = bottomSpinner.getValue();
		floatValue = getFloatValue(value);
		bean.addZoneLimit(new ZoneLimit("lower", floatValue));
	}

	/**
	 * @param value
	 * @return the value as a Float
	 */
	private static Float getFloatValue(Object value) {
		Float floatValue;
		// The spinner models hold Float; an Integer is still converted, and any
		// other Number type throws ClassCastException. Integer -20 becomes -20.0f.
		if (value instanceof Integer) {
			floatValue = new Float(((Integer) value).floatValue());
		} else {
			floatValue = (Float) value;
		}
		return floatValue;
	}

	/**
	 * @param uri
	 */
	public void updateUI(String uri) {
		// Decodes the UUID from the URI, fetches that bean and refreshes the controls. A failure
		// at any step is only logged as a warning.
		try {
			BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();
			String UUID = uriEncoder.getBeanUUID(new URI(uri));
			BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
			audioScaleBean = dao.retrieve(UUID);
			// Control edits change this clone; the store is written only by doSave, doSaveAs and
			// doDelete.
			audioScaleBean = (AudioScaleBean) audioScaleBean.clone();
			// Read-only scales disable Save and Delete.
			panel.setEditable( !audioScaleBean.isReadOnly());

			updateUIParameters();
		} catch (Exception e) {
			logger.warn("unable to retrieve resolution settings bean with uuid=" + uri, e);
		}
	}

	/**
	 * Colors are set before limits because the spinner listeners fired by updateZoneLimits run
	 * updateBean, which reads the button colors back into the bean.
	 */
	private void updateUIParameters() {
		updateAudioScaleUI();
		updateColors();
		updateZoneLimits();
	}

	/**
	 * A No answer or a closed confirmation does nothing. Errors from the store are logged and
	 * shown in an error dialog.
	 */
	private void doDelete() {
		try {
			int option = JOptionPane.showConfirmDialog(editor, DELETE_CONFIRMATION_SENTENCE,
					CONFIRMATION_TITLE, JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
				// Deletes the loaded scale by UUID, then reloads the list and shows and selects
				// its first entry, if any.
				dao.delete(audioScaleBean.getUUID());
				updateComboBox();
				// With nothing left, Save and Delete are disabled and the working bean is left
				// unchanged.
				if (audioScalesCombo.getItemCount() == 0) {
					panel.setEditable(false);
					return;
				}
				updateUI(((AudioScaleURI) audioScalesCombo.getItemAt(0)).getUri()); // load the
																					// first
																					// element
				updateCurrentSelection(audioScalesCombo.getItemAt(0));
			}
		} catch (Exception e) {
			logger.error("unable to persist resolution e=" + e);
			JOptionPane.showMessageDialog(editor, e.getLocalizedMessage(), ERROR_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only after confirmation are the controls copied into the working bean and the stored bean
	 * updated with it; errors are logged and shown.
	 */
	private void doSave() {
		try {
			int option = JOptionPane.showConfirmDialog(editor, SAVE_CONFIRMATION_SENTENCE,
					CONFIRMATION_TITLE, JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				updateBean(audioScaleBean);
				BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
				dao.update(audioScaleBean);
			}
		} catch (final Exception ex) {
			logger.error("unable to persist resolution", ex);
			JOptionPane.showMessageDialog(editor, ex.getLocalizedMessage(), ERROR_TITLE,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * @return true if the new audio scale was created
	 */
	private boolean doSaveAs() {
		// Asks no confirmation. It copies the working bean, fills the copy from the controls, and
		// clears its UUID and read-only flag before creating it in the store.
		boolean success = true;
		try {
			AudioScaleBean newAudioScale = (AudioScaleBean) audioScaleBean.clone();
			updateBean(newAudioScale);

			newAudioScale.setUUID(null);
			newAudioScale.setReadOnly(false);

			BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.AUDIO_SCALE);
			BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();

			dao.create(newAudioScale);
			// the current selection is handed back as the value while the
			// combo box selects the new audio scale
			URI currentUri = uriEncoder.getBeanURI(BeanClassEnum.AUDIO_SCALE, audioScaleBean
					.getUUID());
			NamedAudioScaleURI currentURI = new NamedAudioScaleURI(audioScaleBean.getFriendlyName(),
					currentUri.toString());
			// From here on, the dialog works on the new scale.
			audioScaleBean = newAudioScale;
			URI newUri = uriEncoder.getBeanURI(BeanClassEnum.AUDIO_SCALE, audioScaleBean.getUUID());
			NamedAudioScaleURI newURI = new NamedAudioScaleURI(audioScaleBean.getFriendlyName(),
					newUri.toString());
			// Reloads the list so the new entry is present, then selects it, which fires the item
			// listener and loads it again from the store.
			updateComboBox();
			updateCurrentSelection(newURI);
			// Calls the superclass directly because this class's setValue would move the dialog
			// combo back to the previous entry.
			super.setValue(currentURI);
		} catch (Exception e) {
			logger.error("unable to persist resolution " + e.getMessage());
			String detailMsg = null;
			// A constraint error is reported with the conflicting bean's friendly name through
			// KEY_ERROR_ALREADY_EXISTS. Any other error, or a lookup that yields null, falls back
			// to the exception's localized message.
			if (e instanceof DataConstraintException) {
				DataConstraintException ex = (DataConstraintException) e;
				Bean bean = ex.getBean();
				detailMsg = JGraphEditorResources.getString(KEY_ERROR_ALREADY_EXISTS,
						bean.getFriendlyName());
			}
			if (detailMsg == null) {
				detailMsg = e.getLocalizedMessage();
			}

			JOptionPane.showMessageDialog(editor, detailMsg, ERROR_TITLE,
					JOptionPane.ERROR_MESSAGE);
			success = false;
		}
		return success;
	}

	/**
	 * Shows a panel in a standalone dialog. Constructing the editor already built one panel; this
	 * second panel takes over the shared buttons, spinners and combo, since a Swing component can
	 * have only one parent.
	 */
	public static void main(String[] args) {
		Object options[] = { "Save", "Save as", "Delete", "Cancel" };
		AudioScaleEditor editor = new AudioScaleEditor();
		AudioScaleEditorPanel panel = editor.new AudioScaleEditorPanel();
		JOptionPane.showOptionDialog(null, panel, DIALOG_TITLE,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, "Edit");
	}

}
