package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * When a subscription is active. Subscribers compare schedules by identity; a null schedule
 * means always.
 */
public class Schedule implements Serializable
{
  private static final long serialVersionUID = 1L;
}
