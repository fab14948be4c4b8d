package com.sylalor.now.BooksUtils;

import com.sylalor.now.mMs7aratyUtils.FileDecompress;

/**
 * Unzips a downloaded HTML book; the unzip itself is FileDecompress's.
 */
public class BookDecompress extends FileDecompress {

    public BookDecompress(String zipFile, String location) {
        super(zipFile, location);
    }
}
