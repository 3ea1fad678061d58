package com.torrano.unity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrano.moment.bitmap.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The photo that the game has the player pick: its settings, and how it is saved with a
 * thumbnail and a rect image beside it.
 */
public class PhotoUtil {
    public static final int MIN_QUALITY = 10;

    public static String imgType = ".jpg";
    public static Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public static String thumbEx = "_thumb";
    public static String rectEx = "_rect";
    public static boolean EnableGif = false;
    public static int rectWidth = 200;
    public static int rectHeight = 200;
    public static int quality = 90;

    public static String filePath;
    public static String fileName;
    public static int minSize;
    public static int maxMemerySize;
    public static int minThumbSize;

    /**
     * imgType ".jpg" or ".png" (anything else is ".jpg"); enGif "true" or "1" lets a GIF be
     * picked; rect is the rect image's size as "WIDTHxHEIGHT".
     */
    public static void InitPhoto(String imgType, String thumbEx, String rectEx, String enGif, String rect, int quality) {
        boolean png = ".png".equals(imgType);
        PhotoUtil.imgType = png ? ".png" : ".jpg";
        PhotoUtil.format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        PhotoUtil.thumbEx = thumbEx;
        PhotoUtil.rectEx = rectEx;
        PhotoUtil.EnableGif = "1".equals(enGif) || Boolean.parseBoolean(enGif);
        String[] size = rect.split("x");
        PhotoUtil.rectWidth = Integer.parseInt(size[0].trim());
        PhotoUtil.rectHeight = Integer.parseInt(size[1].trim());
        PhotoUtil.quality = quality;
    }

    /** The largest power of two that keeps the image's shorter side at or above minSize. */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        int shorter = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (minSize > 0 && shorter / (sampleSize * 2) >= minSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Lowers the quality step by step until the encoded image fits maxKB; gives that image. */
    public static Bitmap compressByQuality(Bitmap bitmap, int maxKB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int q = 100;
        bitmap.compress(format, q, out);
        while (out.size() / 1024 > maxKB && q > MIN_QUALITY) {
            q -= 10;
            out.reset();
            bitmap.compress(format, q, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static String pathOf(String ending) {
        return filePath + "/" + fileName + ending + imgType;
    }

    public static void SaveFile(Bitmap bitmap) throws IOException {
        BitmapUtil.save(bitmap, pathOf(""), format, quality);
    }

    /**
     * A thumbnail whose shorter side is minThumbSize and a centre-cropped rect image beside the
     * photo, in the original's proportions (outHeight x outWidth); then Unity's OnPhotoSuccess
     * with the photo's path.
     */
    public static void CreateThumbnailAndRectImg(Bitmap bitmap, int outHeight, int outWidth) throws IOException {
        float scale = minThumbSize / (float) Math.min(outWidth, outHeight);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.round(outWidth * scale), Math.round(outHeight * scale), true);
        BitmapUtil.save(thumb, pathOf(thumbEx), format, quality);
        BitmapUtil.save(BitmapUtil.centerCrop(bitmap, rectWidth, rectHeight), pathOf(rectEx), format, quality);
        MainActivity.getInstance().callUnity("OnPhotoSuccess", pathOf(""));
    }
}
