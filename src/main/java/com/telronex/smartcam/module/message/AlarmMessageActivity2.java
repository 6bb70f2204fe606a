package com.telronex.smartcam.module.message;

import android.app.Activity;

/**
 * The alarm message list that pushes open.
 */
public class AlarmMessageActivity2 extends Activity {
}
