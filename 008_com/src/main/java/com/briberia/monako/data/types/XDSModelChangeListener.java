package com.briberia.monako.data.types;

/**
 * Told of the changes of an XDS data model.
 */
public interface XDSModelChangeListener
{
    void onXDSModelChanged();

    void onXDSDataChanged(XDSDataModel.XDSDataTypes type);
}
