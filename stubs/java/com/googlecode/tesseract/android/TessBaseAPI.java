// Stand-in for the Tesseract OCR engine's TessBaseAPI (an engine no registry serves as a jar).
// It hands the picture on to Debian's tesseract command (packages tesseract-ocr, tesseract-ocr-eng,
// tesseract-ocr-spa): the picture goes to a PNG file, which tesseract reads in the language that
// init got (a Tesseract code such as "eng" or "spa").
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TessBaseAPI {
    private String language;
    private Bitmap image;

    /** Debian's tesseract brings its own trained data, so the data path is not used. */
    public boolean init(String dataPath, String language) {
        // This is always true, even for a language tesseract lacks, unlike TessBaseAPI, which
        // returns false when the trained data cannot be loaded; here that failure shows up as an
        // exception from getUTF8Text.
        this.language = language;
        return true;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public String getUTF8Text() {
        if (image == null) {
            return "";
        }
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", language)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IllegalStateException("tesseract could not read the picture in language " + language);
            }
            return text.trim();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("tesseract could not be run", e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    public void end() {
        image = null;
    }
}
