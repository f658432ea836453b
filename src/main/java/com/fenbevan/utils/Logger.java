/*
 * Writes timestamped lines to a log file in the app's cache directory, and also to standard error
 * when console output is on. init must run before log, which otherwise throws; getLogPath runs
 * init itself when needed. Output alternates between 222.txt and 111.txt: a new file is opened
 * when none is open or the open one has reached 500000 bytes, and opening truncates it, so only
 * about two files of history are kept. Each line is flushed at once, and the readers flush again
 * before reading.
 */
package com.fenbevan.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class Logger {
    /**
     * This is a public flag that callers check before logging; log itself does not check it.
     */
    public static boolean enabled = true;
    /**
     * init replaces this with Utilities.debugMode.
     */
    private static boolean consoleEnabled = true;
    /**
     * The trailing space in the pattern separates the timestamp from the message.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS ", Locale.US);
    private static File logDir;
    private static BufferedWriter logWriter;
    private static File logFile;
    /**
     * Toggles between 111 and 222 to name the two rotating files.
     */
    private static int fileIndex = 111;

    private static String timestamp() {
        return dateFormat.format(System.currentTimeMillis());
    }

    public static String readCurrentLog() {
        try {
            // logWriter exists only after a line has been written or getLogPath has run; before
            // that, this throws.
            logWriter.flush();
            return readFromFile(logFile.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static File getCurrentLogFile() {
        try {
            logWriter.flush();
            return logFile.getCanonicalFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get the path of the current log file path
     * @return A String containing the path to of the log file. If an error
     * occurs, this method will return null.
     */
    public static String getLogPath(Context context) {
        try {
            // Lazily initializes, and rotateIfNeeded opens a file if none is open, so the returned
            // path names a real file.
            if (logDir == null) init(context);
            rotateIfNeeded();
            return logFile.getCanonicalPath();
        }
        catch(IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void init(Context context) {
        logDir = context.getCacheDir();
        consoleEnabled = Utilities.debugMode;
    }

    private static void openLogFile(String label) throws IOException {
        logFile = new File(logDir, label + ".txt");
        // FileWriter without append truncates, which is how an old rotated file gets reused.
        logWriter = new BufferedWriter(new FileWriter(logFile));
    }

    /**
     * Writes a message to the log file and, if console output is enabled,
     * to the console.
     * @param message The message to log.
     */
    public static void log(String message) {
        // The console echo happens before the init check, so even an uninitialized call still
        // prints.
        if (consoleEnabled) System.err.println(message);
        if (logDir == null) throw new RuntimeException("log init not done.");
        try {
            writeLine(message);
        } catch (IOException e) {
            // Write failures go to analytics rather than back into this log.
            AnalyticsManager.logErrorWithException("exception", message, e);
        }
    }

    public static void logError(String message, Throwable e) {
        log(message + " " + e);
        logException(e);
    }

    public static void logException(Throwable e) {
        if (e == null) return;
        // Errors from a full or failing disk ("ENOSPC", "write failed") are dropped, since writing
        // them would hit the same disk.
        if (e.getMessage() != null && (e
                .getMessage()
                .contains("write failed") || e.getMessage().contains("ENOSPC"))) return;
        if (consoleEnabled) e.printStackTrace();
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        // The whole stack trace is written as a single timestamped entry.
        log(sw.toString());
    }

    private static void writeLine(String line) throws IOException {
        // Rotation is checked before each line, so a file can pass 500000 bytes by at most one
        // line.
        rotateIfNeeded();
        logWriter.append(timestamp());
        logWriter.append(line);
        logWriter.append("\r\n");
        // Flushing every line keeps the file complete even if the process dies.
        logWriter.flush();
    }

    // Alternates between two log files once the current one grows too large
    private static void rotateIfNeeded() throws IOException {
        // The first call finds logFile null and switches 111 to 222, opening 222.txt; once that
        // reaches 500000 bytes, 111.txt is opened and truncated, then 222.txt again, and so on.
        if (logFile == null || logFile.length() >= 500000) openLogFile(String.valueOf((fileIndex = (fileIndex == 111)
                ? 222
                : 111)));
    }

    /**
     * Reads character by character using the platform default charset, and returns null if any
     * Exception occurs.
     */
    private static String readFromFile(File sdCardFileName) {
        String str = null;
        BufferedReader bufferedReader =null;
        try {
            bufferedReader = new BufferedReader(new FileReader(sdCardFileName));
            StringBuilder sb = new StringBuilder();
            while (true) {
                int ch = bufferedReader.read();
                if (ch == -1) {
                    break;
                }
                sb.append((char) ch);
            }
            str = sb.toString();
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            try {
                if (enabled) Logger.log("### LogManager: readFromFile: sdCardFileName = " + sdCardFileName);
                if (enabled) e.printStackTrace();
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                // If logging the failure itself throws, the reader is still closed before
                // rethrowing.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                throw th;
            }
        } catch (Error err) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            throw err;
        }
        return str;
    }
}
