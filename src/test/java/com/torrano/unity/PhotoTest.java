/*
 * Drives the activity's photo picker. InitPhoto sets the file suffix, the thumbnail and rect-image
 * suffixes, and the rect size. ShowPhoto opens an ACTION_GET_CONTENT picker. The result fed back
 * to the activity decides whether Unity gets OnPhotoSuccess with the saved path or OnPhotoError
 * with a code.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class PhotoTest extends AppTestBase {

    /** The picker opened by ShowPhoto answers with the file at path, through the gallery. */
    void pick(String path) {
        // Registers DeviceGallery as the provider for authority "media". gallery.add gives the
        // content URI that the picker result carries.
        DeviceGallery gallery = Robolectric.setupContentProvider(DeviceGallery.class, "media");
        activity.ShowPhoto(tmp.getRoot().getPath(), "photo", 300, 500, 120);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A null path answers RESULT_OK with no intent at all, which the activity reports as
        // PHOTO_ERROR_DATA_NULL.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, path == null ? null : new Intent().setData(gallery.add(path)));
    }

    @Test
    public void pickedPhotoIsSavedWithThumbnailAndRectImage() throws Exception {
        activity.InitPhoto(".jpg", "_thumb", "_rect", "false", "200x100", 80);
        pick(image("in.jpg", 1600, 1200));
        assertEquals("OnPhotoSuccess: " + path("photo.jpg"), lastUnity());
        // The 1600x1200 pick is saved at 400x300, a quarter of each side. The thumbnail is
        // 160x120, and the rect image takes the 200x100 given to InitPhoto.
        assertEquals("400x300", size(path("photo.jpg")));
        assertEquals("160x120", size(path("photo_thumb.jpg")));
        assertEquals("200x100", size(path("photo_rect.jpg")));

        activity.InitPhoto(".png", "_t", "_r", "1", "150x150", 90);
        pick(image("in.png", 800, 1000));
        assertEquals("OnPhotoSuccess: " + path("photo.png"), lastUnity());
        // For an 800x1000 pick the expected sizes are 400x500, 120x150 and the 150x150 rect. The
        // suffixes now follow the second InitPhoto.
        assertEquals("400x500", size(path("photo.png")));
        assertEquals("120x150", size(path("photo_t.png")));
        assertEquals("150x150", size(path("photo_r.png")));
    }

    @Test
    public void eachPickerErrorReachesUnity() throws Exception {
        activity.InitPhoto(".jpg", "_thumb", "_rect", "false", "200x200", 80);
        activity.ShowPhoto(tmp.getRoot().getPath(), "photo", 300, 500, 120);
        // Cancelling the picker gives PHOTO_ERROR_INTNET_FAIL.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("OnPhotoError: PHOTO_ERROR_INTNET_FAIL", lastUnity());
        pick(null);
        assertEquals("OnPhotoError: PHOTO_ERROR_DATA_NULL", lastUnity());
        Files.write(new File(path("note.txt")).toPath(), "text".getBytes());
        pick(path("note.txt"));
        assertEquals("OnPhotoError: PHOTO_ERROR_NOT_IMAGE", lastUnity());
        // A file that starts with the GIF89a header is refused as a GIF, not as a non-image.
        Files.write(new File(path("anim.gif")).toPath(), "GIF89a".getBytes());
        pick(path("anim.gif"));
        assertEquals("OnPhotoError: PHOTO_ERROR_IS_GIF", lastUnity());
    }
}
