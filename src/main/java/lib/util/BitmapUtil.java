/*
 * Decodes images from resources or files and writes bitmaps out as JPEG or PNG. sizeCompress
 * re-encodes a file in memory with falling JPEG quality before a single write, while storeImage
 * writes a bitmap once. Both create missing parent folders, hand FileNotFoundException back to the
 * caller and report other write errors as false.
 */
package lib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Decodes the resource in RGB_565 (half the memory).
     */
    public static Bitmap resToBitmap(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so transparent parts of
        // the image lose their transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Decodes the resource in full ARGB_8888 quality.
     */
    public static Bitmap resToBitmapHD(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Writes src to dst as JPEG, lowering the quality until the file is at most maxKB kilobytes
     * (quality stops at 10). With deleteSource the source file is deleted afterwards.
     */
    public static boolean sizeCompress(String src, String dst, int maxKB, boolean deleteSource) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90 and so on down to 10, and stops there even if the file is still
        // too big. Integer division rounds down: 205,000 bytes count as 200KB, so with maxKB 200
        // the loop ends there.
        while (out.size() / 1024 > maxKB && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The encoded bytes are all held in out, so the bitmap can be freed before writing.
        bitmap.recycle();
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so it is caught first and passed on; only
            // other write errors become false.
            throw e;
        } catch (IOException e) {
            return false;
        }
        // Deleting only when the path strings differ keeps the file just written when src and dst
        // are the same.
        if (deleteSource && !src.equals(dst)) {
            new File(src).delete();
        }
        return true;
    }

    /**
     * {width, height} of the image file without decoding it.
     */
    public static int[] getPicWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Saves the bitmap as PNG when the path ends in .png, else as JPEG.
     */
    public static boolean storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension check ignores case, so ".PNG" also gives PNG. The quality of 100 only
        // matters for JPEG, since PNG is lossless.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, fos);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return false;
        }
    }
}
