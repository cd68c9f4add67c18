/*
 * Builds the main list from folder listings and turns row taps into a save, a delete or a launch
 * of the swipe screen. onCreate binds the views and asks for read access, and onResume and each
 * tab tap call reloadList. reloadList fills one string list in which app headers and file paths
 * sit side by side. Header rows are told apart only by matching a header string, so handlers that
 * read a position check STATUS_HEADERS first.
 */
package com.caltelio.statusdownloader.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.adapters.StatusAdapter;
import com.caltelio.statusdownloader.utilities.CONSTANT;
import com.caltelio.statusdownloader.utilities.RatingDialog;
import com.caltelio.statusdownloader.utilities.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Two tabs over one list: the statuses found in the status folders, under a header per app, and
 * the ones saved to CONSTANT.SAVE_STATUS_PATH. A row opens the swipe screen from that status on.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Static so the dialog opened on back can be reached from outside this screen; each back press
     * replaces it with a new one.
     */
    public static RatingDialog ratingDialog;

    /**
     * Paired by index with STATUS_HEADERS: folder i is listed under header i, so both must keep
     * the same order and length.
     */
    private static final String[] STATUS_FOLDERS = {CONSTANT.WSP_N, CONSTANT.WSP_D, CONSTANT.WSP_B, CONSTANT.WSP_S};
    private static final List<String> STATUS_HEADERS = Arrays.asList(CONSTANT.NORMAL_APP_STATUS,
            CONSTANT.DUAL_APP_STATUS, CONSTANT.BUSINESS_APP_STATUS, CONSTANT.SD_CARD_APP_STATUS);

    // Views
    TextView tvStatus;
    TextView tvDownloaded;
    ListView lvStatus;
    private StatusAdapter statusAdapter;
    // Data
    private ArrayList<String> statusPathList;
    /**
     * True on the status tab and false on the saved tab; it picks both the folders reloadList
     * reads and what a row icon does.
     */
    private boolean isFromStatusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Declaration();

        Initialisation();
    }

    private void Declaration() {
        tvStatus = findViewById(R.id.am_tvStatus);
        tvDownloaded = findViewById(R.id.am_tvDownloaded);
        lvStatus = findViewById(R.id.am_lvStatus);
        lvStatus.setOnItemClickListener(this);
    }

    private void Initialisation() {
        // The request is fired and its result ignored; without read access listFiles yields null
        // and the list stays empty until onResume reloads after access is given.
        Utils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE, 150);
        selectTab(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows what the swipe screen saved or deleted meanwhile
        reloadList();
    }

    private void selectTab(boolean isFromStatusList) {
        this.isFromStatusList = isFromStatusList;
        tvStatus.setSelected(isFromStatusList);
        tvDownloaded.setSelected(!isFromStatusList);
        // A fresh empty list and adapter on every tab switch, so rows of the other tab never show
        // before reloadList fills them.
        statusPathList = new ArrayList<>();
        statusAdapter = new StatusAdapter(this, statusPathList, isFromStatusList);
        lvStatus.setAdapter(statusAdapter);
    }

    private void reloadList() {
        ArrayList<String> pathList = new ArrayList<>();
        if (isFromStatusList) {
            // Each app's statuses under its header; apps without statuses are left out
            for (int i = 0; i < STATUS_FOLDERS.length; i++) {
                ArrayList<String> folderPaths = filePaths(STATUS_FOLDERS[i]);
                if (!folderPaths.isEmpty()) {
                    // E.g. two files in the normal folder and one in the business folder give
                    // [normal header, newest, older, business header, file]: five rows, two of
                    // them headers.
                    pathList.add(STATUS_HEADERS.get(i));
                    pathList.addAll(folderPaths);
                }
            }
        } else {
            pathList = filePaths(CONSTANT.SAVE_STATUS_PATH);
        }
        statusAdapter.updateList(pathList);
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * The folder's files, newest first; hidden ones such as .nomedia are left out.
     */
    private static ArrayList<String> filePaths(String folderPath) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder; that gives an empty list,
        // which reloadList treats as an app without statuses.
        File[] files = new File(folderPath).listFiles();
        if (files == null)
            return paths;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments swapped to sort descending: a file modified at 2,000,000 ms comes
                // before one at 1,000,000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile() && !file.isHidden())
                paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Both tab words are routed here and dispatched on the view id.
     */
    public void clickOfMainActivity(View view) {
        // Both cases rebuild the adapter and then reload, even when the tapped tab is already
        // selected.
        switch (view.getId()) {
            case R.id.am_tvStatus:
                selectTab(true);
                reloadList();
                break;
            case R.id.am_tvDownloaded:
                selectTab(false);
                reloadList();
                break;
            default:
                break;
        }
    }

    /**
     * StatusAdapter forwards a tap on a row's download or delete icon here with the icon as view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getId() == R.id.rsl_ivDwnldDelete) {
            if (isFromStatusList) {
                // Without write access this only asks for it with code 151 and copies nothing; the
                // user has to tap again once it is granted.
                if (Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 151))
                    Utils.copyFile(this, statusPathList.get(position));
            } else if (new File(statusPathList.get((int) view.getTag())).delete()) {
                // Only a delete that returns true toasts and reloads so the row disappears; a
                // failed delete leaves the list as it is.
                Toast.makeText(this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                reloadList();
            }
        } else if (!STATUS_HEADERS.contains(statusPathList.get(position))) {
            // Headers open nothing. From the tapped status on, headers are dropped: position 2 of
            // [normal header, b, a, business header, c] passes [a, c], so the swipe runs on
            // through later apps.
            ArrayList<String> swipePathList = new ArrayList<>();
            for (String path : statusPathList.subList(position, statusPathList.size())) {
                if (!STATUS_HEADERS.contains(path))
                    swipePathList.add(path);
            }
            Intent intent = new Intent(this, SwipeStackActivity.class);
            intent.putStringArrayListExtra("StatusPathArrayList", swipePathList);
            intent.putExtra("IsFromStatusList", isFromStatusList);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog's Exit closes this screen
        ratingDialog = new RatingDialog(this, true);
        // super.onBackPressed is not called, so back never closes the screen by itself.
        ratingDialog.show();
    }
}
