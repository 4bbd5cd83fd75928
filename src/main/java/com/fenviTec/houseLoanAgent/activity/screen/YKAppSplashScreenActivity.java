/*
 * Runs a splash screen that waits one second, shows a cached launcher image if one exists, may
 * offer a skip button, then waits a configured time before opening HomeActivity and finishing.
 * Each step is posted as a message to one Handler, so the image load, timer setup and move to the
 * home screen run one after another on the thread that built the activity. The skip button and the
 * timeout message share the isClick flag, so only the first of them opens the home screen. On
 * first launch it also schedules a one-off alarm and a repeating alarm for an update check.
 */
package com.fenviTec.houseLoanAgent.activity.screen;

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
import com.fenviTec.houseKeeperAgenttest.activity.screen.MService;
import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSpSplashScreen;
import com.fenviTec.houseKeeperAgenttest.activity.HomeActivity;
import com.fenviTec.houseKeeperAgenttest.utils.HttpUtil;
import com.fenviTec.houseKeeperAgenttest.utils.StorageUtils;
import com.fenviTec.houseKeeperAgenttest.utils.YKAlarmUtil;

import java.io.File;

/**
 * @category 启动页面
 */
public class YKAppSplashScreenActivity extends Activity
{

    private static String TAG = YKAppSplashScreenActivity.class
            .getSimpleName();
    public static final int UPDATE_APP_INFO = 2;
    /**
     * 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which is seven days and still fits in an int. It
     * is passed as the repeat interval of the cycle alarm.
     */
    public static final int UPDATE_APP_INFO_DEAL_TIME = 1000 * 60 * 60 * 24
            * 7;
    private ImageView mPageViewImageIv;
    /**
     * These are the message codes for mHandler. GO_GUIDE has no case there, so it falls to
     * default.
     */
    private static final int GO_GUIDE = 1000;
    private static final int GO_HOME = 1001;
    private static final int GO_APP_START = 1002;
    private static final int GOTO_APP_START = 1003;
    private Intent intent;
    private String fileUrl;
    /**
     * The first skip tap sets this to true. The GOTO_APP_START timeout checks it so the home
     * screen is not opened a second time.
     */
    private boolean isClick = false;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);

        gotoStartSplashScreenAnimation();
    }

    /**
     * @category 开启页面的起始动画
     */
    private void gotoStartSplashScreenAnimation()
    {
        View mRootView = LayoutInflater.from(this).inflate(
                R.layout.activity_ykapp_splash_screen, null);
        mPageViewImageIv = mRootView.findViewById(R.id.iv_yk_app_start);
        setContentView(mRootView);

        // The image and the rest of startup run one second later through the handler, not inline
        // in onCreate.
        mHandler.sendEmptyMessageDelayed(GO_APP_START, 1000);
    }

    /**
     * @category 启动页面
     */
    private void goAppStart()
    {
        // The launcher image is read only from this fixed file in the cache directory. When the
        // file is absent, the layout's own image stays in place.
        fileUrl = StorageUtils.getCacheDirectory(true).getAbsolutePath() + "/launcher.jpg";
        File file = new File(fileUrl);
        if (file.exists())
        {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this)); // 全局初始化此配置
            imageLoader.displayImage("file://" + fileUrl, mPageViewImageIv);
        }

        // The skip dialog is shown only when the stored status is exactly 1. Any other value lets
        // the splash end on its timer.
        if (YKSpSplashScreen.getSplashScreenJumpOverBtStatus() == 1)
        {
            showDialog(this);
        }

        gotoStartAppStartAnimation(mPageViewImageIv);
    }

    /**
     * Shows the skip button in a dialog pinned to the top right. Touches outside it do not dismiss
     * it, so the button stays until the activity is destroyed.
     */
    public void showDialog(Context context) {
        dialog = new Dialog(context,  R.style.Skipdialog);
        // 得到加载view
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_skip, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT|Gravity.TOP);

        final ImageButton mSkipBtn = v.findViewById(R.id.btn_skip);
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The button dims on every tap, including taps after the first that do nothing
                // else.
                mSkipBtn.setAlpha(0.7f);
                // A second tap before GO_HOME runs would open HomeActivity twice.
                if (!isClick){
                    isClick = true;
                    gotoStartApp();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();

    }

    private void gotoStartAppStartAnimation(ImageView mPageViewImageIv)
    {
        // The timeout is counted from here. When it fires, the home screen opens unless the skip
        // button already did so.
        mHandler.sendEmptyMessageDelayed(GOTO_APP_START, YKSpSplashScreen
                .getSplashScreenDuration());

        // 加载启动页的信息
        HttpUtil.loadLauncherStatus();

        // 每周定时检测有没有更新
        handleUpdateAppInfoEvent();

    }

    /**
     * @category 每周定时检测有没有更新 , 这里用的是闹钟任务方式执行
     */
    private void handleUpdateAppInfoEvent()
    {
        // The first-run flag is cleared before the alarms are set, so later launches skip this
        // block and the alarms are scheduled only once.
        if (YKSpSplashScreen.getSplashScreenIsFirsrIn())
        {
            YKSpSplashScreen.setSplashScreenIsFirsrIn(false);
            // This alarm fires about two seconds from now and uses the same request code as the
            // weekly cycle below.
            YKAlarmUtil.startSingleTimerTaskService(this, UPDATE_APP_INFO,
                    System.currentTimeMillis() + 2 * 1000, MService.class,
                    MService.ACTION_START);

            YKAlarmUtil.startCycleTimerTaskService(this, UPDATE_APP_INFO,
                    YKAppSplashScreenActivity.UPDATE_APP_INFO_DEAL_TIME,
                    MService.class,
                    MService.ACTION_START);
        }
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case GO_HOME:
                goHome();
                break;

            case GO_APP_START:
                goAppStart();
                break;

            case GOTO_APP_START:
                // Skipped when the user already tapped skip, because that path has already posted
                // GO_HOME.
                if (!isClick){
                    gotoStartApp();
                }

                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 进入APP
     */
    private void gotoStartApp()
    {
        try
        {
            // GO_HOME is posted rather than called, so the animation below is cleared before the
            // activity switches. The catch stops a failure here from crashing the splash.
            mHandler.sendEmptyMessage(GO_HOME);
            Animation mAnimation = mPageViewImageIv.getAnimation();
            if (mAnimation != null)
            {
                mAnimation.cancel();
            }
            mPageViewImageIv.clearAnimation();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 主页面
     */
    protected void goHome()
    {
        intent = new Intent(YKAppSplashScreenActivity.this,
                HomeActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the home screen does not
        // return here.
        finish();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pending messages would show the dialog or open HomeActivity after the user left.
        mHandler.removeCallbacksAndMessages(null);
        if(dialog != null)
        dialog.dismiss();
    }

}
