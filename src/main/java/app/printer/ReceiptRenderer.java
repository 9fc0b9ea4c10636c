package app.printer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Base64;

import app.shared.ImageAlign;
import app.shared.TextAlign;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

//There are a series of static "commands" that can be called to create print commands.
//These commands are attached to a list, which can be passed to the render(List<String[]>) method.
//Each of the commands returns a string array.
//The first element of the array is the command, and the following elements are the 
//data needed for the command.
public class ReceiptRenderer {

  /**
   * Each textCommand call replaces the contents with five entries (size, style, family, text,
   * alignment), so the list holds only the latest text command.
   */
  static ArrayList<String> commandLog = new ArrayList<String>();

  static Bitmap image;
  static Typeface typeface;
  /**
   * Scratch canvas size. The width matches the 384-pixel rows that ImageEncoder packs into 48
   * bytes each.
   */
  static int width = 384;
  static int height = 6000;
  static Paint paint;

  // Scratch allocations whose results are not kept.
  static {
    new ArrayList<String>();
    new ArrayList<String>();
    new ArrayList<String>();
    Bitmap.createBitmap(384, 6000, Bitmap.Config.ARGB_8888);
    paint = new Paint();
  }

  //Commands understood by render()
  public static String[] blankLines(int numberOfLines) {
    // Layout is {"*BLN", count}. Render parses the count with Integer.parseInt.
    return new String[] { "*BLN", String.valueOf(numberOfLines) };
  }

  public static String[] imageCommand(String image, String alignment) {
    return new String[] { "*IMG", image, alignment };
  }

  //calls to this function will create text commands for render() to read
  public static String[] textCommand(int fontSize, String font,
    String fontfamily, String data, String alignment, Context ctx) {
    ArrayList<String> commands = new ArrayList<String>();
    // Known style names become Typeface style ints. Any other value passes through unchanged, so
    // it must already be an int string because render parses it.
    if (font.equals("Normal")) {
      font = String.valueOf(Typeface.NORMAL);
    } else if (font.equals("Bold")) {
      font = String.valueOf(Typeface.BOLD);
    } else if (font.equals("Italic")) {
      font = String.valueOf(Typeface.ITALIC);
    } else if (font.equals("Bold & Italic")) {
      font = String.valueOf(Typeface.BOLD_ITALIC);
    }
    commandLog.clear();
    commandLog.add(String.valueOf(fontSize));
    commandLog.add(font);
    commandLog.add(fontfamily);
    commandLog.add(data);
    commandLog.add(alignment);
    // Render reads these fixed indexes: 1 size, 2 style, 3 family, 4 text, 5 alignment.
    String[] textItems = new String[] { "*TXT", String.valueOf(fontSize),
      font, fontfamily, data, alignment };

    String allcommands = "*TXT" + String.valueOf(fontSize) + font
      + fontfamily + data + alignment;
    return textItems;
  }

  @SuppressLint("NewApi")
  public static Bitmap render(List<String[]> commands) {
    //The commands are rendered onto a bitmap until they are cut to size,
    //then return the bitmap.
    Bitmap bitmap = Bitmap.createBitmap(width, height,
      Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bitmap);
    c.drawColor(Color.WHITE);
    TextPaint text = new TextPaint();
    c.drawRect(0, 0, 384, 1, paint);
    int xPos = 0;
    // drawText takes y as the text baseline, so the first line starts 30 pixels down.
    int yPos = 30;
    for (String[] command : commands) {
      String type = command[0];
      // Command tags are compared by value; an unknown tag is skipped.
      if ("*TXT".equals(type)) {
        text.setTextSize(Float.parseFloat(command[1]));
        typeface = Typeface.create(command[3],
          Integer.parseInt(command[2]));
        text.setTypeface(typeface);

        // An alignment other than CENTER or LEFT keeps the previous xPos and paint alignment.
        if (command[5].equals(TextAlign.CENTER)) {
          xPos = c.getWidth() / 2;
          text.setTextAlign(Paint.Align.CENTER);
        } else if (command[5].equals(TextAlign.LEFT)) {
          text.setTextAlign(Paint.Align.LEFT);
          xPos = 0;
        }
        c.drawText(command[4], xPos, yPos, text);
        // Each text line advances 20 pixels, whatever its font size.
        yPos += 20;
      } else if ("*IMG".equals(type)) {
        // If the bytes are not an image this is null, and the next line throws.
        image = decodeImage(command[1]);
        int incrementy = image.getHeight();
        if (command[2].equals(ImageAlign.CENTER)) {
          xPos = (c.getWidth() - image.getWidth()) / 2;
        } else if (command[2].equals(ImageAlign.LEFT)) {
          xPos = 0;
        }
        c.drawBitmap(image, xPos, yPos, paint);
        yPos = yPos + incrementy;
        String.valueOf(yPos);
      } else if ("*BLN".equals(type)) {
        int lines = Integer.parseInt(command[1]);
        c.drawText(newlines(lines), 0, yPos, paint);
        // Each blank line advances 10 pixels. For example, one text line and then blankLines(2)
        // end at 30 + 20 + 20 = 70.
        yPos = yPos + (10 * lines);
      }
    }
    c.drawRect(xPos, yPos - 1, 384, yPos + 500, paint);
    // The output is exactly yPos pixels tall. Anything past the 6000-pixel scratch height comes
    // out blank.
    Bitmap bitmap2 = Bitmap.createBitmap(384, yPos, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap2);
    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
    bitmap.copyPixelsToBuffer(buffer);
    buffer.array();
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    // Copies the top of the scratch bitmap, cutting it to the output size.
    canvas.drawBitmap(bitmap, 0, 0, null);

    ByteBuffer buffer2 = ByteBuffer.allocate(bitmap2.getByteCount());
    bitmap2.copyPixelsToBuffer(buffer2);
    buffer2.array();
    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream2);

    return bitmap2;
  }

  @SuppressLint("NewApi")
  private static Bitmap decodeImage(String base64Image) {
    try {
      byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
      Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      return bmp;
    } catch (Exception ex) {
      // Any decode error is rethrown with its cause.
      ex.getMessage();
      throw new IllegalArgumentException("Invalid image data", ex);
    }
  }

  private static String newlines(int numberOfLines) {
    String newlines = "";
    int x = 0;
    // Returns count newline characters; zero or a negative count gives an empty string.
    while (x < numberOfLines) {
      newlines = newlines + "\n";
      x++;
    }
    return newlines;
  }

}
