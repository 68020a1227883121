package com.briberia.monako.data.decoder;

import java.io.Serializable;

public class Cropping implements Serializable, Cloneable {

	public static final Cropping UNDERSCAN = new Cropping(0, 0, 0, 0);
	public static final Cropping DEFAULT_OVERSCAN = new Cropping(5f, 5f, 5f, 5f); // Default Overscan 10% (5% on each side)

	private float left;
	private float top;
	private float right;

	private float bottom;

	/**
	 * @param left
	 *            in % of the width [0-100]
	 * @param top
	 *            in % of the height [0-100]
	 * @param right
	 *            in % of the width [0-100]
	 * @param bottom
	 *            in % of the height [0-100]
	 */
	public Cropping(float left, float top, float right, float bottom) {
		setCropping(left, top, right, bottom);
	}

	public Cropping() {
		setCropping(0, 0, 0, 0);
	}

	public float getBottom() {
		return bottom;
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return right;
	}

	public float getTop() {
		return top;
	}

	/**
	 * Used to set the values of the Cropping in %
	 */
	public void setCropping(float left, float top, float right, float bottom) {

		if ((left < 0) || (left > 100) || (right < 0) || (right > 100) || (top < 0) || (top > 100) || (bottom < 0) || (bottom > 100)) {
			throw new IllegalArgumentException("The left, top, right and bottom values must be comprised in the range [0-100].");
		}

		// Set values
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;

		// Verification
		if ((this.left + this.right) > 100) {
			this.right = 100 - this.left;
		}
		if ((this.top + this.bottom) > 100) {
			this.bottom = 100 - this.top;
		}

	}

	/**
	 * Used to add some [left, top, right, bottom] offset values (in %)
	 */
	public void addCropping(Cropping cropping) {
		this.addCropping(cropping.left, cropping.top, cropping.right, cropping.bottom);
	}

	/**
	 * Used to add some [left, top, right, bottom] offset values (in %)
	 */
	public void addCropping(float left, float top, float right, float bottom) {

		if ((left < 0) || (left > 100) || (right < 0) || (right > 100) || (top < 0) || (top > 100) || (bottom < 0) || (bottom > 100)) {
			throw new IllegalArgumentException("The left, top, right and bottom values must be comprised in the range [0-100].");
		}

		// Set values
		this.left += left;
		this.right += right;
		this.top += top;
		this.bottom += bottom;

		// Verification
		if ((this.left + this.right) > 100) {
			this.right = 100 - this.left;
		}
		if ((this.top + this.bottom) > 100) {
			this.bottom = 100 - this.top;
		}

	}

	@Override
	public boolean equals(Object obj) {

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof Cropping)) {
			return false;
		}

		Cropping other = (Cropping) obj;

		if ((other.left == this.left) && (other.right == this.right) && (other.top == this.top) && (other.bottom == this.bottom)) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public Object clone() {
		Cropping clone = new Cropping();
		clone.left = this.left;
		clone.right = this.right;
		clone.bottom = this.bottom;
		clone.top = this.top;
		return clone;
	}

	@Override
	public String toString() {
		return "Cropping Left=" + getLeft() + " Top=" + getTop() + " Right=" + getRight() + " Bottom=" + getBottom();
	}

}
