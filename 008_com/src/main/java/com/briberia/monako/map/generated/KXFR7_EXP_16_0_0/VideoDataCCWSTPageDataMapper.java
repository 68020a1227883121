package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {
  private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);
  public VideoDataCCWSTPageDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super( theOID, aEntity, aIndex, aValue );
    if ( log.isDebugEnabled() ) {
      log.debug( "At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID );
    }
    addOptimizedProperty( aEntity.getProperty( "packetNumber" ) );
    addOptimizedProperty( aEntity.getProperty( "nbValidPacket" ) );
    addOptimizedProperty( aEntity.getProperty( "p1f1b1" ) );
    addOptimizedProperty( aEntity.getProperty( "p1f1b2" ) );
    addOptimizedProperty( aEntity.getProperty( "p1f2b1" ) );
    addOptimizedProperty( aEntity.getProperty( "p1f2b2" ) );
    addOptimizedProperty( aEntity.getProperty( "p2f1b1" ) );
    addOptimizedProperty( aEntity.getProperty( "p2f1b2" ) );
    addOptimizedProperty( aEntity.getProperty( "p2f2b1" ) );
    addOptimizedProperty( aEntity.getProperty( "p2f2b2" ) );
    addOptimizedProperty( aEntity.getProperty( "p3f1b1" ) );
    addOptimizedProperty( aEntity.getProperty( "p3f1b2" ) );
    addOptimizedProperty( aEntity.getProperty( "p3f2b1" ) );
    addOptimizedProperty( aEntity.getProperty( "p3f2b2" ) );
  }
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    CCWSTPageData newdata = (CCWSTPageData)data;
    /*MM:begin implementation*/
  newdata.setTimestamp( timestamp );
  newdata.setPacketNumber( (byte)(aReadBuffer.get( index + 0 ) >>> 3 & 0x1F) );
  newdata.setNbValidPacket( (byte)(aReadBuffer.get( index + 0 ) & 0x07) );
  // within each field, byte 1 is stored after byte 2
  newdata.setP1f1b1( (byte)(aReadBuffer.get( index + 2 ) & 0xFF) );
  newdata.setP1f1b2( (byte)(aReadBuffer.get( index + 1 ) & 0xFF) );
  newdata.setP1f2b1( (byte)(aReadBuffer.get( index + 4 ) & 0xFF) );
  newdata.setP1f2b2( (byte)(aReadBuffer.get( index + 3 ) & 0xFF) );
  newdata.setP2f1b1( (byte)(aReadBuffer.get( index + 6 ) & 0xFF) );
  newdata.setP2f1b2( (byte)(aReadBuffer.get( index + 5 ) & 0xFF) );
  newdata.setP2f2b1( (byte)(aReadBuffer.get( index + 8 ) & 0xFF) );
  newdata.setP2f2b2( (byte)(aReadBuffer.get( index + 7 ) & 0xFF) );
  newdata.setP3f1b1( (byte)(aReadBuffer.get( index + 10 ) & 0xFF) );
  newdata.setP3f1b2( (byte)(aReadBuffer.get( index + 9 ) & 0xFF) );
  newdata.setP3f2b1( (byte)(aReadBuffer.get( index + 12 ) & 0xFF) );
  newdata.setP3f2b2( (byte)(aReadBuffer.get( index + 11 ) & 0xFF) );
  if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calibration = getCalibration("ccHold");
      newdata.setCcHold( calibration.getValue().intValue() );
      calibration = getCalibration("networkNameHold");
      newdata.setNetworkNameHold( calibration.getValue().intValue() );
      calibration = getCalibration("channelNumberHold");
      newdata.setChannelNumberHold( calibration.getValue().intValue() );
      calibration = getCalibration("programNameHold");
      newdata.setProgramNameHold( calibration.getValue().intValue() );
      calibration = getCalibration("vchipHold");
      newdata.setVchipHold( calibration.getValue().intValue() );
      calibration = getCalibration("programLengthHold");
      newdata.setProgramLengthHold( calibration.getValue().intValue() );
      calibration = getCalibration("programIdHold");
      newdata.setProgramIdHold( calibration.getValue().intValue() );
      calibration = getCalibration("timeZoneHold");
      newdata.setTimeZoneHold( calibration.getValue().intValue() );
      calibration = getCalibration("stationIdHold");
      newdata.setStationIdHold( calibration.getValue().intValue() );
      calibration = getCalibration("tsidHold");
      newdata.setTsidHold( calibration.getValue().intValue() );
      calibration = getCalibration("programTypeHold");
      newdata.setProgramTypeHold( calibration.getValue().intValue() );
      calibration = getCalibration("programDescHold");
      newdata.setProgramDescHold( calibration.getValue().intValue() );
      calibration = getCalibration("elapsedTimeHold");
      newdata.setElapsedTimeHold( calibration.getValue().intValue() );
      calibration = getCalibration("timeDayHold");
      newdata.setTimeDayHold( calibration.getValue().intValue() );
      calibration = getCalibration("cgmsAHold");
      newdata.setCgmsAHold( calibration.getValue().intValue() );
      calibration = getCalibration("apsHold");
      newdata.setApsHold( calibration.getValue().intValue() );
      calibration = getCalibration("analogSourceHold");
      newdata.setAnalogSourceHold( calibration.getValue().intValue() );
  }
  parse(newdata);
  /*MM:end implementation*/
  }
  public void reset( long timestamp ) throws DataException {
    super.reset( timestamp );
    CCWSTPageData newdata = (CCWSTPageData)data;
    /*MM:begin reset implementation*/
  ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty( "packetNumber" );
  if ( packetNumberProperty != null ) {
      newdata.setPacketNumber( (byte)packetNumberProperty.getInitial() );
  }
  ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty( "nbValidPacket" );
  if ( nbValidPacketProperty != null ) {
      newdata.setNbValidPacket( (byte)nbValidPacketProperty.getInitial() );
  }
  ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty( "p1f1b1" );
  if ( p1f1b1Property != null ) {
      newdata.setP1f1b1( (byte)p1f1b1Property.getInitial() );
  }
  ProbingProperty p1f1b2Property = (ProbingProperty)getEntity().getProperty( "p1f1b2" );
  if ( p1f1b2Property != null ) {
      newdata.setP1f1b2( (byte)p1f1b2Property.getInitial() );
  }
  ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty( "p1f2b1" );
  if ( p1f2b1Property != null ) {
      newdata.setP1f2b1( (byte)p1f2b1Property.getInitial() );
  }
  ProbingProperty p1f2b2Property = (ProbingProperty)getEntity().getProperty( "p1f2b2" );
  if ( p1f2b2Property != null ) {
      newdata.setP1f2b2( (byte)p1f2b2Property.getInitial() );
  }
  ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty( "p2f1b1" );
  if ( p2f1b1Property != null ) {
      newdata.setP2f1b1( (byte)p2f1b1Property.getInitial() );
  }
  ProbingProperty p2f1b2Property = (ProbingProperty)getEntity().getProperty( "p2f1b2" );
  if ( p2f1b2Property != null ) {
      newdata.setP2f1b2( (byte)p2f1b2Property.getInitial() );
  }
  ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty( "p2f2b1" );
  if ( p2f2b1Property != null ) {
      newdata.setP2f2b1( (byte)p2f2b1Property.getInitial() );
  }
  ProbingProperty p2f2b2Property = (ProbingProperty)getEntity().getProperty( "p2f2b2" );
  if ( p2f2b2Property != null ) {
      newdata.setP2f2b2( (byte)p2f2b2Property.getInitial() );
  }
  ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty( "p3f1b1" );
  if ( p3f1b1Property != null ) {
      newdata.setP3f1b1( (byte)p3f1b1Property.getInitial() );
  }
  ProbingProperty p3f1b2Property = (ProbingProperty)getEntity().getProperty( "p3f1b2" );
  if ( p3f1b2Property != null ) {
      newdata.setP3f1b2( (byte)p3f1b2Property.getInitial() );
  }
  ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty( "p3f2b1" );
  if ( p3f2b1Property != null ) {
      newdata.setP3f2b1( (byte)p3f2b1Property.getInitial() );
  }
  ProbingProperty p3f2b2Property = (ProbingProperty)getEntity().getProperty( "p3f2b2" );
  if ( p3f2b2Property != null ) {
      newdata.setP3f2b2( (byte)p3f2b2Property.getInitial() );
  }
  /*MM:end reset implementation*/
  }
  public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper ) throws DataMapperException {
    if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
      super.addEntityPropertyMapper( aPropertyMapper );
    }
  }
}
// DO NOT EDIT THIS FILE
