// Stand-in server: all printing, one flushed line at a time, and the log set-up.
package standin;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

final class Out {
    private static final PrintStream OUT =
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    private static final Logger LOG = Logger.getLogger("Minecraft");
    private static final SimpleFormatter FORMATTER = new SimpleFormatter();

    private Out() {
    }

    /** Sends System.out and every log record to standard output, as "[LEVEL] message". */
    static void setUp() {
        System.setOut(OUT);
        LogManager.getLogManager().reset();
        Logger root = Logger.getLogger("");
        root.setLevel(Level.INFO);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) {
                    return;
                }
                String message = stripColours(FORMATTER.formatMessage(record));
                synchronized (OUT) {
                    line("[" + record.getLevel().getName() + "] " + message);
                    if (record.getThrown() != null) {
                        trace(record.getThrown(), message.equals(record.getThrown().toString()));
                    }
                }
            }

            @Override
            public void flush() {
                OUT.flush();
            }

            @Override
            public void close() {
            }
        });
        LOG.setLevel(Level.INFO);
    }

    static void line(String text) {
        synchronized (OUT) {
            OUT.println(text);
        }
    }

    /** A throwable the plug-in let escape: "[SEVERE] toString" and the stack trace. */
    static void severe(Throwable t) {
        LOG.log(Level.SEVERE, t.toString(), t);
    }

    static String stripColours(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }

    private static void trace(Throwable t, boolean skipFirstLine) {
        StringWriter text = new StringWriter();
        t.printStackTrace(new PrintWriter(text));
        String[] lines = text.toString().split("\\R");
        for (int i = skipFirstLine ? 1 : 0; i < lines.length; i++) {
            OUT.println(lines[i]);
        }
    }
}
