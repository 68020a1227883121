/*
 * Feeds `DescriptorFactory` a tag, a length and a bit reader. Tag 0x59 must yield a
 * `SubtitlingDescriptor` built from 8-byte entries, other tags another `Descriptor` type, and
 * `DescriptorTag` names known and unknown tags.
 */
package com.briberia.icontrol.asi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.DescriptorFactory;
import com.briberia.icontrol.asi.mpegts.DescriptorTag;
import com.briberia.icontrol.asi.mpegts.SubtitlingDescriptor;

import org.junit.Test;

public class SubtitlingDescriptorTest
{
  @Test
  public void dvbSubtitlingDescriptorIsParsedByTag()
  {
    // two services: "eng" type 0x10 pages 1/1, "fra" type 0x20 pages 0x0102/0x0304; then 3 stray bytes
    byte[] data = { 'e', 'n', 'g', 0x10, 0x00, 0x01, 0x00, 0x01, 'f', 'r', 'a', 0x20, 0x01, 0x02, 0x03, 0x04, 1, 2, 3 };
    // The stream is 21 bytes, the 19 descriptor bytes plus two zero bytes after them, so
    // `available()` shows where the factory stopped reading.
    byte[] stream = new byte[data.length + 2];
    System.arraycopy(data, 0, stream, 0, data.length);
    BitStreamReader in = new BitStreamReader(stream);
    // Length 19 holds two whole 8-byte entries and 3 stray bytes; only the two entries become
    // subtitlings.
    SubtitlingDescriptor d = (SubtitlingDescriptor) new DescriptorFactory().getDescriptor(0x59, data.length, in);
    assertEquals(16, in.available());
    assertEquals(2, d.getSubtitlings().size());
    // The first page id comes from the first entry, `0x00 0x01`.
    assertEquals(1, d.getFirstPageId());
    SubtitlingDescriptor.Subtitling fra = d.getSubtitlings().get(1);
    assertEquals("fra", fra.getLanguageCode());
    assertEquals(0x20, fra.getSubtitlingType());
    assertEquals(0x0102, fra.getPageId());
    assertEquals(0x0304, fra.getAncillaryPageId());

    // Tag 0x0A gives a descriptor that is not a `SubtitlingDescriptor`, while 0xF0 has no name and
    // gets the generated `tag_0xF0`.
    Descriptor other = new DescriptorFactory().getDescriptor(0x0A, 2, new BitStreamReader(new byte[] { 5, 6 }));
    assertTrue(!(other instanceof SubtitlingDescriptor));
    assertEquals("ISO_639_language", DescriptorTag.getTypeName(other.getTag()));
    assertEquals("tag_0xF0", DescriptorTag.getTypeName(0xF0));
  }
}
