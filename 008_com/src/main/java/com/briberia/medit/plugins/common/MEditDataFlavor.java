package com.briberia.medit.plugins.common;

import java.awt.datatransfer.DataFlavor;

/**
 * A drag-and-drop flavor of the editor: the Java class carried and a name telling what kind of
 * entity it is (video, audio, text…), so two flavors of one class stay distinct.
 */
public class MEditDataFlavor extends DataFlavor {

    public MEditDataFlavor(Class<?> representationClass, String humanPresentableName) {
        super(representationClass, humanPresentableName);
    }

    @Override
    public boolean equals(DataFlavor that) {
        return super.equals(that) && (!(that instanceof MEditDataFlavor)
                || getHumanPresentableName().equals(that.getHumanPresentableName()));
    }
}
