/*
 * Builds a standalone HTML page for a WebView. The page has a fixed head with a UTF-8 charset, a
 * non-zoomable viewport and an image-width rule, followed by the stylesheet that readAsset loads
 * from assets, and the fragment goes in as the body.
 */
package com.nortara.sya.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 富文本（HTML 片段）工具类
 */
public class HtmlUtil {

    private HtmlUtil() {
    }

    /**
     * 把 HTML 片段包装成完整页面，并内嵌 assets 中的样式表。
     * The stylesheet is read from assets under cssName and put inline, because the page is loaded
     * with loadDataWithBaseURL and has no base URL to fetch it from. A missing stylesheet only
     * leaves the page unstyled. Images are limited to the screen width either way.
     *
     * @param context 上下文
     * @param content HTML 片段，null 当作空内容
     * @param cssName assets 中的样式表文件名，如 qubukeji_detail.css
     */
    public static String htmlContect(Context context, String content, String cssName) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">");
        // The asset stylesheet is appended after this rule in the same style element, so an img
        // rule in it that also uses !important takes precedence.
        html.append("<style type=\"text/css\">img{max-width:100% !important;height:auto !important;}");
        html.append(readAsset(context, cssName));
        html.append("</style></head><body>");
        // The fragment is inserted without escaping, because it is meant to be markup.
        html.append(content == null ? "" : content);
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Returns an empty string for a null context or name and for any read error, so htmlContect
     * never has to check the result.
     */
    private static String readAsset(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected in full before decoding, so a UTF-8 character split across two
            // 1024-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.w("HtmlUtil", "stylesheet not found: " + name);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
