/*
 * Classifies a path as video or audio by the text after its last dot, compared case-insensitively
 * against fixed extension lists.
 */
package com.melnolia.jsb.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按文件名后缀判断音视频文件
 */
public class MediaFile {
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "3gpp", "3g2", "mov", "avi", "wmv", "flv", "mkv", "webm", "mpg", "mpeg", "ts", "rmvb", "rm");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "wav", "amr", "awb", "aac", "ogg", "wma", "flac", "mid", "midi");

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(suffix(path));
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(suffix(path));
    }

    private static String suffix(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // No dot or a null path gives an empty suffix, which matches neither list; /a/B.MP4 gives
        // mp4, and Locale.ROOT keeps lowercasing independent of the device language.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
