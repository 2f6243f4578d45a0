/*
 * Builds paths for per-user media under an app files directory and performs simple file
 * operations: PNG writes, copies, whole-file reads and recursive deletes. The static initializer
 * fills the strings table, which supplies the path segments, log tags and messages. It then
 * derives the two directory suffixes and the external storage root. Every build*Path method goes
 * through joinPath and returns an empty string when the identifiers are missing. deleteCachedFile
 * reuses the same joinPath layout to remove a cached item.
 */
package cn.zensaro.broadcast;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.zensaro.log.Logger2;

public final class FileUtils {
    private static final String[] strings;
    public static  String externalStorageRoot;
    private static final String dataDirSuffix;
    private static final String storageDirSuffix;

    static {
        String[] s = strings = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""};
        // Each entry's characters are XORed with a key chosen by position modulo 5 and interned,
        // before the suffix fields below read s[3].
        for (int i = 0; i < s.length; i++) {
            char[] charArray = s[i].toCharArray();
            for(int j=0;j!=charArray.length;j++){
                charArray[j] = (char) (charArray[j] ^ (j % 5 == 0 ? 42 : j % 5 == 1 ? 59 : j % 5 == 2 ? 33 : j % 5 == 3 ? 89 : 123));
            }
            String intern = new String(charArray).intern();
            s[i] = intern;
        }
         // Both suffixes are built identically, as separator + s[3] + separator, so getDataDir and
         // getStorageDir return the same path for the same argument.
         dataDirSuffix = new StringBuilder().append(File.separator).append(s[3]).append(File.separator).append("").toString();
         storageDirSuffix = new StringBuilder().append(File.separator).append(s[3]).append(File.separator).append("").toString();
         externalStorageRoot = Environment.getExternalStorageDirectory() + "";
    }


    public static File saveBitmapAsFile(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return null;
        }
        File file = new File(filePath);
        BufferedOutputStream bos = null;
        try {
            // Parent directories are created only when the file is missing. The same File is
            // returned whether or not the write succeeded, because an IOException is only logged.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (IOException e) {
            Logger2.warn(strings[2], strings[7], e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger2.debug(strings[2], e.getMessage(), e);
                }
            }
        }
        return file;
    }

    public static File getOrCreateFile(String jmessageSdcardDir2, String fileName) {
        File dir = new File(jmessageSdcardDir2);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The directory is created but the file itself is not, so the returned File may not exist
        // yet.
        return new File(jmessageSdcardDir2, fileName);
    }

    private static String joinPath(String baseDir, String... subDirs) {
        // Every path starts with baseDir, a separator and strings[5]. Null or empty segments are
        // skipped, so joinPath("/a", "x", null, "y") yields "/a/" + strings[5] + "/x/y".
        String dir = baseDir + File.separator + strings[5];
        for (String subDir : subDirs) {
            if (!TextUtils.isEmpty(subDir)) {
                dir += File.separator + subDir;
            }
        }
        return dir;
    }

    private static void deleteRecursively(File file) {
        // Children go first because File.delete fails on a non-empty directory. A failed delete is
        // only logged and the walk continues.
        if (file.isDirectory()) {
            for (File subFile : file.listFiles()) {
                deleteRecursively(subFile);
            }
        }
        if (!file.delete()) {
            Logger2.debug(strings[2], strings[10] + file);
        }
    }

    public static void copyFile(File in, File out) throws IOException {
        Logger2.debug(strings[2], strings[1] + in + strings[0] + out);
        // Parent directories are created only if the target is missing. An existing target is
        // overwritten from its start.
        if (!out.exists()) {
            out.getParentFile().mkdirs();
        }

        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file, which ends the loop. I/O errors propagate to the
            // caller.
            while ((read = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    public static void deleteCachedFile(String appFilesDir, String storageName, String uid, String mediaId, String jmessageAppId) {
        String filePath;
        // This needs both a non-empty mediaId and a non-null uid. The two are joined with no
        // separator, so uid "42" and mediaId "abc" give the segment "42abc".
        if (!TextUtils.isEmpty(mediaId) && uid != null) {
            filePath = joinPath(appFilesDir, storageName, jmessageAppId, uid + "" + mediaId);
        } else {
            filePath = "";
        }
        deleteRecursively(new File(filePath));
    }

    public static byte[] readFileBytes(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream inStream = new FileInputStream(file);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The whole file is buffered in memory. A missing or unreadable file yields null
            // rather than an exception.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            outStream.close();
            return outStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStorageDir(String appFilesDir) {
        return appFilesDir + storageDirSuffix;
    }

    public static String getStorageFile(String appFilesDir, String fileName) {
        return getStorageDir(appFilesDir) + File.separator + fileName;
    }

    public static String buildStoragePath(String baseDir, String jmessageAppId, String uid, String mediaId, String mediaType) {
        String filePath;
        if (!TextUtils.isEmpty(mediaId) && uid != null) {
            // The four build*Path methods differ only in their trailing segments. This one and
            // buildDataPath add strings[3] and then strings[9] or strings[4]. buildTaggedPath and
            // buildTempPath add only strings[6] or strings[8].
            filePath = joinPath(baseDir, jmessageAppId, mediaType, uid + "" + mediaId, strings[3], strings[9]);
        } else {
            filePath = "";
        }
        return filePath;
    }

    public static String getDataDir(String appFilesDir) {
        return appFilesDir + dataDirSuffix;
    }

    public static String getDataFile(String appFilesDir, String fileName) {
        return getDataDir(appFilesDir) + File.separator + fileName;
    }

    public static String buildDataPath(String baseDir, String jmessageAppId, String uid, String mediaId, String mediaType) {
        String filePath;
        if (!TextUtils.isEmpty(mediaId) && uid != null) {
            filePath = joinPath(baseDir, jmessageAppId, mediaType, uid + "" + mediaId, strings[3], strings[4]);
        } else {
            filePath = "";
        }
        return filePath;
    }

    public static String buildTaggedPath(String baseDir, String jmessageAppId, String uid, String mediaId, String mediaType) {
        String filePath;
        if (!TextUtils.isEmpty(mediaId) && uid != null) {
            filePath = joinPath(baseDir, jmessageAppId, mediaType, uid + "" + mediaId, strings[6]);
        } else {
            filePath = "";
        }
        return filePath;
    }

    public static String buildTempPath(String baseDir, String jmessageAppId, String uid, String mediaId, String mediaType) {
        String filePath;
        if (!TextUtils.isEmpty(mediaId) && uid != null) {
            filePath = joinPath(baseDir, jmessageAppId, mediaType, uid + "" + mediaId, strings[8]);
        } else {
            filePath = "";
        }
        return filePath;
    }
}
