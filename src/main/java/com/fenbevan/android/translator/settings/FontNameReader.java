/*
 * Parses a TrueType-style font file just far enough to pull the full-name string out of its name
 * table. readFontName opens the file, checks the version tag and walks the table directory until
 * it reaches the name table. It loads that table into a byte array and scans its name records. The
 * small helpers decode big-endian integers, either from the current file position or from that
 * array. An I/O failure, an unknown version or no matching record gives null, and the finally
 * block closes the opened file.
 */
package com.fenbevan.android.translator.settings;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a font's full name from its name table. Not thread-safe: one instance reuses the file
 * field on every call.
 */
class FontNameReader {
    /**
     * Holds the file opened by the latest readFontName call; every read helper works on it, so
     * they are only valid during that call.
     */
    private RandomAccessFile file = null;

    /**
     * Decodes a big-endian unsigned 16-bit value from the array, e.g. bytes 0x01 0x02 give 258.
     */
    private int readUInt16At(byte[] b, int off) {
        return (0xff & b[off]) << 8 | (0xff & b[off + 1]);
    }

    /**
     * Throws when a single read call returns fewer bytes than the buffer holds, which readFontName
     * turns into a null result.
     */
    private void readFully(byte[] buff) throws IOException {
        int read = file.read(buff);
        if (read != buff.length)
            throw new IOException();
    }

    /**
     * Masking keeps the result in 0..255; an end-of-file -1 also becomes 255.
     */
    private int readUInt8() throws IOException {
        return file.read() & 0xff;
    }

    /**
     * Assembles four bytes most significant first; values with the top bit set come out negative
     * as an int, e.g. 0x80000000.
     */
    private int readUInt32() throws IOException {
        return (readUInt8() << 24) | (readUInt8() << 16) |
        (readUInt8() << 8) | (readUInt8());
    }

    private int readUInt16() throws IOException {
        return (readUInt8() << 8) | readUInt8();
    }

    String readFontName(String fileName) {
        try {
            file = new RandomAccessFile(fileName, "r");

            // The first four bytes are the sfnt version; only 0x00010000 and the 'true' tag are
            // accepted, so any other file in the folder gives null.
            int version = readUInt32();

            if (version != 0x74727565 && version != 0x00010000) {//"true"
                return (null);
            }

            // The table count comes from the offset table header; the three fields after it are
            // read only to move on to the table directory.
            int numTables = readUInt16();
            
            readUInt16(); // hrange
            readUInt16(); // selector
            readUInt16(); // shift

            byte[] buff = null;
            // Each directory entry is 16 bytes (tag, checksum, offset, length), read in full even
            // for skipped tables so the position stays on the next entry.
            for (int i = 0; i < numTables; i++) {
                int tag = readUInt32();
                readUInt32(); // checkSum
                int offset = readUInt32(); // offset from the beginning of
                                            // file
                int table_length = readUInt32();

                // only the "name" table is of interest
                if (tag != 0x6e616d65)
                    continue;

                // The whole name table is held in memory so record fields and strings can be read
                // by offset within it.
                buff = new byte[table_length];
                file.seek(offset);

                readFully(buff);
                // Read nameTable
                int count = readUInt16At(buff, 2);
                // Name table header: record count at byte 2 and string storage offset at byte 4;
                // records start at byte 6 and take 12 bytes each.
                int stringOffset = readUInt16At(buff, 4);
                int recordsOffset = 6;
                int counter = 0;
                while (counter < count) {
                    int platformId = readUInt16At(buff, recordsOffset);

                    // Skips platform, encoding and language IDs, 2 bytes each, to reach the name
                    // ID.
                    recordsOffset += 6;

                    int nameid_rec = readUInt16At(buff, recordsOffset);
                    recordsOffset += 2;

                    // Only records with platform 1 and name ID 4 are used; every other record is
                    // skipped whole.
                    if (nameid_rec == 4 && platformId == 1) // Here, 4 means Full Name of the font
                    {
                        int str_len = readUInt16At(buff, recordsOffset);
                        recordsOffset += 2;
                        int str_offset = readUInt16At(buff, recordsOffset);
                        // String offsets are relative to the storage area, e.g. storage at 0x1A6
                        // plus record offset 0x20 puts the name at 0x1C6 within buff.
                        int nameOffset = stringOffset + str_offset;
                        // The bounds check keeps the copy inside buff; a record that fails it is
                        // passed over and the scan goes on.
                        if (nameOffset >= 0 && (nameOffset + str_len) < buff.length) {
                            // The bytes are decoded with the platform default charset.
                            return new String(buff, nameOffset, str_len);
                        }
                        // Finishes the 12-byte record after the match failed the bounds check.
                        recordsOffset += 2;
                    } else {
                        // Skips the length and offset fields, keeping each record at 12 bytes.
                        recordsOffset += 4;
                    }
                    counter++;
                }

            }

        } catch (IOException e) {
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached when no table held a usable full name, or after an I/O error.
        return null;

    }
}
