/*
 * Holds app-wide fixed values: contact fields, the share icon resource, outbound link strings, the
 * folders where statuses are read from and saved to, and display labels for the status sources.
 */
package com.caltelio.statusdownloader.utilities;

import android.os.Environment;

import com.caltelio.statusdownloader.R;

public class CONSTANT {
    public static final String TMAIL = "user@mail.example";
    public static final String FMAIL = "user@mail.example";
    public static final String FPASS = "YOUR_PASSWORD";
    public static final String FP = "YOUR_FP";
    public static final String PCKGNAME = "com.caltelio.status";
    public static final int SHARE_ICON = R.drawable.share_icon;
    public static String PRIVACY_POLICY_LINK = "https://sites.google.com/view/example-privacy-policy/home";
    public static String MORE_APP_LINK = "https://play.google.com/store/search?q=exampledeveloper";
    public static final String WSF = "/WhatsApp/Media/.Statuses";
    /**
     * Built from a fixed string rather than the external storage directory, so this path does not
     * follow the device's storage root the way the paths below do.
     */
    public static final String WSP_D = "storage/emulated/999/" + WSF;
    /**
     * Evaluated once when the class loads, using the storage directory of that moment; WSF already
     * starts with a slash, so none is added between them.
     */
    public static final String WSP_N = Environment.getExternalStorageDirectory() + WSF;
    public static final String WSP_B = Environment.getExternalStorageDirectory() + "/WhatsApp Business/Media/.Statuses";

    public static final String WSP_S = Environment.getExternalStorageDirectory().getAbsolutePath() + "/external_sd/WhatsApp/Media/.Statuses";
    /**
     * Destination folder for saved copies, kept apart from the source folders above.
     */
    public static final String SAVE_STATUS_PATH = Environment.getExternalStorageDirectory() + "/Status Downloader";

    /**
     * Labels matching the regular, dual, business and SD card source paths.
     */
    public static final String NORMAL_APP_STATUS = "Regular App Status";
    public static final String DUAL_APP_STATUS = "Dual App Status";
    public static final String BUSINESS_APP_STATUS = "Business App Status";
    public static final String SD_CARD_APP_STATUS = "SDCard App Status";
}
