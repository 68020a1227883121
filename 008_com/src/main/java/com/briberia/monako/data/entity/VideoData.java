/*
 * Declares the mutable view of a probed video. Picture settings, timecode, aspect ratio and video
 * format each pair a getter with a setter, and audio data is stored and looked up by group number.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.exception.DataException;

/**
 * The data form of Video, as VideoDataImpl implements it.
 */
public interface VideoData extends Video, ProbingData
{
    /**
     * Only changeContrast and the picture getters are declared to throw DataException; setContrast
     * and the other setters are not, so only these calls force callers to handle a failure.
     */
    void changeContrast(short aContrast) throws DataException;

    short getContrast() throws DataException;

    short getChroma() throws DataException;

    short getHue() throws DataException;

    short getSharpnessGain() throws DataException;

    short getUnderscan() throws DataException;

    void setAudioData(int aGroupNo, AudioData theAudioData);

    AudioData getAudioData(int aGroupNo);

    /**
     * Embedded audio is read as an Audio array, apart from the AudioData set per group number.
     */
    Audio[] getEmbeddedAudios() throws DataException;

    void setContrast(short contrast);

    void setChroma(short chroma);

    void setHue(short hue);

    void setSharpnessGain(short sharpnessGain);

    Timecode getTimecode();

    void setTimecode(Timecode timecode);

    VideoAspectRatio getVAR();

    void setVAR(VideoAspectRatio aspectRatio);

    Status getCarrierDetect();

    Status getEAV_SAV_Error() throws DataException;

    VideoFormat getVideoFormat() throws DataException;

    void setVideoFormat(VideoFormat aVideoFormat);

    String getAllDolbyEValidState();

    String getAllProgramConfig();
}
