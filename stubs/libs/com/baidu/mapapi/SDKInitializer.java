// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer: no map SDK here, nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
