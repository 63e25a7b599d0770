/*
 * Thread that tears down a diagnosis. It sends the stop command through DiagEnter, releases the
 * DiagConnectionManager for the service's application context, and closes the DiagSession. It then
 * ends the whole process with System.exit(0).
 */
package com.renvenix.golo.inspection.diag;

import android.os.SystemClock;

import com.renvenix.golo.debug.log.AppLogger;
import com.renvenix.golo.debug.log.ExceptionLogger;
import com.renvenix.golo.inspection.DiagConnectionManager;
import com.renvenix.golo.inspection.main.DiagEnter;

import java.io.IOException;

/**
 * DESC: 关闭线程。
 */
final class ShutdownThread extends Thread {
    final DiagnoseService diagnoseService;

    ShutdownThread(DiagnoseService defService) {
        this.diagnoseService = defService;
    }

    @Override
    public final void run() {
        DiagEnter.getInstance().sendStopCommand();
        // getApplicationContext is called on the service passed to the constructor, so that
        // service must already have a context when this thread runs.
        DiagConnectionManager.getInstance(this.diagnoseService.getApplicationContext()).release();
        AppLogger.warn("weige", "体检 diagnoseservice onDestroy");
        try {
            // A failing close only prints its stack trace, so the exit below is still reached.
            DiagSession.getInstance().close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.exit(0);

        DiagnoseService.running = false;
        if (DiagSession.timer != null) {
            AppLogger.info("weige", "diagnoseservice关闭timer");
            DiagSession.timer.cancel();
        }
        try {
            // 关闭蓝牙连接
            DiagSession.getInstance().close();
            SystemClock.sleep(6000);
            AppLogger.warn("weige", "close ok ...");
        } catch (IOException e) {
            ExceptionLogger.log("关闭蓝牙套接字异常", e);
        }
        AppLogger.info("weige", "内部diagnoseservice退出");
        DiagEnter.getInstance();
        DiagEnter.setCanStartDiag(true);
        DiagEnter.getInstance().setUserCancel(false);
        DiagEnter.getInstance().setStopTag(false);
        DiagEnter.getInstance().setInstanceNull();
        DiagnoseService.instance = null;
        System.gc();
    }
}
