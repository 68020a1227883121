package com.briberia.monako.data.bean;

/**
 * A bean whose content is binary data (an image, a widget...).
 */
public interface BinaryBean extends Bean
{
    BinaryHolder getBinary();

    void setBinary(BinaryHolder aBinary);
}
