/*
 * Resolves the app's working folders under one root folder name and creates them on request. Every
 * getter passes its relative path to getDirectory, which picks writable external storage when it
 * is mounted and falls back to the app's internal files folder. getDirectory reads the application
 * object, so none of these getters may be called before CommonBaseApplication.onCreate has run.
 */
package com.raltavik.base;

import android.os.Environment;

import java.io.File;

public class FileManager {

    private static final String ROOT = "/autopool";
    private static final String DIR_LOG = ROOT + "/log";
    private static final String DIR_IMAGE = ROOT + "/image";
    private static final String DIR_IMAGE_CACHE = ROOT + "/image/cache";
    private static final String TEMP_COMPRESSED_DIR = ROOT + "/tmp_compressed_image_dir";

    public static File getRootDirectory() {
        return getDirectory(ROOT);
    }


    public static File getAppDirectory() {
        return getDirectory(ROOT);
    }

    public static File getLogDirectory() {
        return getDirectory(DIR_LOG);
    }

    public static File getImageDirectory() {
        return getDirectory(DIR_IMAGE);
    }

    public static File getImageCacheDirectory() {
        return getDirectory(DIR_IMAGE_CACHE);
    }

    public static File getCompressedDirectory() {
        return getDirectory(TEMP_COMPRESSED_DIR);
    }

    /**
     * The path starts as the internal files folder plus dir and switches to external storage only
     * when the card is mounted and writable; for example, "/autopool/log" becomes the external
     * storage root followed by "/autopool/log".
     */
    public static File getDirectory(String dir) {
        File directory = null;
        String root = CommonBaseApplication.getApplication().getFilesDir().getAbsolutePath() + dir;


        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                root = Environment.getExternalStorageDirectory().getPath() + dir;
            }
        } else {
            root = CommonBaseApplication.getApplication().getFilesDir().getAbsolutePath() + dir;
        }

        directory = new File(root);
        if (!directory.exists()) {
            // mkdirs also creates any missing parents, so asking for the image cache folder
            // creates the image and root folders as well.
            directory.mkdirs();
        }

        return directory;
    }
}
