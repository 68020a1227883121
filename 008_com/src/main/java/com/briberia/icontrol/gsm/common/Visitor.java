package com.briberia.icontrol.gsm.common;

public interface Visitor
{
  /** @return false to stop the visit */
  boolean visit(RouterInterface router);
}
