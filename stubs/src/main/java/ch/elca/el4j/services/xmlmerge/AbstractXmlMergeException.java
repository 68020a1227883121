/*
 * Stand-in for the exception of the EL4J XML merge module (no registry serves that module). Raised
 * when documents can not be read or merged.
 */
package ch.elca.el4j.services.xmlmerge;

public abstract class AbstractXmlMergeException extends Exception {

	private static final long serialVersionUID = 1L;

	protected AbstractXmlMergeException(String message, Throwable cause) {
		super(message, cause);
	}
}
