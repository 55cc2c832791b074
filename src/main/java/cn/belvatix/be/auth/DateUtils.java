package cn.belvatix.be.auth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates for request headers.
 */
public class DateUtils {

    /**
     * The date in the HTTP date form (RFC 1123) in GMT, e.g. "Thu, 17 Dec 2026 01:02:03 GMT".
     */
    public static String getGMTDatetime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
