package com.briberia.medit.resolver;

import com.briberia.icontrol.widget.channel.ChannelResolver;
import com.briberia.icontrol.widget.model.GenericModel;

/**
 * The editor's channel resolver. The editor shows no live signals: no widget model is ever tied
 * to a running channel, so there is nothing to untie when a model is detached.
 */
public class MEditChannelResolver implements ChannelResolver {

    public void detach(GenericModel model) {
    }
}
