/*
 * Picks the one CommandProcessor the program uses from system properties on the first call, then
 * returns that cached instance on every later call, so property changes after the first call have
 * no effect. A named class wins, then the dummy, remote and broadcast flags in that order, and the
 * local processor is the fallback.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.spi.local.LocalCommandProcessor;
import com.briberia.monako.command.spi.remote.RemoteCommandProcessor;

import org.apache.commons.lang.UnhandledException;

public abstract class CommandProcessorFactory
{
    private static CommandProcessor processor;

    /**
     * Together with abstract, the private constructor keeps the class from being instantiated, so
     * it serves only as a holder for the static method.
     */
    private CommandProcessorFactory()
    {
    }

    public static CommandProcessor getCommandProcessor()
    {
        if (processor == null)
        {
            String className = System.getProperty("com.briberia.monako.command.CommandProcessorClass");

            if (className != null)
            {
                try
                {
                    // The class needs a public no-argument constructor. If it does not implement
                    // CommandProcessor, the cast throws ClassCastException, which is rethrown
                    // below as UnhandledException like any other loading failure.
                    Class<?> klass = Class.forName(className);
                    Object object = (CommandProcessor) klass.newInstance();

                    if (object instanceof CommandProcessor)
                    {
                        processor = (CommandProcessor) object;
                    }
                }
                catch (Exception e)
                {
                    throw new UnhandledException(e);
                }

            }

            else if (Boolean.getBoolean("com.briberia.monako.command.useDummyCommandProcessor"))
            {
                processor = new DummyCommandProcessor();
            }

            else if (Boolean.getBoolean("com.briberia.monako.command.useRemoteCommandProcessor"))
            {
                processor = new RemoteCommandProcessor();
            }

            else if (Boolean.getBoolean("com.briberia.monako.command.useRemoteBroadcastCommandProcessor"))
            {
                processor = new RemoteBroadcastCommandProcessor();
            }

            else
            {
                processor = new LocalCommandProcessor();
            }
        }

        return processor;
    }
}
