/*
 * Runs an interactive command shell that reads keyboard lines in a loop, or a batch shell that
 * runs its command-line arguments as one line. Each line is dispatched on its upper-cased first
 * token. Built-in verbs go to private handlers. Any other line is parsed into a PCode, which is
 * either run on the local executor or, while a socket is connected, sent as a packet to the
 * calibration server port. Three pieces of state are shared across commands: the recording stream,
 * the remote socket and that socket's output stream. A socket being present decides local versus
 * remote execution for parsed and BINARY commands. Quitting closes any open recording before main
 * exits the VM.
 */
package com.briberia.monako.command.shell;

import bsh.EvalError;
import bsh.Interpreter;

import com.briberia.adapters.agent.calibration.comm.CalibrationServer;
import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.calibration.SendPCodePacket;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.BinaryMaximumSizeException;
import com.briberia.monako.command.spi.CommandExecutor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Initial shell for direct interaction with the board.
 * While a record file is open, every executed command is written to it
 * so that it can be loaded back later as a binary script.
 */
public final class CommandShell {

    private static Log log = LogFactory.getLog(CommandShell.class);

    /**
     * Default verb for quit.
     */
    public static final String QUIT_VERB = "QUIT";

    /**
     * Default help text for quit.
     */
    public static final String QUIT_HELP =  "QUIT : quit this shell session";

    /**
     * Default verb for help.
     */
    public static final String HELP_VERB = "HELP";

    /**
     * Default help text for help.
     */
    public static final String HELP_HELP =  "HELP [command]";

    
    /**
     * Default verb for script.
     */
    public static final String SCRIPT_VERB = "SCRIPT";
    
    /**
     * Default verb for binary file record open.
     */
    public static final String OPEN_VERB = "OPEN";
    /**
     * Default help text for binary file record open.
     */
    public static final String OPEN_HELP = "OPEN recording_binary_file_name : start binary file recording";

    
    /**
     * Default verb for binary file record close.
     */
    public static final String CLOSE_VERB = "CLOSE";
    /**
     * Default help text for binary file record close.
     */
    public static final String CLOSE_HELP = "CLOSE : close binary file recording";

    /**
     * Default verb for recall previous line.
     */
    public static final String RECALL_VERB = "RECALL";
    /**
     * Default help text for recall previous line.
     */
    public static final String RECALL_HELP = "RECALL : recalls last executed line";

    
    /**
     * Connect verb.
     */
    public static final String CONNECT_VERB = "CONNECT";
    /**
     * Connect to an remote shell.
     */
    public static final String CONNECT_HELP = "CONNECT : ip of the remote machine to connect to or 'local' the shell is executed on the target machine";


    /**
     * Disconnect verb.
     */
    public static final String DISCONNECT_VERB = "DISCONNECT";
    /**
     * Disconnect from remote shell.
     */
    public static final String DISCONNECT_HELP = "DISCONNECT : disconnect from the remote machine";

    
    /**
     * Script help.
     */
    public static final String SCRIPT_HELP= "SCRIPT binary_file_name : load and execute binary script file (see OPEN";

    /**
     * Macro verb.
     */
    public static final String MACRO_VERB = "MACRO";
    /**
     * Macro help.
     */
    public static final String MACRO_HELP = "MACRO macro_file_name : load and execute a macro file";
    
    /**
     * Prototype verb.
     */
    public static final String PROTOTYPE_VERB = "PROTOTYPE";
    /**
     * Prototype help.
     */
    public static final String PROTOTYPE_HELP = "PROTOTYPE macro_name : show the pseudo-code prototype specification";
    
    /**
     * Binary verb.
     */
    public static final String BINARY_VERB = "BINARY";
    /**
     * Binary help.
     */
    public static final String BINARY_HELP = "BINARY numbers [...] : convert numbers into a binary command and send it without validation";

	/**
	 * Basic shell command verb index.
	 */
	public static final int SHELL_BASIC_VERB_INDEX = 0;
	
