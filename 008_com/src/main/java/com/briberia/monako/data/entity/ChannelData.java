package com.briberia.monako.data.entity;

import com.briberia.monako.data.UserData;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import java.util.List;

/**
 * A channel (a list of items) stored as user data.
 */
public interface ChannelData extends UserData
{
    String getDescription();

    List<ChannelItemBean> getChannelItems();

    String getChannelFriendlyName();
}
