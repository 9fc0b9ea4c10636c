/*
 * Converts an Android bitmap into one-bit raster bytes preceded by a length prefix. encode finds
 * the black-pixel bounds (also written into the shared CropState fields) and crops to them. It
 * then packs each row of 384 pixels into 48 bytes, drops 96 bytes and prepends the byte count in
 * reversed byte order. The static cropBounds field is set by encode and read by buildBytes, so
 * encode must set it before packBits runs. Only pixels exactly equal to Color.BLACK count as ink.
 */
package app.printer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.shared.CropState;

import java.util.ArrayList;

public class ImageEncoder extends Activity {
  /**
   * Holds the latest bounds in the order bottom, left, right, top; buildBytes sizes an array from
   * index 1.
   */
  static int[] cropBounds = new int[4];
  static int bitmapHeight;
  static int bitmapWidth;

  //To find the crop bounds, the column and row positions are
  //individually checked for black pixels.
  private boolean isColumnBlank(Bitmap image, int column) {
    boolean blankColumn = true;
    int pixel;
    int y = 0;
    while (y < image.getHeight()) {
      pixel = image.getPixel(column, y);
      // Only opaque black counts as ink. Any other color, including dark gray, is
      // blank.
      if (pixel == Color.BLACK) {
        blankColumn = false;
        break;
      }
      y++;
    }
    return blankColumn;
  }

  private boolean isRowBlank(Bitmap image, int row) {
    boolean blankRow = true;
    int pixel;
    int x = 0;
    while (x < image.getWidth()) {
      pixel = image.getPixel(x, row);
      if (pixel == Color.BLACK) {
        blankRow = false;
        break;
      }
      x++;
    }
    return blankRow;
  }

  //Length prefix prepended to the image data: the byte count as hex,
  //with its bytes in reversed order.
  private byte[] lengthPrefix(int length) {
    String hexString = Integer.toHexString(length);
    // Pads with leading zeros to at least four hex digits and an even count, so hexToBytes reads
    // whole pairs; 300 becomes "012c".
    while (hexString.length() < 4 || hexString.length() % 2 != 0) {
      hexString = "0" + hexString;
    }
    System.out.println(hexString);
    String val2 = hexString.substring(0, 2);
    String val3 = hexString.substring(2, 4);
    System.out.println("Val2:" + val2 + "\n Val3:" + val3);
    byte[] hexStringAsBytes = hexToBytes(hexString);
    byte[] lengthPrefix = new byte[hexStringAsBytes.length];
    int descending = hexStringAsBytes.length - 1;
    // Reverses the bytes so the low byte comes first: "012c" gives 0x01,0x2C, returned as
    // 0x2C,0x01.
    for (int ascending = 0; ascending < hexStringAsBytes.length; ascending++, descending--) {
      lengthPrefix[ascending] = hexStringAsBytes[descending];
    }
    return lengthPrefix;
  }

  private byte[] packBits(Bitmap image) {
    ArrayList<String> bitsAsInts = new ArrayList<String>();
    String[] bitsAsArray;

    bitmapHeight = image.getHeight();
    // Always reads 384 columns whatever the bitmap width, so each row yields exactly 48 bytes.
    bitmapWidth = 384;
    int pixel;
    int y = 0;
    int x = 0;
    byte bits = 0;
    byte bitCount = 0;
    byte bitShift;
    while (y < bitmapHeight) {
      while (x < bitmapWidth) {
        pixel = image.getPixel(x, y);
        if (pixel == Color.BLACK) {
          // The leftmost pixel goes to the high bit: black at x=0 and x=3 gives 0x80|0x10 = 0x90,
          // kept as the string "-112".
          bitShift = (byte) (7 - bitCount);
          bits = (byte) (bits | (1 << bitShift));
        }
        x++;
        bitCount++;
        if (bitCount == 8) {
          bitsAsInts.add(String.valueOf(bits));
          bits = 0;
          bitCount = 0;
        }
      }
      if (bitCount != 0) {
        bitsAsInts.add(String.valueOf(bits));
      }
      x = 0;
      y++;
    }
    bitsAsArray = new String[bitsAsInts.size()];
    bitsAsArray = bitsAsInts.toArray(bitsAsArray);
    return buildBytes(bitmapWidth, bitmapHeight, bitsAsArray);
  }

