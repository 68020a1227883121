/*
 * Exposes a channel's description, items and friendly name from a ChannelBean that is attached
 * after construction by setBean, which also marks the entity changed.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.entity.AbstractUserData;
import com.briberia.monako.data.entity.ChannelData;

import java.util.List;

public class ChannelDataImpl extends AbstractUserData implements ChannelData
{
    public ChannelDataImpl(URINode aURI, String theId, String aFriendlyName, String[] path)
    {
        super(aURI, DataClassEnum.CHANNEL, theId, aFriendlyName, path);
    }

    private ChannelBean bean;

    public String getDescription()
    {
        // bean is null until setBean runs, so this method and getChannelItems throw
        // NullPointerException before then; only getChannelFriendlyName checks for null.
        return bean.getDescription();
    }

    public List<ChannelItemBean> getChannelItems()
    {
        return bean.getChannelItems();
    }

    public void setBean(Bean aBean)
    {
        // With assertions disabled, a wrong bean type fails at the cast with ClassCastException
        // instead.
        assert aBean instanceof ChannelBean : "The bean " + aBean + " is not a ChannelBean!";
        bean = (ChannelBean) aBean;
        // Called on every setBean, even when the same bean is passed again.
        setChanged();
    }

    public String getChannelFriendlyName()
    {
        if (bean == null)
        {
            return null;
        }
        else
        {
            return bean.getFriendlyName();
        }
    }
}
