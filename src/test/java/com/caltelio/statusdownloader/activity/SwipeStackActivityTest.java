/*
 * Exercises SwipeStackActivity as opened from MainActivity: each test lays five statuses for the
 * normal app, taps a list row through StatusFiles, then clicks the screen's buttons or feeds raw
 * MotionEvents to the stack. The selected status is read back from the stream of the share intent,
 * so swipes are checked through what sharing would send. The main looper is idled after each click
 * and swipe so posted work and card animations finish before asserting.
 */
package com.caltelio.statusdownloader.activity;

import static com.caltelio.statusdownloader.activity.StatusFiles.lay;
import static com.caltelio.statusdownloader.activity.StatusFiles.startSwipeScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.utilities.CONSTANT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeStackActivityTest {

    private final File[] statuses = new File[5];

    @Before
    public void layStatuses() throws Exception {
        StatusFiles.clear();
        // Newest first in the list: s0.mp4 is the first card
        statuses[0] = lay(CONSTANT.WSP_N, "s0.mp4", 9_000_000L);
        // Each later file is 1000 ms older, s1 at 8,999,000 down to s4 at 8,996,000, so the list
        // order is s0 to s4.
        for (int i = 1; i < statuses.length; i++)
            statuses[i] = lay(CONSTANT.WSP_N, "s" + i + ".jpg", 9_000_000L - i * 1000L);
    }

    private static void click(SwipeStackActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags from the stack's centre by fraction of its width, then lets go.
     */
    private static void swipe(SwipeStackActivity activity, float fraction) {
        View stack = activity.findViewById(R.id.ass_swipeStack);
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of a quarter each; at 0.8 the first step is already 0.2 of the width, past
        // the touch slop and purely sideways, so the stack takes the drag.
        for (int step = 1; step <= 4; step++)
            stack.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    x + fraction * stack.getWidth() * step / 4, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP,
                x + fraction * stack.getWidth(), y, 0));
        // One second of looper time outlasts the 200 ms animation, so the end action has run and
        // the stack is rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View topCard(SwipeStackActivity activity) {
        ViewGroup stack = activity.findViewById(R.id.ass_swipeStack);
        // The last child is the card drawn on top.
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    private static Uri sharedUri(SwipeStackActivity activity) {
        click(activity, R.id.ass_llShareStatus);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; the stream inside it names the
        // selected status.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void downloadCopiesTheSelectedStatusOnlyOnceStorageMayBeWritten() {
        // false taps row 1, the first status under the header, so s0.mp4 is selected.
        SwipeStackActivity activity = startSwipeScreen(false);
        File saved = new File(CONSTANT.SAVE_STATUS_PATH, "s0.mp4");

        // Without write access the first click only requests it with code 151.
        click(activity, R.id.ass_llDwnldDelete);
        assertFalse(saved.exists());
        assertEquals(151, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.ass_llDwnldDelete);
        assertTrue(saved.isFile());
    }

    @Test
    public void deleteConfirmedRemovesTheSavedStatusAndClosesTheScreen() throws Exception {
        File saved = lay(CONSTANT.SAVE_STATUS_PATH, "d.jpg", 1_000_000L);
        // true switches to the saved tab and taps row 0, which is d.jpg.
        SwipeStackActivity activity = startSwipeScreen(true);

        click(activity, R.id.ass_llDwnldDelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void makeStatusSendsToWhatsAppOrSaysItIsMissing() {
        SwipeStackActivity activity = startSwipeScreen(false);

        click(activity, R.id.ass_llMakeStatus);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/*", sent.getType());
        // A plain URI of the file path, not a content URI as sharing uses.
        assertEquals(Uri.parse(statuses[0].getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // With this on, Robolectric throws ActivityNotFoundException for intents nothing resolves,
        // which makeStatus turns into the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.ass_llMakeStatus);
        assertEquals("com.whatsapp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheChooserWithTheSelectedStatus() {
        SwipeStackActivity activity = startSwipeScreen(false);

        Uri uri = sharedUri(activity);

        assertEquals("content", uri.getScheme());
        // A FileProvider content URI whose path ends with the file's path.
        assertTrue(uri.getPath().endsWith(statuses[0].getPath()));
    }

    @Test
    public void tapOnTheTopCardReachesItsPlayIcon() {
        SwipeStackActivity activity = startSwipeScreen(false);
        View stack = activity.findViewById(R.id.ass_swipeStack);
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();

        // Down and up at one spot never start a drag, so the stack does not intercept and the tap
        // reaches the top card.
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        VideoView videoView = topCard(activity).findViewById(R.id.rsc_vvStatus);
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void swipesSelectTheNextCardAndAFullRoundStartsOverAtTheFirst() {
        SwipeStackActivity activity = startSwipeScreen(false);

        // A short drag springs back and leaves the selection on the first card
        swipe(activity, 0.1f);
        // 0.1 of the width is under the one-third threshold, so the card springs back.
        assertTrue(sharedUri(activity).getPath().endsWith(statuses[0].getPath()));
        // 0.8 is past it; the card leaves to the right and s1 comes on top.
        swipe(activity, 0.8f);
        assertTrue(sharedUri(activity).getPath().endsWith(statuses[1].getPath()));

        // Leaving to the left advances the same way.
        swipe(activity, -0.8f);
        assertTrue(sharedUri(activity).getPath().endsWith(statuses[2].getPath()));

        // The fifth swipe asks for an ad; none is served and the round ends on the first card
        swipe(activity, 0.8f);
        swipe(activity, 0.8f);
        // s4, the fifth card to leave, so the stack runs out at this swipe.
        swipe(activity, -0.8f);
        assertFalse(activity.isFinishing());
        assertTrue(sharedUri(activity).getPath().endsWith(statuses[0].getPath()));
        // s0 is back on top and, being a video, shows its play icon.
        assertTrue(topCard(activity).findViewById(R.id.rsc_ivPlayIcon).isShown());
    }
}
