// Stand-in for the Apertium offline machine-translation engine that runs an installed
// language-pair package. Here a package is a folder holding the file "mode", which names the
// pair's mode of Debian's apertium (e.g. "eng-spa"); the text is translated by running
// `apertium [-u] MODE` (Debian packages apertium, apertium-en-es, apertium-es-ca, cg3). A mode
// that apertium lacks, or any failed run, throws.
package org.apertium;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Translator {
    private final String mode;

    /** Reads the apertium mode named by the package unpacked in dir. */
    public Translator(File dir) throws IOException {
        mode = new String(Files.readAllBytes(new File(dir, "mode").toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Unknown words keep apertium's '*' mark when markUnknown is set. */
    public String translate(String text, boolean markUnknown) throws IOException, InterruptedException {
        // The text goes in through a file, so a long text cannot block both pipes at once.
        File input = File.createTempFile("apertium", ".txt");
        try {
            Files.write(input.toPath(), text.getBytes(StandardCharsets.UTF_8));
            ProcessBuilder builder = markUnknown
                    ? new ProcessBuilder("apertium", mode) : new ProcessBuilder("apertium", "-u", mode);
            Process process = builder.redirectInput(input).start();
            String output, errors;
            try (InputStream out = process.getInputStream(); InputStream err = process.getErrorStream()) {
                output = new String(out.readAllBytes(), StandardCharsets.UTF_8);
                errors = new String(err.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) throw new IOException("apertium " + mode + ": " + errors.trim());
            return output;
        } finally {
            input.delete();
        }
    }
}
