package com.briberia.medit.gui.component;

import com.briberia.medit.gui.utilities.MEditConstants;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel that stacks hierarchical titles, each one indented below the previous.<br>
 * <br>
 * Usage: <ol>
 * <li>addToCaption(icon, title)</li>
 * <li>addToCaption(icon, childTitle)</li>
 * <li>setCaption(newIcon, newTitle) // discards all previous titles</li>
 * </ol>
 * 
 *
 */
public class CaptionPanel extends GradientPanel {

	private static final int INDENT_SIZE = 12;
	
	private Color lastCaptionColor = Color.BLACK;
	private Color foregroundCaptionColor = Color.GRAY;
	
	/**
	 * Constructs the component with default gradient colors
	 */
	public CaptionPanel() {
		super();
		setGradientColors(MEditConstants.COLOR_MIRANDA_LIGHTER, MEditConstants.COLOR_MIRANDA_LIGHT);
		init();
	}

	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(MEditConstants.STANDARD_EMPTY_BORDER);
	}

	/**
	 * Adds a new indented text to the current title
	 * 
	 * @param icon can be null
	 * @param text
	 * @return the JLabel created or null if given text is null or empty string
	 */
	public JLabel addToCaption(ImageIcon icon, String text) {
		JLabel label = null;
		
		// check null or empty string
		if (text != null && text.length() > 0) 
		{
			label = new JLabel(text, icon, SwingConstants.LEFT);
			// The newest title takes the strong color and the previous last one is dimmed, so only
			// the deepest title stands out.
			label.setForeground(lastCaptionColor);
			
			// indent new one
			if (getComponentCount() > 0) {
				// Assumes every child is a JComponent, which holds because this panel adds only
				// labels.
				JComponent lastComponent = (JComponent) getComponent(getComponentCount() - 1);

				lastComponent.setForeground(foregroundCaptionColor);

				// Indentation accumulates from the previous label's insets. The first label is
				// unindented, the second is indented 12 and the third 24.
				Insets lastComponentInsets = lastComponent.getInsets();
				if (lastComponentInsets == null) {
					lastComponentInsets = new Insets(0, INDENT_SIZE, 0, 0);
				}
				else {
					lastComponentInsets.left += INDENT_SIZE;
				}
				label.setBorder(new EmptyBorder(lastComponentInsets));
			}
			
			// add the label
			add(label);
		}
	
		return label;
	}
	
	/**
	 * Adds the path given.
	 * @param aPath
	 */
	public void addToCaption(TreePath aPath) {
		
		if(aPath != null) {
			Object[] aNodes = aPath.getPath();
			
			for (int i=0; i < aNodes.length; i++) {
				// Path nodes must be DefaultMutableTreeNode. Null user objects are skipped, and
				// empty strings add nothing because addToCaption ignores them.
				DefaultMutableTreeNode otn = (DefaultMutableTreeNode)aNodes[i]; 
				if (otn.getUserObject() != null) {
					addToCaption(null, otn.getUserObject().toString());
				}
			}
		}
	
	}

	/**
	 * Clear the caption
	 */
	public void clearCaption() {
		this.removeAll();
		// revalidate and repaint are needed after removeAll so the emptied panel is laid out and
		// redrawn.
		revalidate();
		repaint();
	}

	/**
	 * Sets a new caption value. Current caption 
	 * will be discarded
	 * 
	 * @param icon
	 * @param caption
	 */
	public void setCaption(ImageIcon icon, String caption) {
		
		// A null or empty caption leaves the panel empty.
		clearCaption();
		addToCaption(icon, caption);

	}

}
