/*
 * Holds one frame's IP settings: a frame id, the machine address, netmask and gateway, and any
 * number of per-slot addresses. It converts each address between dotted strings, 4-byte arrays and
 * big-endian ints. Slot addresses live in a map under keys of the form "IPAddress.slot.<id>",
 * which buildSlotIdKey builds and parseSlotIdKey reads back, so the int-id methods and the
 * string-key methods reach the same entries. addSlotIP creates or replaces a slot entry, while
 * setSlotIP and setAddress only overwrite an entry that already exists. toString writes the same
 * key=value lines that FrameIPConfigHelper.toIPConfig reads.
 */
package com.briberia.monako.data.dto;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.data.FrameIPConfig;
import com.briberia.monako.data.exception.DataException;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Holds one frame's IP settings: machine, netmask and gateway as 4-byte arrays, plus one 4-byte
 * array per slot keyed by "IPAddress.slot.<id>".
 */
public class FrameIPConfigDTO implements FrameIPConfig, Serializable
{
	private byte[]	machineIp	= new byte[4];
	private byte[]	netmask	= new byte[4];
	private byte[]	gateway	= new byte[4];
	/**
	 * Maps each slot key to a 4-byte array. Being a HashMap, it iterates in no
	 * particular slot order.
	 */
	private Map			ips	= new HashMap();
	private int frameId = 0;

	/**
	 * @see com.briberia.monako.data.FrameIPConfig#getFrameId()
	 */
	public int getFrameId() 
	{
		return frameId;
	}
	
	public final void  setFrameId(int theId)
	{
		// The assertion lets zero and above through and runs only when assertions are enabled;
		// without them any int is stored.
		assert theId > -1 :"Frame ID must be greater then zero";
		frameId = theId;
	}
	

	public void addSlotIP(int hardSlotId, byte[] ip)
	{
		assert ip.length == 4 : "IP argument must be of size 4";

		String key = buildSlotIdKey(hardSlotId);
		addSlotIP(key, ip);
	}
	
	public void addSlotIP(String hardSlotIdKey, String address)
	{
		// A blank or null address becomes four zero bytes, and a malformed one throws
		// IllegalArgumentException before the map is touched.
		byte[] ip = parseAddress(address);
		addSlotIP(hardSlotIdKey,ip);
	}

	public void addSlotIP(String hardSlotIdKey, byte[] ip)
	{
		assert ip.length == 4 : "IP argument must be of size 4";

		String key = hardSlotIdKey;
		// Copying through a fresh 4-byte buffer gives the map its own array, so later edits to the
		// caller's array do not reach it; an existing key is replaced.
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.put(ip);
		ips.put(key, buffer.array());
	}

	public int[] getHardSlotIds()
	{
		// Each key is turned back into its id by parseSlotIdKey in HashMap iteration order, not
		// sorted; for example, keys "IPAddress.slot.3" and "IPAddress.slot.1" give 3 and 1 in
		// either order.
		Set ids = ips.keySet();
		if (ids.size() > 0)
		{
			int[] result = new int[ids.size()];
			int idx = 0;
			Iterator iter = ids.iterator();
			while (iter.hasNext())
			{
				String key = (String) iter.next();
				result[idx] = parseSlotIdKey(key);
				idx++;
			}
			return result;
		}
		else
			return new int[] {};
	}

	private final ByteBuffer getBuffer(String slotKey)
	{
		byte[] ip = (byte[]) ips.get(slotKey);
		// Wrapping shares the stored array, so writes through the returned buffer change the map
		// entry in place.
		return ip != null ? ByteBuffer.wrap(ip) : null;
	}

	public byte[] getSlotIP(int hardSlotId)
	{
		ByteBuffer buffer = getBuffer(buildSlotIdKey(hardSlotId));
		// The array returned is the stored one, not a copy, so writing to it changes the slot's
		// address; an unknown slot gives an empty array rather than null.
		if (buffer != null)
			return buffer.array();
		else
			return new byte[]
			{
			};
	}

	public final void setSlotIP(int hardSlotId, byte[] ip) throws DataException
	{
		String key = buildSlotIdKey(hardSlotId);
		setSlotIP(key, ip);
	}
	
	public final void setSlotIP(String hardSlotIdKey, String address) throws DataException
	{
		byte[] ip = parseAddress(address);
		setSlotIP(hardSlotIdKey,ip);
	}
	
	public final void setSlotIP(String hardSlotIdKey, byte[] ip) throws DataException
	{
		assert parseSlotIdKey(hardSlotIdKey) > -1:"Invalid HW slot id key: " + hardSlotIdKey;
		// Only a slot that was already added can be set. Writing into the wrapped stored array
		// also changes any array that getSlotIP returned earlier for that slot.
		ByteBuffer buffer = getBuffer(hardSlotIdKey);

		if (buffer != null)
		{
			// The buffer position is left at the end after the initial put; rewind to overwrite
			buffer.clear();
			buffer.put(ip);
		}
		else
			throw new DataException("Invalid HW id key " + hardSlotIdKey);
	}

	private static final String buildSlotIdKey(int slotHardId)
	{
		return "IPAddress.slot." + slotHardId;
	}

