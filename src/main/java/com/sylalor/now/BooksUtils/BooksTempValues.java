package com.sylalor.now.BooksUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide download state per book objectId: percent done, and whether a download runs
 * (setting it false stops the download).
 */
public class BooksTempValues {
    public static Map<String, Integer> downloadProgress = Collections.synchronizedMap(new HashMap<>());
    public static Map<String, Boolean> downloadPresent = Collections.synchronizedMap(new HashMap<>());
    // True after a download finished, so the "my library" tab reloads.
    public static boolean offlineUpdate = false;
}