	/**
	 * Basic shell command help index.
	 */
	public static final int SHELL_BASIC_HELP_INDEX = 1;

    /**
     * Basic shell commands.
     */
    public static final String[][] SHELL_BASIC_VERBS =
            new String[][] {
                new String[] {QUIT_VERB, QUIT_HELP},
                new String[] {HELP_VERB, HELP_HELP},
                new String[] {SCRIPT_VERB, SCRIPT_HELP},
                new String[] {OPEN_VERB, OPEN_HELP},
                new String[] {CLOSE_VERB, CLOSE_HELP},
                new String[] {MACRO_VERB, MACRO_HELP},
                new String[] {PROTOTYPE_VERB, PROTOTYPE_HELP},
                new String[] {CONNECT_VERB, CONNECT_HELP},
                new String[] {DISCONNECT_VERB, DISCONNECT_HELP},
                new String[] {BINARY_VERB, BINARY_HELP}
            };

    
    /**
     * Zero-length argument array used when handlers call each other internally; help(EMPTY_ARGS)
     * prints the full listing and close(EMPTY_ARGS) passes close's "no arguments" check.
     */
    public static final String[] EMPTY_ARGS = new String[0];
    
    public static final PCode[] EMPTY_BINARY = new PCode[0];
    
    /**
     * Obtained once from the factory at construction; used for local execution whenever no remote
     * connection is set, and always by SCRIPT.
     */
    private final CommandExecutor executor;
    private final BufferedReader keyboard = new BufferedReader(new InputStreamReader(System.in));
    private final CommandLineInterfaceParser pcodeParser;
    /**
     * Non-null only between a successful OPEN and the next CLOSE or QUIT; write() does nothing
     * while it is null.
     */
    private FileOutputStream recordOut;
    /**
     * When non-null, parsed commands and BINARY bytes are sent as packets over this socket instead
     * of being run locally.
     */
    private Socket remoteConnection;
    /**
     * Taken from the socket at connect time; packets are written here rather than to the socket
     * directly.
     */
    private OutputStream remoteOutputStream;
    /**
     * Each non-blank line that tokenizes to at least one token is appended after dispatch, except
     * QUIT lines, which return before reaching the append.
     */
    private List lines = new ArrayList();
    /**
     * Command-line arguments; a non-empty array puts the shell in batch mode, which also decides
     * whether batch() or interact() may run.
     */
    private final String[] args;

    /**
     * Private, so main is the only creator; the executor and parser are obtained from their
     * singletons/factories once here.
     */
    private CommandShell(final String[] args) {
        super();
        this.args = args;
        executor = CommandProcessorFactory.getCommandProcessor();
        pcodeParser = CommandLineInterfaceParser.getInstance();
    }

    /**
     * ArrayUtils.isEmpty treats null and zero-length alike, so either one means interactive mode.
     */
    public boolean isBatch() {
        return ! ArrayUtils.isEmpty(this.args);
    }
    
    /**
     * Wraps a BeanShell interpreter that exposes the factory, executor, parser, an input helper
     * and this shell under fixed names. A macro script can therefore build and run PCodes or call
     * shell verbs. A fresh instance is made for every MACRO command, so variables defined by one
     * macro are not seen by the next.
     */
    private class MacroInterpreter {

        /**
         * Names under which the bound objects are visible inside a macro script, e.g. a macro can
         * call pshell.process("HELP").
         */
        public static final String MACRO_FACTORY_OBJECT_NAME = "factory";
        public static final String MACRO_EXECUTOR_OBJECT_NAME = "executor";
        public static final String MACRO_PARSER_OBJECT_NAME = "parser";
        public static final String PCODE_SHELL_NAME = "pshell";
        public static final String IMPORTS = "import com.briberia.monako.command.PCode;";
        
        /**
         * Created as the first step of the constructor, so it is non-null even when a later
         * binding fails with an EvalError.
         */
        private Interpreter interpreter;
        
