/*
 * Handles the YES button of the delete confirmation. It deletes the image file at the parent's
 * position, drops that path from the adapter and refreshes the list.
 */
package app.gallery;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.parent.adapter.paths.get(this.parent.position));
        if (file.exists()) {
            file.delete();
        }
        // The path is removed even when the file was already gone, so the row disappears either
        // way.
        this.parent.adapter.paths.remove(this.parent.position);
        this.parent.adapter.notifyDataSetChanged();
        if (this.parent.adapter.paths.size() == 0) {
            // Shown once the last entry is removed.
            Toast.makeText(ImageAdapter.activity, "No Image Found..", Toast.LENGTH_LONG).show();
        }
    }
}
