/*
 * Supplies JavaBeans introspection metadata for TimerBean. getAdditionalBeanInfo chains in the
 * base bean's info, and getPropertyDescriptors builds seven property descriptors whose display
 * names and descriptions come from a resource bundle. Each descriptor is marked bound, put in
 * category "1-General" and given an "index" string equal to its slot in the array. The
 * timerDirection and timerStopMode entries are derived from TimerBean's mode rather than from
 * fields of their own.
 */
package com.briberia.monako.data.bean.timer;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.AbstractBeanBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Specific {@link java.beans.BeanInfo} for the {@link TimerBean} bean.
 * This give us a fine-control over the bean introspection.
 */
public class TimerBeanBeanInfo extends SimpleBeanInfo {

    /**
     * Default file basename used to get translations.
     */
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";
    
    /**
     * Property Description Category key.
     */
    public static final String CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE = "CategoryName";
    
    /**
     * Timer Friendly name key.
     */
    private static final String TIMER_FRIENDLY_NAME = "com.briberia.monako.data.bean.timer.friendlyName.name";
    
    /**
     * Max count key.
     */
    private static final String MAXCOUNT_NAME = "com.briberia.monako.data.bean.timer.maxcount.name";
    
    /**
     * Max count description key.
     */
    private static final String MAXCOUNT_DESC = "com.briberia.monako.data.bean.timer.maxcount.desc";
    
    /**
     * Name mode key.
     */
    private static final String MODE_NAME = "com.briberia.monako.data.bean.timer.mode.name";
    
    /**
     * Mode Description key.
     */
    private static final String MODE_DESC = "com.briberia.monako.data.bean.timer.mode.desc";
    
    /**
     * Preset name key.
     */
    private static final String PRESET_NAME = "com.briberia.monako.data.bean.timer.preset.name";
    
    /**
     * Preset description key.
     */
    private static final String PRESET_DESC = "com.briberia.monako.data.bean.timer.preset.desc";
    
    /**
     * Source name key.
     */
    private static final String SOURCE_NAME = "com.briberia.monako.data.bean.timer.source.name";
    
    /**
     * Source description key.
     */
    private static final String SOURCE_DESC = "com.briberia.monako.data.bean.timer.source.desc";

    /**
     * Start time name key.
     */
    private static final String STARTTIME_NAME =
        "com.briberia.monako.data.bean.timer.starttime.name";

    /**
     * Start time description key.
     */
    private static final String STARTTIME_DESC =
        "com.briberia.monako.data.bean.timer.starttime.desc";

    /**
     * Direction name key.
     */
    private static final String DIRECTION_NAME =
        "com.briberia.monako.data.bean.timer.direction.name";

    /**
     * Direction description key.
     */
    private static final String DIRECTION_DESC =
        "com.briberia.monako.data.bean.timer.direction.desc";

    /**
     * Stop mode name key.
     */
    private static final String STOP_MODE_NAME =
        "com.briberia.monako.data.bean.timer.stopMode.name";

    /**
     * Stop mode description key.
     */
    private static final String STOP_MODE_DESC =
        "com.briberia.monako.data.bean.timer.stopMode.desc";

    /**
     * {@inheritDoc}
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        // Returning AbstractBeanBeanInfo as additional info lets introspection merge the base
        // class's metadata with the descriptors built here.
        BeanInfo[] beanInfos = { new AbstractBeanBeanInfo() };
        return beanInfos;
    }

    /**
     * {@inheritDoc}
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is looked up again on every call with the current default locale. A missing
        // bundle or key throws MissingResourceException, which the catch below does not handle.
        ResourceBundle labels =
            ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());

        int cpt = 0;
        // The size of seven matches the descriptors filled in below. Adding a property without
        // raising it makes the ++cpt step throw ArrayIndexOutOfBoundsException.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[7];
        try {

            /* ************************** */
            /* Abstract Bean descriptions */
            /* ************************** */
            cpt = 0;
            // friendlyName is resolved against AbstractBean.class, so its accessors are found on
            // the base class. It uses a timer-specific label key and gets no short description.
            propDescriptors[cpt] = new PropertyDescriptor("friendlyName", AbstractBean.class); //$NON-NLS-1$
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(TIMER_FRIENDLY_NAME));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            // Index values run 0 through 6 and equal the array slot, so reordering means updating
            // both.
            propDescriptors[cpt].setValue("index", "0");

            /* *************************************** */
            /* Specific timer descriptions */
            /* *************************************** */
            propDescriptors[++cpt] =
                    new PropertyDescriptor("timerDirection", TimerBean.class); //$NON-NLS-1$
            // timerDirection has no backing field: the descriptor binds to
            // getTimerDirection/setTimerDirection. That setter may also switch the stop mode to
            // stop when the pair has no mode, so the next property can change along with this one.
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(DIRECTION_NAME));
            propDescriptors[cpt].setShortDescription(labels.getString(DIRECTION_DESC));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            propDescriptors[cpt].setValue("index", "1");

            // Setting timerStopMode may likewise force the direction to down when the requested
            // combination yields no mode.
            propDescriptors[++cpt] =
                    new PropertyDescriptor("timerStopMode", TimerBean.class); //$NON-NLS-1$
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(STOP_MODE_NAME));
            propDescriptors[cpt].setShortDescription(labels.getString(STOP_MODE_DESC));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            propDescriptors[cpt].setValue("index", "2");

            // The XML tag constants double as property names, so renaming a tag in TimerBean
            // renames the introspected property too. Here "maxCount" resolves to
            // getMaxCount/setMaxCount.
            propDescriptors[++cpt] =
                    new PropertyDescriptor(TimerBean.MAXCOUNT_TAG, TimerBean.class); //$NON-NLS-1$
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(MAXCOUNT_NAME));
            propDescriptors[cpt].setShortDescription(labels.getString(MAXCOUNT_DESC));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            propDescriptors[cpt].setValue("index", "3");

            propDescriptors[++cpt] =
                    new PropertyDescriptor(TimerBean.PRESET_TAG, TimerBean.class); //$NON-NLS-1$
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(PRESET_NAME));
            propDescriptors[cpt].setShortDescription(labels.getString(PRESET_DESC));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            propDescriptors[cpt].setValue("index", "4");

            // Only startTime is described; startedTime is not among the seven descriptors.
            propDescriptors[++cpt] =
                    new PropertyDescriptor(TimerBean.STARTTIME_TAG, TimerBean.class); //$NON-NLS-1$
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(STARTTIME_NAME));
            propDescriptors[cpt].setShortDescription(labels.getString(STARTTIME_DESC));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            propDescriptors[cpt].setValue("index", "5");

            propDescriptors[++cpt] =
                    new PropertyDescriptor(TimerBean.SOURCE_TAG, TimerBean.class); //$NON-NLS-1$
            propDescriptors[cpt].setBound(true);
            propDescriptors[cpt].setDisplayName(labels.getString(SOURCE_NAME));
            propDescriptors[cpt].setShortDescription(labels.getString(SOURCE_DESC));
            propDescriptors[cpt].setValue(CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, "1-General");
            propDescriptors[cpt].setValue("index", "6");

        } catch (IntrospectionException e) {
            // An IntrospectionException is thrown when a named property lacks matching accessors
            // on the given class. It is rethrown as an Error carrying only its message text, so a
            // misspelled name fails on the first introspection.
            throw new Error(e.toString());
        }

        // A new array is built on every call, so a caller may alter the returned descriptors
        // without affecting later calls.
        return propDescriptors;
    }

}
