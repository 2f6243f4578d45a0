/*
 * Decodes an image file at reduced resolution and writes bitmaps to disk as PNG files.
 * decodeSampledBitmap reads only the image bounds, asks computeSampleSize for a subsampling
 * factor, then decodes again with it. saveScaledBitmap chains that decode with a PNG write into a
 * temp subdirectory. The three save variants differ only in the subdirectory segment they pass to
 * writeBitmapPng. The synchronized methods share the class lock, so decodes and writes run one at
 * a time.
 */
package cn.zensaro.broadcast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.zensaro.log.Logger2;

public final class BitmapUtils {

    //得到压缩比例
    public static int computeSampleSize(final BitmapFactory.Options options, final float scaleMultiplier, final int maxEdge) {
        Logger2.debug(strings[3], new StringBuilder(strings[2]).append(scaleMultiplier).append(strings[6]).append(maxEdge).toString());
        double computedMaxEdge = (int) (maxEdge * scaleMultiplier);
        //计算最大edge的平方
        int computedMaxSide = (int) Math.pow(computedMaxEdge, 2);

        //图片原始的宽
        double width = options.outWidth;
        double height = options.outHeight;

        //计算原始宽高的乘积开平方后与最大Edge值比计算压缩比例
        int bitmapMaxSize = computedMaxSide == -1 ? 1 : (int) Math.ceil(Math.sqrt(width * height / computedMaxSide));

        //原始宽高分别除以最大Edge值，获得较小的值，当做参考值，以此计算压缩比例
        int bitmapMinSize = computedMaxEdge == -1 ? 128 : (int) Math.min(Math.floor(width / computedMaxEdge), Math.floor(height / computedMaxEdge));

        // Find the smallest size that has a sampleSize that is a power of 2.
        int n = 1;
        //获取最大压缩比例
        int maxSampleSize = bitmapMinSize < bitmapMaxSize ? bitmapMaxSize : computedMaxSide == -1 && computedMaxEdge == -1 ? 1 : computedMaxEdge == -1 ? bitmapMaxSize : bitmapMinSize;
        // Example with an edge of 150 (area 22500) on a 3000x2000 image: the area factor
        // ceil(sqrt(6,000,000 / 22500)) is 17 and the per-side factor min(20, 13) is 13, so 17 is
        // taken. For 600x400 the factors are 4 and 2, so 4 is taken. Factors up to 8 are rounded
        // up to a power of two, so 3 becomes 4 and 5 becomes 8.
        if (maxSampleSize <= 8) {
            while (n < maxSampleSize) {
                n <<= 1;
            }
        } else {
            // Larger factors round up to a multiple of 8, so 17 gives (17 + 7) / 8 * 8 = 24, while
            // 16 stays 16.
            n = (maxSampleSize + 7) / 8 * 8;
        }
        Logger2.debug(strings[3], new StringBuilder(strings[5]).append(options.outWidth).append(strings[4]).append(options.outHeight).toString());
        Logger2.debug(strings[3], new StringBuilder(strings[1]).append(n).toString());
        return n;
    }

    //获取缩略图
    public synchronized static Bitmap decodeSampledBitmap(final String pathName, BitmapFactory.Options opt, final int maxEdge,
                                                          final float scaleMultiplier) {

        // Callers may pass null. A non-null opt is changed in place: it is left with
        // inJustDecodeBounds set and with the image size in outWidth and outHeight.
        if (opt == null) {
            opt = new BitmapFactory.Options();
        }
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);

        // The real decode uses fresh options, so only the computed sample size applies and none of
        // the caller's other settings carry over.
        BitmapFactory.Options optCloned = new BitmapFactory.Options();
        optCloned.inSampleSize = computeSampleSize(opt, scaleMultiplier, maxEdge);
        optCloned.outWidth = opt.outWidth;
        optCloned.outHeight = opt.outHeight;

        optCloned.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, optCloned);
    }


    public static String saveScaledBitmap(final String fileDir, final BitmapFactory.Options opt,
                                          final float scaleMultiplier, final String dir, final String name) {
        String imagePath = null;
        // fileDir is the source image path, decoded with a fixed edge of 150 times
        // scaleMultiplier. The bitmap is recycled right after writing, so only the path survives;
        // null means decoding or writing failed.
        final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(fileDir, opt, 150, scaleMultiplier);
        if (bitmap != null) {
            imagePath = BitmapUtils.saveBitmapToTemp(dir, bitmap, name);
            bitmap.recycle();
        }
        return imagePath;
    }

    public static synchronized String saveBitmapToDir(String cacheDir, Bitmap bitmap, String dataDir) {
        return writeBitmapPng(cacheDir, bitmap, strings[7], dataDir);
    }

    public synchronized static String saveBitmapToCache(String cacheDir, Bitmap bitmap, String dataDir) {
        return writeBitmapPng(cacheDir, bitmap, strings[0], dataDir);
    }

    private synchronized static String saveBitmapToTemp(String cacheDir, Bitmap bitmap, String dataDir) {
        return writeBitmapPng(cacheDir, bitmap, strings[8], dataDir);
    }

    /**
     * dataDir and dataDir2 are appended with no separator added, so each segment must carry its
     * own separator. The path stays null unless compress and flush finish without an IOException.
     */
    private synchronized static String writeBitmapPng(String cacheDir, Bitmap bitmap, String dataDir, String dataDir2) {
        if (bitmap == null) {
            return null;
        }

        String path = null;
        FileOutputStream outStream = null;

        try {
            File dir = new File(cacheDir + "" + dataDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Bitmap is converted into a PNG file
            File file = new File(dir.getAbsoluteFile() + "" + dataDir2);
            file.createNewFile();
            outStream = new FileOutputStream(file);
            // The picture is converted to a stream
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
            outStream.flush();
            path = file.getAbsolutePath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }


    private static final String[] strings = {"",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""};

    static {
        // Runs once at class load. Each entry's characters are XORed with a key chosen by position
        // modulo 5, and the result is interned in place.
        for(int i = 0;i<strings.length;i++) {
            String s = strings[i];
            char[] chars = s.toCharArray();
            int len = chars.length;
            for(int y=0;y != len; ++y){
                char chari = chars[y];
                int key = y % 5;
                chars[y] = (char) (chari ^ (key == 0 ? 97 : key == 1 ? 122 : key == 2 ? 28 : key == 3 ? 6 : 71));
            }
            strings[i] = new String(chars).intern();
        }
    }
}
