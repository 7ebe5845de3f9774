package app.gallery;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shares a file once the media scanner has given it a Uri; scanAndShare passes the share text.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final ImageAdapter adapter;

    final String shareText;
    ScanCompletedListener(ImageAdapter imageAdapter, String shareText) {
        this.adapter = imageAdapter;
        this.shareText = shareText;
    }

    public void onScanCompleted(String path, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, this.shareText);
        ImageAdapter.activity.startActivity(Intent.createChooser(share, "Share Image"));
    }
}
