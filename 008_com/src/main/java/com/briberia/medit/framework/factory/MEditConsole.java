/*
 * Builds a read-only text area in a scroll pane and attaches a log4j WriterAppender to the root
 * logger, so every event that reaches the root logger is formatted and appended to the area. A
 * write may come from any logging thread, so each chunk is captured as a String and appended later
 * on the event thread. The nested factory method builds the console and stores it in the editor's
 * settings under the same key that names the appender.
 */
package com.briberia.medit.framework.factory;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorFactory;

import java.awt.Component;
import java.io.Writer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.w3c.dom.Node;

/**
 * The console: the editor's log, as the root logger writes it.
 */
public class MEditConsole extends JScrollPane {
    private static final long serialVersionUID = 1L;

    public static final String KEY_CONSOLE = "uiConsole";

    private final JTextArea text = new JTextArea(8, 80);

    public MEditConsole() {
        text.setEditable(false);
        setViewportView(text);
        // The layout prints the time, the level padded to five characters, the last part of the
        // logger name, and the message, as in "14:03:07 INFO  ChannelManager - text"; flush and
        // close do nothing because this writer holds no buffer or resource.
        WriterAppender appender = new WriterAppender(new PatternLayout("%d{HH:mm:ss} %-5p %c{1} - %m%n"), new Writer() {
            @Override
            public void write(char[] buf, int off, int len) {
                // The chars are copied now because the append runs later, after write has returned
                // and the caller may reuse buf.
                final String s = new String(buf, off, len);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        text.append(s);
                    }
                });
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Each console built adds one more named appender to the root logger, so two consoles
        // would both receive every event.
        appender.setName(KEY_CONSOLE);
        Logger.getRootLogger().addAppender(appender);
    }

    /** Builds the console and keeps it in the editor's settings. */
    public static class FactoryMethod extends JGraphEditorFactory.FactoryMethod {

        public static final String NAME = "createConsole";

        private final JGraphEditor editor;

        public FactoryMethod(JGraphEditor editor) {
            this.editor = editor;
        }

        @Override
        public String getName() {
            return NAME;
        }

        @Override
        public Component createInstance(Node configuration) {
            MEditConsole console = new MEditConsole();
            // Storing the console under uiConsole lets other code fetch it from the settings.
            editor.getSettings().putObject(KEY_CONSOLE, console);
            return console;
        }
    }
}
