// Stand-in for the pinyin dictionary class of the app's Chinese input data library (not served by
// any registry). Entry only preloads it; getInstance loads pinyin4j's character readings.
package chinese.pinyin.data;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinDictionary {
    private static PinyinDictionary instance;

    private PinyinDictionary() {
        PinyinHelper.toHanyuPinyinStringArray('\u4e2d');
    }

    public static synchronized PinyinDictionary getInstance() {
        if (instance == null) instance = new PinyinDictionary();
        return instance;
    }
}
