package com.briberia.monako.data.bean;

/**
 * The root type of the beans stored by the DAO.
 */
public interface BasicBean
{
}
