package jp.co.nordatro.targetnotomo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ImageUtil
 *
 */
public class ImageUtil {

    /**
     * Reverse (Mirror)
     *
     * @param src - Bitmap
     * @return Bitmap
     */
    public static Bitmap reverse(
        Bitmap src)
    {
        Matrix mtx = new Matrix();
        // A negative x scale mirrors the image horizontally; createBitmap applies the matrix to
        // produce a new bitmap.
        mtx.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(
            src, 0, 0, src.getWidth(), src.getHeight(), mtx, false);
    }

    /**
     * Reverse (Mirror)
     *
     * @param src - ImageView
     */
    public static void reverse(
        ImageView src)
    {
        Bitmap image = src.getDrawable() == null ? null : ((BitmapDrawable) src.getDrawable()).getBitmap();
        if (image == null) {
            return;
        }
        src.setImageBitmap(reverse(image));
    }

    /**
     * Copy
     *
     * @param from - ImageView
     * @param to   - ImageView
     */
    public static void copy(
        ImageView from,
        ImageView to)
    {
        Bitmap image = ((BitmapDrawable) from.getDrawable()).getBitmap();
        to.setImageBitmap(image);
    }

    /**
     * Update image of imageView with image loaded from Url
     *
     * @param imageView - ImageView
     * @param url       - Image url
     */
    public static void setImageFromUrl(
        ImageView imageView,
        String url)
    {
        new UpdateImageViewAsyncTask(imageView, url).execute();
    }

    /**
     * Update image of imageView with image loaded from localpath.
     * If not exist, load from Url and update imageView
     *
     * @param imageView - ImageView
     * @param url       - Base url
     * @param dataPath  - Data path
     * @param imageName - Image name
     */
    public static void setImageFromDataPath(
        ImageView imageView,
        String url,
        String dataPath,
        String imageName)
    {
        // Paths are joined by plain concatenation, so dataPath and url must already end with a
        // separator.
        File image = new File(dataPath + imageName);
        // If exist, load from local
        if (image.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(dataPath + imageName));
        } // If not exist, load from Url
        else {
            setImageFromUrl(imageView, url + imageName);
        }
    }

    /**
     * UpdateImageViewAsyncTask
     *
     */
    public static class UpdateImageViewAsyncTask
        extends AsyncTask<Void, Integer, Bitmap>
    {

        private String url;

        private ImageView imageView;

        /**
         * UpdateImageViewAsyncTask
         *
         * @param imageView - ImageView
         * @param url       - Image url
         */
        public UpdateImageViewAsyncTask(
            ImageView imageView,
            String url)
        {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(
            Void... params)
        {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                URL imageUrl = new URL(url);
                InputStream is = imageUrl.openStream();
                Bitmap image = BitmapFactory.decodeStream(is, null, options);
                is.close();
                
                // Set Cache (Save image loaded from network to memory cache)
                ImageCacheUtil.put(url, image);
                Log.d("tagetomo", "ImageCache put:" + url);
                return image;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(
            Bitmap result)
        {
            if (result != null) {
                imageView.setImageBitmap(result);
            }
        }

        /**
         * Runs on the UI thread before the background work, so a cached bitmap is shown without
         * any network access.
         */
        @Override
        protected void onPreExecute()
        {
            // Get Cache (load from memory cache)
            Bitmap cache = ImageCacheUtil.get(url);
            if (cache != null) {
                Log.d("tagetomo", "ImageCache Found:" + url);
                imageView.setImageBitmap(cache);
                // Cancel the processing
                this.cancel(true);
            } else {
                Log.d("tagetomo", "ImageCache Not Found:" + url);
            }
        }

    }

}