        /**
         * Bound into macros as "input" so a script can pause between commands until the user hits
         * Enter.
         */
        public final class Input {
            
            public static final String MACRO_INPUT_OBJECT_NAME = "input";
            /**
             * A separate reader over System.in from the one the shell itself uses for prompts.
             */
            private final BufferedReader keyboard = new BufferedReader(new InputStreamReader(System.in));

            /**
             * The line read is discarded; a read failure is printed rather than thrown, so the
             * macro carries on.
             */
            public final void step() {
                try {
                    System.out.print("**** Hit enter to continue ****");
                    keyboard.readLine();
                } catch (IOException e) {
                    System.err.println("Keyboard reading did not worked: " + e.getMessage());
                }
            }
        }

        /**
         * Imports are evaluated before the bindings so macros can use command and SPI classes
         * unqualified. If any step throws EvalError, the error is printed and the remaining steps
         * are skipped, so names bound later are undefined in the macro.
         */
        MacroInterpreter() {
            try {
                interpreter = new Interpreter();
                interpreter.setExitOnEOF(true);
                interpreter.eval("import com.briberia.monako.command.*;");
                interpreter.eval("import com.briberia.monako.command.spi.*;");
                interpreter.set(MACRO_FACTORY_OBJECT_NAME, PCodeFactory.getInstance());
                log.debug("Setted pcode factory object in macro interpreter with name: " + MACRO_FACTORY_OBJECT_NAME);
                interpreter.set(MACRO_EXECUTOR_OBJECT_NAME, CommandProcessorFactory.getCommandProcessor());
                log.debug("Setted pcode executor object in interpreter with name: " + MACRO_EXECUTOR_OBJECT_NAME);
                interpreter.set(MACRO_PARSER_OBJECT_NAME, CommandLineInterfaceParser.getInstance());
                log.debug("Setted textual command parser object in interpreter with name:" + MACRO_PARSER_OBJECT_NAME);
                final Input input = new Input();
                interpreter.set (Input.MACRO_INPUT_OBJECT_NAME, input);
                log.debug("Setted user input macro object in interpreter with name:" + Input.MACRO_INPUT_OBJECT_NAME);
                // Binds the enclosing shell instance, whose public process(line) lets a macro run
                // any shell line including built-in verbs.
                interpreter.set(PCODE_SHELL_NAME, CommandShell.this);
            } catch (EvalError e) {
                System.err.println("Unable to set macro interpreter parameters: " + e.getMessage());
            }
        }

        /**
         * source() reads the given path as a BeanShell script and evaluates it; any exception,
         * whether an evaluation or file error, is rethrown as MacroException carrying the same
         * message and cause.
         */
        void execute(final String macro) throws MacroException {
            try {
                this.interpreter.source(macro);
            } catch (Exception e) {
                throw new MacroException(e.getMessage(), e);
            }
        }
    }
        
    /**
     * Prints "> " and returns the next keyboard line, or null at end of input or when reading
     * fails; interact() treats null as the signal to stop.
     */
    private String prompt(String def) {
        try {
            System.out.print("> ");
            return keyboard.readLine();
        } catch (IOException e) {
            System.err.println("Keyboard reading did not worked: " + e.getMessage());
            return null;
        }
    }

