package com.briberia.medit.tool;

/**
 * Interface regrouping constants for MirandaEditor tools
 * 
 */
public interface MEditTool {

	/* TOOLSUSEDINEDITION CONTEXT */
	public static final String KEY_LAYOUT_TOOLBOX = "uiLayoutToolBox";

	/**
	 * Constant names and their string values differ, as with the page suffix on the zone tool.
	 */
	public static final String NAME_COMPOSITETOOL = "compositeTool";

	public static final String NAME_ZONETOOL = "zoneTool_Page";

	/* TOOLSUSEDINIR CONTEXT */
	public static final String KEY_IR_TOOLBOX = "uiIrToolBox";

}
