package com.briberia.icontrol.routers.common;

/**
 * Why a router refused or failed a take.
 */
public enum RouterStatusFlags
{
  OK,
  NO_TIELINE_AVAILABLE,
  INVALID_DATA,
  NOT_ACTIVE,
  DESTINATION_LOCKED,
  DESTINATION_PROTECT,
  UNKNOWN_ERROR,
  TAKE_FAIL
}
