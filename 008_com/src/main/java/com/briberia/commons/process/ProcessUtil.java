/*
 * Runs external commands through Runtime.exec and drains their stdout and stderr on separate
 * threads so the child cannot block on a full pipe. The loadProcess overloads differ in how output
 * is handled: it goes to FlushStream threads tagged with a friendly name, into caller-supplied
 * StringWriters, or into a ProcessFuture for later reading. One overload adds a timeout and
 * retries. Start failures and interrupts mostly map to a return value of 1. killProcess escalates
 * from Process.destroy to a kill -9 run through the array overload when the process does not exit.
 */
package com.briberia.commons.process;

import com.briberia.commons.lang.NativeInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for java external process management
 *  
 */
public class ProcessUtil
{
	private final static Log log = LogFactory.getLog(ProcessUtil.class);
	
	/**
     * Launch a process.
     * 
     * @param args the command to execute
     * @param friendlyName the process name (for logging purposes)
     * @return the return value of the given process
     */
    public static int loadProcess( String args, String friendlyName)
    {
        try
        {
            Process process = Runtime.getRuntime().exec(args);
            // Stdout and stderr each get their own thread, named after the calling thread; the
            // boolean given to FlushStream is false for stdout and true for stderr. These threads
            // are not joined, so they may still be handling output after this method returns.
            new Thread(new FlushStream(process.getInputStream(), false, friendlyName), 
                    "ProcessUtil StdOut from "+Thread.currentThread().getName()).start();
            new Thread(new FlushStream(process.getErrorStream(), true, friendlyName), 
                    "ProcessUtil StdErr from "+Thread.currentThread().getName()).start();

            try
            {
                // An interrupt here restores the interrupt status and returns 1.
                process.waitFor();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 1;
            }

            // Once waitFor has returned, exitValue no longer throws, so this is the child's exit
            // code; a command that itself exits with 1 looks the same as a start failure or an
            // interrupt.
            return process.exitValue();
        }
        catch (IOException e)
        {
        	// Runtime.exec throws IOException when the command cannot be started, for instance an
        	// unknown executable; it is logged with the command string and mapped to 1.
        	log.error("Cannot execute '"+args+"'", e);

            return 1;
        }
    }
    
