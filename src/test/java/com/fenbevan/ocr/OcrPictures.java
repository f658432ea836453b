package com.fenbevan.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.googlecode.tesseract.android.TessBaseAPI;

/** Test pictures: white, with the text stored in the form the recogniser stand-in reads. */
public final class OcrPictures {
    public static Bitmap withText(String text) {
        Bitmap picture = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        write(picture, text);
        return picture;
    }

    /** The picture the finger's strokes are drawn into. */
    public static Bitmap padPicture(FingerPaint screen) {
        return screen.pad.picture;
    }

    /** Stores the text in the picture's first row. */
    public static void write(Bitmap picture, String text) {
        picture.setPixel(0, 0, 0xFF000000 | TessBaseAPI.MARKER);
        int x = 1;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            picture.setPixel(x++, 0, 0xFF000000 | text.codePointAt(i));
        }
        picture.setPixel(x, 0, 0xFF000000);
    }
}
