/*
 * Stand-in for JPush's JCommonService (JPush is not served on Maven Central). The real service keeps
 * the push connection; this one holds no connection and binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
