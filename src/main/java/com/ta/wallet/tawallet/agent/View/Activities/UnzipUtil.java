/*
 * Extracts every entry of a zip file into a target folder, creating folders as needed. The
 * constructor stores both paths and creates the target folder. unzip then streams each entry out
 * in 8 KB chunks. It returns true once the archive has been read to its end, or false at the first
 * exception, and leaves any files already written in place.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

        /**
         * location is joined to entry names by plain string concatenation, so it must end with a
         * path separator. With "/out", an entry "a.txt" becomes "/outa.txt", which fails the
         * containment check below and is skipped.
         */
        private String zipFile;
        private String location;

        public UnzipUtil(String zipFile, String location) {
            this.zipFile = zipFile;
            this.location = location;

            dirChecker("");
        }

        private void dirChecker(String dir) {
            File f = new File(location + dir);

            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }

        public boolean unzip() {
            try  {
                FileInputStream fileInputStream = new FileInputStream(zipFile);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
                try {

                ZipEntry zipEntry = null;

                while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                    final String RESOURCE_NAME =   "Unzipping " +zipEntry.getName();
                    if (zipEntry.isDirectory()) {
                        dirChecker(zipEntry.getName());
                    } else {
                        File outFile = new File(location + zipEntry.getName());
                        // skip entries whose path leads outside the target folder
                        if (!outFile.getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator)) {
                            zipInputStream.closeEntry();
                            continue;
                        }
                        // Needed because an archive may list a file before its folder entry, or
                        // without one at all.
                        outFile.getParentFile().mkdirs();
                        FileOutputStream fout = new FileOutputStream(outFile);
                        try {
                        byte[] buffer = new byte[8192];
                        int length;

                        while ((length = zipInputStream.read(buffer)) != -1) {
                            fout.write(buffer, 0, length);
                        }

                        } finally {
                        fout.close();
                        }
                        zipInputStream.closeEntry();

                    }

                }
                } finally {
                zipInputStream.close();
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

    }
