package com.briberia.monako.map.basic;

import com.briberia.monako.data.ContentAdvisoryDescriptor.RatingRegion;
import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

/**
 * The base of the generated mappers of the content advisory descriptor entity. Each of its two
 * fields holds a rating region, a size and that many descriptor bytes: pairs of a rating dimension
 * and its rating value (the low 4 bits). {@link #parse} gives each region its rating, written
 * "dimension:value" for each rated dimension; a region whose field is empty loses its rating.
 */
public abstract class AbstractContentAdvisoryDescriptorMapper extends AbstractEntityMapper {

    public AbstractContentAdvisoryDescriptorMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }

    protected void parse(ContentAdvisoryDescriptorData aData) throws DataException {
        parseField(aData, aData.getRatingRegionField0(), aData.getDescriptorSizeField0(),
                aData.getContentAdvisoryDescriptorDataField0());
        parseField(aData, aData.getRatingRegionField1(), aData.getDescriptorSizeField1(),
                aData.getContentAdvisoryDescriptorDataField1());
    }

    private static void parseField(ContentAdvisoryDescriptorData aData, int regionNumber, int size, byte[] bytes) {
        RatingRegion region = regionNumber > 0 ? RatingRegion.getRegion(regionNumber) : null;
        if (region == null) {
            return;
        }
        int length = bytes == null ? 0 : Math.min(size & 0xFF, bytes.length) & ~1;
        if (length == 0) {
            aData.clearRegionRating(region);
            return;
        }
        StringBuilder rating = new StringBuilder();
        for (int i = 0; i < length; i += 2) {
            if (i > 0) {
                rating.append(' ');
            }
            rating.append(bytes[i] & 0xFF).append(':').append(bytes[i + 1] & 0x0F);
        }
        aData.setRegionRating(region, rating.toString());
    }
}
