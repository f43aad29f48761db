// Stand-in for the MP3 recorder module's file helpers.
package com.czt.mp3recorder.util;

import java.io.File;

public class FileUtils {
    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
