package com.briberia.icontrol.widget.ui;

import com.briberia.icontrol.widget.model.GenericModel;

/**
 * The view of a widget, bound to its model.
 */
public interface GenericUI {
    GenericModel getModel();
}
