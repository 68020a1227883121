/*
 * Holds what one video field carried for DTVCC: a packet number, a count of valid packets, and the
 * raw packet and service descriptor bytes, kept in plain fields.
 */
package com.briberia.monako.data.entity.impl;

/**
 * The DTVCC packets and service descriptor read from one field of a video.
 */
public class DTVCCFieldData {
  private byte packetNumber;
  /**
   * Java bytes are signed, so a count of 200 reads back as -56 unless masked with 0xFF.
   */
  private byte nbValidPacket;
  private byte[] dtvccData;
  private byte[] serviceDescriptorData;

  public byte getPacketNumber() {
    return packetNumber;
  }

  public void setPacketNumber(byte packetNumber) {
    this.packetNumber = packetNumber;
  }

  public byte getNbValidPacket() {
    return nbValidPacket;
  }

  public void setNbValidPacket(byte nbValidPacket) {
    this.nbValidPacket = nbValidPacket;
  }

  public byte[] getDtvccData() {
    return dtvccData;
  }

  /**
   * The array passed in is stored as it is, so later writes to it show through the getter.
   */
  public void setDtvccData(byte[] dtvccData) {
    this.dtvccData = dtvccData;
  }

  public byte[] getServiceDescriptorData() {
    return serviceDescriptorData;
  }

  public void setServiceDescriptorData(byte[] serviceDescriptorData) {
    this.serviceDescriptorData = serviceDescriptorData;
  }
}
