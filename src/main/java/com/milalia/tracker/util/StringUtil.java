/*
 * Collects static helpers used across the app. They cover keyword highlighting, turning URI
 * strings into Intents, date/millis conversion and relative-time labels, phone masking, price and
 * code formatting, Chinese numerals, MAC/serial conversion and lenient Gson field reads. The
 * methods are independent, except that parseIntents delegates each piece to parseIntent, and
 * translateMillis and createDateAging both format through millis2String. Each call creates its own
 * SimpleDateFormat or DecimalFormat, so no formatter state is shared between calls.
 */
package com.milalia.tracker.util;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrevo.mvpbase.util.RouteUtils;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * Returns null for a null input. Null or empty keywords are skipped.
     */
    public static SpannableString getHighlightSpannable(String original, int color, String... keywords) {
        if (original == null) return null;
        SpannableString spannableString = new SpannableString(original);

        for (String keyword : keywords) {
            if (keyword != null && !keyword.isEmpty()) {
                // Only the first occurrence of each keyword is coloured. For example, "abab" with
                // keyword "b" colours index 1 only.
                int start = original.indexOf(keyword);
                if (start < 0) {
                    continue;
                }

                int length = keyword.length();
                spannableString.setSpan(new ForegroundColorSpan(color),
                        start,
                        start + length,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

    public static Intent[] parseIntents(String packageUri) {
        if (TextUtils.isEmpty(packageUri)) {
            Log.e(TAG, "parseIntents uris is null");
            return null;
        }

        String[] uris = packageUri.split(";end", 0);
        if (uris.length == 0) return null;

        Intent[] intents = new Intent[uris.length];

        for (int i = 0; i < uris.length; i++) {
            String uri = uris[i];
            // android-app URIs get their stripped ";end" back before parsing. http pieces stay as
            // split.
            if (uri.startsWith("android-app://")) {
                uri += ";end";
            }
            intents[i] = parseIntent(uri);
        }

        return intents;

    }

    public static Intent parseIntent(String packageUri) {
        Intent intent;
        // The prefix test also covers "https". Anything else is handed to RouteUtils.parseRoute.
        if (packageUri.startsWith("http")) { // 网页链接
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageUri));
        } else {
            intent = RouteUtils.parseRoute(packageUri);
        }

        return intent;

    }

    /**
     * String 转时间
     */
    public static long string2Millis(String time, String timeType, boolean withUTC) {
        // Locale.US keeps month and day names independent of the device language. Without withUTC,
        // the device's default time zone applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeType, Locale.US);
        if (withUTC) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        // If parsing fails for any reason, the method returns 0 rather than throwing.
        long millis = 0;
        try {
            Date date = simpleDateFormat.parse(time);
            millis = date.getTime();
        } catch (Exception e) {
        }
        return millis;
    }

    /**
     * 时间转 String
     */
    public static String millis2String(long millis, String timeType, boolean withUTC) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeType, Locale.US);
        if (withUTC) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        // Returns an empty string if formatting throws, for example on an invalid pattern.
        String strTime = "";
        try {

            strTime = simpleDateFormat.format(new Date(millis));
        } catch (Exception e) {
            XLog.e("解析时间失败 millis:%s, timeType:%s", e, millis, timeType);
        }
        return strTime;
    }


    public static String translateMillis(long millis) {
        long currentSecs = System.currentTimeMillis() / 1000;

        // Both times are cut to whole seconds before subtracting. A future timestamp gives a
        // negative delta and falls into "刚刚".
        long deltaSecs = currentSecs - millis / 1000;

        String time = "";
        if (deltaSecs < 60) {
            time = "刚刚";
        } else if (deltaSecs < 3600) {
            // For example, 150 s ago gives 150/60 = 2 and so "2分钟前"; 7300 s ago gives 7300/3600 =
            // 2 and so "2小时前".
            time = (int) (deltaSecs / 60) + "分钟前";
        } else if (deltaSecs < 24 * 3600) {
            time = (int) (deltaSecs / 3600) + "小时前";
        } else if (deltaSecs >= 24 * 3600 && deltaSecs < 365 * 24 * 3600) {
            time = millis2String(millis, "MM-dd", false);
        } else {
            time = millis2String(millis, "yyyy-MM-dd", false);
        }
        return time;
    }


    /**
     * 隐藏电话号码中间四位
     */
    public static String hiddenPhoneNumber(String phone) {
        // Null strings and strings shorter than 4 characters are returned unchanged.
        if (phone == null || phone.length() < 4) return phone;

        char[] phoneChars = phone.toCharArray();
        int size = phoneChars.length;

        // Up to four characters around the middle are masked. An 11-character number gives start 3
        // and end 7, so "13812345678" becomes "138****5678". A 4-character string is masked
        // entirely.
        int hiddenStart = Math.max(0, size / 2 - 2);
        int hiddenEnd = Math.min(hiddenStart + 4, size);
        for (int i = hiddenStart; i < hiddenEnd; i++) {
            phoneChars[i] = '*';
        }
        return String.valueOf(phoneChars);
    }

    public static String getSmallDate(String date) {
        if (date == null) return null;
        // Strings of 11 or more characters keep their first 10, the length of a yyyy-MM-dd prefix;
        // shorter ones are returned whole.
        if (date.length() >= 11) {
            return date.substring(0, 10);
        }
        return date;
    }


    public static String formatPrice(double price, String formatStr) {
        DecimalFormat decimalFormat = new DecimalFormat(formatStr);
        return decimalFormat.format(price);
    }

    public static String formatPrice_0_00(double price) {
        // "#0.00" forces at least one integer digit and exactly two decimals: 0.5 gives "0.50",
        // and 3.456 gives "3.46".
        return formatPrice(price, "#0.00");
    }

    public static String formatOilCode(String oil) {
        if (oil == null) return null;
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < oil.length(); i++) {
            builder.append(oil.charAt(i));
            // A space follows every fourth character, including the last one. So "12345678"
            // becomes "1234 5678 ", with a trailing space.
            if ((i + 1) % 4 == 0) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    public static String int2ChinaNumber(int num) {
        String[] numberArray = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        // The index is num % 10, so 0 gives "一" and 9 gives "十". A negative num gives a negative
        // index and throws.
        return numberArray[num % 10];
    }

    public static String int2ChinaWeek(int num) {
        String[] numberArray = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        // The index 0 maps to "日", so 0 and 7 both give Sunday's character.
        return numberArray[num % 7];
    }

    public static String createDateAging(long startMillis, long endMillis) {
        StringBuilder builder = new StringBuilder();
        String startTime = millis2String(startMillis, "yyyy-MM-dd", false);
        String endTime = millis2String(endMillis, "yyyy-MM-dd", false);
        builder.append(startTime);
        builder.append("-");
        builder.append(endTime);
        return builder.toString();
    }

    /**
     * Bytes are written last to first as two-digit uppercase hex, joined by colons. For example,
     * {0x01, 0xAB} gives "AB:01". An empty array gives "".
     */
    public static String byteToMac(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        String tmpStr;
        for (int i = mac.length - 1; i > -1; i--) {
            tmpStr = Integer.toHexString(mac[i] & 0xFF);
            if (tmpStr.length() == 1) {
                sb.append("0");
            }
            sb.append(tmpStr).append(":");
        }
        // Removes the trailing colon left after the last byte.
        if (sb.length() > 2) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString().toUpperCase();
    }


    public static String macToSn(String mac) {
        if (TextUtils.isEmpty(mac)) return mac;
        String[] macItems = mac.split(":");
        byte[] snBytes = new byte[macItems.length];

        // Pieces are read back in reverse order, undoing byteToMac's reversal: "AB:01" gives bytes
        // {0x01, 0xAB}. A piece that is not hex throws NumberFormatException.
        for (int i = macItems.length - 1; i >- 1; i--) {
            snBytes[macItems.length - i - 1] = (byte) Integer.parseInt(macItems[i], 16);
        }

        // The bytes are decoded with the platform default charset.
        return new String(snBytes);
    }

    /**
     * 字段不存在或为 null 时返回 null
     */
    public static String optString(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) return null;
        JsonElement element = jsonObject.get(key);
        // A JSON null and a missing key both give null.
        return (!element.isJsonNull()) ? element.getAsString() : null;
    }


    public static JsonObject optJsonObject(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) return null;
        JsonElement element = jsonObject.get(key);
        // A missing key and any non-object value, including JSON null, give null.
        return (element.isJsonObject()) ? element.getAsJsonObject() : null;
    }

    public static int optInt(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) return 0;
        JsonElement element = jsonObject.get(key);
        // Returns 0 for a missing key or a JSON null, so those cases look the same as a stored 0.
        return (!element.isJsonNull()) ? element.getAsInt() : 0;
    }

}
