// Stand-in for the obfuscated pinyin-to-hanzi dictionary class e.b.a.h (the app's Chinese input
// data library, not served by any registry): pinyinToChinese("ni3") gives the characters read that
// way, most common first. Built as a reverse index of pinyin4j's own data
// (pinyindb/unicode_to_hanyu_pinyin.txt); order: a short list of very common characters first,
// then GB2312 characters, then the rest, each by code point.
package e.b.a;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class h {
    private static final String COMMON =
            "的一是不了人我在有他这个们中来上大为和国地到以说时要就出也得里后自会家可下而过天去能对小多然"
            + "于心学么之都好看起发当没成只如事把还用第样道想作种开美总从无情己面最女但现前些所同日手又行"
            + "意动方期它头经长儿回位分爱老因很给名法间知世什两次使身者被高已亲其进此话常与活正感见明问力理"
            + "点文几定本公特做外孩相西果走将月十实向声车全信重三机工物气每并别真打太新比才便夫再书部水像眼"
            + "等体却加电主界门利海受听表少代员许先口由死安写性马光白或住难望教命花结乐色你她谢请早晚午茶饭"
            + "喝吃朋友早安您号钱买卖东北南热冷水山路";

    private static h instance;
    private final Map<String, List<Character>> index = new HashMap<>();

    private h() {
        try (InputStream in = h.class.getClassLoader().getResourceAsStream("pinyindb/unicode_to_hanyu_pinyin.txt");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                int open = line.indexOf('('), close = line.indexOf(')');
                if (open < 0 || close < open) continue;
                char c = (char) Integer.parseInt(line.substring(0, open).trim(), 16);
                for (String reading : line.substring(open + 1, close).split(",")) {
                    index.computeIfAbsent(reading.trim(), k -> new ArrayList<>()).add(c);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("pinyin data unreadable", e);
        }
        final CharsetEncoder gb = Charset.forName("GB2312").newEncoder();
        Comparator<Character> order = Comparator
                .comparingInt((Character c) -> COMMON.indexOf(c) < 0 ? Integer.MAX_VALUE : COMMON.indexOf(c))
                .thenComparingInt(c -> gb.canEncode(c) ? 0 : 1)
                .thenComparingInt(c -> c);
        for (List<Character> list : index.values()) list.sort(order);
    }

    public static synchronized h getInstance() {
        if (instance == null) instance = new h();
        return instance;
    }

    /** Characters read as the numbered syllable (e.g. "hao3"); an empty array when none. */
    public char[] pinyinToChinese(String syllable) {
        List<Character> list = index.get(syllable == null ? "" : syllable.toLowerCase().replace("ü", "u:").replace("v", "u:"));
        if (list == null) return new char[0];
        char[] out = new char[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }
}
