/*
 * Stand-in for java.rmi.activation.ActivationID, which JDK 17 no longer has. The Jini runtime the
 * alarm service's lookup uses (jsk 2.1, reggie 2.2.3) only loads this class by name. The JDK refuses
 * java.* classes from the class path: the build packs this one alone into
 * target/monako-frame-1.0-SNAPSHOT-rmi-activation.jar, for -Xbootclasspath/a: of the JVM that runs
 * the lookup.
 */
package java.rmi.activation;

public class ActivationID implements java.io.Serializable {
}