    /**
     * Handles any line whose verb is not built in. The whole token array, verb included, goes to
     * the parser so it sees the opcode name. Empty tokens or a null PCode do nothing. On a parse,
     * execution or send failure the error is printed and the shell continues.
     */
    private void execute(final String[] tokens) {
        if (tokens != null && tokens.length > 0) {
            try {
                PCode pcode = pcodeParser.parse(tokens);
                if (pcode != null) {
                    try {
                        // A connected socket routes the command remotely; otherwise it runs in
                        // this process.
                        if (remoteConnection == null) {
                            executor.execute(pcode);
                        } else {
                            // The packet carries the full backing array of the PCode's binary
                            // buffer.
                            SendPCodePacket packet = new SendPCodePacket(pcode.getBinary().array());
                            packet.send(remoteOutputStream);
                        }
                        // Recording and echo come after execution inside the same try, so a
                        // command that fails to execute or send is never written to the recording.
                        write(pcode.getBinary());
                        System.out.println("Echo: " + pcode.toString());
                    } catch (CommandExecutorException e) {
                        System.err.println("Unable to execute: " + e.getMessage());
                    } catch (IOException e) {
                        System.err.println("Unable to execute: " + e.getMessage());
                    }
                }
            } catch (ParsingErrorException e) {
                System.err.println("Unable to execute: " + e.getMessage() + "; " + e.getCause());
            }
        }
    }
    
    
    /**
     * Case-insensitive lookup in SHELL_BASIC_VERBS. It returns the {verb, help} pair of the first
     * match, or null for a blank or unknown verb. For example, "open" yields {OPEN_VERB,
     * OPEN_HELP}.
     */
    private String[] findBasicVerb(final String theVerb) {
        String[] result;
        if (StringUtils.isNotBlank(theVerb)) {
            final String verb = theVerb.toUpperCase();
            result = null;
            for (int i = 0; i < SHELL_BASIC_VERBS.length; i++) {
                if (verb.equalsIgnoreCase(SHELL_BASIC_VERBS[i][SHELL_BASIC_VERB_INDEX])) {
                    result = SHELL_BASIC_VERBS[i];
                    break;
                }
            }
        } else {
            result = null;
        }
        return result;        
    }
    
    /**
     * Takes exactly one name. Opcode names are tried first and print their pseudo-code prototype.
     * Shell verbs have no prototype, so their help line is printed instead. An unknown name prints
     * an error followed by the full help listing.
     */
    private void prototype(final String[] args) {
        if (args.length == 1) {
            final String literal = args[0];
            final OpcodeEnum oe = OpcodeEnum.getEnum(literal);
            if (oe != null) {
                System.out.println(oe.getPrototype());
            } else {
                final String[] shellVerbPair = findBasicVerb(literal);
                if (shellVerbPair != null) {
                    System.out.println(shellVerbPair[SHELL_BASIC_HELP_INDEX]);
                } else {
                    System.err.println("Unknown verb: " + literal);
                    help(EMPTY_ARGS);
                }
            }
        } else {
            System.out.println("Usage: " + PROTOTYPE_HELP);
        }
    }
    
    /**
     * Takes exactly one host argument; the port is always CalibrationServer.PORT. The new socket
     * is opened before the old one is closed, so a failed connect leaves any existing connection
     * in place.
     */
    private void connect(final String[] args) {
        if (args.length != 1) {
            System.out.println("Usage: " + CommandShell.CONNECT_HELP);
            return;
        }
        try {
            final Socket socket = new Socket(args[0], CalibrationServer.PORT);
            // Closes the previous socket, if any, before the new one replaces it in the fields.
            disconnect(EMPTY_ARGS);
            this.remoteConnection = socket;
            this.remoteOutputStream = this.remoteConnection.getOutputStream();
        } catch (IOException e) {
            System.err.println("Unable to connect: " + e.getMessage());
        }
    }
    
    /**
     * Arguments are ignored and it is a no-op when not connected. If close() throws, the reference
     * stays set, so commands keep going to the remote side.
     */
    private void disconnect(final String[] args) {
        if (remoteConnection != null) {
            try {
                this.remoteConnection.close();
                this.remoteConnection = null;
            } catch (IOException e) {
                System.err.println("Error while disconnecting: " + e.getMessage());
            }
        }
    }

