/*
 * Edits an OverridableTransparencyColor shown in a ColorRenderer beside a button that opens
 * AdvancedColorChooser. setValue stores the color and its channel level id, both passed to the
 * chooser. A color returned by the dialog replaces the stored one and fires a change; selectNull
 * clears it and fires a change to null.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.beans.editor.ColorPropertyEditor;
import com.l2fprod.common.swing.PercentLayout;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.component.AdvancedColorChooser;
import com.briberia.medit.plugins.l2f.renderers.ColorRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Simple editor using a color dialog.
 */
public class OverridableTransparencyColorEditor extends ColorPropertyEditor
{
	private ColorRenderer label;
	private OverridableTransparencyColor color;
	private JButton button;
	/**
	 * Channel level id of the color last given to setValue, null when that color was null;
	 * selectNull leaves it as it was.
	 */
	private String channelLevelId;
	
	public OverridableTransparencyColorEditor() {
		// The renderer is added with PercentLayout's '*' constraint so it fills the space the
		// button leaves.
		editor = new JPanel(new PercentLayout(0, 0));
		((JPanel) editor).add("*", label = new ColorRenderer());		
		label.setOpaque(false);
		((JPanel) editor).add(button = new JButton());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectColor();
			}
		});
		((JPanel) editor).setOpaque(false);
	}

	public void setValue(Object value) {
		// Any non-null value of another type fails the cast with ClassCastException.
		color = (OverridableTransparencyColor) value;
		label.setValue(color);
		channelLevelId = color != null ? color.getChannelLevelId() : null;
	}

	public Object getValue() {
		return color;
	}

	@Override
	protected void selectColor()
	{
		String title = JGraphEditorResources.getString("l2f.ColorEditor.title");
		
		OverridableTransparencyColor selectedColor = AdvancedColorChooser.showDialog((Frame) MEdit.editor
				.getSettings().getObject(JGraphpad.KEY_MAINWINDOW),
				title,
				color,
				channelLevelId);
		// A null result from the chooser leaves the color and label unchanged.
		if (selectedColor != null)
		{
			OverridableTransparencyColor oldColor = color;
			OverridableTransparencyColor newColor = selectedColor;
			// Label and field are updated before the event, so listeners reading getValue see the
			// new color.
			label.setValue(newColor);
			color = newColor;
			firePropertyChange(oldColor, newColor);
		}
	} // selectColor

	@Override
	protected void selectNull()
	{
		OverridableTransparencyColor oldColor = color;
		label.setValue(null);
		color = null;
		firePropertyChange(oldColor, null);
	} // selectNull
} // OverridableTransparencyColorEditor
