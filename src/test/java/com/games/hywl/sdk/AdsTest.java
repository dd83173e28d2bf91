package com.games.hywl.sdk;

import static com.games.hywl.sdk.GameTestSupport.lastJs;
import static com.games.hywl.sdk.GameTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The banner frame is the root's last child and is pinned to the bottom.
     */
    private static FrameLayout bannerFrame(GameActivity activity) {
        FrameLayout root = activity.findViewById(2019666);
        FrameLayout frame = (FrameLayout) root.getChildAt(root.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        return frame;
    }

    /**
     * Expects js like AppPromotoVideoExposeCallback({"status":0}); the name and the two parens are
     * cut off before the JSON is read.
     */
    private static void assertAnswered(GameActivity activity, String callback) throws Exception {
        GameTestSupport.idle();
        String js = lastJs(activity);
        assertTrue(js, js.startsWith(callback + "("));
        assertEquals(0, new JSONObject(js.substring(callback.length() + 1, js.length() - 1)).getInt("status"));
    }

    @Test
    public void rewardVideosPlayThroughAndTheNextIsLoaded() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        GameTestSupport.idle();
        page(activity).promotoVideoExpose();
        assertAnswered(activity, "AppPromotoVideoExposeCallback");

        // An interstitial between two videos; the second video still answering shows the next one
        // was loaded after the first played.
        page(activity).promotoInterstitialAdExpose();
        assertAnswered(activity, "AppPromotoInterstitialAdExposeCallback");
        page(activity).promotoVideoExpose();
        assertAnswered(activity, "AppPromotoVideoExposeCallback");
    }

    @Test
    public void bannerShowsAtTheBottomUntilClosed() throws Exception {
        GameActivity activity = GameTestSupport.startGame();
        FrameLayout frame = bannerFrame(activity);
        // The frame keeps its 300 px height and stays empty until an ad is asked for.
        assertEquals(300, frame.getLayoutParams().height);
        assertEquals(0, frame.getChildCount());

        page(activity).promotoBannerExpose();
        assertAnswered(activity, "AppPromotoBannerExposeCallback");
        // Two children: the ad text and the close button; clicking close removes both.
        assertEquals(2, frame.getChildCount());
        assertEquals("AD", ((TextView) frame.getChildAt(0)).getText().toString());
        ImageView close = (ImageView) frame.getChildAt(1);
        close.performClick();
        assertEquals(0, frame.getChildCount());

        // A closed banner can be shown again, and promotoBannerClose also empties the frame.
        page(activity).promotoBannerExpose();
        GameTestSupport.idle();
        assertEquals(2, frame.getChildCount());
        page(activity).promotoBannerClose();
        assertAnswered(activity, "AppPromotoBannerCloseCallback");
        assertEquals(0, frame.getChildCount());
    }
}
