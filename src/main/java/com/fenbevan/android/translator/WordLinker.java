package com.fenbevan.android.translator;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.view.TranslatorFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a translation with each word clickable; a click translates that word back (the fragment
 * is found through the text view's tag R.id.translation).
 */
public abstract class WordLinker {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}'’-]+");

    public static void linkWords(TextView textView, String text, String lang, int color) {
        if (text == null) text = "";
        SpannableString spannable = new SpannableString(text);
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            spannable.setSpan(new WordSpan(m.group(), color), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static final class WordSpan extends ClickableSpan {
        private final String word;
        private final int color;

        WordSpan(String word, int color) {
            this.word = word;
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Object fragment = widget.getTag(R.id.translation);
            if (fragment instanceof TranslatorFragment) {
                ((TranslatorFragment) fragment).lookUpWord(word);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Words keep the text colour and get no underline, so the text reads as usual.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
