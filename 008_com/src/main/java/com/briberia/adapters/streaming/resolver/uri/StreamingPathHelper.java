/*
 * Builds readable slash-separated paths for streaming URIs by asking StreamingUriHelper for the
 * beans the URI points to and turning each into a friendly name. The one-argument getStreamPath
 * chains stream source, receiver type, program and elementary stream names, each followed by '/'.
 * The two-argument form puts the master frame and slot names in front of that and can add a
 * descriptor part at the end. The private helpers each resolve one level of the URI and return
 * null or "" when that level is absent, which the callers use to stop or skip parts.
 */
package com.briberia.adapters.streaming.resolver.uri;

import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.hls.HlsMasterStreamSourceBean;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.util.FrameInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class StreamingPathHelper {
   
   private static final Logger log = Logger.getLogger(StreamingPathHelper.class);
   
   private static final StreamingPathHelper instance = new StreamingPathHelper();
   
   public static StreamingPathHelper getInstance() {
      return instance;
   }
   
   /**
    * Example: a source named "Cam1" with receiver "IP" and program 3 on PID 256 gives
    * "Cam1/IP/Program 3 PID:256/". Elementary stream names are only added when a program name was
    * found.
    */
   public String getStreamPath( String streamNormalizedUri ) {
      String path = "";
      
      // The helper returns "" rather than null when the URI has no stream source bean, so this
      // branch still runs and the receiver and program parts are tried.
      String streamName = getStreamSourceFriendlyName(streamNormalizedUri);
      if ( streamName != null ) {
         try {
            // Decoding runs on the whole joined name, so an HLS master prefix and its '/' come
            // through unchanged. If decoding throws, the name is left out but the later parts are
            // still added.
            streamName = URLDecoder.decode(streamName, "UTF-8");
            if (!StringUtils.isEmpty(streamName)) {
               path += streamName + "/";
            }
         } catch (UnsupportedEncodingException e) {
            log.error("Unable to decode stream URI.", e);
         }
         String receiverName = getReceiverTypeName(streamNormalizedUri);
         if (!StringUtils.isEmpty(receiverName)) {
            path += receiverName + "/";
         }
         String programName = getProgramFriendlyName(streamNormalizedUri);
         if ( programName != null ) {
            path += programName + "/";
            String elementaryStreamName = getElementaryStreamFriendlyName(streamNormalizedUri);
            if ( elementaryStreamName != null ) {
               path += elementaryStreamName + "/";
            }
         }
      }
      
      return path;
   }
   
   /**
    * When no master slot matches hardSlotId, the frame, slot and stream parts are all skipped. The
    * descriptor part can still be added, so the path may then start with "Descriptors/".
    */
   public String getStreamPath( String streamNormalizedUri, Integer hardSlotId ) {
      Frame masterFrame = FrameInfo.getDefaultInstance().getMasterFrame();
      String path = "";
      
      // Add the slot
      Slot foundSlot = FrameInfo.getDefaultInstance().getMasterslot(hardSlotId);
      if ( foundSlot != null ) {
         path = masterFrame.getName() + "/";
         path += foundSlot.getName() + "/";
      
         // Add the components of the normalized URI
         path += getStreamPath(streamNormalizedUri);
      }
      
      // The descriptor part has no trailing '/', unlike every other part, so it is always the last
      // segment.
      if ( StreamingUriHelper.isDescriptorUri(streamNormalizedUri) ) {
         String descriptorFriendlyname = getDescriptorFriendlyName( streamNormalizedUri );
         if ( descriptorFriendlyname != null ) {
            path += "Descriptors" + "/";
            path += descriptorFriendlyname;
         }
      }
      
      return path;
   }
   
   private String getStreamSourceFriendlyName( String streamNormalizedUri ) {
      StreamSourceBean streamSourceBean = StreamingUriHelper.getStreamSourceBean(streamNormalizedUri);
      if (streamSourceBean == null) {
         return "";
      }
      StringBuilder sb = new StringBuilder();
      // For a stream that belongs to an HLS master playlist, the master's name comes first, giving
      // "Master/Variant".
      HlsMasterStreamSourceBean hlsMasterBean = StreamingUriHelper.getHlsMasterPlaylistStreamSourceBean(streamSourceBean);
      if (hlsMasterBean != null) {
         String hlsMasterStreamName = StreamingUriHelper.getStreamSourceFriendlyName(hlsMasterBean);
         if (hlsMasterStreamName != null) {
            sb.append(hlsMasterStreamName);
            sb.append('/');    
         }
      }
      // This appends whatever the helper returns for the URI itself, after any master prefix.
      sb.append(StreamingUriHelper.getStreamSourceFriendlyName(streamNormalizedUri));
      return sb.toString();
   }   
   
   private String getReceiverTypeName( String streamNormalizedUri ) {
      StreamSourceBean streamSourceBean = StreamingUriHelper.getStreamSourceBean(streamNormalizedUri);
      if (streamSourceBean == null) {
         return "";
      }
      return StreamingUriHelper.getReceiverTypeName(streamSourceBean);
   }
   
   private String getProgramFriendlyName( String streamNormalizedUri ) {
      ProgramBean program = StreamingUriHelper.getProgramFromUri(streamNormalizedUri);
      if ( program != null ) {
         // Example: program number 3 with PID 256 gives "Program 3 PID:256".
         String friendlyName = "Program " + program.getNumber();
         friendlyName += " PID:" + program.getPid();
         return friendlyName;
      }
      
      return null;
   }
   
   private String getElementaryStreamFriendlyName( String streamNormalizedUri ) {
      ElementaryStreamBean esBean = StreamingUriHelper.getElementaryStreamFromUri(streamNormalizedUri);
      if ( esBean != null ) {
         // Example: type "H264" with PID 257 gives "H264 PID:257".
         String friendlyName =  esBean.getType();
         friendlyName += " PID:" + esBean.getPid();
         return friendlyName;
      }
      
      return null;
   }  
   
   private String getDescriptorFriendlyName( String streamNormalizedUri  ) {
      String descName = StreamingUriHelper.getDescriptorNameFromUri(streamNormalizedUri);
      int descTag = StreamingUriHelper.getDescriptorTagFromUri(streamNormalizedUri);
      
      // Example: name "Language" with tag 10 gives "Language Descriptor TAG:10".
      return descName + " Descriptor TAG:" + descTag;
   }
}
