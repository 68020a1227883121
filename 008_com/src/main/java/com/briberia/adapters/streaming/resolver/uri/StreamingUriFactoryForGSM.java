/*
 * Supplies a single shared URI factory that builds every transport stream URI by name. It ignores
 * the relativity the caller passes and always hands TS_NAME to the parent StreamingUriFactory,
 * which does the actual building.
 */
package com.briberia.adapters.streaming.resolver.uri;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean;

/**
 * Creates URI's only by name of TransportStream. Should be used by GSM.
 */
public class StreamingUriFactoryForGSM extends StreamingUriFactory {

  private static final StreamingUriFactoryForGSM instance = new StreamingUriFactoryForGSM();

  public static StreamingUriFactoryForGSM getInstance(){

    return instance;
  }

  @Override
  public String createUri( StreamSourceBean streamSourceBean, 
      StreamingUriRelativityConfigBean.TransportStreamRelativity tsRelativity) throws DAOException, 
          NotFoundException{
    // The tsRelativity argument is dropped on purpose, so a caller cannot change how the transport
    // stream is referenced.
    return super.createUri(streamSourceBean, StreamingUriRelativityConfigBean.TransportStreamRelativity.TS_NAME);
  }

}
