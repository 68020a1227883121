package com.briberia.monako.data.bean;

/**
 * Told of the new state of a stored bean it is bound to (null when the bean is gone).
 */
public interface BeanListener
{
    void update(Bean newBean);
}
