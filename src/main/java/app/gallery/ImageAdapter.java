/*
 * Backs a list of saved image files, where each row shows the picture with share, set-as and
 * delete icons. The constructor stores the activity in a static field that this package's dialogs
 * and listeners use as their context, so building a new adapter replaces that context for all of
 * them. getView attaches per-row listener objects that hold this adapter and the row position.
 * Those listeners later call back into paths, scanAndShare and setAsWallpaper.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.prinovik.kingphotosuit.Full_Screen_Image_Activity;
import com.prinovik.kingphotosuit.My_Photo_Creation_Activity;
import com.prinovik.kingphotosuit.R;

import java.io.IOException;
import java.util.ArrayList;

import common.AppLinks;
import loader.ImageLoader;

public class ImageAdapter extends BaseAdapter {
    public static Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * File paths shown, one per row; the delete listener removes entries directly, and getCount
     * follows the list's size.
     */
    ArrayList<String> paths;

    @SuppressLint("WrongConstant")
    public ImageAdapter(Activity gallery, ArrayList<String> list) {
        activity = gallery;
        this.paths = list;
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    /**
     * Scans the file at path, then ScanCompletedListener shares it with shareText.
     */
    public void scanAndShare(String shareText, final String path) {
        // Passing null MIME types lets the scanner infer them from the file extension.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new ScanCompletedListener(this, shareText));
    }

    @SuppressLint("WrongConstant")
    void setAsWallpaper(String wallpaper_name, String wallpaper_path) {
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size in pixels, halved below as the suggested wallpaper size; for example,
        // 1080x1920 gives 540x960.
        int dheight = dm.heightPixels;
        int dwidth = dm.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 decodes with full colour and alpha depth.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            manager.setBitmap(BitmapFactory.decodeFile(wallpaper_path, options));
            manager.suggestDesiredDimensions(dwidth / 2, dheight / 2);
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }
    }

    public int getCount() {
        return this.paths.size();
    }

    /**
     * Returns the position itself, not the path; callers that want the path must read paths.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;


        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int screenwidth = displayMetrics.widthPixels;
            // A row view is inflated only when no recycled view is offered; the holder kept in the
            // view's tag saves the child lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.details_list_img, parent, false);
                holder = new ImageViewHolder();
                // Full screen width, height follows the content.
                convertView.setLayoutParams(new AbsListView.LayoutParams(screenwidth, AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setPadding(8, 8, 8, 8);
                holder.detailsImage = convertView.findViewById(R.id.Iv_details_img);
                holder.deleteIcon = convertView.findViewById(R.id.Iv_deledt_img_list);
                holder.shareIcon = convertView.findViewById(R.id.Iv_share_img_list);
                holder.setAsIcon = convertView.findViewById(R.id.Iv_set_as_img_list);
                // This decode runs only for freshly inflated rows; the ImageLoader call below
                // loads the image for every row, recycled ones included.
                Bitmap bmp = BitmapFactory.decodeFile(this.paths.get(position));
                holder.detailsImage.setImageBitmap(bmp);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Listeners are set on every call because a recycled view may now stand for a
            // different position.
            holder.detailsImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        AppLinks.intent = new Intent(ImageAdapter.activity, Full_Screen_Image_Activity.class);
                        // The full-screen activity receives the path under the "filepath" extra.
                        AppLinks.intent.putExtra("filepath", ImageAdapter.this.paths.get(position));
                        activity.startActivity(AppLinks.intent);
                        My_Photo_Creation_Activity.showInterstitial(ImageAdapter.activity);
                        Toast.makeText(ImageAdapter.activity, "bdfbb", Toast.LENGTH_SHORT).show();
                    } catch (OutOfMemoryError | RuntimeException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });

            // Each icon gets a new listener that captures this position and reads it when the icon
            // is tapped.
            holder.shareIcon.setOnClickListener(new ShareClickListener(this, position));
            holder.setAsIcon.setOnClickListener(new SetAsClickListener(this, position));
            holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
            ImageLoader.with(activity)
                    .load(this.paths.get(position))
                    .into(holder.detailsImage);
            System.gc();

        } catch (NullPointerException | OutOfMemoryError | IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return convertView;
    }
}
