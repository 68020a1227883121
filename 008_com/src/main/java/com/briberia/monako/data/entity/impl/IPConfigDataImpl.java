/*
 * Entity for a frame's IP configuration: the frame id, machine IP, netmask, gateway and per-slot
 * addresses, all held in one FrameIPConfigDTO created with the object. Each method here, including
 * equals and toString, forwards its arguments unchanged to that DTO. Parsing, validation and the
 * DataException cases therefore all come from the DTO. The base class supplies the URI, id, writer
 * and registry handling. None of these setters calls setChanged, so changes made through them
 * raise no change notification from this class.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.dto.FrameIPConfigDTO;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.IPConfigData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Entity for representing IP Configuration.
 */
public class IPConfigDataImpl
    extends AbstractProbingData
    implements IPConfigData
{

    // -- Static Fields --------------------------------------------------- //

    private static final String[] NORMALIZED_PROPS = new String[0];

    // -- Member Fields --------------------------------------------------- //

    private final FrameIPConfigDTO ipConfigDTO = new FrameIPConfigDTO();

    // -- Constructors ---------------------------------------------------- //

    /**
     * Main and only constructor.
     */
    public IPConfigDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter,
                             DataRegistry theRegistry, String theGroup)
    {
        // Passes an empty array rather than null as the normalized property list, and tags the
        // entity as IP_CONFIG.
        super(aURI, DataClassEnum.IP_CONFIG, theId, aFriendlyName, NORMALIZED_PROPS, aWriter,
            theRegistry, theGroup);
    }

    // -- IPConfig Methods ------------------------------------------------ //

    @Override public void addSlotIP(int hardSlotId, byte[] ip)
    {
        // Slots can be keyed by a numeric hard slot id or by a string key, and each overload
        // reaches the DTO's matching overload.
        ipConfigDTO.addSlotIP(hardSlotId, ip);
    }

    @Override public void addSlotIP(String hardSlotIdKey, byte[] ip)
    {
        ipConfigDTO.addSlotIP(hardSlotIdKey, ip);
    }

    @Override public void addSlotIP(String hardSlotIdKey, String address)
    {
        ipConfigDTO.addSlotIP(hardSlotIdKey, address);
    }

    @Override public boolean equals(Object obj)
    {
        // Equality is decided only by the DTO's equals, which receives the argument as given.
        return ipConfigDTO.equals(obj);
    }

    /**
     * Returns the slot address as the int kept by the DTO; setAddress is its counterpart.
     */
    @Override public int getAddress(int hardSlotId)
    {
        return ipConfigDTO.getAddress(hardSlotId);
    }

    @Override public int getFrameId()
    {
        return ipConfigDTO.getFrameId();
    }

    @Override public byte[] getGateway()
    {
        return ipConfigDTO.getGateway();
    }

    @Override public int[] getHardSlotIds()
    {
        return ipConfigDTO.getHardSlotIds();
    }

    @Override public byte[] getMachineIp()
    {
        return ipConfigDTO.getMachineIp();
    }

    @Override public byte[] getNetmask()
    {
        return ipConfigDTO.getNetmask();
    }

    @Override public byte[] getSlotIP(int hardSlotId)
    {
        return ipConfigDTO.getSlotIP(hardSlotId);
    }

    /**
     * The DataException is declared by the DTO call and passes through unchanged.
     */
    @Override public void setAddress(int hardSlotId, int address) throws DataException
    {
        ipConfigDTO.setAddress(hardSlotId, address);
    }

    @Override public void setFrameId(int theId)
    {
        ipConfigDTO.setFrameId(theId);
    }

    @Override public void setGateway(byte[] gateway)
    {
        ipConfigDTO.setGateway(gateway);
    }

    /**
     * String forms are parsed by the DTO; of the string setters, only setMachineIp and setSlotIP
     * declare DataException.
     */
    @Override public void setGateway(String gateway)
    {
        ipConfigDTO.setGateway(gateway);
    }

    @Override public void setMachineIp(byte[] machineIp)
    {
        ipConfigDTO.setMachineIp(machineIp);
    }

    @Override public void setMachineIp(String machineIp) throws DataException
    {
        ipConfigDTO.setMachineIp(machineIp);
    }

    @Override public void setNetmask(byte[] netmask)
    {
        ipConfigDTO.setNetmask(netmask);
    }

    @Override public void setNetmask(String netmask)
    {
        ipConfigDTO.setNetmask(netmask);
    }

    @Override public void setSlotIP(int hardSlotId, byte[] ip) throws DataException
    {
        ipConfigDTO.setSlotIP(hardSlotId, ip);
    }

    @Override public void setSlotIP(String hardSlotIdKey, byte[] ip) throws DataException
    {
        ipConfigDTO.setSlotIP(hardSlotIdKey, ip);
    }

    @Override public void setSlotIP(String hardSlotIdKey, String address) throws DataException
    {
        ipConfigDTO.setSlotIP(hardSlotIdKey, address);
    }

    // -- java.lang.Object ------------------------------------------------ //

    @Override public String toString()
    {
        // The text comes entirely from the DTO, so the URI and id held by the base class do not
        // appear in it.
        return ipConfigDTO.toString();
    }

}
