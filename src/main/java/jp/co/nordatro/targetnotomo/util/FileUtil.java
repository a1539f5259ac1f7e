/*
 * Static helpers for the app's local files: creating and recursively deleting directory trees,
 * packing files into zip archives, extracting archives, reading a text file into one string and
 * reporting free space in the data directory. Both extractors pass each output path through one
 * shared check that resolves it and rejects entries landing outside the target directory, and both
 * create missing parent folders before writing. The two archive overloads work as a pair: the
 * directory walker finds files and hands each to the single-file writer with its name inside the
 * zip. The zip and unzip methods log and swallow exceptions, the compress methods report them as
 * false, and readFile lets them propagate.
 */
package jp.co.nordatro.targetnotomo.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;

/**
 * FileUtil
 *
 */
public class FileUtil {

    /**
     * Make directory
     *
     * @param path
     */
    public static void mkdirs(
        String path)
    {
        File file = new File(path);
        // An existing path is left alone whether it is a file or a directory, and the boolean from
        // mkdirs is not checked, so a failed creation only surfaces when a later write fails.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Delete file or Delete directory under recursive
     *
     * @param file
     */
    public static void delete(
        File file)
    {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // Children go first because File.delete on a directory succeeds only once the
            // directory is empty.
            for (File item : file.listFiles()) {
                delete(item);
            }
            file.delete();
        }
    }

    /**
     * Delete specific file under recursive
     *
     * @param file
     * @param deleteFileName - suffix of the file names to delete
     */
    public static void deleteSpecificFile(
        File file, String deleteFileName)
    {
        if (!file.exists()) {
            return;
        }
        // Only regular files whose name ends with the given suffix are removed; the directory
        // branch never deletes, so folders stay even when emptied.
        if (file.isFile()) {
            if (file.getName().endsWith(deleteFileName)) {
                file.delete();
            }
        } else if (file.isDirectory()) {
            for (File item : file.listFiles()) {
                deleteSpecificFile(item, deleteFileName);
            }
        }
    }

