/*
 * Exercises three widgets and two helpers. For TextViewPrinter it checks the appended text, the ad
 * view's visibility and the infinite animation. It also covers HttpUtils.download's callbacks
 * under each storage and server state, RatioImageView's measured height, and
 * Phone2InfoUtils.getOAID taking the ANDROID_ID setting. The printer's animator is read by
 * reflection. Downloads depend on the shadow external-storage state, which is set to mounted only
 * after the first download attempt.
 */
package com.ch.sys.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.os.Environment;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.AccTestBase;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.DownloadListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.utils.bboaid.Phone2InfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class WidgetsTest extends AccTestBase {

    /** Text appended, the ad shown when its status is 1, and the animation runs on. */
    @Test
    public void textViewPrinter() throws Exception {
        TextView text = new TextView(activity);
        text.setText("公告");
        ImageView adView = new ImageView(activity);
        adView.setVisibility(View.GONE);
        // The first printer is stopped at once and a fresh one is built, so stopAnimation is
        // exercised on an animation that never ran.
        TextViewPrinter printer = new TextViewPrinter(activity, text, adView, null);
        printer.stopAnimation();
        printer = new TextViewPrinter(activity, text, adView, null);
        printer.setText("新活动");
        // The new text is appended after a tab to the view's existing text.
        assertEquals("公告\t新活动", text.getText().toString());

        // The short duration of 200 lets the ad view appear within the await.
        printer.setDuration(200);
        printer.startAnimationIndefinitely();
        await(() -> adView.getVisibility() == View.VISIBLE);
        // objAnimator is private, so reflection reads it to check the repeat count.
        Field animator = TextViewPrinter.class.getDeclaredField("objAnimator");
        animator.setAccessible(true);
        ObjectAnimator running = (ObjectAnimator) animator.get(printer);
        assertEquals(ObjectAnimator.INFINITE, shadowOf(running).getActualRepeatCount());
        adView.performClick();
        // Both query values, gameId and cid, come out empty in this url.
        assertEquals(StubServer.settings.get("ad.url") + "?gameId=&cid=", nextStarted().getStringExtra("url"));
        printer.stopAnimation();

        // With the ad status set to 0, a new printer's ad view is expected to end up hidden.
        StubServer.settings.put("ad.advStatus", "0");
        ImageView hidden = new ImageView(activity);
        new TextViewPrinter(activity, new TextView(activity), hidden, null).startAnimation();
        await(() -> hidden.getVisibility() == View.GONE);
    }

    /** HttpUtils.download writes the file, or fails without storage or on an HTTP error. */
    @Test
    public void download() {
        final List<String> events = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            public void onStart() {
                events.add("start");
            }

            // Only the 100 mark is recorded, so the event list does not depend on how many
            // progress steps arrive.
            public void onProgress(int progress) {
                if (progress == 100) {
                    events.add("100%");
                }
            }

            public void onSuccess(File file) {
                events.add("success " + file.length());
            }

            public void onFailure(File file) {
                events.add("failure");
            }

            public void onFinish() {
                events.add("finish");
            }
        };
        // The target file sits in a dl subdirectory under the cache dir.
        File file = new File(activity.getCacheDir(), "dl/ad.png");
        HttpUtils.download(Api.BASE_URL + "img/ad.png", file, listener);
        // Without mounted external storage the download fails with no onStart. The check runs with
        // no await, so both callbacks must already have arrived by then.
        assertEquals("[failure, finish]", events.toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        events.clear();
        HttpUtils.download(Api.BASE_URL + "img/ad.png", file, listener);
        await(() -> events.contains("finish"));
        // The success entry carries the written length, which is compared against the file on
        // disk.
        assertEquals("[start, 100%, success " + file.length() + ", finish]", events.toString());
        assertTrue(file.length() > 0);

        events.clear();
        // A missing image gives an HTTP error, which is reported as a failure after onStart.
        HttpUtils.download(Api.BASE_URL + "img/none.png", file, listener);
        await(() -> events.contains("finish"));
        assertEquals("[start, failure, finish]", events.toString());
    }

    /** RatioImageView takes its ratio from the styleable; Phone2InfoUtils.getOAID. */
    @Test
    public void ratioAndOaid() {
        // The ratio attribute is looked up by name among the app's attr resources.
        int ratio = activity.getResources().getIdentifier("ratio", "attr", activity.getPackageName());
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(ratio, "1.5").build();
        RatioImageView image = new RatioImageView(activity, attrs);
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // An exact width of 300 with ratio 1.5 gives a height of 300 / 1.5 = 200, so the ratio is
        // width over height.
        assertEquals(200, image.getMeasuredHeight());

        // mOAID is cleared first so getOAID sets it again. An empty ANDROID_ID leaves it empty,
        // and a set one is copied in.
        Phone2InfoUtils.mOAID = "";
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        Phone2InfoUtils.getOAID(activity);
        assertEquals("", Phone2InfoUtils.mOAID);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Phone2InfoUtils.getOAID(activity);
        assertEquals("a1b2c3d4", Phone2InfoUtils.mOAID);
    }
}
