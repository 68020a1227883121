package com.briberia.monako.data.types;

/**
 * Told of the changes of a text model: the whole model, a row or the pens of a row.
 */
public interface TextModelChangeListener
{
    void onModelChanged();

    void onRowChanged(int row);

    void onRowAppended(int row, int index, int length);

    void onPenRowChanged(int row);

    void onPenRowAppended(int row, int index, int length);
}
