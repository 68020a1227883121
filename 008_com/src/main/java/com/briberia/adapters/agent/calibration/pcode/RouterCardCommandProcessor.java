/*
 * Queues every pcode it receives, and a single consumer thread sends SetXPoint pcodes to a
 * CommandProcessor obtained through an MBeanConnector and all others to the delegate processor.
 * The connector's listener callbacks set or clear that router processor under this object's
 * monitor and notify the consumer, which waits there whenever it holds a SetXPoint and no router
 * processor is available. With one consumer, pcodes run in arrival order, and a waiting SetXPoint
 * holds back everything queued after it. close aborts the connector and stops the consumer by
 * clearing queueConsumer and interrupting the thread.
 */
package com.briberia.adapters.agent.calibration.pcode;

import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetXPoint;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * Class to redirect all X-Point messages to the Internal Router Manager MBean
 */
public class RouterCardCommandProcessor implements CommandProcessor, Runnable, MBeanConnectorListener<CommandProcessor>
{
    private static final Logger log = Logger.getLogger(RouterCardCommandProcessor.class);

    private final CommandProcessor delegateProcessor;
    private final MBeanConnector<CommandProcessor> internalRouterConnector;
    /**
     * Unbounded queue, so offer does not reject pcodes for lack of capacity.
     */
    private final LinkedBlockingQueue<PCode> pcodeQueue = new LinkedBlockingQueue<PCode>();
    /**
     * Also serves as the stop signal, because run loops only while the current thread is the one
     * stored here.
     */
    private Thread queueConsumer;

    /**
     * Null until mbeanFound supplies a processor, and null again after mbeanLost.
     */
    private CommandProcessor internalRouterCommandProcessor;

    public RouterCardCommandProcessor(CommandProcessor processor)
    {
        this.delegateProcessor = processor;
        internalRouterConnector = new MBeanConnector<CommandProcessor>(
                "127.0.0.1",
                "8084",
                "com.briberia.adapters.agent.routercard.driver:name=InternalRouterManager",
                CommandProcessor.class);
        internalRouterConnector.start();
        // Registers this object for found and lost callbacks, which set
        // internalRouterCommandProcessor.
        internalRouterConnector.addMBeanConnectorListener(this);

        // The consumer thread starts in the constructor, so queued pcodes are processed without
        // any further call.
        queueConsumer = new Thread(this, "Router Card Calibration PCode consumer");
        queueConsumer.start();
    }

    /* 
     * (non-Javadoc)
     * @see com.briberia.monako.command.spi.CommandProcessor#close()
     */
    public void close()
    {
        internalRouterConnector.abort();
        // The thread is copied and the field cleared, so the run loop condition fails once the
        // thread is interrupted.
        Thread consumer = queueConsumer;
        queueConsumer = null;
        // Wake the consumer if it is blocked waiting for a PCode
        if (consumer != null) {
            consumer.interrupt();
        }
    }

    /* 
     * (non-Javadoc)
     * @see com.briberia.monako.command.spi.CommandProcessor#execute(com.briberia.monako.command.PCode)
     */
    public void execute(PCode pcode) throws CommandExecutorException
    {
        log.debug("RouterCardCommandProcessor received PCode " + pcode);
        // Only queues the pcode; execution errors are logged by the consumer and never thrown to
        // this caller.
        this.pcodeQueue.offer(pcode);
    }

    /* 
     * (non-Javadoc)
     * @see com.briberia.monako.command.spi.CommandProcessor#execute(java.nio.ByteBuffer)
     */
    public void execute(ByteBuffer pcodeBuffer) throws CommandExecutorException
    {
        PCode pcodes[];
        try
        {
            // A decoding failure throws before any pcode from this buffer is queued.
            pcodes = PCodeHelper.reverseBinary(pcodeBuffer);
            for (PCode p : pcodes)
            {
                execute(p);
            }
        } catch (UnknownOpcodeException e)
        {
            throw new CommandExecutorException("execute - Could not convert Binary to PCode", e);
        } catch (ParsingErrorException e)
        {
            throw new CommandExecutorException("execute - Could not convert Binary to PCode", e);
        }

    }

	/**
	 * Queues the script's pcodes in list order.
	 */
	public void execute(PCodeScript pcodeScript) throws CommandExecutorException {
		List<PCode> pcodes = pcodeScript.getPcodeList();
		for (PCode pcode : pcodes) {
			execute(pcode);
		}
	}

    public void run()
    {
        PCode pcode = null;
        while (Thread.currentThread() == queueConsumer)
        {
            try
            {
                pcode = pcodeQueue.take();
                if (pcode instanceof SetXPoint)
                {
                    // Read once; when null, the consumer waits under the monitor until mbeanFound
                    // supplies a processor.
                    CommandProcessor routerProcessor = this.internalRouterCommandProcessor;
                    if (routerProcessor == null)
                    {
                        synchronized (this)
                        {
                            // Rechecked after every wake-up, because mbeanLost also calls
                            // notifyAll while leaving the field null.
                            while (this.internalRouterCommandProcessor == null)
                            {
                                this.wait();
                            }
                            routerProcessor = this.internalRouterCommandProcessor;
                        }
                    }
                    // Runs outside the lock, so callbacks are not blocked while the pcode
                    // executes.
                    routerProcessor.execute(pcode);
                }
                else
                {
                    delegateProcessor.execute(pcode);
                }
            } catch (InterruptedException e)
            {
                // An interrupt from close, during take or wait, ends the consumer thread.
                break;
            } catch (CommandExecutorException e)
            {
                // The failed pcode is dropped and the loop goes on with the next one.
                log.error("run - Could not execute the following PCode " + pcode, e);
            }
        }
    }

    public void mbeanFound(CommandProcessor bean)
    {
        synchronized (this)
        {
            this.internalRouterCommandProcessor = bean;
            // Wakes a consumer blocked in wait with a pending SetXPoint.
            this.notifyAll();
        }
    }

    public void mbeanLost()
    {
        synchronized (this)
        {
            // Later SetXPoint pcodes wait until mbeanFound supplies a processor again.
            this.internalRouterCommandProcessor = null;
            this.notifyAll();
        }
    }
}
