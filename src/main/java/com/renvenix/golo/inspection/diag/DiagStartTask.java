/*
 * Runnable that waits two seconds, then calls DynamicDepot.DiagnoseMain on its own thread, but
 * only when DiagEnter's stop tag is set and DiagnoseService.running is true. Any Exception from
 * that call is logged and not rethrown.
 */
package com.renvenix.golo.inspection.diag;

import com.renvenix.golo.debug.log.AppLogger;
import com.renvenix.golo.debug.log.ExceptionLogger;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.mibevik.expedition.ndk.DynamicDepot;

/**
 * DESC: 体检任务线程。
 * 延迟两秒后，开始诊断
 */
final class DiagStartTask implements Runnable {
    final DiagnoseService diagnoseService;

    DiagStartTask(DiagnoseService defService) {
        this.diagnoseService = defService;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only prints its stack trace, and the checks below still run.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (DiagEnter.getInstance().getStopTag()) {
            AppLogger.info("weige", "---------> 开始检测" + DiagEnter.getInstance().getStopTag());
            try {
                if (DiagnoseService.running) {
                    new DynamicDepot().DiagnoseMain();
                }
            } catch (Exception e) {
                ExceptionLogger.log("loadSo异常", e);
                e.printStackTrace();
            }
        }
    }
}
