/*
 * Scans three fixed font folders and maps the absolute path of each file to the full name that
 * FontNameReader finds in it. Folders that do not exist or cannot be listed are skipped. Files
 * with no readable name are left out, so the map holds only fonts that have a name.
 */
package com.fenbevan.android.translator.settings;

import java.io.File;
import java.util.HashMap;

abstract class FontLoader {
    static HashMap<String,String> listSystemFonts() {
        final String[] systemFontsFolders = new String[] {"/system/fonts", "/system/font", "/data/fonts"};

        HashMap<String, String> fontNames = new HashMap<String,String>();
        int numSystemFontFolders = systemFontsFolders.length;
        FontNameReader fnr = new FontNameReader();
        for (int x = 0; x < numSystemFontFolders; x++) {
            String systemFontFolder = systemFontsFolders[x];
            File dir = new File(systemFontFolder);
            if (!dir.exists()) { continue; }

            File[] fontFiles = dir.listFiles();
            // listFiles returns null when the path is not a listable directory or an I/O error
            // occurs.
            if (fontFiles == null) continue;

            int numFontFiles = fontFiles.length;

            for (int i = 0; i < numFontFiles; ++i) {
                File fontFile = fontFiles[i];
                String fullName = fnr.readFontName(fontFile.getAbsolutePath());
                if (fullName != null)
                    fontNames.put(fontFile.getAbsolutePath(), fullName);
            }
        }

        // Callers get null rather than an empty map when nothing was found, so they must check for
        // it.
        return fontNames.isEmpty() ? null : fontNames;
    }
}