    /**
     * Zip
     *
     * @param files
     * @param sourceDir
     * @param toZip
     */
    public static void zip(
        List<String> files,
        String sourceDir,
        String toZip)
    {
        try {
            Log.d("tagetomo", "Zip To: " + toZip);
            FileInputStream fi;
            ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(toZip));
            
            // Each string is both the path under sourceDir and the entry name, so "img/a.png" is
            // read from sourceDir/img/a.png and stored as img/a.png inside the archive.
            for (String file : files) {
                Log.d("tagetomo", "Zipping: " + sourceDir + "/" + file);
                fi = new FileInputStream(sourceDir + "/" + file);
                zo.putNextEntry(new ZipEntry(file));
                int c;
                byte[] buf = new byte[1024];
                while ((c = fi.read(buf)) != -1) {
                    zo.write(buf, 0, c);
                }
                fi.close();
                zo.flush();
                zo.closeEntry();
            }
            zo.close();
        } catch (Exception e) {
            // A failure such as a missing source file ends the loop, so the files after it are not
            // added.
            Log.e("tagetomo", "zip-error", e);
        }
    }

    /**
     * Unzip using commons-compress
     *
     * @param sourceZip
     * @param toDir
     * @param isFlatten
     */
    public static void unzip2(
        String sourceZip,
        String toDir,
        boolean isFlatten)
    {
        Log.d("tagetomo", "Unzip From: " + sourceZip);
        // Flatten mode never creates directory entries, so the target directory itself has to
        // exist before the first file is written.
        if (isFlatten) {
            mkdirs(toDir);
        }

        try {
            FileInputStream in = new FileInputStream(sourceZip);
            ZipArchiveInputStream zis = new ZipArchiveInputStream(in);
            
            ZipArchiveEntry entry;
            while ((entry = zis.getNextZipEntry()) != null) {
                if (entry.isDirectory()) {
                    if (!isFlatten) {
                        mkdirs(toDir + "/" + entry.getName());
                    }
                } else {
                    String[] nameParts = entry.getName().split("/");
                    // Flattening keeps only the last path segment, so "docs/img/a.png" becomes
                    // toDir/a.png, and two entries with the same file name in different folders
                    // overwrite each other in archive order.
                    String path = toDir + "/" + (isFlatten ? nameParts[nameParts.length - 1] : entry.getName());

                    File file = new File(path);
                    // Check Zip Vulnerability
                    ensureZipPathSafety(file, toDir);
                    // An archive can list a file without an earlier entry for its folder, so the
                    // parent is created here before the file is opened.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream fout = new FileOutputStream(file);

                    //コピー
                    IOUtils.copy(zis, fout);

                    //閉じる
                    fout.close();
                }
            }
            zis.close();
        } catch (Exception e) {
            // The path check's exception also ends up here, so an entry outside toDir stops
            // extraction at that entry while the files already written stay on disk.
            Log.e("tagetomo", "unzip-error", e);
        }
    }

    /**
     * Unzip
     *
     * @param sourceZip
     * @param toDir
     * @param isFlatten
     */
    public static void unzip(
        String sourceZip,
        String toDir,
        boolean isFlatten)
    {
        try {
            Log.d("tagetomo", "Unzip From: " + sourceZip);
            if (isFlatten) {
                mkdirs(toDir);
            }

            ZipEntry entry;

            ZipInputStream zis = new ZipInputStream(new FileInputStream(sourceZip));
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    if (!isFlatten) {
                        mkdirs(toDir + "/" + entry.getName());
                    }
                } else {
                    int size = 1024;
                    byte[] buffer = new byte[size];

                    String[] nameParts = entry.getName().split("/");
                    String path = toDir + "/" + (isFlatten ? nameParts[nameParts.length - 1] : entry.getName());

                    // Check Zip Vulnerability
                    ensureZipPathSafety(new File(path), toDir);
                    mkdirs(new File(path).getParent());

                    FileOutputStream fos = new FileOutputStream(path);

                    // ZipInputStream.read returns -1 at the end of the current entry, not the end
                    // of the archive, so this loop copies exactly one file; size is reused as the
                    // byte count of each chunk.
                    while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                    fos.flush();
                    fos.close();

                    zis.closeEntry();
                    // The one-argument setReadable grants read permission to the owner only.
                    new File(path).setReadable(true);
                }
            }
            zis.close();
        } catch (Exception e) {
            Log.e("tagetomo", "unzip-error", e);
        }
    }

    /**
     * Check Zip Vulnerability
     *
     * @param file
     * @param destDir
     * @throws Exception
     */
    private static void ensureZipPathSafety(File file, String destDir) throws Exception {
        // getCanonicalPath resolves ".." segments and symbolic links, so an entry named "../x"
        // extracted under /data/out resolves to /data/x and fails the prefix test.
        String destDirCanonicalPath = new File(destDir).getCanonicalPath();
        String canonicalPath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/output from passing as inside
        // /data/out.
        String destDirPrefix = destDirCanonicalPath.endsWith(File.separator)
            ? destDirCanonicalPath : destDirCanonicalPath + File.separator;

        if (!canonicalPath.equals(destDirCanonicalPath) && !canonicalPath.startsWith(destDirPrefix)) {
            throw new RuntimeException(
                String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
        }
    }

    /**
     * Compress directory
     *
     * @param zipFileName
     * @param dir
     * @return boolean
     */
    public static boolean compressDirectory(
        String zipFileName,
        String dir)
    {
        Log.d("tagetomo", "Zip From: " + dir);
        Log.d("tagetomo", "Zip To: " + zipFileName);
        File zipFile = new File(zipFileName);
        File sourceFile = new File(dir);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // If dir is a plain file, the walker writes nothing and the empty zip is still
            // reported as true.
            archive(zos, zipFile, sourceFile);
        } catch (Exception e) {
            return false;
        } finally {
            // Each close step has its own try, so a failure in closeEntry or flush does not skip
            // close, and a failed close does not change the return value.
            if (zos != null) {
                try {
                    zos.closeEntry();
                } catch (Exception e) {
                }
                try {
                    zos.flush();
                } catch (Exception e) {
                }
                try {
                    zos.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * Compress file list
     *
     * @param zipFileName
     * @param filePaths
     * @return boolean
     */
    public static boolean compressFileList(
        String zipFileName,
        List<String> filePaths)
    {
        File zipFile = new File(zipFileName);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));

            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                // Entries are named by file name alone, so two paths ending in the same name give
                // a duplicate entry; putNextEntry throws for the second one, the writer catches
                // that, and the file is left out while the method still returns true.
                archive(zos, zipFile, file, file.getName());
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (zos != null) {
                try {
                    zos.closeEntry();
                } catch (Exception e) {
                }
                try {
                    zos.flush();
                } catch (Exception e) {
                }
                try {
                    zos.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * Scanning dir under Directory
     *
     * @param zos
     * @param zipFile
     * @param dir
     */
    private static void archive(
        ZipOutputStream zos,
        File zipFile,
        File dir)
    {
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    archive(zos, zipFile, file);
                } else {
                    // This skips the output zip when it is written inside the folder being
                    // compressed, so the archive is not read while it is still being written.
                    if (!file.getAbsoluteFile().equals(zipFile)) {
                        // Names are made relative to the zip file's parent, not to dir: with the
                        // zip at /a/out.zip, /a/src/x.txt is stored as src/x.txt, and substring(1)
                        // drops the separator that replace leaves at the front.
                        archive(zos, zipFile, file, file.getAbsolutePath().replace(zipFile.getParent(), "").substring(1));
                    }
                }
            }
        }
    }

    /**
     * Archive file
     *
     * @param zos
     * @param zipFile
     * @param file
     * @param inZipName
     */
    private static boolean archive(
        ZipOutputStream zos,
        File zipFile,
        File file,
        String inZipName)
    {
        try {
            zos.putNextEntry(new ZipEntry(inZipName));
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            int readLength;
            final int bufSize = 1024;
            byte buffer[] = new byte[bufSize];
            while ((readLength = bis.read(buffer, 0, bufSize)) != -1) {
                zos.write(buffer, 0, readLength);
            }
            bis.close();
            zos.closeEntry();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Read file
     *
     * @param filePath
     * @return String
     * @throws Exception
     */
    public static String readFile(
        String filePath)
        throws Exception
    {
        BufferedReader bis = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
        StringBuffer result = new StringBuffer();
        String line;
        // readLine drops line terminators, so a file holding "a\nb" comes back as "ab"; the reader
        // decodes with the platform default charset.
        while ((line = bis.readLine()) != null) {
            result.append(line);
        }
        String s = result.toString();
        bis.close();
        return s;
    }

    /**
     * getFreeSpace for understand available space of the app's data directory
     *
     * @param context
     * @return Int(MB)
     */
    public static int getFreeSpace(
        Context context)
    {
        String dataDirPath = context.getApplicationInfo().dataDir;
        // File.getFreeSpace gives unallocated bytes on the partition holding the data directory;
        // dividing before the int cast truncates to whole mebibytes, so 1,610,612,999 bytes gives
        // 1536.
        int freeSpace = (int) (new File(dataDirPath).getFreeSpace() / 1024L / 1024L);
        Log.d("tagetomo", "Free space: " + freeSpace + "m");

        return freeSpace;
    }

}
