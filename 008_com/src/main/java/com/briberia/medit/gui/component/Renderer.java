package com.briberia.medit.gui.component;

/**
 * Renderer interface.
 */
public interface Renderer
{
	/**
	 * @param object object to render.
	 * @return component to render the object in.
	 */
	Object getComponent(Object object);
}
