/*
 * Drives MainActivity under Robolectric against real files laid in CONSTANT's folders and checks
 * the list it builds and what row, tab and back taps do. Rows are read back through the adapter,
 * and outcomes come from files on disk, toasts and the intents Robolectric records as started.
 */
package com.caltelio.statusdownloader.activity;

import static com.caltelio.statusdownloader.activity.StatusFiles.lay;
import static com.caltelio.statusdownloader.activity.StatusFiles.list;
import static com.caltelio.statusdownloader.activity.StatusFiles.startMain;
import static com.caltelio.statusdownloader.activity.StatusFiles.tapRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.utilities.CONSTANT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private File older, newer, business;

    @Before
    public void layStatuses() throws Exception {
        StatusFiles.clear();
        older = lay(CONSTANT.WSP_N, "a.jpg", 1_000_000L);
        newer = lay(CONSTANT.WSP_N, "b.mp4", 2_000_000L);
        // Newest of all but hidden, so it must appear in no list.
        lay(CONSTANT.WSP_N, ".nomedia", 3_000_000L);
        business = lay(CONSTANT.WSP_B, "c.png", 1_000_000L);
    }

    private static View row(MainActivity activity, int position) {
        ListView listView = list(activity);
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String text(View row, int id) {
        TextView textView = row.findViewById(id);
        // A text counts only when its parent is visible, so null means the row does not show that
        // part; this tells header rows from status rows.
        return ((View) textView.getParent()).getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    @Test
    public void statusTabListsEachAppUnderItsHeaderNewestFirst() {
        MainActivity activity = startMain();

        assertTrue(activity.findViewById(R.id.am_tvStatus).isSelected());
        // Normal header, b.mp4 (2,000,000), a.jpg (1,000,000), business header, c.png; .nomedia is
        // left out.
        assertEquals(5, list(activity).getCount());
        assertEquals(CONSTANT.NORMAL_APP_STATUS, text(row(activity, 0), R.id.rsl_tvTitle));
        assertEquals("Video Status ", text(row(activity, 1), R.id.rsl_tvStatusType));
        assertEquals("Image Status", text(row(activity, 2), R.id.rsl_tvStatusType));
        assertEquals(CONSTANT.BUSINESS_APP_STATUS, text(row(activity, 3), R.id.rsl_tvTitle));
        // Row 4 is c.png, a status row, so its title part is hidden.
        assertNull(text(row(activity, 4), R.id.rsl_tvTitle));
    }

    @Test
    public void rowIconDownloadsTheStatusOnceStorageMayBeWritten() {
        // Write access is granted before start, so the icon tap copies at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startMain();
        shadowOf(Looper.getMainLooper()).idle();

        // Child 2 is the a.jpg row; its icon click reaches onItemClick through the adapter.
        list(activity).getChildAt(2).findViewById(R.id.rsl_ivDwnldDelete).performClick();

        assertTrue(new File(CONSTANT.SAVE_STATUS_PATH, "a.jpg").isFile());
        // The toast names the save folder, so this also pins the last part of
        // CONSTANT.SAVE_STATUS_PATH.
        assertEquals("Status saved to Status Downloader", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensTheSwipeScreenFromThatStatusOnAndHeaderDoesNothing() {
        MainActivity activity = startMain();

        // Row 0 is a header, so nothing is started.
        assertNull(tapRow(activity, 0));
        // Row 2 is a.jpg; the business header is skipped, leaving a.jpg and c.png, and b.mp4 above
        // the tap is not included.
        Intent intent = tapRow(activity, 2);

        assertEquals(SwipeStackActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{older.getPath(), business.getPath()},
                intent.getStringArrayListExtra("StatusPathArrayList").toArray());
        assertTrue(intent.getBooleanExtra("IsFromStatusList", false));
    }

    @Test
    public void downloadedTabListsSavedStatusesAndDeletesOne() throws Exception {
        File saved = lay(CONSTANT.SAVE_STATUS_PATH, "s.jpg", 1_000_000L);
        // t.mp4 is newer, so it is row 0 and s.jpg row 1.
        lay(CONSTANT.SAVE_STATUS_PATH, "t.mp4", 2_000_000L);
        MainActivity activity = startMain();
        activity.findViewById(R.id.am_tvDownloaded).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.am_tvDownloaded).isSelected());
        assertFalse(activity.findViewById(R.id.am_tvStatus).isSelected());
        assertEquals(2, list(activity).getCount());
        // Deletes s.jpg through row 1; the count after it shows reloadList ran.
        list(activity).getChildAt(1).findViewById(R.id.rsl_ivDwnldDelete).performClick();

        assertFalse(saved.exists());
        assertEquals(1, list(activity).getCount());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheRatingDialogThatMailsFeedbackOpensTheStoreAndExits() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        // ratingDialog is static, which is how the test reaches the dialog onBackPressed created.
        RatingBar ratingBar = MainActivity.ratingDialog.findViewById(R.id.dr_ratingBar);
        EditText feedback = MainActivity.ratingDialog.findViewById(R.id.dr_etFeedback);
        View send = MainActivity.ratingDialog.findViewById(R.id.dr_tvSendFeedback);

        ratingBar.setRating(2);
        // A low rating with empty feedback only toasts and starts nothing.
        send.performClick();
        assertEquals("Please fill in feedback text box", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        feedback.setText("Needs dark mode");
        send.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:user@mail.example"), mail.getData());
        assertEquals("Needs dark mode", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A rating of 5 opens the store page instead of mail.
        ratingBar.setRating(5);
        send.performClick();
        assertEquals(Uri.parse("market://details?id=com.caltelio.statusdownloader"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Cancel both dismisses the dialog and finishes the activity.
        MainActivity.ratingDialog.findViewById(R.id.dr_tvCancel).performClick();
        assertFalse(MainActivity.ratingDialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
