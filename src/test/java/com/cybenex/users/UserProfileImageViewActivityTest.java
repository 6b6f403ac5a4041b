/*
 * Exercises the full-screen profile image viewer. It loads an image from a URL on the stub hub and
 * closes either through its button or through back. A double tap toggles the zoom, and a long
 * enough vertical drag dismisses the screen while the background fades. Gestures are built as
 * MotionEvents with explicit times and sent straight to the image view through touch, and drag and
 * doubleTap compose them into whole gestures.
 */
package com.cybenex.users;

import static com.cybenex.users.UsersHub.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cybenex.users.activities.UserProfileImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources3.IdRes;
import backend.HubBackend;

@RunWith(RobolectricTestRunner.class)
public class UserProfileImageViewActivityTest extends HubScreenTest {
    private static UserProfileImageViewActivity open() {
        // The URL points at an image path served by the stub hub, so loading depends on the hub
        // started by HubScreenTest.
        Intent intent = new Intent().setClassName("com.cybenex", UserProfileImageViewActivity.class.getName())
                .putExtra("extra_image_url", backend.baseUrl() + "images/user1.png");
        return Robolectric.buildActivity(UserProfileImageViewActivity.class, intent).setup().get();
    }

    private static void touch(View view, int action, long downTime, long at, float y) {
        // x is fixed at 100 and metaState is 0; the event time is downTime plus at, so callers
        // give offsets within one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + at, action, 100, y, 0));
    }

    private static void drag(View view, float distance) {
        // All three events share one down time, so the view sees them as a single gesture 100 ms
        // long.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, 0, 100);
        touch(view, MotionEvent.ACTION_MOVE, down, 50, 100 + distance);
        touch(view, MotionEvent.ACTION_UP, down, 100, 100 + distance);
    }

    private static void doubleTap(View view) {
        long first = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, first, 0, 100);
        touch(view, MotionEvent.ACTION_UP, first, 50, 100);
        // The second tap starts 150 ms after the first one, close enough for the pair to count as
        // a double tap rather than two single taps.
        touch(view, MotionEvent.ACTION_DOWN, first + 150, 0, 100);
        touch(view, MotionEvent.ACTION_UP, first + 150, 50, 100);
    }

    @Test
    public void showsTheImageFromItsUrlUntilClosedOrLeft() {
        UserProfileImageViewActivity activity = open();
        assertFalse(activity.getSupportActionBar().isShowing());
        // The image arrives asynchronously, so the test waits for a bitmap before closing.
        await(() -> activity.imageView.getDrawable() instanceof BitmapDrawable);
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());

        UserProfileImageViewActivity other = open();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void doubleTapZoomsAndADragFarEnoughDismisses() {
        UserProfileImageViewActivity activity = open();
        View image = activity.imageView;
        doubleTap(image);
        // The first double tap zooms to 2.5x and the second returns to 1x, so the gesture toggles
        // between the two scales.
        assertEquals(2.5f, image.getScaleX(), 0.01f);
        doubleTap(image);
        assertEquals(1f, image.getScaleX(), 0.01f);

        // A 50 px drag is too short to dismiss: the view springs back to a translation of 0 and
        // the screen stays open.
        drag(image, 50);
        await(() -> image.getTranslationY() == 0f);
        assertFalse(activity.isFinishing());

        long down = SystemClock.uptimeMillis();
        touch(image, MotionEvent.ACTION_DOWN, down, 0, 100);
        // A 300 px move: mid-drag the root background's alpha drops below 255, and releasing at
        // this distance finishes the activity.
        touch(image, MotionEvent.ACTION_MOVE, down, 50, 400);
        assertTrue(activity.findViewById(IdRes.root).getBackground().getAlpha() < 255);
        touch(image, MotionEvent.ACTION_UP, down, 100, 400);
        assertTrue(activity.isFinishing());
    }
}
