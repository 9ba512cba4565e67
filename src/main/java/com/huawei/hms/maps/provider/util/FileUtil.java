package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.utils.LogM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The files of downloaded styles and layers: written, read, unpacked, moved and deleted; failures
 * are logged and given as false (or "").
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static boolean writeFile(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created, and the write fails if they can't be; an existing
        // parent is used as it is.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // An existing file is truncated and replaced, not appended to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogM.e(TAG, "writeFile: " + e.getMessage());
            return false;
        }
    }

    /**
     * The file's text (UTF-8), "" when it can't be read.
     */
    public static String readTextContent(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // An empty file and an unreadable one both give "".
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogM.e(TAG, "readTextContent: " + e.getMessage());
            return "";
        }
    }

    /**
     * Unpacks the zip into targetDir; clean empties targetDir first, and checkEntries refuses an
     * entry that would land outside targetDir ("../").
     */
    public static boolean unzip(String zipPath, String targetDir, boolean clean, boolean checkEntries) {
        File target = new File(targetDir);
        // With clean, targetDir itself is deleted too; the writes below create the folders again
        // as entries need them.
        if (clean) {
            deleteFile(target);
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling such as "dir2" from passing the prefix check
            // for "dir".
            String base = target.getCanonicalPath() + File.separator;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(target, entry.getName());
                // Canonical paths resolve ".." and links, so an entry like "../x" ends up outside
                // base and is caught.
                if (checkEntries && !file.getCanonicalPath().startsWith(base)) {
                    LogM.e(TAG, "unzip: entry outside the target " + entry.getName());
                    // Stops at the first bad entry; files written before it stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (!writeFile(readAll(zip), file.getPath())) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            LogM.e(TAG, "unzip: " + e.getMessage());
            return false;
        }
    }

    /**
     * Moves a file or folder; overwrite deletes what is at the destination first.
     */
    public static boolean moveFile(File from, File to, boolean overwrite) {
        if (overwrite) {
            deleteFile(to);
        }
        // renameTo returns false instead of throwing; with overwrite, the old destination is
        // already gone by then.
        return from.renameTo(to);
    }

    /**
     * Deletes the file, or the folder with all it holds; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file or a missing path, so only folders recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A path that no longer exists counts as deleted.
        return file.delete() || !file.exists();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until the stream reports its end with -1.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
