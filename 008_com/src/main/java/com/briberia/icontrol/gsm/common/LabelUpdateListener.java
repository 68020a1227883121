/*
 * Per-router callbacks for changed source or destination labels and aliases; each passes only the
 * router.
 */
package com.briberia.icontrol.gsm.common;

public interface LabelUpdateListener
{
  void sourceLabelsUpdated(RouterInterface router);

  void destinationLabelsUpdated(RouterInterface router);

  void sourceAliasesUpdated(RouterInterface router);

  void destinationAliasesUpdated(RouterInterface router);
}