	private static final int parseSlotIdKey(String hardSlotIdKey) throws IllegalArgumentException
	{
		// A null or blank key yields -1, which the assertion in setSlotIP rejects.
		int result = -1;

		if (StringUtils.isNotBlank(hardSlotIdKey))
		{
			String[] tokens = hardSlotIdKey.trim().split("\\.");
			if (tokens.length > 0)
			{
				// Only the text after the last dot counts: "IPAddress.slot.12" gives 12, and a
				// non-numeric tail such as "slot.x" throws IllegalArgumentException.
				String id = tokens[tokens.length - 1];
				try
				{
					result = Integer.parseInt(id);
				}
				catch (Exception e)
				{
					throw new IllegalArgumentException("Invalid slot HW id: " + id);
				}
			}
		}

		return result;
	}

	private static final byte[] parseAddress(String address) throws IllegalArgumentException
	{
		byte[] result = new byte[4];
		int i = 0;
		if (StringUtils.isNotBlank(address))
		{
			String[] tokens = address.trim().split("\\.");
			// The token count must be exactly four.
			assert tokens.length == 4 : "Malformed IP address string: " + address;
			// With assertions enabled the assert above fails first with an AssertionError;
			// otherwise this check throws.
			if (tokens.length != 4)
				throw new IllegalArgumentException("Malformed IP address string: " + address);

			for (; i < tokens.length; i++)
			{
	
				try
				{
					// Values outside 0..255 are rejected; the cast keeps the low 8 bits: "192" is stored as -64.
					int value = Integer.parseInt(tokens[i]);
					if (value < 0 || value > 255)
						throw new IllegalArgumentException("Invalid IP address value at position '"+i+"': " + tokens[i]);
					result[i] = (byte)value;
				}
				catch (Exception e)
				{
					// The out-of-range exception thrown inside the try lands here too and is
					// rethrown with the same message, as is a NumberFormatException from a
					// non-numeric token.
					throw new IllegalArgumentException("Invalid IP address value at position '"+i+"': " + tokens[i]);
				}
			}
		}
		return result;
	}
	
	private static final String toAddress(byte[] ip)
	{
		StringBuffer buffer = new StringBuffer();
		// Each byte goes through HexaConverter's unsigned hex string and then Integer.decode to
		// give the number printed, and the numbers are joined with dots.
		String hex = HexaConverter.toUnsignedHexaString(ip[0]);
		buffer.append(Integer.decode(hex));
		for (int i=1; i<ip.length; i++)
		{
			buffer.append(".");
			hex = HexaConverter.toUnsignedHexaString(ip[i]);
			buffer.append(Integer.decode(hex));
		}
		return buffer.toString();
	}
	
	public int getAddress(int hardSlotId)
	{
		ByteBuffer buffer = getBuffer(buildSlotIdKey(hardSlotId));
		if (buffer != null)
			return buffer.getInt(0);
		else
			return 0;
	}

	public final void setAddress(int hardSlotId, int address) throws DataException
	{
		ByteBuffer buffer = getBuffer(buildSlotIdKey(hardSlotId));
		// The int is written big-endian over the stored bytes, the reverse of getAddress; an
		// unknown slot throws DataException instead of creating an entry.
		if (buffer != null)
			buffer.putInt(0, address);
		else
			throw new DataException("Invalid HW id " + hardSlotId);

	}

	/**
	 * @return Returns the netmask.
	 */
	public final byte[] getNetmask()
	{
		return netmask;
	}

	/**
	 * @param netmask
	 *          The netmask to set.
	 */
	public final void setNetmask(byte[] netmask)
	{
		// The array is kept by reference, with no length check.
		this.netmask = netmask;
	}

	/**
	 * @return Returns the gateway.
	 */
	public final byte[] getGateway()
	{
		return gateway;
	}

	/**
	 * @param gateway
	 *          The gateway to set.
	 */
	public final void setGateway(byte[] gateway)
	{
		this.gateway = gateway;
	}

	/**
	 * @return Returns the machineIp.
	 */
	public final byte[] getMachineIp()
	{
		return machineIp;
	}

	/**
	 * @param machineIp
	 *          The machineIp to set.
	 */
	public final void setMachineIp(byte[] machineIp)
	{
		this.machineIp = machineIp;
	}

	public void setGateway(String gateway) 
	{
		// Parses through parseAddress, so a blank string sets four zero bytes and a malformed one
		// throws IllegalArgumentException.
		setGateway(parseAddress(gateway));
	}

	public void setMachineIp(String machineIp) throws DataException 
	{
		setMachineIp(parseAddress(machineIp));
	}

	public final void setNetmask(String netmask) 
	{
		setNetmask(parseAddress(netmask));
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		
		// These key names match the ones FrameIPConfigHelper.toIPConfig recognises, so this output
		// can be loaded back; the slot lines follow in HashMap order.
		buffer.append("frame.id");
		buffer.append("=");
		buffer.append(frameId);
		buffer.append(newLine);
		
		buffer.append("IPAddress.machine.vroom");
		buffer.append("=");
		buffer.append(toAddress(machineIp));
		buffer.append(newLine);
		
		buffer.append("IPAddress.netmask");
		buffer.append("=");
		buffer.append(toAddress(netmask));
		buffer.append(newLine);
		
		buffer.append("IPAddress.gateway");
		buffer.append("=");
		buffer.append(toAddress(gateway));
		buffer.append(newLine);
		
		Set slotKeys = ips.keySet();
		for (Iterator iter = slotKeys.iterator(); iter.hasNext();)
		{
			String key = (String)iter.next();
			buffer.append(key);
			buffer.append("=");
			ByteBuffer ipb = getBuffer(key);
			buffer.append(toAddress(ipb.array()));
			buffer.append(newLine);
		}
		
		return buffer.toString();
	}

}
