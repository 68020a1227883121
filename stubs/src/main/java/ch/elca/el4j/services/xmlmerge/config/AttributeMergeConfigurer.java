/*
 * Stand-in for the attribute-driven configuration of the EL4J XML merge module (no registry serves
 * that module). A patch element says how it merges by an attribute "merge:action" of the namespace
 * NAMESPACE: "merge" (the default: attributes of the patch override, children are merged one by
 * one), "replace" (the patch element replaces the original one), "delete" (the original element is
 * removed) or "insert" (the patch element is added, never matched). Elements match when they have
 * the same tag and the same "id" attribute (or both have none); a patch element with
 * merge:matcher="tag" matches the first element of its tag, whatever its id.
 */
package ch.elca.el4j.services.xmlmerge.config;

import org.w3c.dom.Element;

public class AttributeMergeConfigurer {

	/** The namespace of the merge attributes */
	public static final String NAMESPACE = "http://xmlmerge.el4j.elca.ch";

	public static final String MERGE = "merge";
	public static final String REPLACE = "replace";
	public static final String DELETE = "delete";
	public static final String INSERT = "insert";

	/** @return the action of the patch element */
	String getAction(Element patch) {
		String action = patch.getAttributeNS(NAMESPACE, "action");
		return action == null || action.length() == 0 ? MERGE : action;
	}

	/** @return true when the two elements stand for the same thing */
	boolean matches(Element original, Element patch) {
		if (!original.getTagName().equals(patch.getTagName()))
			return false;
		return "tag".equals(patch.getAttributeNS(NAMESPACE, "matcher"))
				|| original.getAttribute("id").equals(patch.getAttribute("id"));
	}
}
