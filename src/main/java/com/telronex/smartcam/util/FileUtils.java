/*
 * ensureDir returns false when mkdirs fails or when the path names a plain file.
 */
package com.telronex.smartcam.util;

import java.io.File;

public class FileUtils {

    /**
     * Creates the folder and its parents when missing; true when it exists afterwards.
     */
    public static boolean ensureDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
