package com.briberia.commons.lang.descriptor;

/**
 * RemoteDescriptorInfo is responsible for handling remote descriptor infos like offset and hardId.
 */
public class RemoteDescriptorInfo {

  /**
   * Immutable value holder. Every field is final and set once in the constructor. No argument is
   * checked, so null names and negative numbers are stored unchanged.
   */
  private final String hostName;
  private final int number;
  private final String id;
  private final int hardId;
  private final int offset;
  private final int bufferSize;
  private final int cardPresenceSrcOffset;
  private final int cardPresenceDestOffset;
  private final boolean doubleBuffer;
  private final boolean virtual;
  private final int fifoPort;

  /**
   * RemoteDescriptorInfo constructor.
   * 
   * @param id
   *          the id associated with this remote descriptor.
   * @param number
   *          the remote descriptor number.
   * @param hardId
   *          the remote descriptor hard ID.
   * @param hostName
   *          the host name.
   * @param offset
   *          the offset of the buffer.
   * @param byteCount
   *          the size in bytes of the buffer.
   * @param cardPresenceSrcOffset
   *          the offset of the source card presence buffer.
   * @param cardPresenceDestOffset
   *          the offset of the destination card presence buffer.
   * @param doubleBuffer
   *          the flag used to select the double buffer mechanism
   * @param virtual
   *          the flag used to provide a virtual buffer mechanism
   * @param fifoPort
   *          the port used for the fifo scheme, -1 if none
   */
  public RemoteDescriptorInfo(String id, int number, int hardId, String hostName, int offset, int byteCount, int cardPresenceSrcOffset, int cardPresenceDestOffset,
      boolean doubleBuffer, boolean virtual, int fifoPort) {
    super();
    this.id = id;
    this.hardId = hardId;
    this.hostName = hostName;
    this.offset = offset;
    // The constructor's byteCount argument is stored under the name bufferSize, and getBufferSize
    // returns it.
    this.bufferSize = byteCount;
    this.number = number;
    this.cardPresenceSrcOffset = cardPresenceSrcOffset;
    this.cardPresenceDestOffset = cardPresenceDestOffset;
    this.doubleBuffer = doubleBuffer;
    this.virtual = virtual;
    this.fifoPort = fifoPort;
  }

  public String getHostName() {
    return hostName;
  }

  public String getId() {
    return id;
  }

  public int getOffset() {
    return offset;
  }

  public int getHardId() {
    return hardId;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public int getNumber() {
    return number;
  }

  public int getCardPresenceSrcOffset() {
    return cardPresenceSrcOffset;
  }

  public int getCardPresenceDestOffset() {
    return cardPresenceDestOffset;
  }

  public boolean isDoubleBuffer() {
    return doubleBuffer;
  }

  public boolean isVirtual() {
    return virtual;
  }

  public int getFifoPort() {
    return fifoPort;
  }
  
  /**
   * Only -1 means "no fifo port". Any other value counts as a port, including 0 and other negative
   * numbers.
   */
  public boolean hasFifoPort() {
    return (fifoPort != -1);
  }
}
