/*
 * Stand-in for the Java Web Start API (javax.jnlp, gone after JDK 10 and not served by any
 * registry): looks up a Web Start service. No application here runs under Web Start, so every
 * lookup throws UnavailableServiceException, as it does outside Web Start.
 */
package javax.jnlp;

public final class ServiceManager {

    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException("not running under Web Start: " + name);
    }
}
