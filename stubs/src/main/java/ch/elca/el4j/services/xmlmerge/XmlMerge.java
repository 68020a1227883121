/*
 * Stand-in for the merger interface of the EL4J XML merge module (no registry serves that module):
 * merges XML documents, each later document patching the result of the earlier ones.
 */
package ch.elca.el4j.services.xmlmerge;

import java.io.InputStream;

public interface XmlMerge {

	/**
	 * @param sources the documents, the first one is the original, the others its patches
	 * @return the merged document
	 */
	InputStream merge(InputStream[] sources) throws AbstractXmlMergeException;
}
