/*
 * Stand-in for the Java Web Start API (javax.jnlp, gone after JDK 10 and not served by any
 * registry): thrown when a Web Start service is asked for outside Web Start.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnavailableServiceException(String message) {
        super(message);
    }
}
