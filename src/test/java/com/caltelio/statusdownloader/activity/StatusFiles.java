package com.caltelio.statusdownloader.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.utilities.CONSTANT;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lays status files under CONSTANT's folders and starts the screens as the app does.
 */
class StatusFiles {

    /**
     * Empties the folders the tests use: CONSTANT's paths outlive one test's storage.
     */
    static void clear() {
        for (String folder : new String[]{CONSTANT.WSP_N, CONSTANT.WSP_B, CONSTANT.SAVE_STATUS_PATH}) {
            File[] files = new File(folder).listFiles();
            if (files != null)
                for (File file : files) file.delete();
        }
    }

    static File lay(String folder, String name, long lastModified) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(lastModified);
        return file;
    }

    /**
     * MainActivity once storage may be read, as after the user allowed it.
     */
    static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.am_lvStatus);
    }

    /**
     * Taps the row at position and returns the intent that it starts.
     */
    static Intent tapRow(MainActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = list(activity);
        listView.performItemClick(listView.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The swipe screen as MainActivity starts it from the first row of a tab.
     */
    static SwipeStackActivity startSwipeScreen(boolean downloadedTab) {
        MainActivity main = startMain();
        if (downloadedTab)
            main.findViewById(R.id.am_tvDownloaded).performClick();
        Intent intent = tapRow(main, downloadedTab ? 0 : 1);
        return Robolectric.buildActivity(SwipeStackActivity.class, intent).setup().get();
    }
}