    /**
     * Launch a process.
     * 
     * @param args the command to execute
     * @param friendlyName the process name (for logging purposes)
     * @return the return value of the given process
     */
    public static int loadProcess(final String args, final String friendlyName, final int timeoutMs, int nbRetry)
    {
    	// The worker runs on an executor thread, so on timeout shutdownNow interrupts it while it
    	// sits in waitFor; it then destroys the child and interrupts both output threads before
    	// rethrowing, so the next attempt starts after the previous child has been asked to stop.
    	Callable<Integer> worker = new Callable<Integer>() {
			public Integer call() throws Exception {
		        Process process = Runtime.getRuntime().exec(args);
	            Thread stdout = new Thread(new FlushStream(process.getInputStream(), false, friendlyName), 
	                    "ProcessUtil StdOut from "+Thread.currentThread().getName());
	            Thread stderr = new Thread(new FlushStream(process.getErrorStream(), true, friendlyName), 
	                    "ProcessUtil StdErr from "+Thread.currentThread().getName());
	            stdout.start();
	            stderr.start();
	            try
	            {
	                // waitFor returns the exit code directly, which becomes the Future's result.
	                return process.waitFor();
	            }
	            catch (InterruptedException e) {
	            	process.destroy();
	            	stdout.interrupt();
	            	stderr.interrupt();
	            	throw e;
				}
		    }
    	};
    	
        // nbRetry counts extra attempts: with nbRetry = 2 the loop runs for 2, 1 and 0, giving
        // three tries. Timeouts and worker exceptions fall through to the decrement and retry; a
        // normal exit returns its code at once, even if non-zero, and an interrupt of the calling
        // thread returns 1 without retrying.
        while (nbRetry >= 0) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Integer> future = executor.submit(worker);
            try
            {
                return future.get(timeoutMs, TimeUnit.MILLISECONDS );
            } 
            catch (InterruptedException e) {
                log.error("Interrupted", e);
                return 1;
            } catch (ExecutionException e) {
            	log.error("error", e.getCause());
			} catch (TimeoutException e) {
				log.error(friendlyName+" command timeout after "+timeoutMs+"ms, retry remaining: "+nbRetry);
			} finally{
            	// shutdownNow interrupts the worker if it is still running, which triggers the
            	// destroy path in the Callable; after a completed attempt it just releases the
            	// executor thread.
            	executor.shutdownNow();
            }
            nbRetry--;
        }
        // Reached only when every attempt timed out or failed.
        return 1;
    }

    /**
     * Launch a process, specifying parameters. Use this method when parameters really are needed as the passed argument is splitted.
     * 
     * @param command the command to execute
     * @param friendlyName the process name (for logging purposes)
     * @return the return value of the given process
     */
    public static int loadProcess( String[] command, String friendlyName)
    {
        try
        {
            // The array form passes each element as a separate argument, so an argument may
            // contain spaces without being split apart.
            Process process = Runtime.getRuntime().exec(command);
            new Thread(new FlushStream(process.getInputStream(), false, friendlyName), 
                    "ProcessUtil StdOut from "+Thread.currentThread().getName()).start();
            new Thread(new FlushStream(process.getErrorStream(), true, friendlyName), 
                    "ProcessUtil StdErr from "+Thread.currentThread().getName()).start();

            try
            {
                process.waitFor();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 1;
            }

            return process.exitValue();
        }
        catch (IOException e)
        {
        	// ArrayUtils.toString renders the whole array so every argument appears in the log.
        	log.error("Cannot execute '"+ArrayUtils.toString(command)+"'", e);
            return 1;
        }
    }
    
    
    /**
     * Captures both streams into the writers. The copy threads are joined after waitFor so the
     * writers hold all output before the exit value is read; an interrupt cuts this short,
     * restores the interrupt status and returns 1.
     */
    public static int loadProcess(String args, StringWriter stdout, StringWriter stderr) throws IOException
    {
        // Unlike the logging overloads, an IOException from exec propagates to the caller instead
        // of returning 1.
        Process process = Runtime.getRuntime().exec(args);
        Thread stdoutCopy = new CopyThread(process.getInputStream(), stdout);
        Thread stderrCopy = new CopyThread(process.getErrorStream(), stderr);
        stdoutCopy.start();
        stderrCopy.start();

        try
        {
             process.waitFor();
             stdoutCopy.join();
             stderrCopy.join();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
		}

        return process.exitValue();
    }
    
    /**
     * Array-argument twin of the previous method: same capture, join and interrupt handling, with
     * each element passed as a separate argument and IOException from exec propagated.
     */
    public static int loadProcess(String[] args, StringWriter stdout, StringWriter stderr) throws IOException
    {
        Process process = Runtime.getRuntime().exec(args);
        Thread stdoutCopy = new CopyThread(process.getInputStream(), stdout);
        Thread stderrCopy = new CopyThread(process.getErrorStream(), stderr);
        stdoutCopy.start();
        stderrCopy.start();

        try
        {
             process.waitFor();
             stdoutCopy.join();
             stderrCopy.join();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
		}

        return process.exitValue();
    }

    /**
     * Asks the JVM to destroy the process, then polls up to ten times, a second apart, for it to
     * exit; if it is still running and NativeInfo reports Linux, it reads the pid through
     * reflection and sends kill -9. Every Throwable is caught at the end, so this method never
     * throws to its caller.
     */
    public static void killProcess(Process process) {
    	try {
    		process.destroy();
        	boolean processExited = false;
        	int maxretries = 10;
        	int count = 0;
        	// count++ < maxretries admits count values 1 to 10, so the logged remaining tries run
        	// from 9 down to 0 and the waiting totals about ten seconds at most.
        	while (!processExited && count++ < maxretries) {
        		log.debug("killProcess - Wait for the process to be destroyed (remaining tries: "+(maxretries-count)+").");
        		try {
        			// exitValue throws IllegalThreadStateException while the process is still
        			// running; returning normally means it has exited.
        			process.exitValue();
        			processExited = true;
        		} catch (java.lang.IllegalThreadStateException ex) { 
        			processExited = false;
        			// Object.wait requires holding the monitor of process; here it serves as a
        			// one-second pause that ends early only if something notifies that object.
        			synchronized (process) {
            			process.wait(1000);
					}
				}
        	}
        	if (!processExited) {
        		log.info("killProcess - Could not destroy the process using Java API.");
        		if (NativeInfo.isLinux()) {
        			log.info("killProcess - Retrieve the pid of the process.");
        			int pid;
        			boolean hasExited;
        			try {
            			// The pid and hasExited fields are read from the concrete Process class
            			// returned by the runtime; if either field does not exist or cannot be
            			// made accessible, the exception is logged and the method returns without
            			// killing.
            			Class<? extends Process> processClass = process.getClass();
        				Field pidField = processClass.getDeclaredField("pid");
        				pidField.setAccessible(true);
        				pid = pidField.getInt(process);
        				
        				Field hasExitedField = processClass.getDeclaredField("hasExited");
        				hasExitedField.setAccessible(true);
        				hasExited = hasExitedField.getBoolean(process);
        			} catch (Exception ex) {
        				log.info("killProcess - Could not retrieve the pid of the process.", ex);
        				return;
        			}
        			log.info("killProcess - Process ["+pid+"] has "+(hasExited ? "" : "not ")+"exited.");
        			if (!hasExited) {
        				log.info("killProcess - Try to send the SIGKILL signal to process ["+pid+"].");
        				// Runs through the array overload, which waits for kill to finish and logs
        				// under the given name.
        				loadProcess(new String[]{"kill","-9",String.valueOf(pid)}, "Kill process "+pid);
        			}
        		} else {
        			log.info("killProcess - Killing a process is supported only on Linux for now.");
        		}
        	} else {
        		log.info("killProcess - Process has been successfully destroyed using Java API.");
        	}
    	} catch (Throwable ex) {
    	}
    }
    
    /**
     * Holds a started process whose stdout and stderr are copied into in-memory writers from
     * construction on; each getter blocks until the process ends and its copy thread finishes,
     * then returns the collected text.
     */
    public static class ProcessFuture {
    	private final Process process;
    	private final StringWriter stdOutWriter;
    	private final StringWriter stdErrWriter;
    	private Thread stdoutCopy;
    	private Thread stderrCopy;

    	ProcessFuture(Process process) {
    		this.process = process;
			stdOutWriter = new StringWriter();
			stdErrWriter = new StringWriter();
			stdoutCopy = new CopyThread(process.getInputStream(), stdOutWriter);
			stderrCopy = new CopyThread(process.getErrorStream(), stdErrWriter);
			stdoutCopy.start();
			stderrCopy.start();
		}

    	public int waitFor() throws InterruptedException {
    		return process.waitFor();
    	} 
    	
		public String getStdOut() {
    		try {
				// An interrupt while waiting or joining skips straight to returning whatever has
				// been copied so far.
				waitFor();
	    		stdoutCopy.join();
			} catch (InterruptedException e) {
			}
    		return stdOutWriter.toString();
    	}
    	
    	public String getStdErr() {
    		try {
				waitFor();
	    		stderrCopy.join();
			} catch (InterruptedException e) {
			}
    		return stdErrWriter.toString();    		
    	}
    }
    
    /**
     * Starts the command and returns at once with a ProcessFuture; returns null when exec fails,
     * so callers must check before using it.
     */
    public static ProcessFuture loadProcess(String command)
    {
        try
        {
            Process process = Runtime.getRuntime().exec(command);
            return new ProcessFuture(process);
        }
        catch (IOException e)
        {
        	log.error("Cannot execute '"+command+"'", e);
            return null;
        }
    }
    
    public static final String ASYNC_SCRIPT = "/usr/local/k3/bin/async_shell.bash";
}
