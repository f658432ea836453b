/*
 * Provides two file helpers: a recursive delete that logs any exception and stops there, and a
 * read that drains a stream to its end into a byte array.
 */
package com.fenbevan.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class IoUtils {

    /**
     * Delete a file or directory recursively.
     */
    public static void deleteRecursively(File file) {
        if (file == null) return;
        try {
            if (file.isDirectory()) {
                // If listFiles returns null, the loop throws; the catch logs it and this directory
                // is left in place.
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            }
            // Children are deleted first because File.delete fails on a non-empty directory; the
            // result of delete is not checked.
            file.delete();
        } catch (Exception e) {
            if (Logger.enabled) Logger.logException(e);
        }
    }

    /**
     * Read all bytes from an InputStream.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The stream is read in 16 KiB chunks and left open, so closing it is up to the caller.
        byte[] chunk = new byte[16384];
        int bytesRead;
        while ((bytesRead = inputStream.read(chunk, 0, chunk.length)) != -1) {
            buffer.write(chunk, 0, bytesRead);
        }
        return buffer.toByteArray();
    }
}
