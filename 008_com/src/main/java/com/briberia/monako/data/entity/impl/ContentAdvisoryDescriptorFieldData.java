/*
 * Holds one raw content advisory descriptor: a rating region, a byte size and a byte array read as
 * pairs of rating dimension and rating value. Readers treat the bytes as unsigned and cut the
 * value byte to its low four bits. The pairs can be sorted in place by dimension. The array must
 * hold at least descriptorSize bytes before the indexed methods are used.
 */
package com.briberia.monako.data.entity.impl;

public class ContentAdvisoryDescriptorFieldData {
  private static final int RATING_VALUE_MASK = 0x0f;
  private byte ratingRegion;
  private byte descriptorSize;
  private byte[] contentAdvisoryDescriptorData;

  public byte[] getContentAdvisoryDescriptorData() {
    return contentAdvisoryDescriptorData;
  }

  public void setContentAdvisoryDescriptorData(byte[] contentAdvisoryDescriptorData) {
    this.contentAdvisoryDescriptorData = contentAdvisoryDescriptorData;
  }

  public int getDescriptorSize() {
    return 0xff & descriptorSize;
  }

  public void setDescriptorSize(byte descriptorSize) {
    this.descriptorSize = descriptorSize;
  }

  public int getRatingRegion() {
    return 0xff & ratingRegion;
  }

  public void setRatingRegion(byte ratingRegion) {
    this.ratingRegion = ratingRegion;
  }

  final public int getRatedDimensions() {
    // Each dimension takes two bytes, so a size of 6 gives 3 dimensions and an odd size of 5 gives
    // 2.
    int ratedDimensions = getDescriptorSize() / 2;
    return ratedDimensions;
  }

  final public int getRatingDimension(int dimensionIndex) {
    return 0xff & contentAdvisoryDescriptorData[dimensionIndex * 2];
  }

  final public int getRatingValue(int dimensionIndex) {
    // Only the low four bits count, so a stored 0x3A reads as 10.
    return RATING_VALUE_MASK & contentAdvisoryDescriptorData[(dimensionIndex * 2) + 1];
  }

  final private void setRatingDimension(int dimensionIndex, int ratingDimension, int ratingValue) {
    contentAdvisoryDescriptorData[dimensionIndex * 2] = (byte) ratingDimension;
    contentAdvisoryDescriptorData[(dimensionIndex * 2) + 1] = (byte) ratingValue;
  }

  final public void sortContentAdvisoryDescriptorDataDimensions() {
    // BubbleSort by rating dimension
    int length = getRatedDimensions();
    boolean swapped;
    // Each pass carries the largest remaining dimension to the end, so length shrinks by one per
    // pass, and the loop stops after a pass with no swaps. For example, the pairs (5,1),(2,3)
    // become (2,3),(5,1).
    do {
      swapped = false;
      for (int iDimension = 0; iDimension < length - 1; iDimension++) {
        int ratingDimension = getRatingDimension(iDimension);
        int nextRatingDimension = getRatingDimension(iDimension + 1);

        if (ratingDimension > nextRatingDimension) {
          // The full value byte is copied, not the masked one, so its high bits survive the swap.
          int ratingValue = 0xff & contentAdvisoryDescriptorData[(iDimension * 2) + 1];
          int nextRatingValue = 0xff & contentAdvisoryDescriptorData[((iDimension + 1) * 2) + 1];

          setRatingDimension(iDimension, nextRatingDimension, nextRatingValue);
          setRatingDimension(iDimension + 1, ratingDimension, ratingValue);

          swapped = true;
        }
      }
      length--;
    } while (swapped);
  }
}
