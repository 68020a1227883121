/*
 * Declares a store of data keyed by URINode. Calibrations, controls and slots have their own put
 * methods, and getDataArray filters all data by DataClassEnum or Java class. Listeners are bound
 * per URI, and bulk listeners for the whole registry. countChanged and notifyListeners together
 * report pending changes, and a DataFactory can be set on the registry.
 */
package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;

/**
 * A registry of data, keyed by URI: holds the data, binds the listeners and notifies them of the changed data.
 */
public interface Registry
{
    DataFactory getDataFactory();

    void setDataFactory(DataFactory aFactory);

    Calibration getCalibration(URINode theURI);

    Calibration[] getCalibrationArray();

    void putCalibration(Calibration theCalibration);

    void putSlot(Slot aSlot);

    Control getControl(URINode theURI);

    Control[] getControlArray();

    void putControl(Control theControl);

    void bindBulkListener(BulkDataListener theBulkListener);

    int countBulkListeners();

    void bindListener(URINode theURI, DataListener theListener);

    void unbindListener(URINode theURI, DataListener theListener);

    void clear();

    Data findData(URINode aURI);

    Data getData(URINode theURI);

    Data[] getDataArray(DataClassEnum theDataClass);

    Data[] getDataArray(Class theDataClass);

    Data[] getDataArray();

    int countChanged();

    void notifyListeners();

    void putAllData(Data[] aDataArray);

    void putData(Data aData);

    void removeData(URINode aURI);

    void update(Data theData);

    void unbindBulkListener(BulkDataListener theBulkListener);

    /**
     * Unlike the one-argument findData, this overload also takes a data class and declares
     * DataFactoryException.
     */
    Data findData(URINode aURI, DataClassEnum aDataClass) throws DataFactoryException;

    int getDataSize();
}
