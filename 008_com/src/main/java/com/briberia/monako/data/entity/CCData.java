package com.briberia.monako.data.entity;

import com.briberia.monako.data.types.TextModel;

/**
 * The data form of CC, as CCDataImpl implements it.
 */
public interface CCData extends ProbingData
{
    TextModel getTextModel();

    void setTextModel(TextModel textModel);

    void setCcHold(Integer ccHoldingTime);

    int getCcHold();
}
