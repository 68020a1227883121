/*
 * Builds the resolver on the first call and keeps it, so every later call returns that same
 * instance.
 */
package com.briberia.icontrol.widget.channel;

/**
 * Gives the channel resolver of the application, whose class the system property
 * {@link #RESOLVER_PROPERTY} names.
 */
public final class ChannelResolverFactory {

    public static final String RESOLVER_PROPERTY = "com.briberia.icontrol.widget.channel.resolverImpl";

    private static ChannelResolver resolver;

    private ChannelResolverFactory() {
    }

    /**
     * Synchronized so concurrent first calls cannot build two resolvers.
     */
    public static synchronized ChannelResolver getChannelResolver() {
        if (resolver == null) {
            String className = System.getProperty(RESOLVER_PROPERTY);
            if (className == null) {
                throw new IllegalStateException("no channel resolver: " + RESOLVER_PROPERTY + " is not set");
            }
            try {
                // A missing class, a class that is not a ChannelResolver, or a failing no-argument
                // constructor leaves resolver null, so a later call tries again.
                resolver = (ChannelResolver) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create channel resolver " + className, e);
            }
        }
        return resolver;
    }
}
