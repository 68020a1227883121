/*
 * Holds six performance counters, I, P and B for the high and the low quality stream, and formats
 * each triple into a single display string.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public class CodecInfoDataImpl extends AbstractProbingData implements CodecInfoData {
  private int hqPerfI = 0;
  private int hqPerfP = 0;
  private int hqPerfB = 0;

  private int lqPerfI = 0;
  private int lqPerfP = 0;
  private int lqPerfB = 0;

  public CodecInfoDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
    super(aURI, DataClassEnum.CODECINFO, theId, aFriendlyName, null, aWriter, theRegistry, null);
  }

  public String getHqPerformanceIPB() {
    // For example, hqPerfI=30, hqPerfP=12 and hqPerfB=0 produce "30 / 12 / 0".
    return hqPerfI + " / " + hqPerfP + " / " + hqPerfB;
  }

  public String getLqPerformanceIPB() {
    return lqPerfI + " / " + lqPerfP + " / " + lqPerfB;
  }

  /**
   * This setter and the ones below store the value directly and do not call setChanged, unlike the
   * stream setters in other entities.
   */
  public void setHqPerfI(int hqPerfI1) {
    hqPerfI = hqPerfI1;
  }

  public void setHqPerfP(int hqPerfP1) {
    hqPerfP = hqPerfP1;
  }

  public void setHqPerfB(int hqPerfB1) {
    hqPerfB = hqPerfB1;
  }

  public void setLqPerfI(int lqPerfI1) {
    lqPerfI = lqPerfI1;
  }

  public void setLqPerfP(int lqPerfP1) {
    lqPerfP = lqPerfP1;
  }

  public void setLqPerfB(int lqPerfB1) {
    lqPerfB = lqPerfB1;
  }
}
