/*
 * Static helpers that parse and print the API's timestamps and tell whether one has already
 * passed. Each call builds its own formatter.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes the API's dates, in the format "yyyy-MM-dd'T'HH:mm:ss" and local time.
 */
public final class DateUtils {
    public static final String API_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private DateUtils() {
    }

    public static Date parse(String date) throws ParseException {
        // A new SimpleDateFormat per call, because instances are not thread-safe; text without the
        // time part throws ParseException.
        return new SimpleDateFormat(API_FORMAT, Locale.US).parse(date);
    }

    public static String format(Date date) {
        return new SimpleDateFormat(API_FORMAT, Locale.US).format(date);
    }

    /**
     * True when the date lies before now.
     */
    public static boolean isPast(String date) throws ParseException {
        // The comparison is to the millisecond with before, so a time equal to now is not past.
        return parse(date).before(new Date());
    }
}
