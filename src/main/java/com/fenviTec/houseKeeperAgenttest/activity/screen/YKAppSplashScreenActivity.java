/*
 * Shows a splash image and then opens HomeActivity. onCreate inflates the layout and posts
 * GO_APP_START after one second. goAppStart loads a cached launcher image, may show a skip dialog,
 * posts GOTO_APP_START after the stored duration, and on first run schedules MService. Either that
 * timer or the skip button reaches gotoStartApp, which posts GO_HOME; goHome then starts
 * HomeActivity and finishes. The isClick flag, shared by the button and the timer, keeps the home
 * screen from opening twice.
 */
package com.fenviTec.houseKeeperAgenttest.activity.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenviTec.houseKeeperAgenttest.R;
import com.fenviTec.houseKeeperAgenttest.activity.HomeActivity;
import com.fenviTec.houseKeeperAgenttest.utils.HttpUtil;
import com.fenviTec.houseKeeperAgenttest.utils.StorageUtils;
import com.fenviTec.houseKeeperAgenttest.utils.YKAlarmUtil;

import java.io.File;

public class YKAppSplashScreenActivity extends Activity {

    public static final int UPDATE_APP_INFO = 2;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int.
     */
    public static final int UPDATE_APP_INFO_DEAL_TIME = 7 * 24 * 60 * 60 * 1000;  // 一周发送一次信息
    /**
     * GO_GUIDE is matched by the handler but does nothing.
     */
    private static final int GO_GUIDE = 1000;
    private static final int GO_HOME = 1001;
    private static final int GO_APP_START = 1002;
    private static final int GOTO_APP_START = 1003;
    private static String TAG = YKAppSplashScreenActivity.class.getSimpleName();
    private ImageView mPageViewImageIv;
    private String fileUrl;
    private Dialog dialog;
    /**
     * Set only by the skip button; the GOTO_APP_START timer checks it before navigating.
     */
    private boolean isClick = false;

    private Intent intent;

    /**
     * Created during activity construction on the main thread, so messages run on the main looper
     * and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_GUIDE:

                    break;
                case GO_HOME:
                    goHome();
                    break;
                case GO_APP_START:
                    goAppStart();
                    break;
                case GOTO_APP_START:
                    // If skip was already tapped, gotoStartApp has already posted GO_HOME, so the
                    // timer does nothing.
                    if (!isClick) {
                        gotoStartApp();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        gotoStartSplashScreenAnimation();
    }

    /**
     * 启动欢迎页面
     */
    private void gotoStartSplashScreenAnimation() {
        View mRootView = LayoutInflater.from(this).inflate(R.layout.activity_ykapp_splash_screen, null);
        mPageViewImageIv = mRootView.findViewById(R.id.iv_yk_app_start);
        setContentView(mRootView);
        // goAppStart runs one second after the layout is shown.
        mHandler.sendEmptyMessageDelayed(GO_APP_START, 1000);
    }

    private void goAppStart() {
        // The image is shown only if launcher.jpg exists in the cache directory; otherwise the
        // view keeps what the layout gave it.
        fileUrl = StorageUtils.getCacheDirectory(true).getAbsolutePath() + "/launcher.jpg";
        File file = new File(fileUrl);
        if (file.exists()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            imageLoader.displayImage("file://" + fileUrl, mPageViewImageIv);
        }

        // A stored status of 1 shows the skip dialog; the default of 0 hides it.
        if (YKSpSplashScreen.getSplashScreenJumpOverBtStatus() == 1) {
            showDialog(this);
        }

        gotoStartAppStartAnimation(mPageViewImageIv);
    }

    public void showDialog(Context context) {

        // The dialog sits at the top right and cannot be closed by a tap outside it, so the skip
        // button is its only action.
        dialog = new Dialog(context, R.style.Skipdialog);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.dialog_skip, null);

        dialog.setContentView(layout);

        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);

        final ImageButton mSkipBtn = layout.findViewById(R.id.btn_skip);
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dims the button to show the tap was taken.
                mSkipBtn.setAlpha(0.7f);
                // A second tap before GO_HOME runs would open HomeActivity twice.
                if (!isClick) {
                    isClick = true;
                    gotoStartApp();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dialog.show();
    }

    /**
     * 进入应用页面动画
     */
    private void gotoStartAppStartAnimation(ImageView mPageViewImageIv) {
        // The duration defaults to 0 when none is stored, so GOTO_APP_START then runs on the next
        // pass of the message loop.
        mHandler.sendEmptyMessageDelayed(GOTO_APP_START, YKSpSplashScreen.getSplashScreenDuration());
        // 获取开机动画的状态和开机动画的显示时间
        HttpUtil.loadLauncherStatus();
        // 首次启动时安排应用信息服务
        handleUpdateAppInfoEvent();
    }

    private void handleUpdateAppInfoEvent() {
        // The flag defaults to true and is cleared before anything is scheduled, so the alarms are
        // set once until the preference file is cleared.
        if (YKSpSplashScreen.getSplashScreenIsFirsrIn()) {
            // 设置是否是为第一次启动
            YKSpSplashScreen.setSplashScreenIsFirsrIn(false);
            // 两秒后启动一次服务
            YKAlarmUtil.startSingleTimerTaskService(this, UPDATE_APP_INFO,
                    System.currentTimeMillis() + 2000,
                    MService.class, MService.ACTION_START);
            // 每周更新数据
            YKAlarmUtil.startCycleTimerTaskService(this, UPDATE_APP_INFO,
                    UPDATE_APP_INFO_DEAL_TIME, MService.class, MService.ACTION_START);
        }
    }

    /**
     * 进入应用开始页面
     */
    private void gotoStartApp() {
        try {
            // Navigation is posted rather than called directly, so the animation is cancelled
            // first and HomeActivity opens on the next message.
            mHandler.sendEmptyMessage(GO_HOME);
            Animation animation = mPageViewImageIv.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            mPageViewImageIv.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void goHome() {
        // finish removes the splash screen from the back stack, so Back does not return to it.
        intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages would show the dialog or open HomeActivity after the user left.
        mHandler.removeCallbacksAndMessages(null);
        // The dialog exists only if the skip status was 1; dismissing it prevents a leaked window.
        if (dialog != null){
            dialog.dismiss();
        }
    }

}
