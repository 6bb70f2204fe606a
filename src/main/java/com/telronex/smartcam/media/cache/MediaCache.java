/*
 * Deletes cached files from the frame cache folder, sorting them only by how the file name ends.
 * clearImages removes .jpg, .jpeg and .png files, and clearVideos removes every other plain file.
 * Subfolders are never touched.
 */
package com.telronex.smartcam.media.cache;

import com.telronex.smartcam.util.CommonUtils;

import java.io.File;

/**
 * The frames and clips cached under the frame cache folder.
 */
public class MediaCache {
    private static final MediaCache instance = new MediaCache();

    public static MediaCache getInstance() {
        return instance;
    }

    public void clearImages() {
        clear(true);
    }

    public void clearVideos() {
        clear(false);
    }

    private void clear(boolean images) {
        File[] files = new File(CommonUtils.getFrameCacheDirectory()).listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && isImage(file.getName()) == images) {
                file.delete();
            }
        }
    }

    private static boolean isImage(String name) {
        // Lower-casing first makes a name ending in .JPG count as an image too.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
