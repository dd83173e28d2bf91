/*
 * Shows reward-video and banner ads from the ad SDK inside the game's activity when the game's
 * JavaScript asks for them. pluginInitialize registers the actions, and only then builds the SDK
 * objects, the video slot and the banner slot, each step using fields the one before set. Later,
 * execute hands each action to the main handler. SDK callbacks update shared fields: the one
 * stored reward ad, the banner container and the isOpenBanner flag. Results go back through a
 * GamePluginCallbackContext, and video completion always uses the context saved by the latest
 * execute call.
 */
package com.games.hywl.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.games.hywl.MCConfig;
import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GameCpsPromotoPlugin extends GamePlugin {
	@Override
    public void pluginInitialize() {
        // Only these three names are registered under the "CpsPromoto" service; execute also
        // answers "promotoInterstitialAdExpose" and passes any other name to the superclass.
        ArrayList<String> args = new ArrayList<String>();
        args.add("promotoVideoExpose");
        args.add("promotoBannerExpose");
        args.add("promotoBannerClose");
        GamePluginConfig.registerAction("CpsPromoto", args);
        // activity must be set before the init calls below, because each of them builds views or
        // SDK objects from it.
        activity = mActivityInterface.getActivity();
        initCpsPromotoArgs();
        initCpsPromotoVideo();
        initCpsPromotoBanner();
    }


    /**
     * Must run before the video and banner setup, since it sets baseActiviyView, the slot keys and
     * ttAdNative, which both of them use.
     */
    public void initCpsPromotoArgs(){
        // Looks up the container under a fixed view id; the banner is later added to it, so a
        // missing view fails in initCpsPromotoBanner.
        baseActiviyView =  (FrameLayout)activity.findViewById(2019666);
        // The slot ids and app id all come from the config entry under the key "tt"; these strings
        // feed the ad config and both AdSlots.
        MCConfig.MCCpsPromotoItem cpsPromotoItem = MCConfig.getInstance().getCpsPromotoItem("tt");
        this.cpsId = cpsPromotoItem.getCpsId();
        this.cpsGameId = cpsPromotoItem.getCpsGameId();
        this.videoKey = cpsPromotoItem.getVideoKey();
        this.bannerKey = cpsPromotoItem.getBannerKey();

        builder = new TTAdConfig.Builder()
                .appId(this.cpsId)
                .useTextureView(false)
                .appName(MCConfig.getInstance().getMcName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false);

        // The SDK is initialised once here, before getAdManager, which reads the state set by this
        // call.
        TTAdSdk.init(activity, builder.build());

        ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(activity);

        ttAdNative = ttAdManager.createAdNative(activity);

        // The window flags go with allowShowPageWhenScreenLock above and let the activity show
        // over the lock screen and turn the screen on.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    }

    /**
     * Preloads one reward video at startup, so the first promotoVideoExpose can show it right
     * away.
     */
    public void initCpsPromotoVideo(){
        videoAdSlot = new AdSlot.Builder()
                .setCodeId(videoKey)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080,1920)
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向，TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL

                .build();


        rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(tag, "onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(tag, "onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.i(tag, "onAdClose");
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                Log.i(tag, "onVideoComplete");
                // Uses the field context, which holds the callback of the most recent execute call
                // of any action, not necessarily the video request.
                sendPromotoVideoExposeResult(context);
            }

            @Override
            public void onVideoError() {
                Log.i(tag, "onVideoError");
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Log.i(tag, "onRewardVerify verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
            }

            @Override
            public void onSkippedVideo() {
                Log.i(tag, "onSkippedVideo");
            }
        };


        rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Load failures are only logged, so ttRewardVideoAd stays null and
                // promotoVideoExpose finds nothing to show.
                Log.i(tag, "onError code:" + code +  ", message: "+ message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(tag, "onRewardVideoAdLoad");
                // Keeps just the latest loaded ad; promotoVideoExpose shows it and then clears it.
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);

            }

            @Override
            public void onRewardVideoCached() {
                Log.i(tag, "onRewardVideoCached");
            }
        };


        ttAdNative.loadRewardVideoAd(videoAdSlot, rewardVideoAdListener);
    }

    /**
     * Builds a bottom-anchored container, full width and 300 px tall, and prepares the banner slot
     * and listeners; no banner is requested until promotoBannerExpose.
     */
    public void initCpsPromotoBanner(){
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.BOTTOM;
        bannerFrameLayout = new FrameLayout(activity);

        int expressWidth = 1080;
        int expressHeight = 300;
        layoutParams.height = expressHeight;

        // The container stays in the layout for the plugin's life; showing and hiding the banner
        // only adds or removes its children.
        baseActiviyView.addView(bannerFrameLayout, layoutParams);

        initBannerCloseImage();

        bannerAdSlot = new AdSlot.Builder()
                .setCodeId(bannerKey)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth,0)
                .setImageAcceptedSize(expressWidth,expressHeight)
                .build();

        expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(tag, "onAdClicked type:" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(tag, "onAdShow type:" + type);
            }

            //渲染失败回调
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(tag, "onRenderFail code:" + code + ", msg:" + msg + ", " + (System.currentTimeMillis() - startTime));
            }

            //渲染成功回调
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(tag, "onRenderSuccess width:" + width + ", height:" + height + ", " + (System.currentTimeMillis() - startTime));
                // Clears any earlier banner first, so the container holds at most one ad view plus
                // the close button.
                bannerFrameLayout.removeAllViews();
                // If the banner was closed while this ad was loading or rendering, the rendered
                // view is dropped.
                if(isOpenBanner != 0){
                    bannerFrameLayout.addView(view);
                    // The close image was already removed by removeAllViews, so this call leaves
                    // it without a parent; adding it after the ad view draws it on top.
                    bannerFrameLayout.removeView(closeImage);
                    bannerFrameLayout.addView(closeImage, closelayoutParams);
                }
            }
        };

        nativeExpressAdListener = new TTAdNative.NativeExpressAdListener() {
            @Override
             public void onError(int code, String message) {
                Log.i(tag, "nativeExpressAdListener onError code:" + code + ", msg:" + message);
                bannerFrameLayout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(tag, "onNativeExpressAdLoad" + isOpenBanner);
                // isOpenBanner is 0 when promotoBannerClose or the close button ran after the
                // request, so a late result is ignored.
                if(isOpenBanner == 0){ //确保一次展示了就不自己调起来了
                    return;
                }

                if (ads == null || ads.size() == 0){
                    Log.i(tag, "ads empty.");
                    return;
                }

                Log.i(tag, "ads size: " + ads.size());
                // Uses only the first ad even though the slot asks for one; that ad is kept in the
                // list so onDestroy can destroy it.
                TTNativeExpressAd ttAd = ads.get(0);
                ttNativeExpressAdList.add(ttAd);
                // 30 * 1000 = 30000 ms between slides.
                ttAd.setSlideIntervalTime(30 * 1000);

                //设置广告的渲染监听
                ttAd.setExpressInteractionListener(expressAdInteractionListener);
                //开始广告的创意渲染
                startTime = System.currentTimeMillis();
                ttAd.render();
            }
        };
        // Each successful load adds one more ad, and none is removed until onDestroy.
        ttNativeExpressAdList = new ArrayList<TTNativeExpressAd>();
    }



    //关闭按钮
    private void initBannerCloseImage(){
        // An 80 x 80 px close button in the top-right corner of the banner container.
        int heightpx = 80;
        closelayoutParams = new FrameLayout.LayoutParams(heightpx, heightpx);
        closelayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeImage = new ImageView(activity);
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "clickimg.");
                // Setting the flag to 0 also stops a pending load or render from showing a banner
                // later.
                isOpenBanner = 0;
                bannerFrameLayout.removeView(closeImage);
                bannerFrameLayout.removeAllViews();
            }
        });
    }


    /**
     * Saves the callback for video completion, then queues the banner and video actions on the
     * handler. The interstitial action runs at once. Any other name goes to the superclass. true
     * is returned before the queued work runs.
     */
    @Override
    public boolean execute(String action, final String args, final GamePluginCallbackContext callbackContext) throws JSONException {
        context = callbackContext;
        Log.i(tag, "exec start " + action);
        boolean flag = true;
        if (action.equals("promotoVideoExpose")) {
            // Posting moves the UI and SDK work onto the handler's looper, the thread on which the
            // plugin object was created.
            handler.post(new Runnable() {
                public void run() {
                    promotoVideoExpose(args, callbackContext);
                }
            });
        } else if (action.equals("promotoBannerExpose")) {
            handler.post(new Runnable() {
                public void run() {
                    promotoBannerExpose(args, callbackContext);
                }
            });
        } else if (action.equals("promotoBannerClose")) {
            handler.post(new Runnable() {
                public void run() {
                    promotoBannerClose(args, callbackContext);
                }
            });
        } else if (action.equals("promotoInterstitialAdExpose")) {//暂时未实现
            promotoInterstitialAdExpose(args, callbackContext);
        }else{
            Log.i(tag, "exec end " + action);
            flag = super.execute(action, args, callbackContext);
        }
        return flag;
    }

    @Override
    public Object onPostResult(String action, GamePluginResult result) {
        return super.onPostResult(action, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Destroys every banner ad loaded so far; the stored reward ad is not released here.
     */
    @Override
    public void onDestroy() {
        Log.d(tag, "onDestroy");
        if(ttNativeExpressAdList != null) {
            for (TTNativeExpressAd ad : ttNativeExpressAdList) {
                ad.destroy();
            }
        }
    }

    /**
     * Shows the stored ad once, then clears it and asks for the next one, so each loaded ad is
     * shown at most once. If none is stored, nothing is sent back to the callback.
     */
    private void promotoVideoExpose(String args, GamePluginCallbackContext callbackContext) {
        callbackContext.setCallbackName("AppPromotoVideoExposeCallback");
        Log.i(tag, "prmoto vido go ");
        if (ttRewardVideoAd != null) {
            //step4:在获取到广告后展示
            ttRewardVideoAd.showRewardVideoAd(activity);
            ttRewardVideoAd = null;
            ttAdNative.loadRewardVideoAd(videoAdSlot, rewardVideoAdListener);
        } else {
            Log.i(tag,"请先加载广告");
        }
    }

    /**
     * Called from onVideoComplete, so success is reported only when playback finishes, not when
     * the video is opened or skipped.
     */
    private void sendPromotoVideoExposeResult(GamePluginCallbackContext callbackContext) {
        Log.i(tag, "prmotovideo result.");
        GamePluginResult pluginResult = new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "video succ");
        callbackContext.sendPluginResult(pluginResult);
    }


    private void promotoBannerExpose(String args, GamePluginCallbackContext callbackContext) {
        callbackContext.setCallbackName("AppPromotoBannerExposeCallback");
        // Success is sent right after this request is made, so it means the banner was requested,
        // not that it loaded or appeared.
        ttAdNative.loadBannerExpressAd(bannerAdSlot, nativeExpressAdListener);
        // Set to 1 right after the load call, so the load and render listeners will show the
        // result.
        isOpenBanner = 1;

        Log.i(tag, "banner result.");
        GamePluginResult pluginResult = new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "banner succ");
        callbackContext.sendPluginResult(pluginResult);
    }


    private void promotoBannerClose(String args, GamePluginCallbackContext callbackContext) {
        callbackContext.setCallbackName("AppPromotoBannerCloseCallback");
        // Removes the banner and the close button; setting the flag to 0 also stops any pending
        // load from showing.
        bannerFrameLayout.removeAllViews();
        isOpenBanner = 0;

        Log.i(tag, "banner close result.");
        GamePluginResult pluginResult = new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "banner close succ");
        callbackContext.sendPluginResult(pluginResult);
    }


    /**
     * Only sets the callback name and reports success; no ad is requested or shown.
     */
    private void promotoInterstitialAdExpose(String args, GamePluginCallbackContext callbackContext) {
        callbackContext.setCallbackName("AppPromotoInterstitialAdExposeCallback");

        Log.i(tag, "interad close result.");
        GamePluginResult pluginResult = new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "interad close succ");
        callbackContext.sendPluginResult(pluginResult);
    }


    /**
     * Created when the plugin object is built, so it posts to that thread's looper.
     */
    private Handler handler = new Handler();

    private Activity activity;

    /**
     * Overwritten by every execute call; read when a reward video completes.
     */
    private GamePluginCallbackContext context;
    private FrameLayout baseActiviyView = null;
    FrameLayout.LayoutParams layoutParams = null;
    FrameLayout bannerFrameLayout = null;

    private String tag = "hywlapk";
    private String cpsId = "";
    private String cpsGameId = "";

    private String videoKey = "";
    private String bannerKey = "";

    //step1:初始化配置参数
    TTAdConfig.Builder builder = null;

    //step2:创建TTAdManager实例
    TTAdManager ttAdManager = null;

    //step3:创建TTAdNative对象,用于调用广告请求接口
    TTAdNative ttAdNative = null;

    AdSlot videoAdSlot = null;
    TTRewardVideoAd ttRewardVideoAd = null;
    TTAdNative.RewardVideoAdListener rewardVideoAdListener = null;
    TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = null;

    AdSlot bannerAdSlot = null;
    ImageView closeImage;
    FrameLayout.LayoutParams closelayoutParams;

    TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = null;
    TTAdNative.NativeExpressAdListener nativeExpressAdListener = null;
    List<TTNativeExpressAd> ttNativeExpressAdList;

    private long startTime = 0;

    /**
     * Banner state used as a boolean: 1 after promotoBannerExpose, and 0 at start, after
     * promotoBannerClose or after a click on the close button.
     */
    int isOpenBanner = 0;
}
