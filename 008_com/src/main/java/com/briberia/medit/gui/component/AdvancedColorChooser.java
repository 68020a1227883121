/*
 * Modal color dialog built around a JColorChooser, with optional panels for a fully transparent
 * (alpha 0) gfx color, for overriding video transparency with a 0–100 percent slider, and for
 * picking a source color level. Each static showDialog builds a private instance, blocks in
 * setVisible until OK or Cancel hides it, then disposes it and reads the result field that doOk
 * filled. After Cancel or a window close that field is still null. doOk turns the state of
 * whichever widgets exist into a Color or an OverridableTransparencyColor.
 */
package com.briberia.medit.gui.component;

import com.jgraph.editor.JGraphEditorResources;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.medit.comparator.LevelBeanComparator;
import com.briberia.medit.graph.ChannelManager;
import com.briberia.medit.util.SortedComboBoxModel;
import com.briberia.monako.data.bean.channel.LevelBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang.StringUtils;

public class AdvancedColorChooser extends JDialog {

	private static final String OK_LABEL = JGraphEditorResources.getString( "AdvancedColorChooser.okLabel" );
	private static final String CANCEL_LABEL = JGraphEditorResources.getString( "AdvancedColorChooser.cancelLabel" );
	private static final String OVERRIDABLE_TRANSPARENCY_LABEL = JGraphEditorResources.getString( "AdvancedColorChooser.overrideTransparency" );
	private static final String OPAQUE_LABEL = JGraphEditorResources.getString( "AdvancedColorChooser.opaqueLabel" );
	
	private static final String VIDEO_ALPHA_LABEL = JGraphEditorResources.getString( "AdvancedColorChooser.videoAlphaLabel" );
	private static final String GFX_ALPHA_LABEL = JGraphEditorResources.getString( "AdvancedColorChooser.gfxAlphaLabel" );
	
	private JColorChooser colorChooser;
	/**
	 * Result of the Color variant of showDialog. doOk sets it on every OK, and it stays null when
	 * the dialog is cancelled.
	 */
	private Color color = null;
	/**
	 * Result of the OverridableTransparencyColor variants. doOk sets it only when the transparency
	 * slider exists, so it stays null for the plain Color dialog and on cancel.
	 */
	private OverridableTransparencyColor otColor = null;
	/**
	 * Created only by initializeWithOverrideTransparency, together with transparencySlider.
	 */
	private JCheckBox overrideTransparencyCheckbox;

	private final JComboBox levelComboBox = new JComboBox();
	private final LevelBeanComparator levelBeanComparator = new LevelBeanComparator();
	private final ListCellRenderer levelListCellRenderer = new LevelBeanListCellRenderer();
	
	/**
	 * Must be set before initialize runs, because initialize reads it to decide whether to add the
	 * level panel.
	 */
	private boolean showLevelSelection = false;
	
	/**
	 * Created only when allowDisableColor is true; doOk treats a null checkbox as opaque and keeps
	 * the chooser color unchanged.
	 */
	private JCheckBox useColorCheckBox;
	/**
	 * doOk uses this being non-null as the sign that the override-transparency mode is active.
	 */
	private JSlider transparencySlider;

	/**
	 * Shows the dialog with simple Color as input and output values
	 * 
	 * @param parent
	 * @param title
	 * @param initialColor
	 * @param allowDisableColor set true if possible to choose non opaque colors (gfx)
	 * @return
	 */
	public static Color showDialog(Frame parent, String title, Color initialColor, boolean allowDisableColor) {
		AdvancedColorChooser chooser = new AdvancedColorChooser(parent, title, initialColor, allowDisableColor);
		assert (parent != null);
		// Modal: setVisible blocks until doOk or doCancel hides the dialog, so the result field is
		// read only after the user has finished.
		chooser.setVisible(true);
		chooser.dispose();
		return chooser.color;
	}

	/**
	 * Shows the dialog with OverridableTransparencyColor as input and output values
	 * 
	 * @param parent
	 * @param title
	 * @param initialColor
	 * @return
	 */
	public static OverridableTransparencyColor showDialog(Frame parent,String title, OverridableTransparencyColor initialColor) {
		AdvancedColorChooser chooser = new AdvancedColorChooser(parent, title, initialColor);
		assert (parent != null);
		chooser.setVisible(true);
		chooser.dispose();
		return chooser.otColor;
	}

