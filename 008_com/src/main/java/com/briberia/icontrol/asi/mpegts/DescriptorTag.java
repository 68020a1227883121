/*
 * Maps descriptor tag numbers to readable names and exposes a few tags as constants that parsers
 * compare against. The static block fills one map from two tables during class initialisation, and
 * afterwards getTypeName only reads it, falling back to a hexadecimal label for tags it lacks.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the descriptor tags of ISO/IEC 13818-1 and ETSI EN 300 468.
 */
public final class DescriptorTag
{
  public static final int ISO_639_LANGUAGE = 0x0A;
  public static final int TELETEXT = 0x56;
  public static final int SUBTITLING = 0x59;
  public static final int AC3 = 0x6A;

  private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

  static
  {
    // Indexed by tag number, so each name sits at its tag's position. Slots 0 and 1 are null and
    // the loop below skips them. For example, index 10 (0x0A) is ISO_639_language, matching
    // ISO_639_LANGUAGE.
    String[] mpeg = { null, null, "video_stream", "audio_stream", "hierarchy", "registration", "data_stream_alignment",
                      "target_background_grid", "video_window", "CA", "ISO_639_language", "system_clock", "multiplex_buffer_utilization",
                      "copyright", "maximum_bitrate", "private_data_indicator", "smoothing_buffer", "STD", "IBP" };
    for (int t = 2; t < mpeg.length; t++)
      NAMES.put(t, mpeg[t]);
    // Sparse tags are listed as {tag, name} pairs instead. Gaps such as 0x65, 0x67 and 0x68 have
    // no entry and fall through to the hexadecimal label.
    Object[][] dvb = { { 0x40, "network_name" }, { 0x41, "service_list" }, { 0x42, "stuffing" }, { 0x43, "satellite_delivery_system" },
                       { 0x44, "cable_delivery_system" }, { 0x45, "VBI_data" }, { 0x46, "VBI_teletext" }, { 0x47, "bouquet_name" },
                       { 0x48, "service" }, { 0x49, "country_availability" }, { 0x4A, "linkage" }, { 0x4B, "NVOD_reference" },
                       { 0x4C, "time_shifted_service" }, { 0x4D, "short_event" }, { 0x4E, "extended_event" }, { 0x4F, "time_shifted_event" },
                       { 0x50, "component" }, { 0x51, "mosaic" }, { 0x52, "stream_identifier" }, { 0x53, "CA_identifier" },
                       { 0x54, "content" }, { 0x55, "parental_rating" }, { 0x56, "teletext" }, { 0x57, "telephone" },
                       { 0x58, "local_time_offset" }, { 0x59, "subtitling" }, { 0x5A, "terrestrial_delivery_system" },
                       { 0x5B, "multilingual_network_name" }, { 0x5C, "multilingual_bouquet_name" }, { 0x5D, "multilingual_service_name" },
                       { 0x5E, "multilingual_component" }, { 0x5F, "private_data_specifier" }, { 0x60, "service_move" },
                       { 0x61, "short_smoothing_buffer" }, { 0x62, "frequency_list" }, { 0x63, "partial_transport_stream" },
                       { 0x64, "data_broadcast" }, { 0x66, "data_broadcast_id" }, { 0x69, "PDC" }, { 0x6A, "AC-3" },
                       { 0x6B, "ancillary_data" }, { 0x7A, "enhanced_AC-3" }, { 0x7B, "DTS" }, { 0x7C, "AAC" } };
    for (Object[] d : dvb)
      NAMES.put((Integer) d[0], (String) d[1]);
  }

  private DescriptorTag()
  {
  }

  /** The descriptor's name, or "tag_0x.." for a tag not in the tables. */
  public static String getTypeName(int tag)
  {
    String n = NAMES.get(tag);
    // Unknown tags get at least two upper-case hex digits, so 0x65 becomes tag_0x65 and 0xFF
    // becomes tag_0xFF.
    return n != null ? n : String.format("tag_0x%02X", tag);
  }
}
