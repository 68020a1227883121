/*
 * Declares a router cross point linking an input to an output. It exposes the input's device, id
 * and URIs, the output id, the video formats the input accepts and a control.
 */
package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.XPointControl;
import com.briberia.monako.data.types.VideoFormats;
import java.util.List;

/**
 * A cross point of a router: the input switched to an output.
 */
public interface XPoint extends Probing
{
    /**
     * Same NORMALIZED_PROPS pattern as other probings, naming the two input properties.
     */
    String[] NORMALIZED_PROPS = { "inputDeviceId", "inputId" };

    boolean isInitialized();

    boolean isConnected();

    VideoFormats[] getInputAcceptedVideoFormats();

    List getInputAcceptedVideoFormatList();

    boolean isVideoFormatSupported(VideoFormats videoFormat);

    XPointControl getXPointControl();

    int getInputDeviceId();

    int getInputId();

    URINode getInputPortURI();

    URINode getInputVideoURI();

    int getOutputId();
}
