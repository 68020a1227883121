/*
 * Renders an alarm contribution cell as a status icon plus a status name, both looked up from the
 * contribution value; any other value leaves the cell blank.
 */
package com.briberia.medit.plugins.l2f.renderers;

import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.briberia.medit.gsm.client.MEditAlarmRenderer;
import com.briberia.monako.data.bean.alarm.SubAlarmBean;

import javax.swing.Icon;

public class AlarmLevelRenderer extends DefaultCellRenderer
{
	
	
	public AlarmLevelRenderer()
    {
		super();
    }
	
	
	@Override
    public void setValue(Object value)
    {
		// Text and icon are cleared first, so a value that is not a contribution shows an empty
		// cell and not the content left over from an earlier call.
		setText("");
		setIcon(null);
		if(value instanceof SubAlarmBean.Contribution)
		{
			SubAlarmBean.Contribution contrib = (SubAlarmBean.Contribution)value;
			Icon icon = MEditAlarmRenderer.getIconForStatus(contrib.getContributionValue());
			
			setIcon(icon);
			// The name lookup takes a byte, so the contribution value is narrowed with
			// byteValue().
			setText(MEditAlarmRenderer.getNameForStatus(Integer.valueOf(contrib.getContributionValue()).byteValue()));
		}
		
    }

}
