/*
 * Exposes a rectangular crop of a buffer holding one luminance byte per pixel to ZXing without
 * copying the buffer up front. Rows and matrices are read from the offset (top + y) * dataWidth +
 * left. toBitmap renders the crop as a greyscale Bitmap.
 */
package cn.org.bjca.signet.component.qr.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CropLuminanceSource extends LuminanceSource {

  private final byte[] data;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
    super(width, height);

    // Only the right and bottom edges are checked. For example, on 640-wide data, left 100 with
    // width 500 fits, but width 600 throws.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.data = data;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  // 将裁剪区域的亮度数据转换为灰度 Bitmap
  public Bitmap toBitmap() {
    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width * height];
    byte[] yuv = data;
    int inputOffset = top * dataWidth + left;

    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      // A row that would run past either array is skipped, and its pixels stay 0, which is
      // transparent, in the output.
      if ((inputOffset + width) <= yuv.length && (outputOffset + width) <= pixels.length) {
        for (int x = 0; x < width; x++) {
          int grey = yuv[inputOffset + x] & 0xff;
          // Multiplying by 0x010101 copies the grey byte into red, green and blue; grey 0x80
          // becomes 0xFF808080.
          pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
        }
      }
      inputOffset += dataWidth;
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  // Callers take ownership of the returned row.
  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // The caller's array is reused when it is long enough; otherwise a new one is allocated.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // For example, top 10, left 20, dataWidth 640 and y 0 give offset 10 * 640 + 20 = 6420.
    int offset = (y + top) * dataWidth + left;
    System.arraycopy(data, offset, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();

    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data.
    if (width == dataWidth && height == dataHeight) {
      // The returned array is the live backing buffer, so callers must not modify it.
      return data;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * dataWidth + left;

    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == dataWidth) {
      // A full-width crop is one contiguous run in the buffer, so a single copy covers it.
      System.arraycopy(data, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    byte[] yuv = data;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  @Override
  public boolean isCropSupported() {
    return true;
  }

}