	/**
	 * @param parent
	 * @param title
	 * @param initialColor
	 * @param selectedLevelId the selected level id (if null or empty then "none" is considered)
	 * @return
	 */
	public static OverridableTransparencyColor showDialog(Frame parent,String title, OverridableTransparencyColor initialColor, String selectedLevelId) {
		// Resolves to the four-argument OverridableTransparencyColor constructor, where the
		// boolean means showLevelSelection, not allowDisableColor, so the level combo gets built.
		AdvancedColorChooser chooser = new AdvancedColorChooser(parent, title, initialColor, true);
		
		// color_-1 is the id of the none entry that createLevelSelectionPanel inserts, so a null
		// or empty id preselects none.
		if(StringUtils.isEmpty(selectedLevelId)) {
			// none selected
			selectedLevelId = "color_-1";
		}
		// Looked up through ChannelManager, the same source createLevelSelectionPanel filled the
		// combo from.
		LevelBean levelBean = ChannelManager.getInstance().getLevelFromId(selectedLevelId);
		chooser.levelComboBox.setSelectedItem(levelBean);
		
		chooser.setVisible(true);
		chooser.dispose();
		return chooser.otColor;
	}
	
	/**
	 * The disable-color panel is added after initialize because it reads and may hide
	 * colorChooser, which initialize creates.
	 */
	private AdvancedColorChooser(Frame parent, String title, Color initialColor, boolean allowDisableColor) {
		super(parent, title, true);
		initialize(initialColor);
		if (allowDisableColor) {
			initializeWithDisableColor(initialColor);
		}
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}

	/**
	 * Override-transparency variant without level selection; showLevelSelection keeps its false
	 * default.
	 */
	private AdvancedColorChooser(Frame parent, String title, OverridableTransparencyColor initialColor) {
		super(parent, title, true);
		initialize(initialColor.getColor());
		initializeWithOverrideTransparency(initialColor);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}
	
	private AdvancedColorChooser(Frame parent, String title, OverridableTransparencyColor initialColor, boolean showLevelSelection) {
		super(parent, title, true);
		// Assigned before initialize so the level panel is built.
		this.showLevelSelection = showLevelSelection;
		initialize(initialColor.getColor());
		initializeWithOverrideTransparency(initialColor);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}
	

