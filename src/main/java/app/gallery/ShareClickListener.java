/*
 * Handles a tap on a row's share icon. It opens a dialog whose YES listener shares that row's
 * file, while the NO and Cancel listeners do nothing.
 */
package app.gallery;

import android.app.AlertDialog;
import android.view.View;

import com.prinovik.kingphotosuit.R;

class ShareClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    /**
     * Index into adapter.paths captured at bind time; PositiveShareListener reads it through this
     * object.
     */
    final int position;

    ShareClickListener(ImageAdapter imageAdapter, int position) {
        this.adapter = imageAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageAdapter.activity);
        builder.setTitle("Share File...");
        builder.setMessage("Do you want to share this file?");
        builder.setIcon(R.drawable.ic_share);
        builder.setPositiveButton("YES", new PositiveShareListener(this));
        builder.setNegativeButton("NO", new NegativeShareListener(this));
        builder.setNeutralButton("Cancel", new NeutralShareListener(this));
        builder.show();
    }
}
