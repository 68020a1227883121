/*
 * Enum editor over VideoModel.CCMode, built by GenericJavaEnumEditor.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.video.VideoModel;

public class CCModeTypeEditor extends GenericJavaEnumEditor {
    public CCModeTypeEditor() {
        super(VideoModel.CCMode.class);
    }
}
