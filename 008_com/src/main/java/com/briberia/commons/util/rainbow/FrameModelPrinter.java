/*
 * Prints the platform model's display string, as reported by NativeInfo, to standard output.
 */
package com.briberia.commons.util.rainbow;

import com.briberia.commons.lang.NativeInfo;

public class FrameModelPrinter {

	public static void main(String args[]) {
		System.out.println(NativeInfo.getKIPPlatformModel().getDisplayString());
	}

}
