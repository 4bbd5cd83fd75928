package com.fenviTec.houseKeeperAgenttest.activity;

import android.app.Activity;

/**
 * The screen that the splash screen opens.
 */
public class HomeActivity extends Activity {
}
