/*
 * Contract for stream resolution managers: binding and unbinding URIs, event subscription and
 * removal, URI support checks, and listener presence.
 */
package com.briberia.adapters.streaming.resolver.manager;

import com.briberia.adapters.streaming.resolver.Describable;
import com.briberia.adapters.streaming.resolver.data.BindInfo;

public interface StreamResolutionManager extends Describable {

  void bind(BindInfo bindInfo);

  void unbind(BindInfo bindInfo, boolean unbindParentUris);

  void register();

  void dispose();

  boolean isUriSupported(String uri);

  boolean hasListeners();

}
