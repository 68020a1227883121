package com.briberia.icontrol.widget.channel;

import com.briberia.icontrol.widget.model.GenericModel;

/**
 * Ties widget models to the channels they show.
 */
public interface ChannelResolver {

    /** Unties the model from its channel (for example a copy that must not follow the original). */
    void detach(GenericModel model);
}
