// Stand-in for the Tesseract OCR engine's TessBaseAPI (an engine no registry serves as a jar).
// It really reads text from a picture, but only text stored in the picture in this stand-in's
// own plain form: pixel (0,0) has the marker colour RGB 0x4F4352 ("OCR"), and the pixels after it
// on the first row hold one Unicode code point each in their RGB value, up to the first pixel
// that is 0 or no code point. Any other picture has no text for it ("").
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

public class TessBaseAPI {
    public static final int MARKER = 0x4F4352;

    private Bitmap image;

    /** The stand-in needs no trained data, so any data path and language are accepted. */
    public boolean init(String dataPath, String language) {
        return true;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public String getUTF8Text() {
        if (image == null || image.getWidth() < 2 || (image.getPixel(0, 0) & 0xFFFFFF) != MARKER) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int x = 1; x < image.getWidth(); x++) {
            int codePoint = image.getPixel(x, 0) & 0xFFFFFF;
            if (codePoint == 0 || !Character.isValidCodePoint(codePoint)) {
                break;
            }
            text.appendCodePoint(codePoint);
        }
        return text.toString();
    }

    public void end() {
        image = null;
    }
}
