/*
 * Drives MainActivity's moments image features. Each test's setup gives names, output and camera
 * folders, an image type and sizes. A test then calls a method, opens the activity it started from
 * the queued intent, plays the camera or the grid taps, and checks the last Unity message and the
 * pixel sizes of the files written.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torrano.moment.imageloader.MomentDefine;
import com.torrano.moment.imageloader.PhotoSelectorActivity;
import com.torrano.moment.photo.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

public class MomentsTest extends AppTestBase {

    @Before
    public void init() {
        activity.InitMomentNames("photo", "_rect", "small", "big");
        // ".png" here is why later outputs end in .png and why MomentDefine.format starts as PNG.
        activity.InitMomentPath(path("out"), path("camera"), "img", ".png");
        activity.InitMomentParams(400, 100, 300, 200, 80);
    }

    <T extends Activity> T open(Class<T> type) {
        // Takes the next queued intent, so each call opens the most recent start still waiting.
        return Robolectric.buildActivity(type, nextStarted()).setup().get();
    }

    /** The camera that the activity opened writes the image at path to its output, or is cancelled. */
    static void camera(Activity from, String path) throws Exception {
        Intent camera = nextStarted();
        Object output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (path != null) {
            // The camera folder need not exist yet, so its parents are created before the copy.
            Files.createDirectories(Paths.get(((android.net.Uri) output).getPath()).getParent());
            Files.copy(Paths.get(path), Paths.get(((android.net.Uri) output).getPath()));
        }
        // A camera answers through the output file, so data is null either way.
        shadowOf(from).receiveResult(camera, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
    }

    @Test
    public void imageTypePicksTheFormatAndFallsBackToJpg() {
        assertEquals(Bitmap.CompressFormat.PNG, MomentDefine.format);
        activity.InitMomentPath(path("out"), path("camera"), "img", ".jpg");
        assertEquals(Bitmap.CompressFormat.JPEG, MomentDefine.format);
        activity.InitMomentPath(path("out"), path("camera"), "img", ".PNG");
        // The type is matched by case, so ".PNG" is rejected and the type falls back to ".jpg" and
        // JPEG.
        assertEquals(".jpg", MomentDefine.imageType);
        assertEquals(Bitmap.CompressFormat.JPEG, MomentDefine.format);
    }

    @Test
    public void selectsUpToTheCountAndHandsThePathsOn() throws Exception {
        // Registered for this test under "media", where the selector's gallery query goes.
        DeviceGallery gallery = Robolectric.setupContentProvider(DeviceGallery.class, "media");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            gallery.add(image(name, 60, 40));
        }
        // The gallery lists newest first, so grid positions 0, 1 and 2 are c.jpg, b.jpg and a.jpg;
        // with a count of 2 the third tap adds nothing, giving "1&" then c and b.
        activity.SelectImage(1, 2);
        PhotoSelectorActivity selector = open(PhotoSelectorActivity.class);
        ViewGroup content = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            ((GridView) content.getChildAt(1)).performItemClick(null, i, i);
        }
        // The first child of the layout is the button that hands the selection on.
        content.getChildAt(0).performClick();
        assertEquals("OnSelectImage: 1&" + path("c.jpg") + "," + path("b.jpg"), lastUnity());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void takePhotoAndCropSelectImgWriteBothHeadIcons() throws Exception {
        activity.TakePhoto();
        WebViewActivity camera = open(WebViewActivity.class);
        // An 800x600 shot yields big.png at 300x200 and small.png at 100x100.
        camera(camera, image("shot.jpg", 800, 600));
        assertEquals("OnCreateHeadIcon: ", lastUnity());
        assertEquals("300x200", size(path("out/big.png")));
        assertEquals("100x100", size(path("out/small.png")));
        assertTrue(camera.isFinishing());

        // Deleted, so the next size check shows that CropSelectImg wrote big.png again.
        Files.delete(Paths.get(path("out/big.png")));
        activity.CropSelectImg(image("pick.png", 500, 900));
        // Setting up the opened activity does the crop; no camera takes part.
        open(WebViewActivity.class);
        assertEquals("300x200", size(path("out/big.png")));
    }

    @Test
    public void takePhotoOnlyReturnsThePath() throws Exception {
        activity.TakePhotoOnly(path("only/p.jpg"));
        camera(open(WebViewActivity.class), image("shot.jpg", 80, 60));
        assertEquals("OnTakePhotoReturn: " + path("only/p.jpg"), lastUnity());
        assertEquals("80x60", size(path("only/p.jpg")));
    }

    @Test
    public void cancelledCameraAndUnreadableImageGiveMomentErrors() throws Exception {
        activity.TakePhoto();
        camera(open(WebViewActivity.class), null);
        assertEquals("OnMomentErr: " + WebViewActivity.ERROR_CAMERA_CANCEL, lastUnity());
        activity.CropSelectImg(path("missing.jpg"));
        open(WebViewActivity.class);
        assertEquals("OnMomentErr: " + WebViewActivity.ERROR_IMAGE, lastUnity());
    }

    @Test
    public void compressImageSavesItScaledWithItsRectImage() throws Exception {
        // Index 3 with name "img" and type ".png" gives out/img3.png; 1200x800 comes out at
        // 600x400, and its rect image at 100x100.
        activity.CompressImage(image("big.jpg", 1200, 800), 3);
        assertEquals("OnEndCompress: " + path("out/img3.png"), lastUnity());
        assertEquals("600x400", size(path("out/img3.png")));
        assertEquals("100x100", size(path("out/img3_rect.png")));
        Files.write(Paths.get(path("note.txt")), "text".getBytes());
        // A file that isn't an image sends an empty path.
        activity.CompressImage(path("note.txt"), 4);
        assertEquals("OnEndCompress: ", lastUnity());
    }

    @Test
    public void compressImgByScaleFitsTheSizeAsked() throws Exception {
        // 1000x500 fitted into 320x320 keeps its 2:1 ratio, giving 320x160.
        activity.CompressImgByScale(image("wide.jpg", 1000, 500), path("out/s.jpg"), 320, 320, 70);
        assertEquals("OnImgScaleCompressReturn: " + path("out/s.jpg"), lastUnity());
        assertEquals("320x160", size(path("out/s.jpg")));
    }
}
