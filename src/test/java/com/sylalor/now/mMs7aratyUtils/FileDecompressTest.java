package com.sylalor.now.mMs7aratyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDecompressTest {

    @Test
    public void unzipsEntriesUnderTheTargetFolderAndFailsOnAMissingArchive() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(dir, "quran_now.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("quran_now.sqlite"));
            out.write("db".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("Madfa3/a.txt"));
            out.write("x".getBytes("UTF-8"));
        }
        String dest = dir + "/Prayer Now/QuranDB/";
        assertTrue(new FileDecompress(zip.getPath(), dest).unzip());
        assertEquals("db", new String(Files.readAllBytes(new File(dest + "quran_now.sqlite").toPath()), "UTF-8"));
        assertTrue(new File(dest + "Madfa3/a.txt").isFile());
        assertFalse(new FileDecompress(dir + "/none.zip", dest).unzip());
    }
}
