/*
 * Shared settings: the selection cap (negative disables it) and the file URI prefix.
 */
package com.raltavik.crop_and_selected.selected;

public class AppConfig {
    public static int MAX_PICTURE_SELECTED_COUNT = 8; //最大图片选择8张
    public static String FILE = "file://";
}
