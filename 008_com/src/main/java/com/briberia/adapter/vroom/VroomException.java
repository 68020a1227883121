/*
 * Checked exception that carries an optional integer error code next to the usual message and
 * cause; when a code is set, getMessage puts it in front of the text.
 */
package com.briberia.adapter.vroom;

public class VroomException extends Exception {
	private static final long serialVersionUID = 6187785279306520861L;
	/**
	 * Starts as UNDEFINED, so constructors that take no code leave getMessage unchanged.
	 */
	private int errorCode = UNDEFINED;

	public static final int UNDEFINED = -1; // No Error Code Set
	
	public static final int NESTED = 0;
	
	public static final int DOES_NOT_EXIST = 1;
	
	public static final int MUST_FORCE_CLUSTER = 2;
	
	public static final int MUST_FORCE_SYSTEM = 3;
	
	public VroomException() {
		super();
	}
	
	public VroomException(int error) {
		super();
		this.errorCode = error;
	}

	public VroomException(String message) {
		super(message);
	}
	
	public VroomException(String message, int error) {
		super(message);
		this.errorCode = error;
	}	
	
	public VroomException(Throwable cause, int error) {
		super(cause);
		this.errorCode = error;
	}

	public VroomException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public VroomException(String message, Throwable cause, int error) {
		super(message, cause);
		this.errorCode = error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		// For example, code 2 with message "x" gives "[ErrorCode = 2] x"; with a code but no
		// message, as from VroomException(int), the result is "[ErrorCode = 2] null".
		if(errorCode != UNDEFINED)
			return "[ErrorCode = " + errorCode + "] " + super.getMessage();
		else
			return super.getMessage();
	}
		
}
