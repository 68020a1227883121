/*
 * Holds a content advisory descriptor as two raw data fields, 0 and 1. Each field has its own byte
 * array, descriptor size and rating region, and is also available as a
 * ContentAdvisoryDescriptorFieldData. The ratings are also kept as a map from rating region to
 * rating symbol, set or cleared one region at a time.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.ContentAdvisoryDescriptor;
import com.briberia.monako.data.entity.impl.ContentAdvisoryDescriptorFieldData;
import java.util.Map;

/**
 * The data form of ContentAdvisoryDescriptor, as ContentAdvisoryDescriptorDataImpl implements it.
 */
public interface ContentAdvisoryDescriptorData extends ContentAdvisoryDescriptor, ProbingData
{
    byte[] getContentAdvisoryDescriptorDataField0();

    byte[] getContentAdvisoryDescriptorDataField1();

    void setContentAdvisoryDescriptorDataField0(byte[] contentAdvisoryDescriptorData);

    void setContentAdvisoryDescriptorDataField1(byte[] contentAdvisoryDescriptorData);

    int getDescriptorSizeField0();

    int getDescriptorSizeField1();

    /**
     * Sizes and rating regions are set as bytes but read back as int.
     */
    void setDescriptorSizeField0(byte descriptorSize);

    void setDescriptorSizeField1(byte descriptorSize);

    int getRatingRegionField0();

    int getRatingRegionField1();

    void setRatingRegionField0(byte ratingRegion);

    void setRatingRegionField1(byte ratingRegion);

    Map<ContentAdvisoryDescriptor.RatingRegion, String> getRatings();

    void clearRegionRating(ContentAdvisoryDescriptor.RatingRegion region);

    void setRegionRating(ContentAdvisoryDescriptor.RatingRegion region, String ratingSymbol);

    ContentAdvisoryDescriptorFieldData getDataField0();

    ContentAdvisoryDescriptorFieldData getDataField1();
}