    /**
     * Builds raw bytes from the arguments in order. An argument HexaConverter classifies as
     * hexadecimal is converted by it. Anything else is parsed as a BigInteger and contributes its
     * minimal two's-complement big-endian bytes; a value of 255 gives two bytes, 0x00 0xFF,
     * because of the sign bit. Unlike parsed commands, the bytes are neither validated nor
     * recorded.
     */
    private void binary(final String[] args) {
        if (args.length > 0) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            for (i = 0; i < args.length; i++) {
                try {
                    final byte[] bytes;
                    if (HexaConverter.isHexaString(args[i])) {
                        bytes = HexaConverter.unsignedHexaToByteArray(args[i]);
                    } else {
                        bytes = NumberUtils.createBigInteger(args[i]).toByteArray();
                    }
                    out.write(bytes, 0, bytes.length);
                } catch (NumberFormatException e) {
                    System.err.println("Argument " + i + " is not a valid number=" + args[i]);
                    return;
                }
            }
            final byte[] bin = out.toByteArray();
            // Copies the concatenated bytes into a buffer sized exactly to them; its backing array
            // is what the remote packet carries.
            final ByteBuffer buffer = ByteBuffer.allocate(bin.length);
            buffer.put(bin);
            try {
                if (remoteConnection == null) {
                    executor.execute(buffer);
                } else {
                    final SendPCodePacket packet = new SendPCodePacket(buffer.array());
                    packet.send(remoteOutputStream);
                }
            } catch (CommandExecutorException e) {
                System.err.println("Unable to execute: " + e.getMessage());
            } catch (IOException e) {
                System.err.println("Unable to execute: " + e.getMessage());
            }
        } else {
            System.out.println("Usage: " + BINARY_HELP);
        }
    }
    
    /**
     * With one argument it prints help for that opcode or shell verb, or an error plus the full
     * listing. With zero or several arguments it prints the full listing: usage, every shell
     * verb's help, then every opcode with name, class, id and description. The recursive call
     * passes EMPTY_ARGS, so it always takes the listing branch and stops.
     */
    private void help(String[] args) {
        if (args.length == 1) {
            final String literal = args[0];
            final OpcodeEnum oe = OpcodeEnum.getEnum(literal);
            if (oe != null) {
                System.out.println(oe.help());
            } else {
                final String[] shellVerbPair = findBasicVerb(literal);
                if (shellVerbPair != null) {
                    System.out.println(shellVerbPair[SHELL_BASIC_HELP_INDEX]);
                } else {
                    System.err.println("Unknown verb: " + literal);
                    help(EMPTY_ARGS);
                }
            }
        } else {
            System.out.println("Usage: " + HELP_HELP);
            System.out.println("   Basic shell commands:");
            for (int v = 0; v < SHELL_BASIC_VERBS.length; v++) {
                System.out.println("      " + SHELL_BASIC_VERBS[v][SHELL_BASIC_HELP_INDEX]);
            } 
            System.out.println("   Pseudo-codes [class.id.size]:");
            List opcodes = OpcodeEnum.getEnumList();
            for (int o = 0; o < opcodes.size(); o++) {
                final OpcodeEnum opcodeEnum = (OpcodeEnum) opcodes.get(o);
                System.out.println("      " + opcodeEnum.getName() + 
                        " [" + opcodeEnum.getOpcodeClass() + "." + opcodeEnum.getOpcodeId() + "]: " +
                        opcodeEnum.getOpcodeDescription());
            }
        }
    }
    
    /**
     * Loads the whole binary file into PCodes through the factory. Any load error is printed and
     * leaves codes empty, so nothing runs. Codes are then run in file order on the local executor
     * even when a remote connection is open, and they are not recorded. Because the catch sits
     * outside the loop, the first execution failure skips all remaining codes.
     */
    private void script(final String[] args) {
        if (args.length == 1) {
            try {
                PCode[] codes = PCodeFactory.EMPTY_BINARY;
                try {
                    codes = PCodeFactory.getInstance().loadBinary(args[0]);
                } catch (BinaryMaximumSizeException e) {
                    System.err.println("Unable to load back script; the binary file exceed the maximum size allowed ()");
                } catch (UnknownOpcodeException e) {
                    System.err.println("Unable to load back script: " + e.getMessage());
                } catch (ParsingErrorException e) {
                    System.err.println("Unable to load back script: " + e.getMessage());
                } catch (IOException e) {
                    System.err.println("Unable to load script from file: " + e.getMessage());
                }
                if (! ArrayUtils.isEmpty(codes)) {
                    for (int i = 0; i < codes.length; i++) {
                        System.out.println("Executing: " + codes[i]);
                        executor.execute(codes[i]);
                    }
                }
            } catch (CommandExecutorException e) {
                System.err.println("Unable to execute command from script: " + e.getMessage());
            }
        } else {
            System.out.println("Usage: " + SCRIPT_HELP);
        }
 
    }

    /**
     * FileOutputStream without the append flag creates or truncates the file. The new stream is
     * opened before any current recording is closed, so a failed OPEN leaves the previous
     * recording active.
     */
    private void open(final String[] args) {
        if (args.length == 1) {
            final File outFile = new File(args[0]);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(outFile);
                if (recordOut != null) {
                    close(EMPTY_ARGS);
                }
                recordOut = outputStream;
            } catch (IOException e) {
                System.err.println("Unable to open file: " + e.getMessage());
            }
        } else {
            System.out.println("Usage: " + OPEN_HELP);
        }        
    }
    
    /**
     * Writes the entire backing array of the buffer, independent of its position or limit,
     * appending it directly after earlier commands in the same file.
     */
    private void write(final ByteBuffer aBuffer) {
        if (recordOut != null) {
            final byte[] bytes = aBuffer.array();
            try {
                recordOut.write(bytes);
            } catch (IOException e) {
                System.err.println("Unable to write binary buffer to script file: " + e.getMessage());
            }
        }
    }
    
    /**
     * Rejects any argument and reports when nothing is open. If close() throws, recordOut stays
     * set, so a later CLOSE or QUIT tries again.
     */
    private void close(final String[] args) {
        if (! ArrayUtils.isEmpty(args)) {
            System.err.println("CLOSE has not argument; retry with no arguments");
        } else if (recordOut == null) {
            System.err.println("No file open - use the OPEN command first");
        } else {
            try {
                recordOut.close();
                recordOut = null;
            } catch (IOException e) {
                System.err.println("Unable to close record file: " + e.getMessage());
            } 
        }
    }
    
    /**
     * Arguments only trigger a warning. It runs both for the QUIT verb and at the end of
     * interact(); the second call finds recordOut already null and does nothing.
     */
    private void quit(final String[] args) {
        if (! ArrayUtils.isEmpty(args)) {
            System.err.println("QUIT has no argument; leaving anyway");
        }
        if (recordOut != null) {
            close(EMPTY_ARGS);
        }
    }
    
    /**
     * Requires exactly one non-blank file name, which is trimmed before sourcing. Macro failures
     * are printed and the shell keeps running.
     */
    private void macro(final String[] args) {
        if (ArrayUtils.isEmpty(args)) {
            System.err.println("Missing argument; usage: " + MACRO_HELP);
        } else if (args.length > 1) {
            System.err.println("Too many arguments; usage: " + MACRO_HELP);
        } else {
            if (StringUtils.isBlank(args[0])) {
                System.err.println("Missing file name argument; usage: " + MACRO_HELP);
            } else {
                try {
                    System.out.println("...starting");
                    new MacroInterpreter().execute(args[0].trim());
                    System.out.println("... finished executing macro " + args[0]);
                } catch (MacroException e) {
                    System.out.println("... failes executing macro " + args[0]);
                    System.err.println(e.getMessage());
                }
            }
        }
    }
   
    /**
     * Drops the verb token; a single-token line such as {"HELP"} yields an empty array, which
     * handlers read as "no arguments".
     */
    private String[] extractArgs(final String[] tokens) {
        return (String[]) ArrayUtils.subarray(tokens, 1, tokens.length);
    }

    /**
     * Joins the arguments with single spaces and trims the result, so {"help", "OPEN"} is
     * processed as "help OPEN". Calling it in interactive mode throws instead.
     */
    public void batch() {
        if (isBatch()) {
            final StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < this.args.length; i++) {
                buffer.append(this.args[i]);
                buffer.append(" ");
            }
            final String line = buffer.toString().trim();
            process(line);
            log.info("Line processed = " + line);
        } else {
            throw new IllegalStateException("Programming error: Trying to start in batch mode while the shell is in interactive mode");
        }
    }
    /**
     * Process a single shell line.
     * @param line line to be processed by the shell
     * @return the upper-cased verb of the line, or an empty string for a blank line
     */
    public String process(final String line) {
        // Built-in verbs are matched after upper-casing, so "open f" and "OPEN f" behave the same.
        // A blank line, or one that tokenizes to nothing, returns "" and is not stored. QUIT
        // returns right after quit() so interact() can stop; every other line falls through to the
        // history append.
        String verb = "";
        if (StringUtils.isNotBlank(line)) {
            final String[] tokens = CommandLineInterfaceParser.tokenize(line);
            if (tokens != null && tokens.length > 0) {
                verb = tokens[0].toUpperCase();
                final String[] args = extractArgs(tokens);
                if (QUIT_VERB.equals(verb)) {
                    quit(args);
                    return CommandShell.QUIT_VERB;
                } else if (HELP_VERB.equalsIgnoreCase(verb)) {
                    help(args);
                } else if (SCRIPT_VERB.equals(verb)) {
                    script(args);
                } else if (OPEN_VERB.equals(verb)) {
                    open(args);
                } else if (CLOSE_VERB.equals(verb)) {
                    close(args);
                } else if (MACRO_VERB.equals(verb)) {
                    macro(args);
                } else if (PROTOTYPE_VERB.equals(verb)) {
                    prototype(args);
                } else if (CONNECT_VERB.equals(verb)) {
                    connect(args);
                } else if (DISCONNECT_VERB.equals(verb)) {
                    disconnect(args);
                } else if (BINARY_VERB.equals(verb)) {
                    binary(args);
                } else if (RECALL_VERB.equals(verb)) {
                    System.out.println("Not supported yet");
                } else {
                    execute(tokens);
                }
                lines.add(line);
            }
        }
        return verb;
    }

    /**
     * Loops until prompt() returns null or a line's verb is QUIT; blank lines are skipped without
     * processing. After the loop, quit(this.args) receives the empty interactive arguments, so it
     * only closes an open recording. Calling it in batch mode throws.
     */
    private void interact() {
        if (! isBatch()) {
            log.debug("interactive shell started");
            String verb = "";
            while (true) {
                final String line = prompt(null);
                if (line == null) {
                    // end of input or unreadable keyboard
                    break;
                }
                if (StringUtils.isBlank(line)) {
                    continue;
                } 
                verb = process(line);
                if (verb == null || QUIT_VERB.equals(verb)) {
                    break;
                }
            }
            quit(this.args);
        } else {
            throw new IllegalStateException("Programming error: Trying to start in interactive mode while the shell is in batch mode");
        }
    }
    
    /**
     * The main entry point for the Monako command.
     * Called with no arguments, the shell runs interactively; otherwise the
     * arguments are joined into a single line that is processed in batch mode.
     * @param args command arguments
     */
    public static void main(String[] args) {
        System.out.println(StringUtils.isBlank(" "));
        System.out.println("Starting pseudo-code shell");
        final CommandShell shell = new CommandShell(args);
        if (shell.isBatch()) {
            shell.batch();
        } else {
            shell.interact();
        }
        System.out.println("Bye!");
        // Exits with status 0 in both modes, whatever errors were printed along the way.
        System.exit(0);
    }
}
