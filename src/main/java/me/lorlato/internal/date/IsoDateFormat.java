/*
 * Formats UTC timestamps with milliseconds and parses both forms: parse tries the millisecond
 * pattern first, then a second-precision pattern, both in UTC with an English locale.
 */
package me.lorlato.internal.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SimpleDateFormat for UTC ISO-8601 timestamps with milliseconds, falling back to the form without them.
 */
public class IsoDateFormat extends SimpleDateFormat {
    private SimpleDateFormat fallbackFormat;

    public IsoDateFormat() {
        super("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        setTimeZone(TimeZone.getTimeZone("UTC"));

        fallbackFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        fallbackFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public Date parse(String string) throws ParseException {
        try {
            return super.parse(string);
        } catch (ParseException e) {
            // Only parse(String) falls back; format still writes milliseconds, and a string that
            // fits neither pattern throws the fallback's ParseException.
            return fallbackFormat.parse(string);
        }
    }

}
