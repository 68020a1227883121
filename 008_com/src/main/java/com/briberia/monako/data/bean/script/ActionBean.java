/*
 * A serializable bean that pairs an alarm URI with six script slots, one for change, one for
 * disabled and one for each of four severity levels. Each slot starts as an empty StringHolder,
 * and every setter rejects null, so the getters never return null. ACTION_XML_FORMAT converts the
 * bean to and from XML. It lets the inherited XML_FORMAT handle the base fields first, then
 * handles the six slots as named child elements. getScripts exposes all six slots as one list for
 * callers that walk every script.
 */
package com.briberia.monako.data.bean.script;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.StringHolder;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class ActionBean extends AbstractBean {
    private static final long serialVersionUID = -2040687625087429051L;

    public static final String ACTION_TAG = "action";

    /**
     * Reads and writes the six slots in the same order. Keep both sequences aligned when adding or
     * renaming a slot, and keep the element names stable so XML that was already saved still
     * loads.
     */
    protected static final XMLFormat<ActionBean> ACTION_XML_FORMAT = new XMLFormat<ActionBean>(ActionBean.class) {
        @Override
        public void read(InputElement xml, ActionBean action) throws XMLStreamException {
            // The inherited fields are processed before the six slots, which matches the order
            // used in write.
            XML_FORMAT.read(xml, action);
            // Each value passes through its setter, so a null returned by get makes read throw
            // NullPointerException instead of leaving an empty slot.
            action.setOnChangeAction(xml.<StringHolder> get("onChangeAction", StringHolder.class));
            action.setOnDisabledAction(xml.<StringHolder> get("onDisabledAction", StringHolder.class));
            action.setOnNormal_OKAction(xml.<StringHolder> get("onNormal_OKAction", StringHolder.class));
            action.setOnMinor_WarningAction(xml.<StringHolder> get("onMinor_WarningAction", StringHolder.class));
            action.setOnMajorAction(xml.<StringHolder> get("onMajorAction", StringHolder.class));
            action.setOnCritical_ErrorAction(xml.<StringHolder> get("onCritical_ErrorAction", StringHolder.class));
        }

        @Override
        public void write(ActionBean action, OutputElement xml) throws XMLStreamException {
            // The base fields are written first so that read can consume them first.
            XML_FORMAT.write(action, xml);

            // Each slot is written only when non-null, under the same element name that read looks
            // up.
            if (action.getOnChangeAction() != null) {
                xml.add(action.getOnChangeAction(), "onChangeAction", StringHolder.class);
            }
            if (action.getOnDisabledAction() != null) {
                xml.add(action.getOnDisabledAction(), "onDisabledAction", StringHolder.class);
            }
            if (action.getOnNormal_OKAction() != null) {
                xml.add(action.getOnNormal_OKAction(), "onNormal_OKAction", StringHolder.class);
            }
            if (action.getOnMinor_WarningAction() != null) {
                xml.add(action.getOnMinor_WarningAction(), "onMinor_WarningAction", StringHolder.class);
            }
            if (action.getOnMajorAction() != null) {
                xml.add(action.getOnMajorAction(), "onMajorAction", StringHolder.class);
            }
            if (action.getOnCritical_ErrorAction() != null) {
                xml.add(action.getOnCritical_ErrorAction(), "onCritical_ErrorAction", StringHolder.class);
            }

        }
    };

    private StringHolder onChangeAction;
    private StringHolder onDisabledAction;
    private StringHolder onNormal_OKAction;
    private StringHolder onMinor_WarningAction;
    private StringHolder onMajorAction;
    private StringHolder onCritical_ErrorAction;

    /**
     * Every slot gets its own empty holder so that a fresh bean has no null slots and can be
     * written out immediately.
     */
    public ActionBean() {
        onChangeAction = new StringHolder();
        onDisabledAction = new StringHolder();
        onNormal_OKAction = new StringHolder();
        onMinor_WarningAction = new StringHolder();
        onMajorAction = new StringHolder();
        onCritical_ErrorAction = new StringHolder();
    }

    /**
     * Calls this() first, so the slots are set up before the name and URI are applied.
     */
    public ActionBean(String friendlyName, String alarmURI) {
        this();
        this.setFriendlyName(friendlyName);
        this.setAlarmURI(alarmURI);
    }

    /**
     * The alarm URI has no field of its own and is stored in the inherited path, so getAlarmURI
     * and getPath always agree.
     */
    public String getAlarmURI() {
        return this.getPath();
    }

    public void setAlarmURI(String alarmURI) {
        this.setPath(alarmURI);
    }

    /**
     * Assigns the inherited path field directly without calling the superclass setter, so any
     * extra work in the base setter is skipped for this bean.
     */
    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public StringHolder getOnChangeAction() {
        return onChangeAction;
    }

    /**
     * Builds a new list on each call, always six entries in fixed order: change, disabled,
     * normal/OK, minor/warning, major, critical/error. The entries are the bean's own holders, so
     * editing a holder changes the bean, but adding to or removing from the list does not.
     */
    public List<StringHolder> getScripts() {
        List<StringHolder> scripts = new ArrayList<StringHolder>();
        scripts.add(onChangeAction);
        scripts.add(onDisabledAction);
        scripts.add(onNormal_OKAction);
        scripts.add(onMinor_WarningAction);
        scripts.add(onMajorAction);
        scripts.add(onCritical_ErrorAction);
        return scripts;
    }

    /**
     * This setter and the five below it throw NullPointerException on null, which keeps the rule
     * that no slot is ever null.
     */
    public void setOnChangeAction(StringHolder onChangeAction) {
        if (onChangeAction == null) {
            throw new NullPointerException("Action cannot be null");
        }
        this.onChangeAction = onChangeAction;
    }

    public StringHolder getOnDisabledAction() {
        return onDisabledAction;
    }

    public void setOnDisabledAction(StringHolder onDisabledAction) {
        if (onDisabledAction == null) {
            throw new NullPointerException("Action cannot be null");
        }
        this.onDisabledAction = onDisabledAction;
    }

    public StringHolder getOnNormal_OKAction() {
        return onNormal_OKAction;
    }

    public void setOnNormal_OKAction(StringHolder onNormal_OKAction) {
        if (onNormal_OKAction == null) {
            throw new NullPointerException("Action cannot be null");
        }
        this.onNormal_OKAction = onNormal_OKAction;
    }

    public StringHolder getOnMinor_WarningAction() {
        return onMinor_WarningAction;
    }

    public void setOnMinor_WarningAction(StringHolder onMinor_WarningAction) {
        if (onMinor_WarningAction == null) {
            throw new NullPointerException("Action cannot be null");
        }
        this.onMinor_WarningAction = onMinor_WarningAction;
    }

    public StringHolder getOnMajorAction() {
        return onMajorAction;
    }

    public void setOnMajorAction(StringHolder onMajorAction) {
        if (onMajorAction == null) {
            throw new NullPointerException("Action cannot be null");
        }
        this.onMajorAction = onMajorAction;
    }

    public StringHolder getOnCritical_ErrorAction() {
        return onCritical_ErrorAction;
    }

    public void setOnCritical_ErrorAction(StringHolder onCritical_Error) {
        if (onCritical_Error == null) {
            throw new NullPointerException("Action cannot be null");
        }
        this.onCritical_ErrorAction = onCritical_Error;
    }

}
