/*
 * Tests the share screen and the full-screen viewer under Robolectric, starting from a real save
 * through the photo editor. The editor writes a 40x30 bitmap and leaves its path in the static
 * AppLinks.imagePath, which the share screen reads; the viewer reads the same path from its
 * "filepath" extra. Each test then clicks a button and checks the intent that was started: a
 * chooser around a send or attach-data intent carrying a content URI from the app's FileProvider.
 * The viewer test also answers the delete dialog. The share screen is built only after the save,
 * so the path already names the new file.
 */
package com.prinovik.kingphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

import common.AppLinks;

/**
 * The share screen after a save and the full-screen viewer of My Creations.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /**
     * On a device DCIM lies under the external storage root that the provider's paths file names;
     * Robolectric gives each a temp dir of its own, and FileProvider caches its roots statically.
     */
    @Before
    public void oneStorageRoot() {
        // Points the external storage root at the parent of the public directories, so DCIM and
        // the root named in the provider's paths file become one tree and a saved file falls
        // inside a configured root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Clears roots cached by an earlier test, which would still point at that test's temp dir
        // and make the provider's URI lookup miss the new file.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Saves a 40x30 bitmap through the editor, which records its path in AppLinks.imagePath. */
    private static File saveThroughEditor() {
        // setup() runs create, start and resume, so the editor is in its usual state before
        // saveBitmap is called.
        Edit_Photo_Activity editor = Robolectric.buildActivity(Edit_Photo_Activity.class).setup().get();
        // The 40 and 30 are the sizes the tests later read back from the shown image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try {
            editor.saveBitmap(bitmap);
        } catch (IllegalArgumentException mediaStoreRefusesDataColumn) {
            // As after the save button, which catches it: the file and path are already written.
        }
        // Reads back the path that saveBitmap stored, so this returns the new file only if the
        // save reached that step.
        return new File(AppLinks.imagePath);
    }

    private static Share_Activity_Activity shareScreenAfterSave() {
        saveThroughEditor();
        return Robolectric.buildActivity(Share_Activity_Activity.class).setup().get();
    }

    @Test
    public void shareScreenShowsSavedImageAndSharesItThroughProvider() {
        Share_Activity_Activity share = shareScreenAfterSave();
        File saved = new File(AppLinks.imagePath);
        assertTrue(saved.length() > 0);
        // Reads the bitmap the share screen decoded, so its size shows which file it loaded.
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());

        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // screens started after this one.
        share.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's provider authority, whose path ends with the saved file's
        // name, shows the file is shared through FileProvider rather than by a raw path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.prinovik.kingphotosuit.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(saved.getName()));
        // The shared text is the message and the app link joined with nothing between them.
        assertEquals(AppLinks.shareMessage + AppLinks.appUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void directSendToastsWhenAppMissingAndTargetsItWhenInstalled() {
        Share_Activity_Activity share = shareScreenAfterSave();
        // No package is installed yet, so the button shows a toast and starts no screen.
        share.findViewById(R.id.whtts).performClick();
        assertEquals("Whatsapp app is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        // Registers the package with the shadow package manager, so the installed check now finds
        // it.
        shadowOf(share.getPackageManager()).installPackage(info);
        share.findViewById(R.id.insta).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent goes straight to that package with no chooser around it.
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void setAsHandsOverAProviderUriWithAReadGrant() {
        Share_Activity_Activity share = shareScreenAfterSave();
        share.findViewById(R.id.btnset).performClick();
        assertAttachesProviderUri(shadowOf(share).getNextStartedActivity());

        // The viewer takes its file from the "filepath" extra rather than from AppLinks.
        Intent open = new Intent().putExtra("filepath", AppLinks.imagePath);
        Full_Screen_Image_Activity viewer = Robolectric.buildActivity(Full_Screen_Image_Activity.class, open).setup().get();
        viewer.findViewById(R.id.btnset).performClick();
        assertAttachesProviderUri(shadowOf(viewer).getNextStartedActivity());
    }

    /**
     * Both screens wrap an attach-data intent in a chooser; the read-grant flag lets the receiving
     * app open the content URI.
     */
    private static void assertAttachesProviderUri(Intent chooser) {
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void viewerDeletesFileOnlyOnYes() {
        File file = saveThroughEditor();
        Intent open = new Intent().putExtra("filepath", file.getPath());
        Full_Screen_Image_Activity viewer = Robolectric.buildActivity(Full_Screen_Image_Activity.class, open).setup().get();
        assertEquals(40, ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.iv_image)).getDrawable()).getBitmap().getWidth());
        assertTrue(((ViewGroup) viewer.findViewById(R.id.btnwhtasapp)).getChildAt(1) instanceof MetaFont);

        // Answers No first, so the file still exists when the Yes branch is tried next.
        answerDelete(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        answerDelete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        // After a delete the viewer returns to My Creations.
        assertEquals(My_Photo_Creation_Activity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    private static void answerDelete(Full_Screen_Image_Activity viewer, int button) {
        // The delete button only opens the dialog; nothing happens until one of its buttons is
        // clicked.
        viewer.findViewById(R.id.btndelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Runs work the button click posted to the main looper, so the file check sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
