package com.torrano.moment.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrano.moment.imageloader.MomentDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * The image at path, its shorter side at most minSideLength, saved as
     * outputFilePath/outputFileName + i + imageType, with a square rect image beside it. Gives
     * the saved image's path, or "" where path holds no image.
     */
    public static String CreateImage(String path, int i) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return "";
        }
        int shorter = Math.min(source.getWidth(), source.getHeight());
        Bitmap image = source;
        if (shorter > MomentDefine.minSideLength) {
            float scale = MomentDefine.minSideLength / (float) shorter;
            image = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                    Math.round(source.getHeight() * scale), true);
        }
        String name = MomentDefine.outputFilePath + "/" + MomentDefine.outputFileName + i;
        String imagePath = name + MomentDefine.imageType;
        try {
            save(image, imagePath, MomentDefine.format, 100);
            save(centerCrop(image, MomentDefine.rectSideLength, MomentDefine.rectSideLength),
                    name + MomentDefine.rectExName + MomentDefine.imageType, MomentDefine.format, MomentDefine.rectQuality);
        } catch (IOException e) {
            return "";
        }
        return imagePath;
    }

    /** The image scaled to fit width x height, saved at dest with that quality. */
    public static void CompressImgByScale(String src, int width, int height, String dest, int quality) {
        Bitmap source = BitmapFactory.decodeFile(src);
        if (source == null) {
            return;
        }
        float scale = Math.min(width / (float) source.getWidth(), height / (float) source.getHeight());
        Bitmap image = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        try {
            save(image, dest, dest.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The middle of bitmap in the proportion of width:height, scaled to width x height. */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(crop, width, height, true);
    }

    /** Writes bitmap to path in format at quality, making the path's folders. */
    public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) throws IOException {
        File file = new File(path);
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
    }
}
