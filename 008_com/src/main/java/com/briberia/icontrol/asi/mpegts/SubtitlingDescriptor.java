package com.briberia.icontrol.asi.mpegts;

import java.util.ArrayList;
import java.util.List;

/**
 * The DVB subtitling descriptor (tag 0x59): 8 bytes a subtitling service, each an ISO 639
 * language code (3 characters), the subtitling type, the composition page ID and the ancillary
 * page ID (16 bits each).
 */
public class SubtitlingDescriptor extends Descriptor
{
  private final List<Subtitling> subtitlings = new ArrayList<Subtitling>();

  public static class Subtitling
  {
    private final String languageCode;
    private final int subtitlingType;
    private final int pageId;
    private final int ancillaryPageId;

    public Subtitling(String languageCode, int subtitlingType, int pageId, int ancillaryPageId)
    {
      this.languageCode = languageCode;
      this.subtitlingType = subtitlingType;
      this.pageId = pageId;
      this.ancillaryPageId = ancillaryPageId;
    }

    public String getLanguageCode()
    {
      return languageCode;
    }

    public int getSubtitlingType()
    {
      return subtitlingType;
    }

    public int getPageId()
    {
      return pageId;
    }

    public int getAncillaryPageId()
    {
      return ancillaryPageId;
    }
  }

  public SubtitlingDescriptor(byte[] data)
  {
    super(DescriptorTag.SUBTITLING, data);
    BitStreamReader in = new BitStreamReader(data);
    while (in.available() >= 64)
    {
      String lang = new String(in.readBytes(3), java.nio.charset.StandardCharsets.ISO_8859_1);
      subtitlings.add(new Subtitling(lang, in.readInt(8), in.readInt(16), in.readInt(16)));
    }
  }

  public List<Subtitling> getSubtitlings()
  {
    return subtitlings;
  }

  /** The composition page of the first service, -1 when there is none. */
  public int getFirstPageId()
  {
    return subtitlings.isEmpty() ? -1 : subtitlings.get(0).getPageId();
  }

  public int getFirstAncillaryPageId()
  {
    return subtitlings.isEmpty() ? -1 : subtitlings.get(0).getAncillaryPageId();
  }
}
