package com.raltavik.crop_and_selected;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具
 */
public class ImageTools {

    /**
     * Writes the bitmap to exactly dirPath + fileName (the directory is created when missing):
     * PNG when the name ends in ".png", JPEG otherwise. A null bitmap writes nothing.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String dirPath, String fileName) {
        if (photoBitmap == null) {
            return;
        }
        new File(dirPath).mkdirs();
        boolean isPng = fileName.toLowerCase().endsWith(".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dirPath + fileName);
            photoBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Log.e("ImageTools", "保存图片失败 " + dirPath + fileName, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
