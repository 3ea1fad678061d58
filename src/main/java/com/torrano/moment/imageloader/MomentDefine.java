/*
 * Static settings shared by the picture code. WebViewActivity builds its photo and head-icon
 * paths, crop sizes, format and quality from them, and PhotoSelectorActivity caps the selection at
 * SelectMaxCount. The fields are static and not final, so a value set once holds for every later
 * use until it is set again.
 */
package com.torrano.moment.imageloader;

import android.graphics.Bitmap;

/**
 * The moments' settings: the game sets them before it picks, takes, crops or compresses images.
 */
public class MomentDefine {
    public static final String DEFAULT_IMG_TYPE = ".jpg";

    public static int SelectMaxCount = 9;
    public static int SelectImageType = 0;

    public static String PhotoName = "photo";
    public static String rectExName = "_rect";
    public static String BigHeadIconName = "head_big";
    public static String SmallHeadIconName = "head_small";

    public static String outputFilePath = "";
    public static String PhotoSavePath = "";
    public static String outputFileName = "img";
    /**
     * Added to every file name that WebViewActivity builds. Only format decides the encoding, so
     * the two are separate settings.
     */
    public static String imageType = DEFAULT_IMG_TYPE;
    public static Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public static int minSideLength = 1080;
    public static int rectSideLength = 200;
    public static int CropSizeWidth = 300;
    public static int CropSizeHeight = 300;
    public static int rectQuality = 80;
}
