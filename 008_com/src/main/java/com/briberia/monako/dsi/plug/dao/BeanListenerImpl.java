package com.briberia.monako.dsi.plug.dao;

import com.briberia.monako.data.UserData;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanListener;

/**
 * A specific implementation of a BeanListener that is handled by the 
 * UserDataManager when we want to bind a listener to our data. Whenever the bean
 * changes, we take this change and store it internally into our UserData. We
 * then notify all registered clients from the UserData that the value as
 * changed.
 */
public class BeanListenerImpl implements BeanListener {
    // Our internal UserData stored on the Server
    private UserData data;

    /**
     * Setter for our internal UserData.
     */
    public void setUserData(UserData data) {
        // Attaching a data that is disabled re-enables it, so data disabled by an earlier null
        // update becomes usable again once attached here.
        this.data = data;
        if (this.data != null && this.data.isDisabled()) {
            this.data.enable();
        }
    }

    /*
     * @see com.briberia.monako.data.bean.BeanListener#update(com.briberia.monako.data.bean.Bean)
     */
    public void update(Bean newBean) {
        // Updates that arrive before setUserData are dropped.
        if (data != null) {
            if (newBean != null) {
                // Enable before storing the bean so the listeners notified below see enabled data.
                if (data.isDisabled()) data.enable();
                data.setBean(newBean);
                data.notifyListeners();
            } else {
                // A null bean disables the data but keeps the last bean. Listeners are still
                // notified so they see the disabled state.
                data.disable();
                data.notifyListeners();
            }
        }
    }
}
