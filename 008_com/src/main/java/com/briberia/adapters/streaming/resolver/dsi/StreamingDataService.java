/*
 * Exposes the streaming resolver through the DataServiceInterface by forwarding each of its seven
 * calls, with arguments unchanged, to one shared resolver instance; results and any
 * DataServiceException pass straight back to the caller.
 */
package com.briberia.adapters.streaming.resolver.dsi;

import com.briberia.adapters.streaming.resolver.StreamingResolverManager;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

public class StreamingDataService implements DataServiceInterface {

  /**
   * Set once when the class is loaded, so every StreamingDataService instance forwards to the same
   * resolver; the field is static, non-final and package-private, so code in this package can
   * reassign it, and later calls from all instances then go to the new target.
   */
  static DataServiceInterface streamingResolverManager = StreamingResolverManager.getInstance();

  public void bindListener(URINode uri, DataListener listener, DataClassEnum klass) throws DataServiceException {
    streamingResolverManager.bindListener(uri, listener, klass);
  }

  public Data getCurrentData(URINode uri) throws DataServiceException {
    return streamingResolverManager.getCurrentData(uri);
  }

  public Data getData(URINode uri) throws DataServiceException {
    return streamingResolverManager.getData(uri);
  }

  public Data getData(URINode uri, DataClassEnum dataClassEnum) throws DataServiceException {
    return streamingResolverManager.getData(uri, dataClassEnum);
  }

  public Data getData(DataListener listener, URINode uri) throws DataServiceException {
    return streamingResolverManager.getData(listener, uri);
  }

  public boolean isUriSupported(URINode uri) {
    return streamingResolverManager.isUriSupported(uri);
  }

  public void unBindListener(URINode uri, DataListener listener) throws DataServiceException {
    streamingResolverManager.unBindListener(uri, listener);
  }

}
