/*
 * A notification listener that doubles as a local bound service. onBind returns the platform
 * listener binder when the system binds with SERVICE_INTERFACE, and a LocalBinder for any other
 * bind, which NotificationCleaner casts to reach this instance. Posted and removed notifications
 * are not tracked; getSblist takes a snapshot of the active ones when asked.
 */
package com.melnovio.booster.clean.master;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationSettingService extends NotificationListenerService {

    List<StatusBarNotification> sblist;

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // Every bind empties the previous snapshot, so a caller sees nothing stale until getSblist
        // runs again.
        if (sblist != null) {
            sblist.clear();
        }
        Log.d("NOTIF", "onBind: " + action);
        if (NotificationListenerService.SERVICE_INTERFACE.equals(action)) {
            Log.d("NOTIF", "Bound by system");
            return super.onBind(intent);
        } else {
            Log.d("NOTIF", "Bound by application");
            return mBinder;
        }
    }

    NotificationSettingService service;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {


    }

    /**
     * Rebuilt from getActiveNotifications on API 19 and up; it stays empty while notification
     * access is not granted or the listener is not connected, when the platform returns null.
     * Below API 19 it returns the previous value, which may be null or cleared.
     */
    public List<StatusBarNotification> getSblist() {
        if (Build.VERSION.SDK_INT >= 19) {
            sblist = new ArrayList<>();
            StatusBarNotification[] activeNotifications = this.getActiveNotifications();
            if (activeNotifications != null) {
                for (StatusBarNotification activeNotification : activeNotifications) {
                    sblist.add(activeNotification);
                }
            }
        }
        return sblist;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    private IBinder mBinder = new LocalBinder();

    /**
     * getService hands back the enclosing instance directly. This works only for clients in the
     * same process, such as NotificationCleaner.
     */
    class LocalBinder extends Binder {
        NotificationSettingService getService() {
            return NotificationSettingService.this;
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }
}
