/*
 * Handles a tap on a row's delete icon. It opens a YES/NO confirmation dialog whose listeners read
 * this object's adapter and position to remove the item.
 */
package app.gallery;

import android.app.AlertDialog;
import android.view.View;

import com.prinovik.kingphotosuit.R;

class DeleteClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    /**
     * Row index fixed when getView bound this listener; the dialog listeners use it to index
     * adapter.paths.
     */
    final int position;
    DeleteClickListener(ImageAdapter imageAdapter, int position) {
        this.adapter = imageAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageAdapter.activity);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure you want delete this?");
        builder.setIcon(R.drawable.ic_delete);
        builder.setPositiveButton("YES", new ConfirmDeleteListener(this));
        builder.setNegativeButton("NO", new CancelDeleteListener(this));
        builder.show();
    }
}
