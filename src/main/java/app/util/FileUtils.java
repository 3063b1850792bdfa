/*
 * Reads and writes text files in the app's internal storage and assets, and clears directories.
 * The read helpers pass their opened stream to AppUtils.readStream and return an empty string on
 * an I/O failure, so to callers a missing file looks the same as an empty one. Write and delete
 * failures are printed or logged, and nothing is returned to the caller.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileUtils {
    // Deletes the direct entries of the given directory.
    public static void deleteRecursively(File directory) {
        String[] subPaths;
        // A null, missing or unlistable directory is skipped. File.delete returns false for a
        // subdirectory that still has entries; each such failure goes to LogUtils.logError and the
        // loop moves on.
        if (directory != null && directory.exists() && (subPaths = directory.list()) != null) {
            for (String subPath : subPaths) {
                File newFile = new File(directory, subPath);
                if (!newFile.delete()) {
                    LogUtils.logError(newFile.getPath() + " delete failed.");
                }
            }
        }
    }

    /**
     * Joins directory and name with "/"; an exception while checking gives false.
     */
    public static boolean fileExists(String fileDirectory, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(fileDirectory);
        stringBuilder.append("/");
        stringBuilder.append(fileName);
        try {
            File checkFile = new File(stringBuilder.toString());
            return checkFile.exists();
        } catch (Exception exception) {
            return false;
        }
    }

    public static String readAsset(Context context, String fileName) {
        InputStream stream = null;
        try {
            stream = context.getResources().getAssets().open(fileName);
            return AppUtils.readStream(stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }

    /**
     * First checks for the file in getFilesDir, the directory openFileInput reads from, so a
     * missing file returns "" without an exception.
     */
    public static String readInternalFile(Context context, String fileName) {
        String fileDirectory = context.getFilesDir().toString();
        if (FileUtils.fileExists(fileDirectory, fileName)) {
            InputStream stream = null;
            try {
                stream = context.openFileInput(fileName);
                return AppUtils.readStream(stream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    public static void writeInternalFile(Context context, String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing content instead of appending to it.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }
}
