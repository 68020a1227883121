/*
 * Combo editor over the Java enum AspectRatioModel.AUTOMATIC_ASPECT_RATIO, built by
 * GenericJavaEnumEditor.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.video.AspectRatioModel;

public class AutomaticAspectRatioEditor extends GenericJavaEnumEditor {
    public AutomaticAspectRatioEditor() {
        super(AspectRatioModel.AUTOMATIC_ASPECT_RATIO.class);
    }
}
