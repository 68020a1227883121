package com.briberia.adapter.vroom.data;

import java.io.Serializable;

/** Stores an IP address with some conversions. */
public class IPv4Address implements Serializable, Cloneable {
    /** version number for serialization. */
    private static final long serialVersionUID = -7500345894616118593L;
    /** IP address stored as an int. */
    private int ipAddress;

    /** Create an address of 0.0.0.0. */
    public IPv4Address() {
    }

    /** Store given address.
     * @param address IP address
     */
    public IPv4Address(final int address) {
        setIP(address);
    }

    /** Create an address based on a String in the standard String notation for
     * IPv4 addresses.
     * @param address IP address in text format
     */
    public IPv4Address(final String address) {
        setIP(address);
    }

    /** Sets the IP using a textual represenation of the IP address. If the
     * string contains less than 4 octets, the others will be set to zero. If
     * the string contains more than 4 octets, the additional ones are ignored.
     * @param address Real IPv4 address, such as "192.168.0.12"
     * @throws IllegalArgumentException if the string does not contain a valid
     *         IP address (often because one of the octets does not contain a
     *         valid number
     */
    public void setIP(final String address)
            throws IllegalArgumentException {

        if (address == null || address.length() == 0
                || address.equals("0.0.0.0")) {
            ipAddress = 0;
            return;
        }

        int newAddress = 0;

        try {
            String[] addrOctets = address.split("\\.");

            int shift = 24;
            for (int x = 0; x < 4 && x < addrOctets.length; x++, shift -= 8) {
                int octet = Integer.parseInt(addrOctets[x]);
                if (octet < 0 || octet > 255) {
                    throw new IllegalArgumentException("Cannot parse IP address");
                }
                newAddress += (octet << shift);
            }
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("Cannot parse IP address", ex);
        }

        // This is assigned only after every octet has parsed, so a parse failure keeps the
        // previous address.
        ipAddress = newAddress;
    }

    /** Changes the IP address.
     * @param newIP new value of IP address
     */
    public void setIP(final int newIP) {
        this.ipAddress = newIP;
    }

    /** Returns the IP address as an int.
     * @return The IP address
     */
    public int getIP() {
        return ipAddress;
    }

    /** Returns this IPv4Address as a String, in the traditional form. For
     * example "192.168.0.12".
     * @return IPv4 address as a fifteen-char or shorter string
     */
    public String getIPString() {
        return numericToTextFormat(ipAddress);
    }

    /** Returns the string that corresponds to the next IP address. If running
     * on the value 255.255.255.255 (0xFFFFFFFF), this method will return
     * 0.0.0.0.
     * @return Next IP as a fifteen-char or shorter string
     */
    public String getNextIP() {
        return numericToTextFormat(ipAddress + 1);
    }

    /** Converts a numeric representation of an IP to its text form.
     * @param ip the IP (in numeric format) to convert to text format
     * @return the IP in text format
     */
    private final String numericToTextFormat(final int ip) {
        return ((ip >>> 24) & 0xff) + "." + ((ip >>> 16) & 0xff) + "."
                + ((ip >>> 8) & 0xff) + "." + (ip & 0xff);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof IPv4Address)) {
            return false;
        }
        IPv4Address i = (IPv4Address) o;
        // Two addresses are equal exactly when their stored ints match.
        return i.ipAddress == ipAddress;
    }

    @Override
    public int hashCode() {
        return ipAddress;
    }

    @Override
    public String toString() {
        return numericToTextFormat(getIP());
    }

    @Override
    public Object clone() {
        // The copy is built from the stored int rather than through super.clone().
        return new IPv4Address(ipAddress);
    }
}
