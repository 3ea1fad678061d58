/*
 * onCreate either crops at once or starts the camera with a file URI for photoPath.
 * onActivityResult then reports the photo or crops it. type and photoPath are kept as fields
 * because the camera's answer comes in a later callback. Every path ends in finish, after the game
 * has been told of a success or an error.
 */
package com.torrano.moment.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.torrano.moment.bitmap.BitmapUtil;
import com.torrano.moment.imageloader.MomentDefine;
import com.torrano.unity.MainActivity;
import com.torrano.util.FileUriProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the camera and crops head icons, by the "type" extra: "takePhoto" (camera,
 * then crop), "cutImg" (crop the image at extra "path") or "takePhotoOnly" (camera to extra
 * "photoPath"). Each ends by telling the game and finishing.
 */
public class WebViewActivity extends Activity {
    public static final int REQUEST_CAMERA = 1;
    /**
     * Codes given to MomentError: 1 when the camera returns without a photo, 2 when the image
     * can't be read or saved. They are separate from REQUEST_CAMERA, though both are 1.
     */
    public static final int ERROR_CAMERA_CANCEL = 1;
    public static final int ERROR_IMAGE = 2;

    String type;
    String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        if ("cutImg".equals(type)) {
            cutImg(getIntent().getStringExtra("path"));
            return;
        }
        // For takePhoto the file is PhotoSavePath/PhotoName plus imageType. With the defaults and
        // PhotoSavePath "/sd/m" that is "/sd/m/photo.jpg".
        photoPath = "takePhotoOnly".equals(type) ? getIntent().getStringExtra("photoPath")
                : MomentDefine.PhotoSavePath + "/" + MomentDefine.PhotoName + MomentDefine.imageType;
        // The camera writes into this file, so its folder must exist first; mkdirs does nothing
        // when the folder is already there.
        new File(photoPath).getAbsoluteFile().getParentFile().mkdirs();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileUriProvider.uriOf(this, new File(photoPath)));
        // The grants let the camera app write the photo through the URI.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before type, so a cancel ends every task the same way. requestCode is not
        // checked, since REQUEST_CAMERA is the only request this activity makes.
        if (resultCode != RESULT_OK) {
            MainActivity.getInstance().MomentError(ERROR_CAMERA_CANCEL);
            finish();
        } else if ("takePhotoOnly".equals(type)) {
            MainActivity.getInstance().OnTakePhotoReturn(photoPath);
            finish();
        } else {
            cutImg(photoPath);
        }
    }

    /** Head icons from the middle of the image: big (CropSizeWidth x CropSizeHeight) and small. */
    void cutImg(String path) {
        // A missing or unreadable file gives null. It is turned into an IOException so it takes
        // the same error path as a failed save.
        Bitmap image = BitmapFactory.decodeFile(path);
        try {
            if (image == null) {
                throw new IOException("no image at " + path);
            }
            String folder = MomentDefine.outputFilePath + "/";
            // Both icons come from the same decoded image and go into outputFilePath, named
            // head_big.jpg and head_small.jpg with the defaults. The game hears EndCreateHeadIcon
            // only after both saves.
            BitmapUtil.save(BitmapUtil.centerCrop(image, MomentDefine.CropSizeWidth, MomentDefine.CropSizeHeight),
                    folder + MomentDefine.BigHeadIconName + MomentDefine.imageType, MomentDefine.format, MomentDefine.rectQuality);
            BitmapUtil.save(BitmapUtil.centerCrop(image, MomentDefine.rectSideLength, MomentDefine.rectSideLength),
                    folder + MomentDefine.SmallHeadIconName + MomentDefine.imageType, MomentDefine.format, MomentDefine.rectQuality);
            MainActivity.getInstance().EndCreateHeadIcon();
        } catch (IOException e) {
            MainActivity.getInstance().MomentError(ERROR_IMAGE);
        }
        // Reached on success and on failure alike, so a cutImg task never leaves the activity
        // open.
        finish();
    }
}
