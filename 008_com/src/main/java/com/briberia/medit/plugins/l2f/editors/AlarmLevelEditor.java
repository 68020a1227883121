/*
 * Combo box editor offering seven fixed alarm contribution levels, each shown with a localized
 * name and an icon from MEditAlarmRenderer. The choices and icons are built once in static arrays
 * when the class loads. The constructor and updateChoices both hand those same arrays to the base
 * editor, so a refresh never changes the list.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.propertysheet.Property;
import com.briberia.medit.gsm.client.MEditAlarmRenderer;
import com.briberia.monako.data.bean.alarm.SubAlarmBean;

import javax.swing.Icon;

/**
 * AlarmLevelEditor is used to edit alarm status/levels.
 *
 */
public class AlarmLevelEditor extends MEditComboBoxPropertyEditor
                              implements DynamicEditorInterface {

    /**
     * Public, mutable and static, so it is shared by every instance. Its entries line up by index
     * with icons, e.g. index 2 is the critical level in both arrays, so reordering one array
     * requires reordering the other.
     */
    public static MEditComboBoxPropertyEditor.Value[] values =
        new MEditComboBoxPropertyEditor.Value[7];
    public static Icon[] icons = new Icon[7];

    static {
        // Initialize value objects with localized value strings
        values[0] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_PASSTHROUGH,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_PASSTHROUGH.getContributionValue()).byteValue()));
        // Each label lookup takes the level's contribution value narrowed to a byte, while the
        // icon lookups below pass the int value unchanged.
        values[1] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_INVERT,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_INVERT.getContributionValue()).byteValue()));
        values[2] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_CRITICAL,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_CRITICAL.getContributionValue()).byteValue()));
        values[3] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_MAJOR,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_MAJOR.getContributionValue()).byteValue()));
        values[4] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_MINOR,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_MINOR.getContributionValue()).byteValue()));
        values[5] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_DISABLED,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_DISABLED.getContributionValue()).byteValue()));
        values[6] = new MEditComboBoxPropertyEditor.Value(SubAlarmBean.Contribution.LEVEL_FAULTS_ONLY,
                MEditAlarmRenderer.getNameForStatus(Integer.valueOf(SubAlarmBean.Contribution.LEVEL_FAULTS_ONLY.getContributionValue()).byteValue()));

        // Initialize icons
        icons[0] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_PASSTHROUGH.getContributionValue());
        icons[1] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_INVERT.getContributionValue());
        icons[2] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_CRITICAL.getContributionValue());
        icons[3] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_MAJOR.getContributionValue());
        icons[4] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_MINOR.getContributionValue());
        icons[5] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_DISABLED.getContributionValue());
        icons[6] = MEditAlarmRenderer.getIconForStatus(SubAlarmBean.Contribution.LEVEL_FAULTS_ONLY.getContributionValue());
    }

    public AlarmLevelEditor() {
        super();

        // Fill out the combo box
        setAvailableValues(getValuesFromList());
        // Icons go to the base editor as a separate array that matches the values by position.
        setAvailableIcons(getIcons());
    }

    private Object[] getValuesFromList() {
        return values;
    }

    private Icon[] getIcons() {
        return icons;
    }

    /**
     * The selected property is ignored and the same static arrays are set again, so every property
     * gets identical choices.
     */
    public void updateChoices(Property selected) {
        // Fill out the combo box
        setAvailableValues(getValuesFromList());
        setAvailableIcons(getIcons());
    }
}
