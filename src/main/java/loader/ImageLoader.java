package loader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads an image file or a drawable resource into an ImageView:
 * ImageLoader.with(context).load(pathOrResId).into(view).
 */
public class ImageLoader {
    private String path;
    private int resId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * Decodes the file when a path was given, else sets the resource.
     */
    public void into(ImageView view) {
        if (path != null) {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            view.setImageResource(resId);
        }
    }
}
