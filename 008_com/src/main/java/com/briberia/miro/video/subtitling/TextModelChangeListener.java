package com.briberia.miro.video.subtitling;

/**
 * Told by a {@link TextModel} when its text or pens change.
 */
public interface TextModelChangeListener {

    void onModelChanged();

    void onRowChanged(int row);

    void onRowAppended(int row, int index, int length);

    void onPenRowChanged(int row);

    void onPenRowAppended(int row, int index, int length);
}
