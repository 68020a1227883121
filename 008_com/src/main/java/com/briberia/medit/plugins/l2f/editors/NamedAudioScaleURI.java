/*
 * An AudioScaleURI carrying a display name, which toString returns in place of the URI so lists
 * show the name.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.audio.AudioScaleURI;

public class NamedAudioScaleURI extends AudioScaleURI {

    private String name;

    public NamedAudioScaleURI(String aName, String aUri) {
        super(aUri);
        name = aName;
    }

    public String toString() {
        return name;
    }

}