  private int[] findCropBounds(Bitmap image) {
    // Each edge scans inward until a column or row holds a black pixel.
    CropState.left = 0;
    while ((CropState.left < image.getWidth())
      && (isColumnBlank(image, CropState.left))) {
      CropState.left++;
    }
    CropState.right = image.getWidth() - 1;
    while (CropState.right >= 0 && isColumnBlank(image, CropState.right)) {
      CropState.right--;
    }
    CropState.top = 0;
    while ((CropState.top < image.getHeight())
      && (isRowBlank(image, CropState.top))) {
      CropState.top++;
    }

    CropState.bottom = image.getHeight() - 1;
    while (CropState.bottom >= 0 && isRowBlank(image, CropState.bottom)) {
      CropState.bottom--;
    }
    int[] newCropBounds = new int[4];
    newCropBounds[0] = CropState.bottom;
    newCropBounds[1] = CropState.left;
    newCropBounds[2] = CropState.right;
    newCropBounds[3] = CropState.top;
    // right only reaches -1 when no column holds black, that is, the image has no ink.
    if (CropState.right == -1) {
      return null;
    }
    return newCropBounds;
  }

  private byte[] buildBytes(int width, int height, String[] bits) {
    int x = 0;

    String[] bitString = new String[height - cropBounds[1]];
    byte[] outputArray = new byte[height * 48];

    int i = 0;
    while (x != height) {
      bitString[x] = "";
      int y = 0;
      while (y != 48) {
        // Row x starts at index x*48 in the flat list, so bits needs at least height*48 entries.
        String bit = bits[x * 48 + y];
        int dec = Integer.parseInt(bit);
        outputArray[i] = (byte) dec;
        i++;
        y++;
      }
      x++;
    }
    return (outputArray);
  }

  private byte[] hexToBytes(String str) {
    int len = str.length();
    byte[] bytes = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      // Character.digit maps each hex character to 0–15, and the first of each pair becomes the
      // high nibble.
      bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character
        .digit(str.charAt(i + 1), 16));
    }
    return bytes;
  }

  private byte[] concatBytes(byte[] arrayBlankBytes, byte[] one) {
    byte[] copy;
    int length = arrayBlankBytes.length + one.length;
    copy = new byte[length];
    int a;
    int b = 0;

    // The second argument is copied first, so encode passes the prefix as one to put it ahead of
    // the data.
    for (int i = 0; i < one.length; i++) {
      copy[i] = one[i];
    }
    a = one.length;

    while (a < length) {
      copy[a] = arrayBlankBytes[b];
      a++;
      b++;
    }
    return copy;
  }

  private byte[] trimBytes(byte[] data) {
    byte[] endBytes_WithoutBlankBytes;
    int y = 48;
    endBytes_WithoutBlankBytes = new byte[data.length - (y * 2)];
    // The result is 96 bytes (two rows) shorter; bytes from index 48 keep their index, so the
    // first 48 stay zero.
    for (int i = 48; i < data.length - (y * 2); i++) {
      endBytes_WithoutBlankBytes[i] = data[i];
    }
    return endBytes_WithoutBlankBytes;
  }

  public byte[] encode(Bitmap image) {
    int[] cropBounds = findCropBounds(image);
    ImageEncoder.cropBounds = cropBounds;
    // Bounds are bottom, left, right, top; the crop starts at (left, top) and spans right+1
    // columns.
    bitmapHeight = cropBounds[0] + cropBounds[1];
    bitmapWidth = cropBounds[2];
    Bitmap croppedImage = Bitmap.createBitmap(image, cropBounds[1],
      cropBounds[3], bitmapWidth + 1, bitmapHeight + 1);
    byte[] bits = packBits(croppedImage);
    byte[] withoutBlankBytes = trimBytes(bits);
    int l = withoutBlankBytes.length;
    System.out.println("Length " + l);
    // The length counts only the trimmed raster bytes, not the prefix itself.
    byte[] lenPrfx = lengthPrefix(l);
    byte[] one = new byte[lenPrfx.length + withoutBlankBytes.length];
    bits = concatBytes(withoutBlankBytes, lenPrfx);
    return bits;
  }
}
