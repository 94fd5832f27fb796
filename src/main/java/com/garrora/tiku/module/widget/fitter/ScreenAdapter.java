/*
 * Converts sizes given on a fixed reference grid into device pixels and keeps the measured screen
 * values in static fields. The first getInstance call measures the display and the status bar
 * once. Later calls and requireInstance return that same object, and requireInstance throws until
 * one exists. Widths scale by screenWidth / 750 and heights by contentHeight / (1624 −
 * statusBarHeight).
 */
package com.garrora.tiku.module.widget.fitter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenAdapter {

    /**
     * 单例实现
     */
    private static ScreenAdapter instance = null;
    /**
     * 屏幕宽度
     */
    public static float screenWidth = 0;
    /**
     * 内容区域高度
     */
    public static float contentHeight = 0;
    /**
     * 系统栏高度
     */
    public static float statusBarHeight = 0;

    private ScreenAdapter(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (screenWidth == 0 || contentHeight == 0) {
            wm.getDefaultDisplay().getMetrics(dm);
            statusBarHeight = getStatusBarHeight(context);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // The shorter display side is taken as the width, so landscape gives the same values.
            // For 2340 × 1080 with a status bar of 80, screenWidth is 1080 and contentHeight is
            // 2260.
            if (width > height) {
                screenWidth = height;
                contentHeight = width - statusBarHeight;
            } else {
                screenWidth = width;
                contentHeight = height - statusBarHeight;
            }
        }
    }

    /**
     * Reads a resource id from a public field of the named class by reflection and returns that
     * dimension in pixels. Any failure prints the stack trace and returns defaultValue.
     */
    private int getDimenFromSystem(Context context, String clazz, String field, int defaultValue) {
        int result = defaultValue;
        try {
            Class<?> c = Class.forName(clazz);
            Object dimens = c.newInstance();
            Field f = c.getField(field);
            String idText = f.get(dimens).toString();
            int resId = Integer.parseInt(idText);
            result = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 单例模式
     */
    public static ScreenAdapter getInstance(Context context) {
        // Only the first call's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ScreenAdapter(context);
        }
        return instance;
    }

    /**
     * 返回实例，如果实例为空，直接抛出异常
     */
    public static ScreenAdapter requireInstance() {
        if (instance == null) {
            throw new RuntimeException("UiUtil应该先调用含有构造方法进行初始化");
        }
        return instance;
    }

    /**
     * 获取系统栏的高度
     *
     * @return 系统栏的高度
     */
    private int getStatusBarHeight(Context context) {
        return getDimenFromSystem(context, "com.android.internal.R$dimen", "status_bar_height", 48);
    }

    /**
     * 获取宽度缩放比例
     */
    public float getWidthScale() {
        return screenWidth / 750;
    }

    /**
     * 根据传入pxHeight 算出实际实现高度值
     */
    public int scaleHeight(int pxHeight) {
        // With contentHeight 2260 and statusBarHeight 80, an input of 100 becomes round(100 × 2260
        // / 1544) = 146.
        return Math.round(pxHeight * contentHeight / (1624 - statusBarHeight));
    }

    public float getHeightScale() {
        return contentHeight / (1624 - statusBarHeight);
    }

    /**
     * 根据传入pxWidth 算出实际实现宽度值
     */
    public int scaleWidth(int pxWidth) {
        // With screenWidth 1080, an input of 15 gives round(21.6) = 22.
        return Math.round(pxWidth * screenWidth / 750);
    }

}
