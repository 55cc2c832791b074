/*
 * Deletes a file or a whole folder tree, children first, and appends UTF-8 text to a file, making
 * its folder first. Write and close errors are printed, not thrown.
 */
package com.basic.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            // listFiles gives null for a folder it cannot read; its children are then skipped, and
            // deleting a folder that is not empty returns false.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Appends content (UTF-8) to dir/fileName, creating the folder and file when missing.
     */
    public static void writeFileAppend(String dir, String fileName, String content) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Writer writer = null;
        try {
            // The true flag opens the file for appending, so each call adds to the end instead of
            // replacing the file.
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName), true), "UTF-8");
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
