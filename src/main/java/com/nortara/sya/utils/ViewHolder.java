/*
 * Combines a row-view lookup cache for list adapters with a set of unrelated static helpers. get
 * stores a SparseArray of child views in a row's tag, so later calls for the same id skip
 * findViewById. The other helpers cover toasts, storage directories, unit conversion, bitmap
 * decoding, saving and capture, time formatting, location and status-bar settings, and input
 * filters. The filters share strip and isEmoji, which walk typed text by code point and drop any
 * character that the SPECIAL_CHARS pattern or the emoji test refuses.
 */
package com.nortara.sya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用 ViewHolder 及常用的静态工具方法。
 * <p>
 * {@link #get(View, int)} caches the child views of a list row in the row's tag, so adapters can
 * write {@code TextView title = ViewHolder.get(convertView, R.id.title);} without a holder class
 * of their own.
 */
public class ViewHolder {

    /**
     * 特殊字符（含中英文标点和空白）
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"_\\-！￥…（）—【】‘；：”“’。，、？《》·\\s]");

    /**
     * The private constructor prevents instances; every member is static.
     */
    private ViewHolder() {
    }

    /**
     * 取得 convertView 中 id 对应的子控件，并缓存在 convertView 的 tag 中。
     * When the tag already holds something other than this cache, the view is looked up without
     * caching, so the other tag is left alone.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        SparseArray<View> viewHolder;
        // On the first call for a row, an empty cache is created and stored in its tag. Recycled
        // rows keep this cache across later getView calls.
        if (tag == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        } else if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            // When the tag already holds something else, the view is looked up directly and
            // nothing is cached.
            return view.findViewById(id);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // A missing id caches null, so a later call for the same id searches the row again.
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller.
        return (T) childView;
    }

    /**
     * 显示 Toast；内容为空时不显示
     */
    public static void showToast(Context context, String msg, int duration) {
        // A null context or an empty message shows no toast.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        // The application context keeps the toast from holding a reference to an activity that may
        // be closing.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    /**
     * 当前应用的版本名，获取失败时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The versionName can be unset in the manifest, so null is mapped to an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用文件根目录：有 SD 卡时为外部存储中的应用目录，否则为内部存储目录。目录不存在时会被创建。
     */
    public static String getRootFilePath(Context context) {
        File dir = null;
        if (hasSdcard()) {
            // getExternalFilesDir can return null even when storage reports mounted, and the
            // internal files directory is then used instead.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the directory could
            // not be created.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 应用缓存目录：有 SD 卡时为外部缓存目录，否则为内部缓存目录
     */
    public static String getDiskCacheDir(Context context) {
        // This follows the same external-then-internal fallback as getRootFilePath, but it does
        // not create the directory.
        File dir = null;
        if (hasSdcard()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10.3 dp at density
        // 2.0 gives 20.6 + 0.5 = 21.1, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Bitmap 转 Base64 字符串（JPEG，质量 100，无换行）；bitmap 为空时返回 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the whole encoding on one line, with no line breaks inserted.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按屏幕尺寸读取图片：比屏幕大的图片按 2 的倍数缩小，避免内存溢出。不处理旋转方向。
     *
     * @return the bitmap, or null when the file cannot be decoded
     */
    public static Bitmap adjustImage(Context context, String imagePath) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxWidth = Math.max(metrics.widthPixels, 1);
        // A floor of 1 keeps both limits positive. With a limit of 0 the halving loop would never
        // stop.
        int maxHeight = Math.max(metrics.heightPixels, 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // The loop halves only while the half-size image would still reach the screen size. A
        // 4000x3000 image on a 1080x1920 screen stops at 2 and decodes as 2000x1500. An unreadable
        // file has sizes of -1, so it keeps sample size 1 and the second decode returns null.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 把图片保存为 JPEG 文件（应用文件根目录下，文件名带时间戳）
     *
     * @return 文件的绝对路径；图片为空或保存失败时返回 null
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp keeps the names distinct. Two saves within the same
        // millisecond would write to the same file.
        File file = new File(getRootFilePath(context), "share_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The path is returned once the data is flushed, and the stream is then closed in
            // finally.
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failure to open or write the file is logged and returns null.
            LogUtil.e("ViewHolder", "saveBitmap: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    // A failure while closing is ignored, because the path has already been
                    // decided.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把控件当前的样子绘制成图片。
     * A view that has not been laid out yet is measured with its layout size first; a view with no
     * size gives null.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // An unspecified measure spec lets the view report the size its content wants. layout
            // then gives it those bounds, so draw renders into the right area.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        if (width <= 0 || height <= 0) {
            // A view that still measures zero in either direction would need an empty bitmap,
            // which createBitmap rejects, so null is returned instead.
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view draws its current state onto the bitmap through the canvas.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 秒数转换为时间：不足一小时为 mm:ss，否则为 HH:mm:ss。例如 11 为 "00:11"，3725 为 "01:02:05"。
     * A negative value is shown as "00:00".
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            // Zero is also shown as "00:00".
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        // For example, 59 gives hour 0, minute 0 and second 59, which is "00:59". The hour is not
        // capped, so 360000 gives "100:00:00".
        int second = time % 60;
        if (hour == 0) {
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * 今天的日期，格式 yyyy-MM-dd
     */
    public static String getDay() {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 是否有可用的 SD 卡（外部存储已挂载）
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 系统定位开关是否打开
     */
    @SuppressWarnings("deprecation")
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // From Android 9 the system reports the location switch directly, and a missing
            // service counts as off.
            return manager != null && manager.isLocationEnabled();
        }
        try {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            // Older systems store a location mode, and any mode other than off counts as enabled.
            // A missing setting counts as disabled.
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * 禁止输入特殊字符和空白（用于密码等输入框）。The filters already set on the EditText,
     * such as a maximum length, are kept.
     */
    public static void setEditTextInhibitInputSpe(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returns null to accept the typed text unchanged, or the text with refused
                // characters removed.
                return strip(source, start, end, false);
            }
        });
    }

    /**
     * 禁止输入特殊字符、空白和表情符号（用于姓名、昵称、身份证号等输入框）。
     * Chinese characters, letters and digits stay allowed.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The emoji test is added on top of the special-character pattern.
                return strip(source, start, end, true);
            }
        });
    }

    /**
     * 设置状态栏颜色（5.0 及以上）
     *
     * @param colorResId 颜色资源 id
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent-status flag has to be cleared and the bar-background flag added, or the
        // status bar color set below does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    private static String unitFormat(int i) {
        // Pads to two digits: 5 gives "05" and 12 gives "12". Values of 100 or more keep all their
        // digits.
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        // The existing filters are copied first, so a length limit still applies, and the new
        // filter runs after them. Each call appends one more filter, so calling twice adds it
        // twice.
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * @return null to keep the input unchanged, or the input without the refused characters
     */
    private static CharSequence strip(CharSequence source, int start, int end, boolean noEmoji) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        int i = start;
        while (i < end) {
            // The text is read by code point, so a surrogate-pair emoji is tested and dropped
            // whole rather than half at a time.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            String ch = source.subSequence(i, i + count).toString();
            // Each character is tested on its own against SPECIAL_CHARS, which matches exactly one
            // listed punctuation mark or whitespace character.
            boolean refuse = SPECIAL_CHARS.matcher(ch).matches()
                    || (noEmoji && isEmoji(codePoint));
            if (refuse) {
                changed = true;
            } else {
                kept.append(ch);
            }
            i += count;
        }
        // Returning null when nothing was dropped lets Android keep the source as typed, spans
        // included. Otherwise "a b!" is replaced by "ab".
        return changed ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        // Every code point outside the Basic Multilingual Plane is refused.
        if (Character.isSupplementaryCodePoint(codePoint)) {
            return true;
        }
        int type = Character.getType(codePoint);
        // Inside the Basic Multilingual Plane, symbol characters, lone surrogates, the listed
        // range and the two listed single code points are refused.
        return type == Character.OTHER_SYMBOL || type == Character.SURROGATE
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
