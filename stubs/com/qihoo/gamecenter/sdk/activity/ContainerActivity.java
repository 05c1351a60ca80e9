// Stand-in for the 360 game SDK's pay screen: empty, only the pay intent's target.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
