package com.sylalor.now.mMs7aratyUtils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips zipFile into location: each entry is written to location + entry name, so location
 * ends with "/". Used for the Quran database, the Ramadan data and (through a subclass) books.
 */
public class FileDecompress {
    protected String zipFile;
    protected String location;

    public FileDecompress(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /**
     * Returns false when the archive cannot be read or a file cannot be written (e.g. no space).
     */
    public boolean unzip() {
        ZipInputStream zin = null;
        try {
            new File(location).mkdirs();
            zin = new ZipInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[8192];
            String base = new File(location).getCanonicalPath() + File.separator;
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                File out = new File(location + ze.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("Entry outside target folder: " + ze.getName());
                }
                if (ze.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream fout = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int count;
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                zin.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.e("FileDecompress", "unzip " + zipFile, e);
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
