/*
 * Drives the app through a fixed sequence of screens once per language and saves a PNG screenshot
 * of each, tagged with a configured device form. main waits 10 seconds, checks the setup and fills
 * the language tables, then starts a chain. In the chain each screen step records its feature name
 * and calls storeScreenshot. That posts a 500 ms delayed task which captures the screen, advances
 * currentIndex and runs either the next step or the next language. All progress is kept in static
 * fields shared by the steps.
 */
package com.fenbevan.android.translator.util;

import android.os.Environment;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.workers.Constants;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.language.TranslationLanguageManager;
import com.fenbevan.android.workers.utils.PermissionsManager;
import com.fenbevan.android.workers.utils.Utilities;
import com.fenbevan.android.wotd.WordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ScreenShotManager {

    /**
     * Maps each language long name to the text shown as the translation. Insertion order fixes the
     * order in which languages are shot, and languageList is built from it.
     */
    private static final LinkedHashMap<String, String> languageMap = new LinkedHashMap<String, String>();
    /**
     * Holds romanized text only for some languages; for any other language get returns null, so
     * the entry carries no romanization.
     */
    private static final LinkedHashMap<String, String> languageRomMap = new LinkedHashMap<String, String>();
    /**
     * Keys of languageMap in insertion order, rebuilt by loadLanguageList; currentLangIndex
     * indexes into it.
     */
    private static List<String> languageList = new ArrayList<>();

    private static final String SAMPLE_ENGLISH_SENTENCE = "This translator is easy to use and makes me happy.";

    /**
     * Prefix of every screenshot file name; performSetup throws while it is empty, so it has to be
     * set before a run.
     */
    private static String deviceForm = "";
    private static String currentLangLongName = null;
    /**
     * Feature tag appended to the file name, set by each step before it calls storeScreenshot.
     */
    private static String currentFeature = null;
    private static int currentLangIndex = 0;
    /**
     * Position in the per-language step switch; the task posted by storeScreenshot advances it
     * after each step.
     */
    private static int currentIndex = 0;
    /**
     * Number of steps run per language: currentIndex goes from 0 to 4 before the language
     * advances.
     */
    private static int MAX_INDEXES = 5;

    public static void main() {
        // Posts the whole run 10000 ms later on the shared handler, so main returns at once and
        // setup runs on the handler's thread.
        Utilities.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                performSetup();
                currentLangIndex = 0;
                takeScreenshotsForAllLangs();
            }
        }, 10000);
    }

    private static void takeScreenshotsForAllLangs() {
        // Looks up the language to shoot from currentLangIndex and restarts the step sequence at
        // 0; storeScreenshot calls this again for each following language.
        currentLangLongName = languageList.get(currentLangIndex);
        currentIndex = 0;
        takeScreenshots();
    }

    private static void performSetup() {
        // Fails fast with an Error rather than an exception when deviceForm is unset or the app is
        // not the pro version.
        if (Utilities.isEmpty(deviceForm)) {
            throw new Error("set up deviceForm type");
        }
        if (!TranslatorPreferences.isProVersion) {
            throw new Error("Runs only on pro version");
        }
        // Lowers the shared text-edit line limit to 2 before any screen is shown.
        Constants.TEXT_EDIT_MAX_LINES = 2;

        loadLanguageList();

        // Whichever callback confirms storage access creates the screenshots directory and throws
        // an Error if it still does not exist afterwards.
        PermissionsManager.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "Needs storage permission to work.", new PermissionsManager.PermissionsCallback() {
                    @Override
                    public void onPermissionDenied(boolean permanentlyDenied) {
                        if (Utilities.debug) {
                            Utilities.log("##### ScreenShotManager: onPermissionDenied: permanentlyDenied = " + permanentlyDenied);
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (Utilities.debug) {
                            Utilities.log("##### ScreenShotManager: onPermissionGranted");
                        }
                        File file = new File(Environment.getExternalStorageDirectory(), "screenshots");
                        // mkdirs returns false when the directory already exists, so success is
                        // judged by exists() below rather than by this result.
                        boolean createdSuccessfully = file.mkdirs();
                        System.err.println("### ScreenshotManager: performSetup: file = " + file + ", exists = " + file.exists() + ", createdSuccessfully = " + createdSuccessfully);
                        if (!file.exists()) {
                            throw new Error("Could not create directory for storing screenshots");
                        }
                    }

                    @Override
                    public void hasPermissions() {
                        if (Utilities.debug) {
                            Utilities.log("##### ScreenShotManager: hasPermissions");
                        }
                        File file = new File(Environment.getExternalStorageDirectory(), "screenshots");
                        boolean createdSuccessfully = file.mkdirs();
                        System.err.println("### ScreenshotManager: performSetup: file = " + file + ", exists = " + file.exists() + ", createdSuccessfully = " + createdSuccessfully);
                        if (!file.exists()) {
                            throw new Error("Could not create directory for storing screenshots");
                        }
                    }
                });
    }

    private static void loadLanguageList() {
        // Both tables are cleared and refilled on every setup, so a repeated setup starts from the
        // same entries.
        languageMap.clear();
        languageMap.put("Arabic", "هذه الترجمة هي سهلة الاستخدام ويجعلني سعيدا.");
        languageMap.put("Chinese Simple", "这译者是易于使用，让我很开心。");
        languageMap.put("Dutch", "Deze vertaler is eenvoudig te gebruiken en maakt me gelukkig.");
        languageMap.put("Filipino", "Ang tagasalin na ito ay madaling gamitin at gumagawa ako masaya.");
        languageMap.put("French", "Ce traducteur est facile à utiliser et qui me rend heureux.");
        languageMap.put("German", "Dieser Übersetzer ist einfach zu bedienen und macht mich glücklich.");
        languageMap.put("Hebrew", "מתרגם קל לשימוש משמח אותי.");
        languageMap.put("Hindi", "अनुवादक उपयोग करने के लिए आसान है और मुझे खुश करता है।");
        languageMap.put("Indonesian", "Penerjemah ini mudah digunakan dan membuat saya senang.");
        languageMap.put("Italian", "Questo traduttore è facile da usare e mi rende felice.");
        languageMap.put("Japanese", "このトランスレーターは使いやすいですし、私を幸せにします。");
        languageMap.put("Korean", "이 변환기는 사용이 편리하고 나를 행복하게합니다.");
        languageMap.put("Portuguese", "Este conversor é fácil de usar e me faz feliz.");
        languageMap.put("Russian", "Этот переводчик является простым в использовании и делает меня счастливым.");
        languageMap.put("Spanish", "Este traductor es fácil de usar y me hace feliz.");
        languageMap.put("Thai", "แปลนี่คือใช้งานง่ายและทำให้ฉันมีความสุข");
        languageMap.put("Turkish", "Bu çevirmen kullanımı kolaydır ve beni mutlu ediyor.");
        languageMap.put("Ukrainian", "Цей перекладач є простим у використанні і робить мене щасливим.");
        languageMap.put("Vietnamese", "Trình dịch này là dễ sử dụng và làm cho tôi hạnh phúc.");
        // Taken after languageMap is filled, so the list has 19 languages in insertion order.
        languageList = new ArrayList<>(languageMap.keySet());

        // Only 8 languages get romanized text here.
        languageRomMap.clear();
        languageRomMap.put("Arabic", "hdhih alttarjamat hi sahlat alaistikhdam yajealni saeida.");
        languageRomMap.put("Chinese Simple", "Zhè yì zhě shì yìyú shǐyòng, ràng wǒ hěn kāixīn.");
        languageRomMap.put("Hindi", "anuvaadak upayog karane ke lie aasaan hai aur mujhe khush karata hai.");
        languageRomMap.put("Japanese", "Kono toransurēta wa tsukai yasuidesushi, watashi o shiawaseni shimasu.");
        languageRomMap.put("Korean", "i byeonhwangineun sayong-i pyeonlihago naleul haengboghagehabnida.");
        languageRomMap.put("Russian", "Etot perevodchik yavlyayetsya prostym v ispol'zovanii i delayet menya schastlivym.");
        languageRomMap.put("Thai", "P\u00e6l n\u012b\u0300 kh\u1ee5\u0304x ch\u0131\u0302 ng\u0101n ng\u0300\u0101y l\u00e6a th\u1ea3h\u0304\u0131\u0302 c\u0304h\u1ea1n m\u012b khw\u0101m s\u0304uk\u0304h");
        languageRomMap.put("Ukrainian", "Tsey perekladach ye prostym u vykorystanni i robyt\u02b9 mene shchaslyvym.");
    }

    private static void takeScreenshots() {
        // Runs the step for currentIndex; each step ends in storeScreenshot, which schedules the
        // next call back into this method.
        switch (currentIndex) {
            case 0:
                screenshotTranslator();
                break;
            case 1:
                screenshotWotD();
                break;
            case 2:
                screenshotDorbeno();
                break;
            case 3:
                screenshotFlashcards();
                break;
            case 4:
                screenshotOfflineDictionary();
                break;
            case 5:
                screenshotWidget();
                break;
        }
    }

    /**
     * Shows the translator and fills it from an entry built here. The entry holds the English
     * sample sentence and the stored text for the current language.
     */
    private static void screenshotTranslator() {
        currentFeature = "translator";
        MainActivity.showTranslator();
        Entry entry = new Entry();
        entry.setFromText(SAMPLE_ENGLISH_SENTENCE);
        entry.setLangFrom("en");
        entry.setLangFromLong("English");
        entry.TranslatedText = languageMap.get(currentLangLongName);
        entry.RomanizedToText = languageRomMap.get(currentLangLongName);
        // The short language code comes from TranslationLanguageManager, since the long name is
        // the key used everywhere in this class.
        entry.setLangTo(TranslationLanguageManager.getLangName(currentLangLongName));
        entry.setLangToLong(currentLangLongName);
        PagerRootFragment.getTranslatorFragment().handleHistorySelection(entry);
        // Queues the fragment's update runnable ahead of the capture that storeScreenshot
        // schedules 500 ms later.
        Utilities.handler.post(PagerRootFragment.getTranslatorFragment().updateTranslationRunnable);
        storeScreenshot(false);
    }

    private static void screenshotWotD() {
        currentFeature = "wotd";
        // Changes "Chinese Simple" to "Chinese" before the wotdLanguages lookup. The change stays
        // in currentLangLongName, so the later steps and file names for this language use
        // "Chinese".
        if (currentLangLongName.startsWith("Chinese")) {
            currentLangLongName = "Chinese";
        }
        boolean skipScreenshot = true;
        // A language with no word-of-the-day entry still goes through storeScreenshot with skip
        // set, so the sequence advances without a capture.
        if (!Utilities.isEmpty(WordManager.wotdLanguages.get(currentLangLongName))) {
            skipScreenshot = false;
            PagerRootFragment.getWotdFragment().handleLanguageChange(0, currentLangLongName);
            MainActivity.showWotd();
        }
        storeScreenshot(skipScreenshot);
    }

    private static void screenshotDorbeno() {
        currentFeature = "dorbeno";
        MainActivity.showDorbeno();
        // Selects the current language at position 0 on the fragment after its screen is shown.
        PagerRootFragment.getDorbenoFragment().handleLanguageChange(0, currentLangLongName);
        storeScreenshot(false);
    }

    private static void screenshotFlashcards() {
        currentFeature = "flashcards";
        MainActivity.showFlashcards();
        storeScreenshot(false);
    }

    private static void screenshotOfflineDictionary() {
        currentFeature = "dict";
        MainActivity.showDictionary();
        storeScreenshot(false);
    }

    private static void screenshotWidget() {
    }

    private static void storeScreenshot(boolean skipScreenshot) {
        // The file name is fixed now from the current fields. Example: deviceForm "tablet",
        // language French and feature dict give "/screenshots/tablet_French_dict.png".
        String fileName = "/screenshots/" + deviceForm + "_" + currentLangLongName + "_" + currentFeature + ".png";
        // The capture and the advance both happen 500 ms later in this task, after the step's UI
        // work has been posted.
        Utilities.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A skipped step still advances the index below, so a missing screen does not
                // stall the chain.
                if (!skipScreenshot) {
                    File file = Utilities.takeScreenshot(fileName);
                    System.err.println("### ScreenshotManager: storeScreenshot: file = " + file);
                }

                currentIndex++;
                if (currentIndex < MAX_INDEXES) {
                    takeScreenshots();
                }
                else {
                    // After the last step of a language the next language starts; the run ends
                    // once currentLangIndex reaches languageMap.size(), that is after the 19th
                    // language.
                    currentLangIndex++;
                    if (currentLangIndex < languageMap.size()) {
                        takeScreenshotsForAllLangs();
                    }
                }
            }
        }, 500);
    }
}
