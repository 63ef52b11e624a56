/*
 * Decodes, downsamples, rotates and recompresses images through static helpers that share no
 * state. Each decode path calls BitmapFactory twice: a bounds-only pass fills outWidth and
 * outHeight, a sample-size calculator turns them into inSampleSize, and a second pass decodes the
 * reduced pixels. compressFileInPlace chains these steps, rewriting a file as JPEG and then
 * re-decoding that file through decodeScaledBitmap to write it again. readExifRotation yields an
 * angle in degrees, which is the form rotateBitmap takes, and compressToBytes encodes a bitmap
 * into memory instead of a file.
 */
package cn.org.bjca.amiibo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Picks a downsampling factor so the decoded image fits maxWidth by maxHeight. It takes the
     * larger of the two rounded ratios, bumps an odd result to the next even number, then grows it
     * until both integer-divided sides fit. Example: 4000x3000 into 1000x1000 gives ratios 4 and
     * 3, so 4, which already fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            int heightRatio = Math.round((float) height / (float) maxHeight);
            int widthRatio = Math.round((float) width / (float) maxWidth);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }

        // This also runs when no downscale is needed, so 800x600 with limits of 1000x1000 still
        // returns 2. The decoder rounds inSampleSize down to a power of two, so a returned 6
        // decodes like 4.
        if (inSampleSize % 2 == 1) {
            inSampleSize += 1;
        }
        // Rounding down can leave a side too large: 2400 wide into 1000 gives round(2.4)=2, and
        // 2400/2=1200 still exceeds 1000, so the loop stops at 3.
        while (width / inSampleSize > maxWidth || height / inSampleSize > maxHeight) {
            inSampleSize += 1;
        }
        return inSampleSize;
    }

    /**
     * Builds a new bitmap rotated by angle through a filtered Matrix. Any Error raised while
     * creating it, such as OutOfMemoryError, is printed and null is returned.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmapOrg) {
        Bitmap resizedBitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) angle);
            resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
                    bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
        } catch (Error e) {
            e.printStackTrace();
        }
        return resizedBitmap;
    }

    /**
     * Decodes pathName downsampled to fit reqWidth by reqHeight. A null config falls back to
     * RGB_565, which uses two bytes per pixel and has no alpha. On OutOfMemoryError it retries
     * once with the sample size raised by 2; a second OutOfMemoryError is printed and null is
     * returned.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight, Bitmap.Config config) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels and gives calculateInSampleSize the dimensions
        // it works from.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inSampleSize = sampleSize;
        try {
            // Resetting this flag is required; otherwise decodeFile would again return null with
            // only the bounds filled.
            options.inJustDecodeBounds = false;
            if (config == null) {
                config = Bitmap.Config.RGB_565;
            }
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeFile(pathName, options);

        } catch (OutOfMemoryError e) {
            sampleSize += 2;

            try {
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                if (config == null) {
                    config = Bitmap.Config.RGB_565;
                }
                options.inPreferredConfig = config;
                bitmap = BitmapFactory.decodeFile(pathName, options);
            } catch (OutOfMemoryError oo) {
                oo.printStackTrace();
            }

            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rewrites filePath as JPEG twice. The first pass encodes the full decode at quality 50. The
     * second encodes that file re-decoded to fit 480x800, again at quality 50. Any Throwable,
     * checked or not, leaves through sneakyThrow without a throws clause.
     */
    public static void compressFileInPlace(String filePath) {
        try {
            Bitmap scaled = null;
            // If the file cannot be decoded as an image, final_bmp is null and the compress call
            // below throws.
            Bitmap final_bmp = BitmapFactory.decodeFile(filePath);
            File file2compress = new File(filePath);
            if (!file2compress.exists()) {
                return;
            }
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(file2compress);
                bos = new BufferedOutputStream(fos);
                final_bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                fos.flush();
                bos.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            // This reads back the JPEG just written, so the second pass works on the
            // already-compressed image.
            scaled = decodeScaledBitmap(filePath);
            fos = null;
            bos = null;
            try {
                fos = new FileOutputStream(file2compress);
                bos = new BufferedOutputStream(fos);
                scaled.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                fos.flush();
                bos.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Throwable t) {
            // sneakyThrow returns RuntimeException only so that this throw statement compiles; it
            // always throws t itself.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null for a null bitmap.
     */
    public static byte[] compressToBytes(Bitmap saveBitmap, Bitmap.CompressFormat format, int quality) {
        if (saveBitmap == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        saveBitmap.compress(format, quality, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Takes the smaller rounded ratio and adds neither even-rounding nor a fitting loop, so one
     * side may stay over its bound. Example: 2000x4000 into 480x800 gives ratios 4 and 5, picks 4,
     * and decodes to about 500x1000.
     */
    public static int calculateSampleSizeFit(BitmapFactory.Options options, int dstWidth, int dstHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > dstHeight || width > dstWidth) {
            final int heightRatio = Math.round((float) height / (float) dstHeight);
            final int widthRatio = Math.round((float) width / (float) dstWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * The target is fixed at 480x800, and the decode uses BitmapFactory's default pixel config
     * because inPreferredConfig is left unset.
     */
    public static Bitmap decodeScaledBitmap(String pathName) {
        Bitmap b = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int sampleSize = calculateSampleSizeFit(options, 480, 800);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        b = BitmapFactory.decodeFile(pathName, options);
        return b;
    }

    public static Bitmap decodeSampledBitmapWithConfig(String pathName, int reqWidth, int reqHeight, Bitmap.Config conf) {
        return decodeSampledBitmap(pathName, reqWidth, reqHeight, conf);
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270. Every other value, including normal and
     * mirrored orientations, gives 0, and so does an IOException while reading.
     */
    public static int readExifRotation(String imageFilePath) {
        ExifInterface exif;
        int imageFileRotation = 0;
        try {
            exif = new ExifInterface(imageFilePath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageFileRotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageFileRotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageFileRotation = 270;
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFileRotation;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception is thrown unchanged while
        // the compiler sees none.
        throw (T) thrown;
    }
}
