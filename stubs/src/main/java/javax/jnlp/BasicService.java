/*
 * Stand-in for the Java Web Start API (javax.jnlp, gone after JDK 10 and not served by any
 * registry): the service giving the codebase of a Web Start application.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {

    URL getCodeBase();
}
