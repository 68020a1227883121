/*
 * Typed constants, one per snapshot class, used in place of an enum because each constant carries
 * its own type parameter, so getSnapClass on CARD returns Class<SnapCard> rather than a raw class.
 */
package com.briberia.monako.sam.snapshot;

/**
 * The kinds of snapshot elements, each naming the class that {@link com.briberia.monako.sam.SnapFactory}
 * creates for it.
 */
public final class SnapType<T extends Snap> {

	public static final SnapType<SnapEquipment> EQUIPMENT = new SnapType<SnapEquipment>(SnapEquipment.class);
	public static final SnapType<SnapFrame> FRAME = new SnapType<SnapFrame>(SnapFrame.class);
	public static final SnapType<SnapSlot> SLOT = new SnapType<SnapSlot>(SnapSlot.class);
	public static final SnapType<SnapCard> CARD = new SnapType<SnapCard>(SnapCard.class);
	public static final SnapType<SnapProperty> PROPERTY = new SnapType<SnapProperty>(SnapProperty.class);
	public static final SnapType<SnapStatus> STATUS = new SnapType<SnapStatus>(SnapStatus.class);
	public static final SnapType<SnapOption> OPTION = new SnapType<SnapOption>(SnapOption.class);

	private final Class<T> snapClass;

	/**
	 * Private, so the seven constants declared above are the only instances and can be compared
	 * with ==.
	 */
	private SnapType(Class<T> snapClass) {
		this.snapClass = snapClass;
	}

	public Class<T> getSnapClass() {
		return snapClass;
	}

	public String toString() {
		return snapClass.getSimpleName();
	}
}
