package com.briberia.monako.data.bean.device;

/**
 Class CardBean.
 Represents a Bean of type card.

 */
public class CardBean extends DeviceBean {

    /** Serial version UID. */
    private static final long serialVersionUID = 4631965676735343134L;

    /** Tag of the bean. */
    public static final String TAG = "card";

}
