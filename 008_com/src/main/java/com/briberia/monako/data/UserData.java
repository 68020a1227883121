package com.briberia.monako.data;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.entity.EntityData;

/**
 * A data made by the user and stored as a bean (an audio scale, a channel...).
 */
public interface UserData extends EntityData
{
    void setBean(Bean bean);

    String[] getPath();
}
