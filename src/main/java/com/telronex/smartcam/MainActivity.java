/*
 * The launch screen records itself in the application's shared objects when it is created and
 * removes that entry when it is destroyed, so other code can reach the live instance and finish
 * it.
 */
package com.telronex.smartcam;

import android.app.Activity;
import android.os.Bundle;

import com.telronex.smartcam.constant.AppConstants;

/**
 * The launcher; pushes and logout come back to it through its actions. It keeps itself in the
 * application so logout can finish it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoscamApplication.getInstance().storeObject(AppConstants.mainActivityObjectKey, this);
    }

    @Override
    protected void onDestroy() {
        // The entry is cleared only while it still holds this instance. A newer MainActivity,
        // created before this one is destroyed, has already replaced it and must stay.
        if (FoscamApplication.getInstance().getStoredObject(AppConstants.mainActivityObjectKey) == this) {
            FoscamApplication.getInstance().storeObject(AppConstants.mainActivityObjectKey, null);
        }
        super.onDestroy();
    }
}
