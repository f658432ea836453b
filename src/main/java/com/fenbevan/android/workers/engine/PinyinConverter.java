/*
 * Converts between Chinese characters and pinyin. toSpacedPinyin looks each character up through
 * pinyin4j with the shared format and emits tone-marked syllables. normalizePinyinNumbers turns
 * tone marks into a digit after each syllable through ordered string replacements. toTonedPinyin
 * runs that normalization, cuts the text at whitespace and after each digit, and passes each
 * numbered chunk to an external lookup. It keeps the first character returned, or else the chunk
 * itself.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

abstract class PinyinConverter {

    /**
     * Read only by charToPinyin and configured once when the class loads.
     */
    private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        // Tone marks on the vowels and ü as its own letter, not tone digits or a plain v.
        format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    public static String toTonedPinyin(String text) {
        // Null or blank input, as Utilities.isBlank decides, comes back unchanged and is not
        // normalized.
        if (Utilities.isBlank(text)) {
            return text;
        }

        // Every marked syllable now ends in a tone digit, for example 'nǐ hǎo' becomes 'ni3 hao3'.
        // The digits are the cut points used below.
        text = normalizePinyinNumbers(text);

        // A leading space gives an empty first element, which has no digit and adds nothing.
        String[] syllables = text.split("(\\s+)");
        StringBuilder builder = new StringBuilder();
        String syllable;
        for (int i = 0; i < syllables.length; i++) {
            syllable = syllables[i];

            String part;
            // Moves past each digit, so 'ni3hao3' yields 'ni3' and then 'hao3'.
            int chunkStart = 0;

            for (int j = 0; j < syllable.length(); j++) {
                if (Character.isDigit(syllable.charAt(j))) {
                    // Each chunk includes its tone digit. Text after a syllable's last digit, or a
                    // syllable with no digit, adds nothing to the result.
                    part = syllable.substring(chunkStart, j + 1);
                    char[] chinese = e.b.a.h.getInstance().pinyinToChinese(part);
                    // Only the first element of a non-empty result is used. Null or an empty array
                    // sends the chunk itself, digit included, to the output.
                    if (chinese != null && chinese.length > 0) {
                        builder.append(chinese[0]);
                    } else {
                        builder.append(part);
                    }
                    chunkStart = j + 1;
                }
            }
        }

        // Chunks are joined with no separator, so whitespace in the input does not reach the
        // result.
        return builder.toString();
    }

    /**
     * Converts pinyin written with tone marks into pinyin with tone
     * numbers after each syllable.
     */
    public static String normalizePinyinNumbers(String text) {
        // The patterns below match lowercase letters only, so capitals such as 'Ā' must be lowered
        // first.
        text = text.toLowerCase();

        // Finals ending in ng must come before those ending in n, or 'āng' would match 'ān' and
        // become 'an1g'. These greedy matches can take the next syllable's initial g, which the
        // boundary rules below move back.
        text = text.replace("\u0101ng", "ang1");
        text = text.replace("\u00e1ng", "ang2");
        text = text.replace("\u01ceng", "ang3");
        text = text.replace("\u00e0ng", "ang4");
        text = text.replace("\u0113ng", "eng1");
        text = text.replace("\u00e9ng", "eng2");
        text = text.replace("\u011bng", "eng3");
        text = text.replace("\u00e8ng", "eng4");
        text = text.replace("\u012bng", "ing1");
        text = text.replace("\u00edng", "ing2");
        text = text.replace("\u01d0ng", "ing3");
        text = text.replace("\u00ecng", "ing4");
        text = text.replace("\u014dng", "ong1");
        text = text.replace("\u00f3ng", "ong2");
        text = text.replace("\u01d2ng", "ong3");
        text = text.replace("\u00f2ng", "ong4");

        text = text.replace("\u0101n", "an1");
        text = text.replace("\u00e1n", "an2");
        text = text.replace("\u01cen", "an3");
        text = text.replace("\u00e0n", "an4");
        text = text.replace("\u0113n", "en1");
        text = text.replace("\u00e9n", "en2");
        text = text.replace("\u011bn", "en3");
        text = text.replace("\u00e8n", "en4");
        text = text.replace("\u012bn", "in1");
        text = text.replace("\u00edn", "in2");
        text = text.replace("\u01d0n", "in3");
        text = text.replace("\u00ecn", "in4");
        text = text.replace("\u016bn", "un1");
        text = text.replace("\u00fan", "un2");
        text = text.replace("\u01d4n", "un3");
        text = text.replace("\u00f9n", "un4");

        // Must come before the single-vowel step, which would turn 'ér' into 'e2r'.
        text = text.replace("\u00e9r", "er2");
        text = text.replace("\u011br", "er3");
        text = text.replace("\u00e8r", "er4");

        // The mark moves to the second vowel so the digit later lands after the whole final: 'hǎo'
        // becomes 'haǒ', then 'hao3' instead of 'ha3o'.
        text = text.replace("\u0101o", "a\u014d");
        text = text.replace("\u00e1o", "a\u00f3");
        text = text.replace("\u01ceo", "a\u01d2");
        text = text.replace("\u00e0o", "a\u00f2");
        text = text.replace("\u014du", "o\u016b");
        text = text.replace("\u00f3u", "o\u00fa");
        text = text.replace("\u01d2u", "o\u01d4");
        text = text.replace("\u00f2u", "o\u00f9");

        text = text.replace("\u0101i", "a\u012b");
        text = text.replace("\u00e1i", "a\u00ed");
        text = text.replace("\u01cei", "a\u01d0");
        text = text.replace("\u00e0i", "a\u00ec");
        text = text.replace("\u0113i", "e\u012b");
        text = text.replace("\u00e9i", "e\u00ed");
        text = text.replace("\u011bi", "e\u01d0");
        text = text.replace("\u00e8i", "e\u00ec");

        // Must follow every compound final above, because those patterns stop matching once their
        // vowel is replaced.
        text = text.replace("\u0101", "a1");
        text = text.replace("\u00e1", "a2");
        text = text.replace("\u01ce", "a3");
        text = text.replace("\u00e0", "a4");
        text = text.replace("\u0113", "e1");
        text = text.replace("\u00e9", "e2");
        text = text.replace("\u011b", "e3");
        text = text.replace("\u00e8", "e4");
        text = text.replace("\u012b", "i1");
        text = text.replace("\u00ed", "i2");
        text = text.replace("\u01d0", "i3");
        text = text.replace("\u00ec", "i4");
        text = text.replace("\u014d", "o1");
        text = text.replace("\u00f3", "o2");
        text = text.replace("\u01d2", "o3");
        text = text.replace("\u00f2", "o4");
        text = text.replace("\u016b", "u1");
        text = text.replace("\u00fa", "u2");
        text = text.replace("\u01d4", "u3");
        text = text.replace("\u00f9", "u4");
        // ü keeps its letter, so 'nǚ' gives 'nü3' while 'nǔ' gives 'nu3'.
        text = text.replace("\u01d6", "\u00fc1");
        text = text.replace("\u01d8", "\u00fc2");
        text = text.replace("\u01da", "\u00fc3");
        text = text.replace("\u01dc", "\u00fc4");

        // Move syllable boundaries so that a following vowel keeps its initial consonant.
        text = text.replace("ng1a", "n1ga");
        // For example, 'tiāngē' becomes 'tiang1ē' because 'āng' takes the g of 'gē'. It then
        // becomes 'tian1ge1' once ē is numbered and 'ng1e' is rewritten.
        text = text.replace("ng2a", "n2ga");
        text = text.replace("ng3a", "n3ga");
        text = text.replace("ng4a", "n4ga");
        text = text.replace("ng1e", "n1ge");
        text = text.replace("ng2e", "n2ge");
        text = text.replace("ng3e", "n3ge");
        text = text.replace("ng4e", "n4ge");
        text = text.replace("ng1o", "n1go");
        text = text.replace("ng2o", "n2go");
        text = text.replace("ng3o", "n3go");
        text = text.replace("ng4o", "n4go");
        text = text.replace("ng1u", "n1gu");
        text = text.replace("ng2u", "n2gu");
        text = text.replace("ng3u", "n3gu");
        text = text.replace("ng4u", "n4gu");

        // Hands the final n to a following ang, eng, ing or ong syllable: 'hēnǎng' arrives as
        // 'hen1ang3' and leaves as 'he1nang3'.
        text = text.replace("n1ang", "1nang");
        text = text.replace("n2ang", "2nang");
        text = text.replace("n3ang", "3nang");
        text = text.replace("n4ang", "4nang");
        text = text.replace("n1eng", "1neng");
        text = text.replace("n2eng", "2neng");
        text = text.replace("n3eng", "3neng");
        text = text.replace("n4eng", "4neng");
        text = text.replace("n1ing", "1ning");
        text = text.replace("n2ing", "2ning");
        text = text.replace("n3ing", "3ning");
        text = text.replace("n4ing", "4ning");
        text = text.replace("n1ong", "1nong");
        text = text.replace("n2ong", "2nong");
        text = text.replace("n3ong", "3nong");
        text = text.replace("n4ong", "4nong");

        // Fix up individual words split at the wrong place.
        text = text.replace("hen2an2", "he2nan2"); // henan
        // Whole words the general rules split wrongly are repaired one by one, for example 'húnán'
        // reaches this point as 'hun2an2' and becomes 'hu2nan2'.
        text = text.replace("hun2an2", "hu2nan2"); // hunan
        text = text.replace("zhun2an2", "zhu2nan2"); // zhunan
        text = text.replace("hun3an2", "hu3nan2"); // hunan
        text = text.replace("lin3an2", "li3nan2"); // linan
        text = text.replace("zhin3an2", "zhi3nan2"); // zhinan
        text = text.replace("bun4an2", "bu4nan2"); // bunan
        text = text.replace("chin4an2", "chi4nan2"); // chinan
        text = text.replace("shin4an2", "shi4nan2"); // shinan
        text = text.replace("man3an3", "ma3nan3");
        text = text.replace("ban1en4", "ba1nen4");
        text = text.replace("jin2an4", "ji2nan4");

        text = text.replace("yin2an4 ", "yi2nan4"); // yinan
        text = text.replace("hen2an4", "he2nan4"); // henan
        text = text.replace("lin2an4", "li2nan4"); // linan
        text = text.replace("zen2an4", "ze2nan4"); // zenan

        text = text.replace("kun3an4", "ku3nan4");
        text = text.replace("sin3an4", "si3nan4");
        text = text.replace("yun4an4", "yu4nan4");

        text = text.replace("qun4ian2", "qu4nian2"); // qunian
        text = text.replace("ner4en3", "ne4ren3");
        // An er final can take the r of the next syllable: 'èrán' becomes 'er4an2' and is
        // corrected to 'e4ran2'.
        text = text.replace("er4an2", "e4ran2");
        text = text.replace("er4en2", "e4ren2");
        text = text.replace("her2en2", "he2ren2"); // heren
        text = text.replace("zher2en2", "zhe2ren2"); // zheren
        text = text.replace("zer2en2", "ze2ren2"); // zeren
        text = text.replace("zer2en4", "ze2ren4"); // zeren
        text = text.replace("der2en2", "de2ren2"); // deren
        text = text.replace("ker4en2", "ke4ren2"); // keren
        text = text.replace("ser4en2", "se4ren2"); // seren
        text = text.replace("ker4an2", "ke4ran2"); // keran
        // Text with neither tone marks nor digits comes out only lowercased, because every later
        // pattern contains one of them.
        return text;
    }

    /**
     * Uses only the first reading, so a character with several readings always yields the same
     * one. Characters pinyin4j has no reading for, such as Latin letters, come back as themselves.
     */
    private static String charToPinyin(char c) {
        String[] tonedPinyin = null;

        try {
            tonedPinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (tonedPinyin != null && tonedPinyin.length > 0) {
                // pinyin4j marks the third tone with a breve; pinyin writes it with a caron.
                return tonedPinyin[0].replace('\u0103', '\u01ce').replace('\u0115', '\u011b')
                        .replace('\u012d', '\u01d0').replace('\u014f', '\u01d2').replace('\u016d', '\u01d4');
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a rejected format combination, the character is returned as is.
            if (Logger.enabled) Logger.logException(e);
        }

        return "" + c;
    }

    public static String toSpacedPinyin(String text) {
        if (Utilities.isBlank(text)) {
            return text;
        }

        StringBuilder pinyinBuffer = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            pinyinBuffer.append(charToPinyin(c));
            // A space follows every character, the last one included, so 'a1' yields 'a 1 '.
            pinyinBuffer.append(" ");
        }

        return pinyinBuffer.toString();
    }
}
