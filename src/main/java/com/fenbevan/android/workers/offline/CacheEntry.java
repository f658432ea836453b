package com.fenbevan.android.workers.offline;

import androidx.annotation.NonNull;

import com.fenbevan.utils.Utilities;

import org.apertium.Translator;

/**
 * One offline translation package: a language pair that can be downloaded, installed and used to
 * translate without a network.
 */
public class CacheEntry extends OfflineService {

    /** A language of a package, by its package code ("en", "pt_BR", ...). */
    public static final class Language {
        private final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        @NonNull
        @Override
        public String toString() {
            return code;
        }
    }

    private final Language source;
    private final Language target;
    private Translator engine;

    CacheEntry(OfflineServiceBuilder b, String sourceCode, String targetCode) {
        super(b);
        this.source = new Language(sourceCode);
        this.target = new Language(targetCode);
    }

    public Language getSourceLanguage() {
        return source;
    }

    public Language getTargetLanguage() {
        return target;
    }

    /**
     * Translates on a worker thread with the installed package; the result or the failure is
     * reported on the main thread.
     */
    public void translate(final String text, final TranslationListener listener,
                          final CompletionListener completion, final boolean markUnknown, final boolean html) {
        Utilities.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = engine().translate(text, markUnknown);
                    markUsed();
                    Utilities.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranslationDone(result);
                        }
                    });
                } catch (final Exception e) {
                    Utilities.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (completion != null) completion.onError(e);
                        }
                    });
                }
            }
        });
    }

    private synchronized Translator engine() throws java.io.IOException {
        InstallInfo info = installed;
        if (info == null) throw new IllegalStateException("package " + this + " is not installed");
        if (engine == null) engine = new Translator(info.file);
        return engine;
    }

    @Override
    synchronized void uninstall() {
        engine = null;
        super.uninstall();
    }

    @NonNull
    @Override
    public String toString() {
        return source.getCode() + "-" + target.getCode();
    }
}
