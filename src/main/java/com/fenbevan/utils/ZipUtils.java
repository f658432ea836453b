/*
 * Wraps the zip4j library to unpack and create zip archives with an optional password, and checks
 * that a zip entry's path stays inside a target directory. A password that Utilities.isBlank
 * rejects counts as none in both directions, while a real one makes compress encrypt entries with
 * AES-256.
 */
package com.fenbevan.utils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public abstract class ZipUtils {
    /**
     * A blank password leaves passArray null, so the archive is opened without one and all entries
     * are unpacked into the destination's canonical path.
     */
    public static void extract(final File zipFile, final File destinationDir, final String password) throws IOException {
        char[] passArray = null;
        if (!Utilities.isBlank(password))
            passArray = password.toCharArray();

        new ZipFile(zipFile, passArray).extractAll(destinationDir.getCanonicalPath());
    }

    /**
     * Throws SecurityException when an entry name resolves outside destinationDir. For example,
     * destination /d with entry ../e/f resolves to /e/f, which is neither /d nor under /d/. A null
     * destinationDir skips the check.
     */
    public static void checkEntryPath(final File destinationDir, final ZipEntry entry) throws IOException {
        if (destinationDir == null)
            return;

        final String outPutFilePath = new File(destinationDir, entry.getName()).getCanonicalPath();
        final String destinationPath = destinationDir.getCanonicalPath();
        // Compare against the directory plus separator so sibling directories sharing the prefix are rejected
        final String destinationPrefix = destinationPath.endsWith(File.separator) ? destinationPath : destinationPath + File.separator;
        if (!outPutFilePath.equals(destinationPath) && !outPutFilePath.startsWith(destinationPrefix))
            throw new SecurityException("path is not allowed: " + outPutFilePath);
    }

    /**
     * Compresses an input file to a zip file
     *
     * @param inputFile   path to input file (file/directory)
     * @param zipFilePath name of the zip file
     * @throws ZipException zip4j exception
     */
    public static void compress(final String inputFile, final String zipFilePath, final String password) throws ZipException {
        final File inputFileObj = new File(inputFile);
        final ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);

        final ZipFile zipFile;
        if (Utilities.isBlank(password))
            zipFile = new ZipFile(zipFilePath);
        else {
            zipFile = new ZipFile(zipFilePath, password.toCharArray());
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(EncryptionMethod.AES);
            zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }

        // A single file is added as one entry and a directory with its contents; a path that is
        // neither adds nothing.
        if (inputFileObj.isFile()) {
            zipFile.addFile(inputFileObj, zipParameters);
        } else if (inputFileObj.isDirectory()) {
            zipFile.addFolder(inputFileObj, zipParameters);
        }
    }
}
