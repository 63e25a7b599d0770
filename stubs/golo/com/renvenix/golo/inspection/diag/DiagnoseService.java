package com.renvenix.golo.inspection.diag;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renvenix.golo.inspection.DiagConnectionManager;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.main.DiagModel;

/**
 * Stand-in for the SDK's diagnosis service (its own code is not available). It runs in a process of
 * its own (see the manifest), because ShutdownThread ends the process. A start reads the SN, the
 * vehicle and OBD file paths and the mode, sets up DiagEnter with a callback that reports to the app
 * process by broadcasts, connects to the dongle and runs DiagStartTask, which starts the native
 * engine. Being destroyed (the host's diagCancel stops it) marks the run as cancelled by the user
 * and starts ShutdownThread.
 */
public class DiagnoseService extends Service {
    public static volatile boolean running;
    public static DiagnoseService instance;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        instance = this;
        final String sn = intent.getStringExtra("sn");
        final Context ctx = getApplicationContext();
        DiagModel model = new DiagModel(intent.getIntExtra("mode", 1), intent.getStringExtra("filePath"),
                intent.getStringExtra("obdFilePath"));
        DiagEnter.getInstance().init(ctx, model, DiagEnter.broadcaster(ctx));
        DiagEnter.getInstance().setUserCancel(false);
        DiagEnter.getInstance().setStopTag(true);
        DiagEnter.setCanStartDiag(false);
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DiagConnectionManager.getInstance(ctx).connect(sn);
                new DiagStartTask(DiagnoseService.this).run();
            }
        }, "diagnose").start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DiagEnter.getInstance().setUserCancel(true);
        new ShutdownThread(this).start();
        super.onDestroy();
    }
}
