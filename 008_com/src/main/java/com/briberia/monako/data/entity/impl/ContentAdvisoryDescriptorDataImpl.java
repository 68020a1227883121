/*
 * Models a content advisory entity holding two raw descriptor fields, each a
 * ContentAdvisoryDescriptorFieldData, plus a map from rating region to rating symbol. The Field0
 * and Field1 accessors forward to the matching holder and report no change. Updates to the rating
 * map go through clearRegionRating and setRegionRating, which call setChanged only when the map
 * actually differs afterwards.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.ContentAdvisoryDescriptor;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.HashMap;
import java.util.Map;

public class ContentAdvisoryDescriptorDataImpl extends AbstractProbingData implements ContentAdvisoryDescriptorData {

  private final ContentAdvisoryDescriptorFieldData dataField0 = new ContentAdvisoryDescriptorFieldData();
  private final ContentAdvisoryDescriptorFieldData dataField1 = new ContentAdvisoryDescriptorFieldData();

  /**
   * The live map is returned by getRatings, so edits made through it directly skip the change
   * notification.
   */
  private final Map<ContentAdvisoryDescriptor.RatingRegion, String> ratings = new HashMap<ContentAdvisoryDescriptor.RatingRegion, String>();

  public ContentAdvisoryDescriptorDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
    super(aURI, DataClassEnum.CAD, theId, aFriendlyName, null, aWriter, theRegistry, null);
  }

  public byte[] getContentAdvisoryDescriptorDataField0() {
    return dataField0.getContentAdvisoryDescriptorData();
  }

  public byte[] getContentAdvisoryDescriptorDataField1() {
    return dataField1.getContentAdvisoryDescriptorData();
  }

  public void setContentAdvisoryDescriptorDataField0(byte[] contentAdvisoryDescriptorData) {
    dataField0.setContentAdvisoryDescriptorData(contentAdvisoryDescriptorData);
  }

  public void setContentAdvisoryDescriptorDataField1(byte[] contentAdvisoryDescriptorData) {
    dataField1.setContentAdvisoryDescriptorData(contentAdvisoryDescriptorData);
  }

  /**
   * Sizes and regions are stored as bytes but read back as unsigned values, so a stored -1 reads
   * as 255.
   */
  public int getDescriptorSizeField0() {
    return dataField0.getDescriptorSize();
  }

  public int getDescriptorSizeField1() {
    return dataField1.getDescriptorSize();
  }

  public void setDescriptorSizeField0(byte descriptorSize) {
    dataField0.setDescriptorSize(descriptorSize);
  }

  public void setDescriptorSizeField1(byte descriptorSize) {
    dataField1.setDescriptorSize(descriptorSize);
  }

  public int getRatingRegionField0() {
    return dataField0.getRatingRegion();
  }

  public int getRatingRegionField1() {
    return dataField1.getRatingRegion();
  }

  public void setRatingRegionField0(byte ratingRegion) {
    dataField0.setRatingRegion(ratingRegion);
  }

  public void setRatingRegionField1(byte ratingRegion) {
    dataField1.setRatingRegion(ratingRegion);
  }

  public Map<ContentAdvisoryDescriptor.RatingRegion, String> getRatings() {
    return ratings;
  }

  final public void clearRegionRating(ContentAdvisoryDescriptor.RatingRegion region) {
    // Removing an absent region would change nothing, so no notification is sent.
    boolean valueChanged = ratings.containsKey(region);

    if (!valueChanged)
      return;

    getRatings().remove(region);
    setChanged();
  }

  public void setRegionRating(ContentAdvisoryDescriptor.RatingRegion region, String ratingSymbol) {
    // With assertions disabled, a null symbol is ignored rather than stored.
    assert ratingSymbol != null;
    if (ratingSymbol == null)
      return;
    String oldRatingSymbol = ratings.get(region);

    // When the region had no rating, oldRatingSymbol is null and equals returns false, so the
    // first rating for a region always counts as a change.
    boolean valueChanged = !ratingSymbol.equals(oldRatingSymbol);

    if (!valueChanged)
      return;

    getRatings().put(region, ratingSymbol);
    setChanged();
  }

  /**
   * The holders are returned directly, which lets callers sort or edit the descriptor bytes in
   * place.
   */
  public ContentAdvisoryDescriptorFieldData getDataField0() {
    return dataField0;
  }

  public ContentAdvisoryDescriptorFieldData getDataField1() {
    return dataField1;
  }
}
