package com.torrotix.commons.fileutils;

/**
 * File size helpers.
 */
public class FileUtils {
    /**
     * Returns the size as whole megabytes (1024 * 1024 bytes, cut not rounded) followed by " MB",
     * e.g. 314572800 gives "300 MB".
     */
    public static String getMegaBytes(long bytes) {
        // Division is done in long, so sizes past 2 GB don't overflow.
        return (bytes / (1024 * 1024)) + " MB";
    }
}
