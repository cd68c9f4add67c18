/*
 * Static helpers the screens call; none keeps state between calls. Sending and sharing take their
 * MIME type from the file extension through mimeType, copyFile writes into
 * CONSTANT.SAVE_STATUS_PATH, and the other calls start activities with standard intents.
 */
package com.caltelio.statusdownloader.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers the screens share: network and permission checks, saving, sending and sharing a
 * status, the store page, feedback mail and row animation.
 */
public class Utils {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not connected
        // also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true when the permission is held; otherwise asks for it with requestCode and
     * returns false.
     */
    public static boolean isPermissionGranted(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // The answer comes later through the activity's permission callback with requestCode, so
        // false means nothing was done yet.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Copies the status into CONSTANT.SAVE_STATUS_PATH under its own file name.
     */
    public static void copyFile(Context context, String path) {
        File source = new File(path);
        File folder = new File(CONSTANT.SAVE_STATUS_PATH);
        // The mkdirs result is ignored: an existing folder returns false but the copy still goes
        // ahead.
        folder.mkdirs();
        // A file of the same name in the folder is overwritten; try-with-resources closes both
        // streams even when the copy fails part-way.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream and never 0 for a non-empty buffer, so the loop
            // stops only at the end.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            Toast.makeText(context, "Status saved to " + folder.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Debug.e("Utils", "copyFile: " + e.getMessage());
            Toast.makeText(context, "Status not saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the status to the app of packageName, as its own status.
     */
    public static void makeStatus(Activity activity, String packageName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(uri.toString()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Delivery is limited to that one app; if nothing there handles the send, startActivity
        // throws and the catch turns it into a toast.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, packageName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareStatus(Activity activity, String path) {
        // The authority is the package name plus .provider and must match the app's declared
        // FileProvider, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share status via"));
    }

    public static void rateUs(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void contactUs(Activity activity, String email, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    public static void anim_master(Context context, View view, int animRes, long duration) {
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        // The given duration replaces the one in the animation resource.
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * The same extensions the adapters show as images; anything else is a video.
     */
    private static String mimeType(String path) {
        String pathLowerCase = path.toLowerCase();
        if (pathLowerCase.endsWith(".jpg") || pathLowerCase.endsWith(".png") || pathLowerCase.endsWith(".gif") || pathLowerCase.endsWith(".jpeg"))
            return "image/*";
        return "video/*";
    }
}
