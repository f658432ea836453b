// Stand-in for the pinyin conversion data class of the app's Chinese input data library (not
// served by any registry). Entry only preloads it; getInstance loads the pinyin-to-hanzi index.
package chinese.pinyin.data;

public final class PinyinConverter {
    private static PinyinConverter instance;

    private PinyinConverter() {
        e.b.a.h.getInstance();
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) instance = new PinyinConverter();
        return instance;
    }
}
