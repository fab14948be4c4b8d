package com.sylalor.now.BooksUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide download state per book objectId: percent done, and whether a download runs
 * (setting it false stops the download).
 */
public class BooksTempValues {
    public static Map<String, Integer> downloadProgress = new HashMap<>();
    public static Map<String, Boolean> downloadPresent = new HashMap<>();
    // True after a download finished, so the "my library" tab reloads.
    public static boolean offlineUpdate = false;
}