	/**
	 * Builds the shared layout: chooser panel in CENTER and OK/Cancel in SOUTH, leaving NORTH for
	 * the optional alpha panel. Closing the window is routed to doCancel, so it acts like Cancel
	 * and leaves the result null.
	 */
	private void initialize(Color initialColor) {
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				doCancel(null);
			}
		});

		colorChooser = new JColorChooser(initialColor);
		
		JPanel colorChooserPanel = new JPanel(new BorderLayout());
		colorChooserPanel.add(colorChooser, BorderLayout.NORTH);
		
		if(showLevelSelection) {
			colorChooserPanel.add(createLevelSelectionPanel(), BorderLayout.SOUTH);
		}
		
		getContentPane().add(colorChooserPanel, BorderLayout.CENTER);

		FlowLayout buttonsLayout = new FlowLayout(FlowLayout.RIGHT);
		JPanel lButtonsPnl = new JPanel(buttonsLayout);
		JButton lOkBtn = new JButton(OK_LABEL);
		JButton lCancelBtn = new JButton(CANCEL_LABEL);
		lButtonsPnl.add(lOkBtn);
		lButtonsPnl.add(lCancelBtn);
		
		// OK is the root pane's default button, so Enter confirms the dialog.
		lOkBtn.setDefaultCapable(true);
		getRootPane().setDefaultButton(lOkBtn);
		
		getContentPane().add(lButtonsPnl, BorderLayout.SOUTH);

		lCancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel(e);
			}
		});

		lOkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk(e);
			}
		});
	}
	
	/**
	 * Fills the level combo from ChannelManager's color levels plus a none entry with id color_-1.
	 * The SortedComboBoxModel orders all entries with LevelBeanComparator, so the comparator sets
	 * where none finally appears.
	 */
	private JPanel createLevelSelectionPanel() {
		JPanel levelSelectionPanel = new JPanel( new BorderLayout() );
		
		List<LevelBean> levels = ChannelManager.getInstance().getAllAvailableLevelsFor( "color" );
		// "none" entry at the top of the list
		levels.add( 0, new LevelBean("color_-1") );
		levelComboBox.setModel( new SortedComboBoxModel( levels.toArray(), levelBeanComparator ) );
		// The renderer shows a blank for the none entry instead of its friendly name.
		levelComboBox.setRenderer( levelListCellRenderer );
		levelSelectionPanel.add( levelComboBox, BorderLayout.WEST );
		
		Border colorLevelBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), "Source color level");
		levelSelectionPanel.setBorder(colorLevelBorder);
		
		return levelSelectionPanel;
	}


	/**
	 * Video alpha panel in NORTH: a checkbox taken from isOverrideParentTransparency and a slider
	 * shown only while that box is checked. pack after each toggle resizes the dialog to fit the
	 * slider appearing or vanishing.
	 */
	private void initializeWithOverrideTransparency(OverridableTransparencyColor initialColor) {
		JPanel alphaAndLevelPanel = new JPanel(new BorderLayout());
		
		Border blackline = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), VIDEO_ALPHA_LABEL);
	
		JPanel alphaPanel = new JPanel(new BorderLayout());
		alphaPanel.setBorder(blackline);
		
		overrideTransparencyCheckbox = new JCheckBox(OVERRIDABLE_TRANSPARENCY_LABEL);
		overrideTransparencyCheckbox.setSelected(initialColor.isOverrideParentTransparency());
		overrideTransparencyCheckbox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					transparencySlider.setVisible(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					transparencySlider.setVisible(true);
				}
				pack();
			}
		});
		alphaPanel.add(overrideTransparencyCheckbox, BorderLayout.NORTH);

		// The slider holds transparency as a percent. The value is stored as it is, and only doOk
		// converts it to alpha.
		transparencySlider = new JSlider(0, 100, initialColor.getTransparency());
		transparencySlider.setVisible(initialColor.isOverrideParentTransparency());

		//Turn on labels at major tick marks.
		transparencySlider.setPaintLabels(true);
		transparencySlider.setPaintTicks(true);
		transparencySlider.setPaintTrack(true);

		// Major spacing 100 puts labels only at 0 and 100, with minor ticks every 10.
		transparencySlider.setMajorTickSpacing(100);
		transparencySlider.setMinorTickSpacing(10);

		alphaPanel.add(transparencySlider);

		alphaAndLevelPanel.add(alphaPanel, BorderLayout.CENTER);
		
		getContentPane().add(alphaAndLevelPanel, BorderLayout.NORTH);
	}

	/**
	 * Gfx alpha panel: the checkbox starts checked when the initial alpha is nonzero. Unchecking
	 * writes alpha 0 into the chooser and hides it, and checking writes alpha 255 and shows it
	 * again, keeping the RGB values.
	 */
	private void initializeWithDisableColor(Color initialColor) {
		Border blackline = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), GFX_ALPHA_LABEL);
	
		JPanel alphaPanel = new JPanel(new BorderLayout());
		// Fixed preferred size so the panel keeps its width and height when the chooser is hidden.
		alphaPanel.setPreferredSize(new Dimension(200, 75));
		alphaPanel.setBorder(blackline);
		
		useColorCheckBox = new JCheckBox(" " + OPAQUE_LABEL);
		useColorCheckBox.setSelected(initialColor.getAlpha() != 0);
		useColorCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					Color current = colorChooser.getColor();
					Color nonOpaque = new Color(current.getRed(), current.getGreen(), current.getBlue(), 0);
					colorChooser.setColor(nonOpaque);
					colorChooser.setVisible(false);
				} else if (e.getStateChange() == ItemEvent.SELECTED) {
					Color current = colorChooser.getColor();
					Color opaque  = new Color(current.getRed(), current.getGreen(), current.getBlue(), 255);
					colorChooser.setColor(opaque);
					colorChooser.setVisible(true);
				}
				pack();
			}
		});
		
		// Hidden from the start for a fully transparent initial color, matching the unchecked box.
		colorChooser.setVisible(initialColor.getAlpha() != 0);
		alphaPanel.add( useColorCheckBox, BorderLayout.CENTER );
		getContentPane().add(alphaPanel, BorderLayout.NORTH);
	}

	protected void doCancel(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * With no opaque checkbox, or a checked one, the chooser color is taken as it is; an unchecked
	 * box forces alpha 0. In transparency mode the alpha is then replaced: 255 when the override
	 * is off, otherwise percentToAlpha of the slider, so 40 percent gives alpha 153.
	 */
	protected void doOk(ActionEvent e) {
		Color colorWithoutAlpha = colorChooser.getColor();
		if (useColorCheckBox == null || useColorCheckBox.isSelected()) {
			color = colorWithoutAlpha;
		} else {
			// Transform to non-opaque color
			color = new Color(colorWithoutAlpha.getRed(), colorWithoutAlpha.getGreen(), colorWithoutAlpha.getBlue(), 0);
		}

		if (transparencySlider != null) {
			int transparency = transparencySlider.getValue();
			int alpha = 255;
			if (overrideTransparencyCheckbox.isSelected()) {
				alpha = percentToAlpha(transparency);
			}
			color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
			// Empty string means no level. It stays empty when the level combo is not shown.
			String channelLevel = "";
			if ( showLevelSelection ) {
				// The chosen bean's id. The none entry's color_-1 is turned back into an empty
				// level below.
				LevelBean levelBean = (LevelBean)levelComboBox.getSelectedItem();
				channelLevel = levelBean.retrieveLevelId();
				// the "none" entry maps to no level
				if ( channelLevel.equals("color_-1") ) {
					channelLevel = "";
				}
			}
			
			// The raw slider percent is stored even when the override is off, so reopening the
			// dialog restores the slider position.
			otColor = new OverridableTransparencyColor(overrideTransparencyCheckbox.isSelected(), color, transparency, channelLevel);
		}
		setVisible(false);
	}

	/**
	 * Maps 0–100 percent transparency to alpha 255–0 as 255 minus round(percent × 2.55): 0 gives
	 * 255, 40 gives 255 − 102 = 153, and 100 gives 0.
	 */
	private int percentToAlpha(int percent) {
		return 255 - (int)Math.round( (double)percent * 2.55 );
	}
	
	/**
	 * Shows each LevelBean by its friendly name, but uses a single space for any id ending in -1,
	 * which covers the none entry color_-1.
	 */
	private class LevelBeanListCellRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			LevelBean levelBean = (LevelBean) value;
			
			String levelName = levelBean.getFriendlyName();
			if (levelBean.retrieveLevelId().endsWith("-1")) {
				levelName = " ";
			}
			
			return super.getListCellRendererComponent(list, levelName, index, isSelected, cellHasFocus);
		}
	}
	
	
	/* main, TEST */
	
	public static void main(String[] args) {
		// Manual check that opens each dialog variant in turn and prints what it returns. Each
		// call blocks until that dialog is closed.
		String title = "Colors";
		System.out.println("Simple color");
		System.out.println(AdvancedColorChooser.showDialog(null, title, Color.GREEN, false));
		System.out.println("Simple color with opaque");
		System.out.println(AdvancedColorChooser.showDialog(null, title, new Color(255,0,0,255), true));
		System.out.println("Simple color with non opaque");
		System.out.println(AdvancedColorChooser.showDialog(null, title, new Color(255,0,0,0), true));
		System.out.println("Color with override true 0%");
		System.out.println(AdvancedColorChooser.showDialog(null, title, new OverridableTransparencyColor(true, Color.GREEN, 0)));
		System.out.println("Color with override true 50%");
		System.out.println(AdvancedColorChooser.showDialog(null, title, new OverridableTransparencyColor(true, Color.GREEN, 50)));
		System.out.println("Color with override true 100%");
		System.out.println(AdvancedColorChooser.showDialog(null, title, new OverridableTransparencyColor(true, Color.GREEN, 100)));
		System.out.println("Color with override false");
		System.out.println(AdvancedColorChooser.showDialog(null, title, new OverridableTransparencyColor(Color.GREEN)));
		
	}
	

}
