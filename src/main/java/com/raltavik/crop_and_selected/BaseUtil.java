/*
 * Image helpers for the photo-picking flow, plus small cursor checks. getCompressedImagePath
 * drives the main path: decodeBitmapFrom loads a downsampled bitmap with options from getOptions
 * and calculateInSampleSize, and retries with a larger sample size after OutOfMemoryError.
 * saveCompressedImage then reads the EXIF orientation, rotates the bitmap if needed and writes it
 * into the compressed directory. rotateBitmap recycles its input when it rotates, and
 * saveCompressedImage always recycles the bitmap it saved, so callers must only use returned
 * values afterwards.
 */
package com.raltavik.crop_and_selected;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.raltavik.base.FileManager;

import java.io.IOException;

/**
 * 一些常用基础的方法
 *
 */
public class BaseUtil {


    /**
     *
     * 取得图片的拍摄角度
     *
     * @param filepath
     * @return
     */
    public static int getExifOrientation(String filepath) {
        // Stays 0 when the file can't be read, has no orientation tag, or holds any value other
        // than the three plain rotations, such as a mirrored one.
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            Log.e("TAG", "不能读取Exif ", ex);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) { // We only recognize a subset of orientation tag values.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        return degree;

    }

    /**
     * 通过给定的角度，旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap b = bitmap;
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            // Pivots at the centre; createBitmap sizes the output to the rotated bounds, so a 90
            // or 270 turn swaps width and height.
            m.setRotate(degrees, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
            b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);

            if (bitmap != null) {
                // The source is recycled only when a new bitmap was made; with degrees 0 or a null
                // bitmap the same object comes back untouched.
                bitmap.recycle();
                System.gc();
            }
        }
        return b;
    }


    public static Bitmap decodeBitmapFrom(String pathName, int reqWidth) {
        Bitmap bmp = null;
        int sampleSizeIncrement = 0;
        boolean isOOM = false;
        // Each OutOfMemoryError adds 2 to the sample size and decodes again, so a base of 6
        // becomes 8, then 10. A file that can't be decoded ends the loop with null.
        do {
            isOOM = false;
            try {
                BitmapFactory.Options options = getOptions(pathName, reqWidth, sampleSizeIncrement);
                bmp = BitmapFactory.decodeFile(pathName, options);
            } catch (OutOfMemoryError e) {
                if (bmp != null) {
                    bmp.recycle();
                }
                System.gc();
                isOOM = true;
                sampleSizeIncrement = sampleSizeIncrement + 2;
            }
        } while (isOOM == true);
        return bmp;
    }

    public static BitmapFactory.Options getOptions(String pathName, int reqWidth,  int sampleSizeIncrement) {
        // 使用ARGB_4444
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels; the flag is
        // cleared before returning so the caller's decode yields a real bitmap.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        BitmapFactory.decodeFile(pathName, options);
        // 把options（压缩后的宽或高）和目标宽或高进行比较
        options.inSampleSize = calculateInSampleSize(options, reqWidth);
        // sampleSizeIncrement comes from the OOM retry loop in decodeBitmapFrom. It is 0 on the
        // first attempt.
        options.inSampleSize += sampleSizeIncrement;
        options.inJustDecodeBounds = false;
        return options;
    }


    /**
     * 获取图片的宽和高
     *
     * @param pathName
     * @return
     */
    public static String getImageWidthAndHeight(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        // A bounds-only decode, so a 4000 by 3000 photo gives "4000x3000".
        return options.outWidth + "x" + options.outHeight;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Only width is compared; height is just logged. Width 4000 with reqWidth 720 gives
        // ceil(5.56) = 6, and any width at or under 720 keeps 1.
        if (width > reqWidth) {
            inSampleSize = (int) Math.ceil(width / (double) reqWidth);
        }
        Log.d("TAG", "width = " + width);
        Log.d("TAG", "height = " + height);
        Log.d("TAG", "reqWidth = " + reqWidth);
        Log.d("TAG", "inSampleSize = " + inSampleSize);
        return inSampleSize;
    }


    /**
     * 检查拍照的图片是否需要旋转
     *
     * @param srcFile 源文件
     * @param b       转换后的原始图片
     * @return
     */
    public static Bitmap checkRotateBitmap(String srcFile, Bitmap b) {
        // 检查图片是否需要旋转
        int degrees = BaseUtil.getExifOrientation(srcFile);
        // When a rotation happens, the passed bitmap is recycled and the new one is returned.
        if (degrees != 0) {
            b = BaseUtil.rotateBitmap(b, degrees);
        }
        return b;
    }

    /**
     * 压缩文件 压缩图片到SD卡,并返回路径
     */

    public static String saveCompressedImage(String srcFile, String photoName, Bitmap b) {
        // 检查图片是否需要旋转
        int degrees = BaseUtil.getExifOrientation(srcFile);
        if (degrees != 0) {
            b = BaseUtil.rotateBitmap(b, degrees);
        }
        // Built here and returned as is, independent of the save call below.
        String desPath = FileManager.getCompressedDirectory().getAbsolutePath() + "/" + photoName;
        ImageTools.savePhotoToSDCard(b, FileManager.getCompressedDirectory().getAbsolutePath(), "/" + photoName);
        // Recycles whatever was saved, rotated or the caller's own, so it can't be drawn after
        // this call.
        if (b != null) {
            b.recycle();
        }
        return desPath;
    }

    public static String getCompressedImagePath(String srcPath, int compressedWidth) {
        Bitmap bitmap = BaseUtil.decodeBitmapFrom(srcPath, compressedWidth);
        // Keeps the leading slash: "/sdcard/DCIM/a.jpg" gives "/a.jpg", which is then joined after
        // another "/". A path with no slash makes lastIndexOf return -1 and substring throw.
        String photoName = srcPath.substring(srcPath.lastIndexOf("/"));
        String desPath = BaseUtil.saveCompressedImage(srcPath, photoName, bitmap);
        return desPath;
    }

    public static String formatDay(String date) {
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }

    /**
     *
     * 检查cursor是否存在
     * @param cursor
     * @return
     */
    public static boolean hasCursor(Cursor cursor) {
        boolean hasCursors = false;
        // False for null or empty. If getCount throws IllegalStateException, the cursor is closed
        // here and false is returned.
        if (null != cursor) {
            try {
                if (cursor.getCount() > 0) {
                    hasCursors = true;
                }
            } catch (IllegalStateException e) {
                if(cursor != null) {
                    cursor.close();
                }
                e.printStackTrace();
            }
        }
        return hasCursors;
    }

    /**
     *检查是否存在cursor，并且关闭cursor
     * @param cursor
     * @return
     */
    public static boolean hasCursorAndClose(Cursor cursor) {
        // Closes any non-null cursor, empty or not.
        boolean hasCursors = hasCursor(cursor);
        if(cursor != null){
            cursor.close();
        }
        return hasCursors;
    }

}
