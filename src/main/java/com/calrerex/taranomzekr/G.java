/*
 * Holds application-wide state in static fields and offers helpers shared by the screens, adapters
 * and tasks. onCreate runs once when the process starts and fills appContext, preferences,
 * typeface and androidId. It also creates the cache directory and opens the note database with its
 * Note table, so every helper that uses these must run after it. The cache directory holds
 * downloads, cached JSON and images: loadImage serves an image from it when present, and otherwise
 * fetches it with Picasso and writes a PNG copy on a background thread.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class G extends Application {
    public static SQLiteDatabase database;
    /**
     * Used for dialogs and navigation by the adapters and the download task; nothing in this class
     * assigns it.
     */
    public static Activity currentActivity;
    public static Context appContext;
    public static SharedPreferences preferences;
    /**
     * Ends with a slash, so callers append file names directly.
     */
    public static String cacheDirPath = Environment.getExternalStorageDirectory() + "/.trnm/";
    public static Typeface typeface = null;

    public static int mainCategory;
    public static int category;
    public static int subCategory;
    public static int extraInt4;
    public static int extraInt5;

    public static int updateStatus;
    public static int latestNewsId;

    public static String androidId;

    /**
     * The image URL prefixes below are built from baseUrl when the class loads, so reassigning
     * baseUrl later does not change them.
     */
    public static String baseUrl = "http://api-host.example/app/api/";
    public static String largeImageUrl = baseUrl + "images/posts/400/";
    public static String smallImageUrl = baseUrl + "images/posts/128/";
    public static String uploadsUrl = "http://api-host.example/app/portal/uploads/";

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Shows the message for the long duration, 80 pixels above the bottom, in the app typeface on
     * a custom background.
     */
    public static void showToast(String message) {
        TextView toastView = new TextView(appContext);
        toastView.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.indexblackbg));
        toastView.setTextColor(appContext.getResources().getColor(R.color.background));
        toastView.setTypeface(typeface);
        toastView.setTextSize(14);
        toastView.setGravity(Gravity.CENTER);
        toastView.setText(message);
        Toast tst = new Toast(appContext);
        tst.setView(toastView);
        tst.setGravity(Gravity.BOTTOM, 0, 80);
        tst.setDuration(Toast.LENGTH_LONG);
        tst.show();
    }

    public static void loadImage(String _baseUrl, String image, ImageView imageView, boolean isRound) {
        // Names shorter than five characters count as no image and hide the view; for example, an
        // empty string or "a.jp" hides it.
        if (image.length() < 5) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            final String fileName = image;
            final String baseUrl = _baseUrl;
            final boolean isRounded = isRound;

            RoundedTransformation transformer = null;
            if (isRounded) {
                transformer = new RoundedTransformation(20, 4);
            } else {
                transformer = new RoundedTransformation(0, 0);
            }

            // The cache name prefixes the file name with the MD5 of the base URL, so the same file
            // name under different base URLs gets separate entries.
            File cachedImage = new File(cacheDirPath + "/" + md5(baseUrl) + fileName);
            // The containment check stops a file name containing ".." from reading outside the
            // cache directory.
            if (isInsideCacheDir(cachedImage) && cachedImage.exists()) {
                Picasso.with(appContext)
                    .load(cachedImage)
                    .noFade()
                    .transform(transformer)
                    .into(imageView);

            } else {
                Picasso.with(appContext)
                    .load(baseUrl + fileName)
                    .noFade()
                    .transform(transformer)
                    .into(imageView);

                // Second load saves the downloaded bitmap into the local cache
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        // Compression and the write run on a new thread, off the callback. A
                        // failed write deletes the partial file, so a broken image is not served
                        // later.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File cachedImage = new File(cacheDirPath + "/" + md5(baseUrl) + fileName);
                                if (!isInsideCacheDir(cachedImage)) {
                                    return;
                                }

                                try {
                                    cachedImage.createNewFile();
                                    FileOutputStream ostream = new FileOutputStream(cachedImage);
                                    // PNG is lossless, so the quality argument 0 does not lower
                                    // image quality.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, ostream);
                                    ostream.close();
                                } catch (Exception e) {
                                    cachedImage.delete();
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                Picasso.with(appContext).load(baseUrl + fileName).into(target);
            }
        }
    }

    /**
     * Compares canonical paths by prefix. The trailing separator keeps a sibling such as ".trnm2"
     * from matching, and any I/O error counts as outside.
     */
    private static boolean isInsideCacheDir(File file) {
        try {
            String base = new File(cacheDirPath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when an active network is connected or connecting. Any exception, such as appContext
     * not yet set, gives false.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null &&
                    connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hex MD5 of s in the platform default charset, with two lowercase digits per byte and 32
     * characters in all; the padding loop turns byte 0x0A into "0a". Returns an empty string if
     * MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces each ASCII digit with its Persian form, one digit at a time, and leaves other
     * characters alone; for example, "Part 12" becomes "Part ۱۲".
     */
    public static String toPersianDigits(String input) {
        String result = input;
        result = result.replaceAll("1", "۱");
        result = result.replaceAll("2", "۲");
        result = result.replaceAll("3", "۳");
        result = result.replaceAll("4", "۴");
        result = result.replaceAll("5", "۵");
        result = result.replaceAll("6", "۶");
        result = result.replaceAll("7", "۷");
        result = result.replaceAll("8", "۸");
        result = result.replaceAll("9", "۹");
        result = result.replaceAll("0", "۰");
        return result;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/iransans-Regular.ttf");
        androidId = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The directory must exist before the database file inside it can be created.
        new File(G.cacheDirPath).mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(G.cacheDirPath + File.separator + "note.sqlite", null);
        // IF NOT EXISTS lets this run on every start without touching existing notes.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` LONGTEXT, `note` LONGTEXT)");
    }
}
