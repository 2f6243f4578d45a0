/*
 * Stores and loads short strings as UTF-8 files in the app's private file area, using the key as
 * the file name. save replaces the whole file each time, and read returns its entire contents, so
 * each key holds exactly one value.
 */
package com.melroRen.tjdmain.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Keeps small text values in the app's private files, one file per key. */
public class FileReadWrite {

    private final Context context;

    public FileReadWrite(Context context) {
        this.context = context;
    }

    /** Writes the value (null as "") to the key's file, replacing it. */
    public void save(String key, String value) throws IOException {
        // MODE_PRIVATE without append truncates an existing file; the key must be a plain file
        // name, because Android rejects names containing a path separator.
        try (FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE)) {
            out.write((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The key's value; throws FileNotFoundException when it was never saved. */
    public String read(String key) throws IOException {
        try (FileInputStream in = context.openFileInput(key)) {
            return readAll(in);
        }
    }

    /**
     * Reads 1024-byte chunks until end of stream and decodes only once at the end, so a multi-byte
     * character split across two chunks still decodes correctly.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
