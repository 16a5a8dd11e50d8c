package cz.drasania.zdravivmobilu.notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the stored notifications and vaccinations: ISO 8601 in UTC
 * ("2020-03-15T10:00:00.000Z"), as the former JavaScript side wrote them; a plain "2020-03-15" is
 * read too.
 */
final class DateUtil {
    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private DateUtil() {
    }

    static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    static Date parseDate(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(ISO_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        }
    }
}
