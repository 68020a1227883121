/*
 * Maps a video entity built from sub-entity mappers: embedded audio groups, a timecode, an aspect
 * ratio and a video format. addSubEntityMapper sorts each sub-mapper by its data class and links
 * its data into the VideoData. map then reads every sub-mapper from the same buffer and marks the
 * video data changed if any sub-data changed. activate, deactivate, reset, getSubEntityMappers and
 * retrieveMeasurements are forwarded to these sub-mappers.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.map.basic.VideoMapper;
import com.briberia.monako.sam.Entity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class IntVideoDataMapper
    extends AbstractEntityMapper
    implements VideoMapper {

  /**
   * Audio sub-mappers in the order they were added; the entity's signal value of each one is its
   * group id in the VideoData.
   */
  private List embeddedList = new ArrayList();
  /**
   * Only one timecode, aspect-ratio and format mapper is kept; adding another of the same class
   * replaces the previous one.
   */
  private TimecodeDataMapper timecodeMapper;
  private EntityMapper videoAspectRatioMapper;
  private EntityMapper videoFormatMapper;


  public IntVideoDataMapper(String theOID, Entity aEntity, int aIndex, VideoData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
  }

  @Override
  public boolean activate() {
    // Sub-mappers are activated before the base mapper; absent ones are skipped.
    if (this.timecodeMapper != null) {
      this.timecodeMapper.activate();
    }
    if (this.videoAspectRatioMapper != null) {
      this.videoAspectRatioMapper.activate();
    }
    if (this.videoFormatMapper != null) {
      this.videoFormatMapper.activate();
    }
    int count = embeddedList.size();
    for (int i = 0; i < count; i++) {
      AudioMapper audio = (AudioMapper) embeddedList.get(i);
      audio.activate();
    }
    return super.activate();
  }

  @Override
  public boolean deactivate() {
    if (this.timecodeMapper != null) {
      this.timecodeMapper.deactivate();
    }
    if (this.videoAspectRatioMapper != null) {
      this.videoAspectRatioMapper.deactivate();
    }
    if (this.videoFormatMapper != null) {
      this.videoFormatMapper.deactivate();
    }
    int count = embeddedList.size();
    for (int i = 0; i < count; i++) {
      AudioMapper audio = (AudioMapper) embeddedList.get(i);
      audio.deactivate();
    }
    return super.deactivate();
  }

  @Override
  public void addSubEntityMapper(EntityMapper aSubEntity) {
    try {
      if (aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.AUDIO)) {
        // Audio signals must be at least 1. For example, a signal of 0 throws
        // IllegalArgumentException before anything is stored or passed to the base class.
        if (aSubEntity.getEntity().getSignal() < 1) {
          throw new IllegalArgumentException("[addSubEntityMapper] - The sub-entity '" + aSubEntity.getEntity().getName() + "' signal value (=" + aSubEntity.getEntity().getSignal() + ") must be greater then zero");
        }
        int groupId = aSubEntity.getEntity().getSignal();
        this.embeddedList.add(aSubEntity);
        VideoData videoData = (VideoData) this.getData();
        AudioData audioData = (AudioData) aSubEntity.getData();
        // The audio data is flagged embedded and stored under its signal, so a signal of 2 becomes
        // setAudioData(2, audioData).
        audioData.setEmbedded(true);
        videoData.setAudioData(groupId, audioData);
      }
      else if (aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.TIMECODE)) {
        // A timecode-class sub-mapper must be a TimecodeDataMapper. Any other type fails this cast
        // with ClassCastException, which the catch below does not handle.
        this.timecodeMapper = (TimecodeDataMapper) aSubEntity;
        VideoData videoData = (VideoData) this.getData();
        videoData.setTimecode((Timecode) aSubEntity.getData());
      }
      else if (aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.VIDEO_ASPECT_RATIO)) {
        this.videoAspectRatioMapper = aSubEntity;
        VideoData videoData = (VideoData) this.getData();
        videoData.setVAR((VideoAspectRatio) aSubEntity.getData());
      }
      else if (aSubEntity.getData().getDataClassEnum().equals(DataClassEnum.VIDEO_FORMAT)) {
        this.videoFormatMapper = aSubEntity;
        VideoData videoData = (VideoData) this.getData();
        videoData.setVideoFormat((VideoFormat) aSubEntity.getData());
      }
      // Every sub-mapper, whether recognized or not, is also handed to the base class after the
      // class-specific linking.
      super.addSubEntityMapper(aSubEntity);
    }
    catch (ArrayStoreException e) {
      throw new IllegalStateException("addSubEntityMapper - Unable to add sub-entity mapper:" + e.getMessage());
    }
  }

  @Override
  public List getSubEntityMappers() {
    // A new list in this order: base sub-mappers, audio groups, timecode, aspect ratio, video
    // format.
    List list = new ArrayList();
    list.addAll(super.getSubEntityMappers());
    list.addAll(this.embeddedList);
    if (this.timecodeMapper != null) {
      list.add(this.timecodeMapper);
    }
    if (this.videoAspectRatioMapper != null) {
      list.add(this.videoAspectRatioMapper);
    }
    if (this.videoFormatMapper != null) {
      list.add(this.videoFormatMapper);
    }
    return list;
  }

  @Override
  public List retrieveMeasurements() {
    // Measurements from the embedded audio mappers are added; those of the timecode, aspect-ratio
    // and format mappers are not.
    List result = super.retrieveMeasurements();
    int count = embeddedList.size();
    for (int i = 0; i < count; i++) {
      EntityMapper anEmbededAudio = (EntityMapper) embeddedList.get(i);
      List measurements = anEmbededAudio.retrieveMeasurements();
      result.addAll(measurements);
    }
    return result;
  }

  @Override
  public void reset(final long timestamp) throws DataException {
    super.reset(timestamp);
    // After the base reset, only the timecode and aspect-ratio mappers are reset, and each only if
    // its entity is resettable. Audio groups and the format mapper are not reset here.
    if (this.timecodeMapper != null && timecodeMapper.getEntity().isResettable()) {
      this.timecodeMapper.reset(timestamp);
    }
    if (this.videoAspectRatioMapper != null && videoAspectRatioMapper.getEntity().isResettable()) {
      this.videoAspectRatioMapper.reset(timestamp);
    }
  }

  @Override
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // Order is audio groups, then timecode, aspect ratio and format. Each sub-mapper's read
    // applies its own readability check to the shared buffer.
    final VideoData data = (VideoData) this.data;
    //Audio Group mapping...
    for (int i = 0; i < this.embeddedList.size(); i++) {
      EntityMapper audioMapper = (EntityMapper) this.embeddedList.get(i);
      audioMapper.read(aReadBuffer, timestamp);
      // Any single changed sub-data marks the video data changed; this method never clears the
      // flag.
      if (audioMapper.getData().hasChanged()) {
        data.setChanged();
      }
    }
    if (this.timecodeMapper != null) { // Timecode mapping...
      this.timecodeMapper.read(aReadBuffer, timestamp);
      if (this.timecodeMapper.getData().hasChanged()) {
        data.setChanged();
      }
    }
    if (this.videoAspectRatioMapper != null) { // Video Aspect Ratio mapping...
      this.videoAspectRatioMapper.read(aReadBuffer, timestamp);
      if (this.videoAspectRatioMapper.getData().hasChanged()) {
        data.setChanged();
      }
    }
    if (this.videoFormatMapper != null) { // Video format mapping...
      this.videoFormatMapper.read(aReadBuffer, timestamp);
      if (this.videoFormatMapper.getData().hasChanged()) {
        data.setChanged();
      }
    }
  }

  @Override
  public String toString() {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty("line.separator");

    // Uses a fixed two-space indent for the base class and for every field line.
    result.append(this.getClass().getName()).
        append(" Object {").append(newLine).
        append(super.toString("  "));
    Field[] fields = this.getClass().getDeclaredFields();

    for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {
      result.append("  ");
      try {
        result.append(fields[fieldIdx].getName()).append(": ").append(fields[fieldIdx].get(this));
      }
      catch (IllegalAccessException ex) {
        // A field whose value cannot be read still gets its name and line ending; the exception is
        // printed to standard output.
        System.out.println(ex);
      }
      result.append(newLine);
    }
    result.append("}");

    return result.toString();
  }

}
