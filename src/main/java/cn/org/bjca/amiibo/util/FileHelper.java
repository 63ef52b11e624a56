/*
 * Keeps one string in a fixed app-private file through writeData, readData and deleteData, and
 * offers createDirectories and writeBytes for arbitrary filesystem paths. The private-file methods
 * report failure only by printing stack traces, and readData returns null on failure. writeBytes
 * rethrows any exception unchecked through sneakyThrow.
 */
package cn.org.bjca.amiibo.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    /**
     * Shared by writeData, readData and deleteData, so only one such string is stored at a time.
     */
    private static String fileName = "encData.txt";

    public static void deleteData(Context ctx) {
        ctx.deleteFile(fileName);
    }


    public static void writeData(Context ctx, String data) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing content rather than appending to it.
            fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void createDirectories(String fullPath) {
        // "/data/a/b" splits into "", "data", "a" and "b", so /data, /data/a and /data/a/b are
        // checked in turn and created if missing. The first segment only serves as a prefix and is
        // never created itself. mkdir results are ignored.
        String[] dirArray = fullPath.split("/");
        String pathTemp = "";
        for (int i = 1; i < dirArray.length; i++) {
            pathTemp = pathTemp + "/" + dirArray[i];
            File newF = new File(dirArray[0] + pathTemp);
            if (!newF.exists()) {
                newF.mkdir();
            }
        }
    }

    public static void writeBytes(byte[] data, String fileName) {
        FileOutputStream out = null;
        try {
            File file = new File(fileName);
            // Opens the canonical form of the path; an existing file is overwritten.
            out = new FileOutputStream(file.getCanonicalPath());
            out.write(data);
            out.flush();
        } catch (Exception e) {
            throw FileHelper.<RuntimeException>sneakyThrow(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    throw FileHelper.<RuntimeException>sneakyThrow(e);
                }
            }
        }
    }

    public static String readData(Context context) {
        String content = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            byte[] buff = new byte[1024];
            StringBuilder builder = new StringBuilder();
            int len = 0;

            // Reads in 1024-byte chunks until read returns -1. An empty file yields an empty
            // string and a missing file yields null.
            while ((len = fis.read(buff)) > 0) {
                builder.append(new String(buff, 0, len));
            }
            content = builder.toString();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Rethrows a checked exception to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unwrapped. The
        // RuntimeException return type lets callers write throw in front, and the method never
        // actually returns.
        throw (T) thrown;
    }
}
