package com.renvenix.golo.inspection.main;

import android.content.Context;
import android.content.Intent;

import com.renvenix.golo.inspection.diag.DiagSession;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.link.protocol.DiagTransport;
import com.renvenix.golo.link.protocol.PacketFramer;
import com.renvenix.golo.link.protocol.SendTask;

/**
 * Stand-in for the SDK's hub of the diagnosis service's process (its own code is not available): the
 * service's context, the run's settings, the cancel and stop flags, and the callback. In the service
 * the callback is {@link #broadcaster(Context)}, which hands every call to the app process as the
 * com.golo3.action.* broadcasts that InspectionManager's receiver turns into the host's callback.
 */
public class DiagEnter {
    /** The dongle's command that brings it back to its own data-stream mode. */
    private static final byte STOP_COMMAND = 0x14;

    public static volatile boolean isDelay;
    private static volatile boolean canStartDiag = true;
    private static DiagEnter instance;

    private Context context;
    private DiagModel model;
    private DiagCallBack callBack;
    private volatile boolean userCancel;
    private volatile boolean stopTag;

    public static synchronized DiagEnter getInstance() {
        if (instance == null) {
            instance = new DiagEnter();
        }
        return instance;
    }

    /** Sets the flag and, when allowed again, tells the app process that a new diagnosis may start. */
    public static void setCanStartDiag(boolean can) {
        canStartDiag = can;
        DiagEnter enter = instance;
        if (can && enter != null && enter.context != null) {
            enter.context.sendBroadcast(new Intent("com.golo3.action.diagnose.canstartnextdiag")
                    .setPackage(enter.context.getPackageName()));
        }
    }

    public void init(Context ctx, DiagModel model, DiagCallBack callBack) {
        this.context = ctx;
        this.model = model;
        this.callBack = callBack;
    }

    public void sendStopCommand() {
        if (DiagSession.getInstance().getState() == DiagSession.STATE_CONNECTED) {
            new SendTask(new DiagTransport(), PacketFramer.frame(new byte[] { STOP_COMMAND })).run();
        }
    }

    public void setUserCancel(boolean cancel) {
        userCancel = cancel;
    }

    public boolean getUserCancel() {
        return userCancel;
    }

    public void setStopTag(boolean tag) {
        stopTag = tag;
    }

    public boolean getStopTag() {
        return stopTag;
    }

    public void setInstanceNull() {
        synchronized (DiagEnter.class) {
            instance = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public DiagCallBack getDiagCallBack() {
        return callBack;
    }

    public DiagModel getDiagModel() {
        return model;
    }

    public void diagFailed(String msg, int code) {
        if (callBack != null) {
            callBack.diagFailed(msg, code);
        }
    }

    /** The callback of the service's process: each call goes to the app process as a broadcast. */
    public static DiagCallBack broadcaster(final Context ctx) {
        return new DiagCallBack() {
            @Override
            public void diagProgress(int progress, String title, String content, int index) {
                send(new Intent("com.golo3.action.Diagnose_Progress").putExtra("progress", progress)
                        .putExtra("title", title).putExtra("content", content).putExtra("index", index));
            }

            @Override
            public void diagFailed(String msg, int errorCode) {
                send(new Intent("com.golo3.action.Diagnose_Fail").putExtra("msg", msg).putExtra("error_code", errorCode));
            }

            @Override
            public void diagSuccess(int mode, String resultJson) {
                send(new Intent("com.golo3.action.diagnose.completes").putExtra("mode", mode).putExtra("result", resultJson));
            }

            @Override
            public void diagDialogShow(String msg, int flag) {
                send(new Intent("com.golo3.action.diagnose.ondiagdialogshow").putExtra("msg", msg).putExtra("flag", flag));
            }

            private void send(Intent intent) {
                ctx.sendBroadcast(intent.setPackage(ctx.getPackageName()));
            }
        };
    }
}
