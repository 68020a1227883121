package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Set;

import javolution.util.FastSet;

import org.apache.commons.collections.SetUtils;

/**
 * An implementation of <code>PortData</code>.
 * 
 */
public class PortDataImpl extends AbstractProbingData implements PortData {

	/**
	 * Array of properties that can conform the new bean.
	 * 
	 */
	private static final String[] NORMALIZED_PROPS = new String[0];

	/**
	 * The port direction.
	 * 
	 */
	private DirectionEnum direction;

	/**
	 * The set of <code>Probing</code> that must be group within this port.
	 * 
	 */
	private Set probings;

	/**
	 * Normal constructor.
	 * 
	 * @param aURI
	 *            an authoritative URI that identifies the element
	 * @param theId
	 *            the id
	 * @param aFriendlyName
	 *            the friendly name
	 * @param aWriter
	 *            the data writer. <b>Must not be <code>null</code></b>
	 * @param theRegistry
	 *            the registry
	 * @param theGroup
	 *            an optional group
	 */
	public PortDataImpl(final URINode aURI, final String theId, final String aFriendlyName, final Writer aWriter,
			final DataRegistry theRegistry, final String theGroup) {
		// The empty NORMALIZED_PROPS array is passed, so no normalized properties are declared.
		super(aURI, DataClassEnum.PORT, theId, aFriendlyName, NORMALIZED_PROPS, aWriter, theRegistry, theGroup);
	}

	/**
	 * Returns the direction this port responds to.
	 * 
	 * @return the direction
	 */
	public DirectionEnum getDirection() {
		return this.direction;
	}

	/**
	 * Set the new direction for this port.
	 * 
	 * @param aDirection
	 *            the direction to set
	 */
	public void setDirection(final DirectionEnum aDirection) {
		this.direction = aDirection;
	}

	/**
	 * Add a new <code>Probing</code> to the port.
	 * 
	 * @param data
	 *            a <code>Probing</code> instance that this port groups
	 */
	public void addProbing(final Probing data) {
		assert (data == null || data.getPort() != null) : "Trying to add a probing that is not associated to it first; port URI is "
				+ this.getURI();

		// A null argument is ignored. The set is created on the first add, and adding the same
		// probing twice keeps one entry.
		if (data != null) {
			if (probings == null) {
				probings = new FastSet();
			}
			probings.add(data);
		}
	}

	/**
	 * Returns the existing set of probings.
	 * 
	 */
	public Set getProbingSet() {
		if (probings != null) {
			// Returns the live internal set, so changes made through it affect this port.
			return probings;
		}
		// Before any add, the shared unmodifiable empty set is returned, so callers must not add
		// to it.
		return SetUtils.EMPTY_SET;
	}

	/**
	 * Returns an array of probings associated to the port.
	 * 
	 * @see com.briberia.monako.data.entity.PortData#getProbings()
	 */
	public Probing[] getProbings() {
		final Set s = getProbingSet();
		// The array is sized exactly and ordered by set iteration.
		return (Probing[]) s.toArray(new Probing[s.size()]);
	}
}
