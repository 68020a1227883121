package com.briberia.monako.data.util;

import com.briberia.commons.streaming.nmos.ReceiverType;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamingUrlInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections.SetUtils;
import org.apache.log4j.Logger;

/**
 *
 * This class holds a complete Program/Elementary Stream MAP.
 *
 *
 */
public class NmosSkeletonFactory {

    private final static Logger log = Logger.getLogger(NmosSkeletonFactory.class);

    private static final int STARTING_PROGRAM_PID = 8192;
    private static final int STARTING_ES_PID = 8292;

    /** ES types and their count for each program bean in the skeleton map */
    private final Map<ElementaryStreamType, Integer> skeletonBeans = new HashMap<ElementaryStreamType, Integer>();

    /**
     * comparator for the program/elementary streams according to the program
     * index.
     */
    private final Comparator<StreamingUrlInfoBean> beanIndexComparator = new Comparator<StreamingUrlInfoBean>() {

        @Override
        public int compare(StreamingUrlInfoBean bean1,
                StreamingUrlInfoBean bean2) {
            return Integer.valueOf(bean1.getIndex()).compareTo(
                    Integer.valueOf(bean2.getIndex()));
        }
    };

    /** comparator for the elementary streams according to their type. */
    private final Comparator<ElementaryStreamType> elementaryStreamComparator = new Comparator<ElementaryStreamType>() {

        @Override
        public int compare(ElementaryStreamType es1, ElementaryStreamType es2) {
            Integer format1 = es1.getCategory().ordinal();
            Integer format2 = es2.getCategory().ordinal();
            return format1.compareTo(format2);
        }
    };

    /**
     * map representing the complete skeleton: each program bean with its
     * elementary streams
     */
    private SortedMap<ProgramBean, SortedSet<ElementaryStreamBean>> nmosSkeletonMap = new TreeMap<ProgramBean, SortedSet<ElementaryStreamBean>>(
            beanIndexComparator);

    /** number of program beans in the skeleton map */
    private int programBeanCount = 0;

    /**
     * Initializes the skeleton using the video receiver as the default
     */
    public NmosSkeletonFactory() {
        createSkeleton(ReceiverType.VIDEO);
    }

    /**
     * Initializes the skeleton using the specified {@link ReceiverType}
     *
     * @param receiverType the receiver type the skeleton is built for
     */
    public NmosSkeletonFactory(ReceiverType receiverType) {
        createSkeleton(receiverType);
    }

    private int programIndex = STARTING_PROGRAM_PID;

    /**
     * sets the program and elementary stream counts for the receiver type
     *
     */
    private void addProgramBean(ReceiverType receiverType) {
        if (receiverType.isVideoReceiver()) {
            setProgramCount(1);
            setVideoESCount(1);
            setAudioESCount(8);
            setTeletextESCount(4);
            setScte35ESCount(1);
            setDvbESCount(4);
        } else if (receiverType.isAudioReceiver()) {
            setProgramCount(1);
            setAudioESCount(4);
            setVideoESCount(0);
            setTeletextESCount(0);
            setScte35ESCount(0);
            setDvbESCount(0);
        } else if (receiverType.isAncReceiver()) {
            setProgramCount(0);
        }

    }

    /**
     * Creates the streaming skeleton consisting of a mapping between
     * "program beans" and "elementary stream beans"
     */
    private void createSkeleton(ReceiverType receiverType) {
        addProgramBean(receiverType);
        for (int i = 0; i < programBeanCount; i++) {
            programIndex++;
            int elementaryStreamIndex = 0;
            ProgramBean programBean = new ProgramBean("", i, programIndex,
                    i + 1);
            SortedSet<ElementaryStreamType> esTypes = new TreeSet<ElementaryStreamType>(
                    elementaryStreamComparator);
            SortedSet<ElementaryStreamBean> esBeans = new TreeSet<ElementaryStreamBean>(
                    beanIndexComparator);
            esTypes.addAll(skeletonBeans.keySet());
            for (ElementaryStreamType esType : esTypes) {
                for (int j = 0; j < skeletonBeans.get(esType); j++) {
                    ElementaryStreamBean elementaryStream = new ElementaryStreamBean(
                            " ", elementaryStreamIndex, STARTING_ES_PID
                                    + elementaryStreamIndex, esType.getValue(),
                            "mis");
                    elementaryStreamIndex++;
                    esBeans.add(elementaryStream);
                }
            }
            nmosSkeletonMap.put(programBean, esBeans);
        }

    }

    /** set the programs count for the streaming skeleton */
    private void setProgramCount(int programBeanCount) {
        this.programBeanCount = programBeanCount;
    }

    /** sets the number of video type elementary streams */
    private void setVideoESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.MPEG2_VIDEO, count);
    }

    /** sets the number of audio type elementary streams */
    private void setAudioESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.MPEG2_AUDIO, count);
    }

    /** sets the number of teletext type elementary streams */
    private void setTeletextESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.TELETEXT, count);
    }

    /** sets the number of scte35 type elementary streams */
    private void setScte35ESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.SCTE35, count);
    }

    /** sets the number of dvb type elementary streams */
    private void setDvbESCount(int count) {
        skeletonBeans.put(ElementaryStreamType.DVB_SUBTITLING, count);
    }

    /**
     * Gets all the program beans stored in the skeleton map
     */
    public Set<ProgramBean> getProgramBeans() {
        return Collections.unmodifiableSet(nmosSkeletonMap.keySet());
    }

    /**
     * Gets all the un-modifiable set of elementary stream beans under the
     * specific program bean in the skeleton map
     */
    public SortedSet<ElementaryStreamBean> getElementaryStreamBeans(
            final ProgramBean bean) {
        return Collections.unmodifiableSortedSet(nmosSkeletonMap.get(bean));
    }

    /**
     * Gets all the un-modifiable set of elementary stream beans under the
     * program bean with the given index in the skeleton map
     */
    public SortedSet<ElementaryStreamBean> getElementaryStreamBeans(
            Integer pgBeanIndex) {
        for (ProgramBean bean : getProgramBeans()) {
            if (bean.getIndex() == pgBeanIndex)
                return Collections.unmodifiableSortedSet(nmosSkeletonMap
                        .get(bean));
        }
        return SetUtils.EMPTY_SORTED_SET;
    }

    /**
     *
     * Gets the unmodifiable sorted set of elementary stream of a specific
     * ElementaryStreamType belonging to a specific program bean
     *
     */
    public SortedSet<ElementaryStreamBean> getElementaryStreamBeans(
            ProgramBean bean, ElementaryStreamType type) {
        final List<ElementaryStreamBean> esBeans = new ArrayList<ElementaryStreamBean>(
                nmosSkeletonMap.get(bean));
        final TreeSet<ElementaryStreamBean> esBeanForType = new TreeSet<ElementaryStreamBean>(
                beanIndexComparator);
        for (ElementaryStreamBean esBean : esBeans) {
            if (esBean.getElementaryStreamType().equals(type)) {
                esBeanForType.add(esBean);
            }

        }

        return Collections.unmodifiableSortedSet(esBeanForType);

    }
}
