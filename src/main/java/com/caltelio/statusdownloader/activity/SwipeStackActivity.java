/*
 * Shows status images and videos as a stack of swipeable cards, with one action bar that downloads
 * or deletes the selected card and buttons that share it or make a status from it. The path list
 * and a mode flag come from the launching intent. The same list object goes to SwipeStackAdapter,
 * so a deletion here changes what the stack shows. A swipe listener tracks which card is selected,
 * and every fifth selection goes through the interstitial ad path. Layout clicks arrive at
 * clickOfSwipeStackActivity and act on the selected card.
 */
package com.caltelio.statusdownloader.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.adapters.SwipeStackAdapter;
import com.caltelio.statusdownloader.helper.SwipeStack.SwipeStack;
import com.caltelio.statusdownloader.utilities.Utils;

import java.io.File;
import java.util.ArrayList;

public class SwipeStackActivity extends AppCompatActivity implements SwipeStack.SwipeStackListener {

    // Views
    SwipeStack swipeStack;
    ImageView ivDwnldDlt;
    LinearLayout llDwnldDlt;
    TextView tvDwnldDlt;
    private SwipeStackAdapter swipeStackAdapter;
    // Data
    private int selStatusPosition;
    /**
     * Status file paths shared with the adapter; copy, share, make-status and delete all index it
     * with selStatusPosition.
     */
    private ArrayList<String> statusPathList;
    /**
     * Prepared with an ads-loading message; this class only dismisses it, if it is showing, before
     * handling a click and on destroy.
     */
    private ProgressDialog pbDialog;
    /**
     * True in status mode (download action), false for already downloaded files (delete action);
     * defaults to true when the intent lacks the extra.
     */
    private boolean isFromStatusList;
    /**
     * Stays null when ads are turned off by resource or no internet is found, and
     * showInterstitialAd then goes straight to clickWithGgleAd.
     */
    private InterstitialAd gInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_stack);
        // Views must be looked up first, because Initialisation sets icons and text on them and
        // binds the adapter to the stack.
        Declaration();

        Initialisation();

        initAdUnit();
    }

    private void Declaration() {
        //Swipe Stack
        swipeStack = findViewById(R.id.ass_swipeStack);
        llDwnldDlt = findViewById(R.id.ass_llDwnldDelete);
        ivDwnldDlt = findViewById(R.id.ass_ivDanldDelete);
        tvDwnldDlt = findViewById(R.id.ass_tvDwnldDelete);

        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("Ads Loading....");
    }

    private void Initialisation() {
        statusPathList = getIntent().getStringArrayListExtra("StatusPathArrayList");
        isFromStatusList = getIntent().getBooleanExtra("IsFromStatusList", true);
        initSwipeStack();

        // Show download for statuses, delete for downloaded ones
        if (isFromStatusList) {
            ivDwnldDlt.setImageResource(R.drawable.vi_download2);
            tvDwnldDlt.setText(getResources().getString(R.string.download));
        } else {
            ivDwnldDlt.setImageResource(R.drawable.vi_delete);
            tvDwnldDlt.setText(getResources().getText(R.string.delete));
        }
    }

    private void initAdUnit() {
        // The ad object is created and its first load started only when the resource flag is on
        // and the network check passes.
        if (getResources().getBoolean(R.bool.isShowad) && Utils.isInternetAvailable(this)) {
            gInterstitial = new InterstitialAd(this);
            gInterstitial.setAdUnitId(getString(R.string.gInterstitialAdSwipe));

            gInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Three outcomes: a loaded ad is shown, and clickWithGgleAd runs and the next ad is requested
     * when it closes; an unloaded ad runs clickWithGgleAd at once and starts another load; a null
     * ad runs clickWithGgleAd alone.
     */
    private void showInterstitialAd() {
        if (gInterstitial != null) {
            if (gInterstitial.isLoaded()) {
                gInterstitial.show();
                gInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        clickWithGgleAd();
                        gInterstitial.loadAd(new AdRequest.Builder().build());
                    }
                });
            } else {
                clickWithGgleAd();
                gInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } else {
            clickWithGgleAd();
        }
    }

    /**
     * Dispatches on the clicked view's id, and every branch acts on the card at selStatusPosition.
     */
    private void clickWithoutAd(View view) {
        if (pbDialog.isShowing())
            pbDialog.dismiss();

        switch (view.getId()) {
            case R.id.ass_llDwnldDelete:
                if (isFromStatusList) {
                    // The file is copied only when the permission check returns true; 151 is the
                    // request code handed to that check.
                    if (Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 151))
                        Utils.copyFile(SwipeStackActivity.this, statusPathList.get(selStatusPosition));
                } else {
                    // Downloaded files are removed only after the user confirms in a dialog.
                    dialogDeleteConfirmation(selStatusPosition);
                }
                break;
            case R.id.ass_llMakeStatus:
                Utils.makeStatus(this, "com.whatsapp", Uri.parse(statusPathList.get(selStatusPosition)));
                break;
            case R.id.ass_llShareStatus:
                Utils.shareStatus(this, statusPathList.get(selStatusPosition));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (pbDialog.isShowing())
            pbDialog.dismiss();
        super.onDestroy();
    }

    /**
     * On confirm, the file at position is deleted, and only if deletion succeeds does it show a
     * toast, drop the path from the shared list, refresh the adapter and leave the screen; a
     * failed delete changes nothing and shows nothing.
     */
    public void dialogDeleteConfirmation(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Delete this status?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                File file = new File(statusPathList.get(position));
                if (file.delete()) {
                    Toast.makeText(SwipeStackActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                    // remove(Object) drops the first entry equal to this path.
                    statusPathList.remove(statusPathList.get(position));
                    swipeStackAdapter.notifyDataSetChanged();
                    onBackPressed();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    private void initSwipeStack() {
        // Bind the status paths to the swipe stack
        swipeStackAdapter = new SwipeStackAdapter(this, statusPathList, isFromStatusList);
        swipeStack.setAdapter(swipeStackAdapter);
        swipeStack.setListener(this);
        swipeStack.setSwipeProgressListener(new SwipeStack.SwipeProgressListener() {
            @Override
            public void onSwipeStart(int position) {
                // Card after the swiped one becomes the selected status; every fifth shows an ad
                selStatusPosition = position + 1;
                // Example: swiping the card at position 4 selects 5, and 5 % 5 == 0 takes the ad
                // path; swiping position 0 selects 1 and shows no ad.
                if (selStatusPosition % 5 == 0)
                    showInterstitialAd();
            }

            @Override
            public void onSwipeProgress(int position, float progress) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

    }

    @Override
    public void onViewSwipedToLeft(int position) {
    }

    @Override
    public void onViewSwipedToRight(int position) {
    }

    @Override
    public void onStackEmpty() {
        // Once every card is swiped away, the stack and the selection restart from the first card.
        selStatusPosition = 0;
        swipeStack.resetStack();
    }

    /**
     * Click handler named by the layout; it passes the view straight to clickWithoutAd.
     */
    public void clickOfSwipeStackActivity(View view) {
        clickWithoutAd(view);
    }

    public void clickWithGgleAd() {
    }
}
