/*
 * Static helpers for display units, the time zone offset, the app's user agent, locales, layout
 * direction, resource lookup, numeric IDs and string tokens. The context-based helpers read
 * Crisp.getContext() and return a fixed default such as 0, 4f, "<unknown>" or an empty list when
 * it is null. generateToken shares the static messageCounter across all calls.
 */
package im.crisp.client.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.Crisp;
import im.crisp.client.internal.data.IdSource;
import im.crisp.client.internal.model.Message2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public final class SystemUtils {

    /**
     * Reserved negative IDs; isSentinelId reports whether a message carries one of these four
     * values.
     */
    public static final long SENTINEL_ID_1 = -10001;
    public static final long SENTINEL_ID_2 = -10002;
    public static final long SENTINEL_ID_3 = -10003;
    public static final long SENTINEL_ID_4 = -10004;

    private static final int MAX_RANDOM_BOUND = 100_000;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-HH-mm");

    @NonNull
    public static final Date MIN_DATE = new Date(Long.MIN_VALUE);
    @NonNull
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

    private static final List<Long> SENTINEL_IDS = Arrays.asList(
            SENTINEL_ID_1,
            SENTINEL_ID_2,
            SENTINEL_ID_3,
            SENTINEL_ID_4
    );

    /**
     * Incremented before use in generateToken, so the first token ends with "/1".
     */
    private static int messageCounter = 0;

    /**
     * Example: density 2.5 and 10 dp give 25 px.
     */
    public static float dpToPx(int dp) {
        return SystemUtils.getDensity() * dp;
    }

    public static float pxToDp(float px) {
        return px / SystemUtils.getDensity();
    }

    public static int getTimezoneOffsetMinutes() {
        // Uses the default zone's offset at the current instant, so daylight time is included;
        // 3,600,000 ms becomes 60. Integer division truncates toward zero.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / 1_000 / 60;
    }

    public static float getDensity() {
        final Context context = Crisp.getContext();
        if (context == null) {
            // Fallback used by dpToPx and pxToDp when no context is set.
            return 4f;
        }

        return context.getResources().getDisplayMetrics().density;
    }

    @NonNull
    public static String getUserAgent() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return "<unknown>";
        }

        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            final String name = context.getApplicationInfo().loadLabel(pm).toString();

            // The long version code is only available on API 28 and later; older releases read the
            // int versionCode.
            final long longCode = Build.VERSION.SDK_INT >= 28
                    ? pi.getLongVersionCode()
                    : pi.versionCode;
            // The upper 32 bits become a major prefix only when non-zero: a code of (1L << 32) + 5
            // renders as "1.5", while 42 renders as "42".
            final int versionCodeHigh = (int) (longCode >> 32);
            final long versionCodeLow = (int) longCode;

            final String androidVersion = Build.VERSION.RELEASE;
            final String buildVersion = Build.VERSION.INCREMENTAL;

            // Yields the app label, the version, then the Android release and incremental build in
            // nested parentheses.
            return name + '/' +
                    (versionCodeHigh != 0 ? versionCodeHigh + "." : "") + versionCodeLow +
                    " (Version " + androidVersion + " (Build " + buildVersion + "))";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Crisp", "Unable to retrieve app versionCode, set userAgent to <unknown>");
            return "<unknown>";
        }
    }

    @NonNull
    public static List<String> getLocales2() {
        final Context context = Crisp.getContext();
        if (context == null) {
            return Collections.emptyList();
        }

        final LocaleList localeList = context.getResources().getConfiguration().getLocales();
        final int size = localeList.size();
        final List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            final Locale locale = localeList.get(i);
            final String language = locale.getLanguage();
            final String country = locale.getCountry();
            // Locales with an empty language are skipped; "en" with country "US" becomes "en-US"
            // and "fr" without a country stays "fr".
            if (!language.isEmpty()) {
                list.add(language + (country.isEmpty() ? "" : "-" + country));
            }
        }

        return list;
    }

    public static boolean isRtl() {
        final int ldir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        return ldir == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getStringResourceId(@NonNull String name) {
        final Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }

        final String packageName = context.getPackageName();
        // Returns 0 both when no context is set and when getIdentifier finds no string of that
        // name.
        return context.getResources().getIdentifier(name, "string", packageName);
    }

    @SuppressLint("DiscouragedApi")
    public static int getDrawableResourceId(@Nullable String name) {
        if (name == null) {
            return 0;
        }

        final Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }

        final String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }

    public static long createUniqueId(@NonNull Date date) {
        // Shifting the time left by 6 bits leaves room for a random 0 to 63: a time of 1000 ms
        // yields a value from 64000 to 64063, so distinct times give disjoint ranges.
        return (date.getTime() << 6) + new Random().nextInt(64);
    }

    public static boolean isSentinelId(@NonNull Message2 message) {
        // Matches against the four SENTINEL_ID constants using List.contains, that is by equals on
        // the boxed values.
        return SENTINEL_IDS.contains(message.getId());
    }

    @NonNull
    public static String getCurrentDateString() {
        return DATE_FORMAT.format(new Date());
    }

    @NonNull
    public static String generateToken(@NonNull IdSource.Type idSource) {
        Random random = new Random();
        int randomPart = random.nextInt(MAX_RANDOM_BOUND);
        // Format is the source value, a random number from 0 to 99999 and the running counter,
        // separated by slashes.
        return idSource.getValue() + "/" + randomPart + "/" + (++messageCounter);
    }
}
