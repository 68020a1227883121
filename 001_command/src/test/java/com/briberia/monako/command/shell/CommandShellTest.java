/*
 * Starts CommandShell in a child JVM with the test's classpath and the in-process card writer. It
 * feeds the shell lines on stdin or one command as arguments, then checks the merged output for
 * echoed pcodes, parser errors, help, the recording and replay of a script, and BeanShell macros.
 */
package com.briberia.monako.command.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Runs the shell as its users start it: a JVM with CommandShell as main class, lines on stdin or
 * one line as arguments; the card writer is the in-process stand-in (UseFakeKonnector).
 */
public class CommandShellTest {

    private static String run(String input, String... args) throws IOException, InterruptedException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Five fixed entries (java, the property, -cp, the classpath and the main class) come
        // before the shell's own arguments.
        String[] command = new String[5 + args.length];
        command[0] = java;
        command[1] = "-Dcom.briberia.konnector.UseFakeKonnector=true";
        command[2] = "-cp";
        command[3] = System.getProperty("java.class.path");
        command[4] = CommandShell.class.getName();
        System.arraycopy(args, 0, command, 5, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        OutputStream stdin = process.getOutputStream();
        stdin.write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the shell end of input after the last line.
        stdin.close();
        // All output is read before waitFor; waiting first could block the child once the pipe's
        // buffer fills.
        String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    @Test
    public void typedPcodeIsSentAndEchoedWhileBadLinesPrintTheParserErrorAndTheShellGoesOn() throws Exception {
        // Each bad line (an unknown opcode, or an argument that is not a number) prints its error,
        // and the next line still runs.
        String out = run("SET_NOTHING 1\nSET_XPOINT 3 1 x 2\nSET_XPOINT 3 1 5 2\nQUIT\n");
        assertTrue(out, out.contains("Unable to execute: Unknown opcode: SET_NOTHING"));
        assertTrue(out, out.contains("input_device_id: not a number: x"));
        // The echo names each argument as the prototype does, in argument order.
        assertTrue(out, out.contains("Echo: SET_XPOINT {destination_slot_id=3, output_id=1, input_device_id=5, input_id=2}"));
        assertTrue(out, out.contains("Bye!"));
    }

    @Test
    public void helpListsTheOpcodesAndPrototypeGivesTheArguments() throws Exception {
        String help = run("", "HELP");
        assertTrue(help, help.contains("SET_WINDOW_LAYOUT [20.3]: set window layout"));
        // The command and the opcode name are given in lower case here and still match.
        String prototype = run("", "prototype", "set_xpoint");
        assertTrue(prototype, prototype.contains(
                "SET_XPOINT destination_slot_id:BYTE output_id:BYTE input_device_id:BYTE input_id:BYTE"));
    }

    @Test
    public void openCloseRecordsTheExecutedPcodesAndScriptReplaysThem() throws Exception {
        File record = File.createTempFile("record", ".bin");
        // OPEN starts recording the executed pcodes to the file, CLOSE ends it, and SCRIPT then
        // replays the file.
        String out = run("OPEN " + record + "\nSET_XPOINT 3 1 5 2\nSET_SYSTEM_FRAME_RATE 1 1\nCLOSE\nSCRIPT " + record
                + "\nQUIT\n");
        // The file holds just the two binaries back to back: 0x0A0B with size 4 and four bytes,
        // then 0x0A07 with size 2 and two bytes.
        assertArrayEquals(new byte[] { 0x0A, 0x0B, 0, 4, 3, 1, 5, 2, 0x0A, 0x07, 0, 2, 1, 1 },
                Files.readAllBytes(record.toPath()));
        assertTrue(out, out.contains("Executing: SET_SYSTEM_FRAME_RATE {destination_slot_id=1, rate=1}"));
        record.delete();
    }

    @Test
    public void macroRunsBeanShellWithTheShellObjectsBound() throws Exception {
        File macro = File.createTempFile("macro", ".bsh");
        // The script uses the names bound for macros: parser, executor, factory, pshell and print.
        Files.write(macro.toPath(), ("p = parser.parse(\"SET_DEVICE_REGISTER 2 238 160 1\");\n"
                + "executor.execute(p);\n" + "print(\"sent \" + p.getKey());\n"
                + "x = factory.newPCode(com.briberia.monako.command.dictionary.SetXPoint.class);\n"
                + "print(\"built \" + x.getOpcode());\n" + "pshell.process(\"SET_XPOINT 7 0 2 1\");\n")
                .getBytes(StandardCharsets.UTF_8));
        String out = run("", "MACRO", macro.toString());
        assertTrue(out, out.contains("sent SET_DEVICE_REGISTER.2.238.160"));
        // 2571 is 0x0A0B, the SET_XPOINT opcode seen in the recorded file.
        assertTrue(out, out.contains("built 2571"));
        assertTrue(out, out.contains("Echo: SET_XPOINT {destination_slot_id=7"));
        assertTrue(out, out.contains("... finished executing macro"));
        macro.delete();
    }
}
