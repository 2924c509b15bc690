/*
 * Drives the gallery screen under Robolectric over three small JPEGs, written to the CCTV Images
 * folder before each test. Tests reach the gallery from the home screen and wait for its file list
 * to load. They then drive the grid, the full-size viewer and its swipe steps, the storage
 * permission dialog, deletion after confirmation, and sharing through content URIs. AsyncTask work
 * runs inline, so thumbnail and list loads finish during the test's own calls.
 */
package com.zenrozo.wificctv;

import static com.zenrozo.wificctv.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.ui.GalleryAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    File folder;
    File[] images;

    @Before
    public void pictures() throws Exception {
        // Runnable::run executes each AsyncTask's background work on the calling thread, so loads
        // complete without a worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folder = new File(Environment.getExternalStorageDirectory(), "CCTV Images");
        folder.mkdirs();
        images = new File[3];
        for (int i = 0; i < 3; i++) {
            images[i] = new File(folder, "2026120" + i + "_120000.jpg");
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Gives shades 0x000000, 0x404040 and 0x808080, so each file has a distinct red value:
            // 0, 64 and 128.
            picture.eraseColor(0xFF000000 | (i * 0x404040));
            try (FileOutputStream out = new FileOutputStream(images[i])) {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
    }

    /** Home's gallery button, then the gallery once its file list has loaded. */
    static ActivityController<gallery> openGallery() {
        cctvhome home = openReadyHome().get();
        home.findViewById(R.id.fldr).performClick();
        ActivityController<gallery> screen =
                Robolectric.buildActivity(gallery.class, started(home, gallery.class)).setup();
        // Allows 100 ms of scheduler time for the file list to load before the grid is inspected.
        idleFor(100);
        return screen;
    }

    static void swipe(View view, float fromY, float toY) {
        // Down, then up, at x 50, 10 ms apart with no moves in between; a fromY below toY makes a
        // downward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /**
     * Clicks the checkbox of the grid child at that position. The share test shows this adds to
     * the selection rather than replacing it.
     */
    static void check(gallery gallery, int position) {
        ((CheckBox) gallery.gridView.getChildAt(position).findViewById(R.id.chbox)).performClick();
    }

    @Test
    public void gridListsTheSavedImagesWithThumbnailsOrSaysThereAreNone() throws Exception {
        gallery gallery = openGallery().get();
        assertEquals(3, gallery.gridView.getAdapter().getCount());
        assertEquals(View.INVISIBLE, gallery.emptyText.getVisibility());
        assertNotNull(((ImageView) gallery.gridView.getChildAt(0).findViewById(R.id.img)).getDrawable());

        // A row recycled for image 2 keeps its thumbnail when image 0's load finishes late.
        GalleryAdapter adapter = (GalleryAdapter) gallery.gridView.getAdapter();
        // With busy set, the row is bound to image 0 and then rebound to image 2 before idle lets
        // both loads finish.
        adapter.busy = true;
        View row = adapter.getView(0, null, gallery.gridView);
        adapter.getView(2, row, gallery.gridView);
        idle();
        ImageView thumb = row.findViewById(R.id.img);
        // Sampled at 50,80 in the thumbnail but at 20,15 in the 40 by 30 source, because the
        // thumbnail bitmap is larger than the file. The tolerance of 8 allows for JPEG rounding
        // and is far below the 128 gap between images 0 and 2.
        int shown = Color.red(((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(50, 80));
        assertEquals(Color.red(BitmapFactory.decodeFile(adapter.files[2].getPath()).getPixel(20, 15)), shown, 8);

        for (File image : images) {
            image.delete();
        }
        gallery empty = openGallery().get();
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(empty.getString(R.string.noflsvd), empty.emptyText.getText().toString());
    }

    @Test
    public void tapOpensTheFullViewWhoseSwipesStepAndCloseOrBackCloses() throws Exception {
        gallery gallery = openGallery().get();
        // Opens image 1. A downward swipe steps to index 2, and another stays at 2 because it is
        // the last image.
        gallery.gridView.performItemClick(gallery.gridView.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, gallery.fullLayout.getVisibility());
        assertNotNull(gallery.fullImage.getDrawable());
        swipe(gallery.fullLayout, 100, 300);
        assertEquals(2, gallery.currentIndex);
        swipe(gallery.fullLayout, 100, 300);
        assertEquals(2, gallery.currentIndex);
        // Three upward swipes from 2 go to 1, then 0, and then stay at 0.
        swipe(gallery.fullLayout, 300, 100);
        swipe(gallery.fullLayout, 300, 100);
        swipe(gallery.fullLayout, 300, 100);
        assertEquals(0, gallery.currentIndex);

        gallery.findViewById(R.id.close).performClick();
        assertEquals(View.INVISIBLE, gallery.fullLayout.getVisibility());
        gallery.gridView.performItemClick(gallery.gridView.getChildAt(0), 0, 0);
        // The first back press only hides the full view; the second finishes the gallery.
        gallery.onBackPressed();
        assertEquals(View.INVISIBLE, gallery.fullLayout.getVisibility());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void withoutStorageTheDialogAsksOrCloses() {
        // Location is granted but storage is not, so the gallery shows the storage explanation.
        // Its ok button requests with code 1, and cancel finishes the gallery.
        grant(LOCATION);
        gallery asked = Robolectric.buildActivity(gallery.class).setup().get();
        assertEquals(asked.getString(R.string.storg), text(dialog(), R.id.typ));
        dialog().findViewById(R.id.ok).performClick();
        assertEquals(1, shadowOf(asked).getLastRequestedPermission().requestCode);

        gallery declined = Robolectric.buildActivity(gallery.class).setup().get();
        dialog().findViewById(R.id.cancel).performClick();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void selectAllThenDeleteAfterConfirming() throws Exception {
        gallery gallery = openGallery().get();
        // Nothing is checked yet, so delete only shows the noflslt toast.
        gallery.findViewById(R.id.dlt).performClick();
        assertEquals(gallery.getString(R.string.noflslt), ShadowToast.getTextOfLatestToast());

        // With no box checked, delete targets the image open in the full view: files[0] is removed
        // and files[1] stays.
        gallery.gridView.performItemClick(gallery.gridView.getChildAt(0), 0, 0);
        File shown = gallery.files[0];
        File kept = gallery.files[1];
        gallery.findViewById(R.id.dlt).performClick();
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals(gallery.getString(R.string.downtdlt), shadowOf(confirm).getTitle());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown.exists());
        assertTrue(kept.exists());
        assertEquals(View.INVISIBLE, gallery.fullLayout.getVisibility());
        // The grid count drops to 2 only after the list reloads, hence the extra idle time.
        idleFor(100);
        assertEquals(2, gallery.gridView.getAdapter().getCount());

        // Select-all checks both remaining rows; cancelling the confirmation deletes nothing.
        gallery.selectAllBox.setChecked(true);
        idleFor(100);
        assertTrue(gallery.selection[0] && gallery.selection[1]);
        gallery.findViewById(R.id.dlt).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(kept.exists());
        gallery.findViewById(R.id.dlt).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        idleFor(100);
        assertEquals(0, folder.listFiles().length);
        // After deleting, the gallery sends a media-scanner scan request as its first broadcast.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(app()).getBroadcastIntents().get(0).getAction());
        assertEquals(gallery.getString(R.string.noflsvd), gallery.emptyText.getText().toString());
    }

    @Test
    public void shareSendsCheckedImagesAsReadableContentUris() throws Exception {
        gallery gallery = openGallery().get();
        gallery.findViewById(R.id.shr).performClick();
        assertEquals(gallery.getString(R.string.noflslt), ShadowToast.getTextOfLatestToast());

        // A single checked image is sent with ACTION_SEND inside a chooser, and its URI carries a
        // read grant.
        check(gallery, 2);
        gallery.findViewById(R.id.shr).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent one = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertTrue((one.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = one.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the packname string. The resolver serves the file's exact bytes,
        // image/jpeg as the type, and the file name as DISPLAY_NAME.
        assertEquals(gallery.getString(R.string.packname), uri.getAuthority());
        ContentResolver resolver = app().getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(gallery.files[2].toPath()), in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(gallery.files[2].getName(),
                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }

        // Checking row 0 adds to row 2, so the second share uses SEND_MULTIPLE with both URIs.
        check(gallery, 0);
        gallery.findViewById(R.id.shr).performClick();
        Intent several = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        ArrayList<Uri> uris = several.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
    }
}
