/*
 * Stand-in for the NetworkBench click-tracing agent, which can't be had here: the calls around a
 * click handler, doing nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
