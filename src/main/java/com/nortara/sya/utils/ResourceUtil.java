/*
 * Looks up strings, colors and image resources of the current app package, either by id or by
 * resource name. The name-based methods all go through getResIDByName, which asks
 * Resources.getIdentifier for the given type. The text helpers then format the result with
 * positional arguments.
 */
package com.nortara.sya.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 资源工具类：按 id 或按名称读取字符串、颜色和图片资源。
 * The ...ResIDByName methods return 0 when no resource of that name and type exists.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * 按 id 获取字符串
     */
    public static String getStringByid(Context context, int resId) {
        // An unknown id makes Resources throw; it does not return an empty string.
        return context.getResources().getString(resId);
    }

    /**
     * 按名称获取字符串资源 id
     */
    public static int getStringResIDByName(Context context, String name) {
        // The resource type is "string", so a name such as app_name matches R.string.app_name.
        return getResIDByName(context, name, "string");
    }

    /**
     * 按名称获取字符串内容；没有该资源时返回空字符串
     */
    public static String getStringResTextByName(Context context, String name) {
        int resId = getStringResIDByName(context, name);
        // The id 0 marks a missing resource, and that case returns an empty string instead of
        // letting getString throw.
        return resId == 0 ? "" : context.getResources().getString(resId);
    }

    /**
     * 用 value 替换字符串资源中的占位符（%1$s）
     */
    public static String getStringResStringByReplace(Context context, int resId, String value) {
        // The value fills the first placeholder. For a resource "Hello %1$s" and the value "Tom",
        // the result is "Hello Tom".
        return context.getResources().getString(resId, value);
    }

    /**
     * 按名称取字符串资源，并用 value 替换其中的占位符（%1$s）；没有该资源时返回空字符串
     */
    public static String getStringResStringByReplace(Context context, String name, String value) {
        int resId = getStringResIDByName(context, name);
        // This is the name-based version of the single-placeholder formatter. A missing name gives
        // an empty string.
        return resId == 0 ? "" : context.getResources().getString(resId, value);
    }

    /**
     * 用 value1、value2 依次替换字符串资源中的占位符（%1$s、%2$s）
     */
    public static String getStringResStringByReplace(Context context, int resId, String value1, String value2) {
        // The values fill the placeholders in order, so "%1$s to %2$s" with "A" and "B" gives "A
        // to B".
        return context.getResources().getString(resId, value1, value2);
    }

    /**
     * 按名称获取 drawable 资源 id
     */
    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    /**
     * 按名称获取 mipmap 资源 id
     */
    public static int getMipResIDByName(Context context, String name) {
        return getResIDByName(context, name, "mipmap");
    }

    /**
     * 按 id 获取颜色值
     */
    public static int getColorById(Context context, int resId) {
        // ContextCompat returns the resolved ARGB color value, not the resource id.
        return ContextCompat.getColor(context, resId);
    }

    /**
     * 按名称获取颜色资源 id（注意返回的是 id，不是颜色值）
     */
    public static int getColorResIDByName(Context context, String name) {
        return getResIDByName(context, name, "color");
    }

    private static int getResIDByName(Context context, String name, String type) {
        if (name == null) {
            return 0;
        }
        // The lookup uses the app's own package name, so it finds only this app's resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
