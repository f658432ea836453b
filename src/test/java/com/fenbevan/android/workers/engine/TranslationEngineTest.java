/*
 * Tests the translation engine: an Entry's performTranslation reports through a
 * TranslationCallback, here a Waiter, and fills in the translated text and the engine used. Online
 * pairs go to a local service at serviceHost, while romaji, kana and pinyin conversions are
 * answered without it and call back before performTranslation returns. The last tests feed
 * BatchExecuteCallback hand-built replies to check the reply envelope, both reply forms, long
 * payloads and unreadable text. TranslationManager is reset and offline packages removed before
 * each test so no state carries between them.
 */
package com.fenbevan.android.workers.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.offline.Packages;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TranslationEngineTest {
    private LocalService service;

    @Before
    public void setUp() throws Exception {
        Packages.uninstallAll();
        service = LocalService.start();
        // No network for the offline-package downloads that a language change starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppPreferences.putString("serviceHost", service.url());
        TranslationManager.reset();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void translatesThroughTheLocalService() throws Exception {
        Entry entry = Waiter.entry("en", "es", "good morning");
        Waiter waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        // A singleton list means exactly one callback, complete; Waiter.await waits long enough
        // for a second one to show.
        assertEquals(Collections.singletonList("complete"), waiter.await());
        assertEquals("google", entry.engine);
        assertEquals("buenos días", entry.getTranslatedText());

        entry = Waiter.entry("en", "es", "thank you very much");
        waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        waiter.await();
        assertEquals("muchas gracias", entry.getTranslatedText());

        // Quotes, backslashes and line breaks are escaped inside the request and still arrive.
        entry = Waiter.entry("en", "es", "\"hello\"\\\ngoodbye");
        waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        assertEquals(Collections.singletonList("complete"), waiter.await());
        // Checks that the quotes and the backslash survive around hola; the assert message carries
        // the full text on failure.
        assertTrue(entry.getTranslatedText(), entry.getTranslatedText().contains("\"hola\"\\"));
        assertTrue(entry.getTranslatedText(), entry.getTranslatedText().contains("adiós"));

        // A pair with no route gets 400, an error status: an error, whatever its body says.
        waiter = new Waiter();
        Waiter.entry("en", "de", "good morning").performTranslation("translate", waiter);
        // Error code 1 and the same message as an unreachable host, reported once.
        assertEquals(Collections.singletonList("error 1 Could not reach the translation service."), waiter.await());
    }

    @Test
    public void anUnreachableServiceReportsOneError() throws Exception {
        AppPreferences.putString("serviceHost", "http://127.0.0.1:1");
        // A pair with no offline package, so only the online path is tried.
        Entry entry = Waiter.entry("en", "fr", "good morning");
        Waiter waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        assertEquals(Collections.singletonList("error 1 Could not reach the translation service."), waiter.await());
        assertEquals(false, entry.success);
    }

    @Test
    public void romajiBecomesKana() {
        Waiter waiter = new Waiter();
        Entry entry = Waiter.entry("ja-romaji", "ja-hiragana", "konnichiwa");
        // No await: the conversion calls back within performTranslation, as the count of 3 at the
        // end shows.
        entry.performTranslation("translate", waiter);
        assertEquals("こんにちわ", entry.getTranslatedText());
        entry = Waiter.entry("ja-romaji", "ja-katakana", "konnichiwa");
        entry.performTranslation("translate", waiter);
        assertEquals("コンニチワ", entry.getTranslatedText());
        entry = Waiter.entry("ja-hiragana", "ja-romaji", "こんにちわ");
        entry.performTranslation("translate", waiter);
        assertEquals("konnichiwa", entry.getTranslatedText());
        // Only the last entry's engine is checked: kana back to romaji uses the romaji engine.
        assertEquals("romaji", entry.engine);
        assertEquals(3, waiter.count());
    }

    @Test
    public void chineseToPinyinAndBack() {
        Waiter waiter = new Waiter();
        Entry entry = Waiter.entry("zh-CN", "zh-pinyin", "你好");
        entry.performTranslation("translate", waiter);
        // The pinyin result is trimmed, so extra spaces around it don't matter; the reverse
        // direction is compared exactly.
        assertEquals("nǐ hǎo", entry.getTranslatedText().trim());
        entry = Waiter.entry("zh-pinyin", "zh-CN", "nǐ hǎo");
        entry.performTranslation("translate", waiter);
        assertEquals("你好", entry.getTranslatedText());
        assertEquals("pinyin", entry.engine);
        entry = Waiter.entry("zh-pinyin", "zh-CN", "kèrén");
        entry.performTranslation("translate", waiter);
        assertEquals("可人", entry.getTranslatedText());
    }

    // The reply parser: the two reply forms, long replies, and replies it cannot read.

    private static String reply(String inner) {
        // The inner reply is JSON-quoted, so it sits in the envelope as one string value with its
        // own quotes escaped.
        String chunk = "[[\"wrb.fr\",\"MkEWBc\"," + org.json.JSONObject.quote(inner) + ",null,null,null,\"generic\"]]";
        return ")]}'\n\n" + (chunk.length() + 1) + "\n" + chunk + "\n";
    }

    private static Waiter parse(Entry entry, String response) {
        Waiter waiter = new Waiter();
        // onSuccess is called directly on the reply string, so the events are recorded before
        // parse returns.
        new BatchExecuteCallback(entry, waiter).onSuccess(response);
        return waiter;
    }

    @Test
    public void parsesTheShortFormWithSuggestionAndDetectedLanguage() {
        Entry entry = new Entry();
        Waiter waiter = parse(entry, reply("[[\"rom\",[[[null,\"good morning\"]],[\"en\"]]],"
                + "[[[null,\"romTo\",null,null,null,[[\"buenos\"],[\"días\"]]]],\"es\"]]"));
        assertEquals(Collections.singletonList("complete"), waiter.events);
        assertEquals("buenos días", entry.getTranslatedText());
        assertEquals("good morning", entry.TypoSuggestion);
        assertEquals(Collections.singletonList("en"), entry.langIdentified);
        assertEquals("rom", entry.RomanizedFromText);
        assertEquals("romTo", entry.RomanizedToText);
    }

    @Test
    public void parsesTheLongFormWithMeaningRows() {
        Entry entry = new Entry();
        parse(entry, reply("[[\"rom\"],[[[null,null,null,null,null,[[\"romTo\"]]]]],null,"
                + "[null,null,null,null,null,[[[\"noun\",[[\"casa\"],[\"hogar\"]]]]]]]"));
        // Long form: each meaning row gives its part of speech in capitals followed by its words,
        // each with a comma after it, so noun with casa and hogar reads NOUN: casa, hogar,.
        assertEquals("NOUN: casa, hogar,", entry.getTranslatedText());
        assertEquals("romTo", entry.RomanizedToText);
        assertTrue(entry.success);
    }

    @Test
    public void parsesLongReplies() {
        StringBuilder text = new StringBuilder();
        while (text.length() < 12000) text.append("hola ");
        Entry entry = new Entry();
        parse(entry, reply("[[null,null],[[[null,null,null,null,null,[[\"" + text.toString().trim() + "\"]]]]]]"));
        assertEquals(text.toString().trim(), entry.getTranslatedText());
    }

    @Test
    public void unreadableRepliesReachTheCallback() {
        assertEquals(Collections.singletonList("error 1 The translation service gave an unexpected reply."),
                parse(new Entry(), "<html>busy</html>").events);
        // An envelope whose payload is only [1], and below one with no length line; each must give
        // exactly one callback.
        assertEquals(1, parse(new Entry(), ")]}'\n\n20\n[[\"wrb.fr\",\"MkEWBc\",\"[1]\"]]").count());
        assertEquals(1, parse(new Entry(), ")]}'\n\nMkEWBc garbage").count());
    }
}
