package com.telronex.smartcam;

import android.app.Activity;

/**
 * The call screen a one-touch push opens, with the message id and the device's mac as extras.
 */
public class OneTouchCallActivity extends Activity {
}
