/*
 * Starts diagnoses, DPU version reads and bin upgrades by launching DiagnoseService, and reports
 * diagnosis results through a DiagCallBack. Each entry method stores its arguments in
 * package-private fields, stops any running service, ensures a DiagReceiver is registered, and
 * gets connectionType from the SN. With 0 the service starts at once, with the arguments as
 * extras. With 1 it starts now only when startDiag finds a bonded device matching the SN.
 * Otherwise it starts later, when DiagReceiver handles pairing or connection broadcasts and reads
 * the stored fields back. Any other connectionType starts nothing.
 */
package com.renvenix.golo.inspection.entrance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;
import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.bluetooth.manager.BluetoothController;
import com.renvenix.golo.bluetooth.manager.BluetoothDeviceManager;
import com.renvenix.golo.debug.log.AppLogger;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.main.UnZipFileUtils;
import com.renvenix.golo.inspection.utils.ConnectionUtils;
import com.renvenix.golo.inspection.utils.DiagConfig;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.storage.preferences.PreferenceUtils;

import java.io.File;

/**
 * @Title: InspectionManager.java
 * @Description:外面开发者可以调用这个类 体检功能入口类
 */
public class InspectionManager {
    /**
     * @Description: 体检的几种模式
     */
    public static final int DIAG_ALL_INSPECTION = 0;// 全车体检
    /**
     * Mode codes are stored in the mode field and sent to DiagnoseService as the mode extra; the
     * tuid overload always uses DIAG_MODE_FAST.
     */
    public static final int DIAG_MODE_FAST = 1;// 快速体检
    public static final int DIAG_MODE_ONEKEY_CLEAR = 2;// 一键清码

    // 单例
    private static InspectionManager instance;

    private InspectionManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized InspectionManager getInstance() {
        if (instance == null) {
            instance = new InspectionManager();
        }
        return instance;
    }

    // 广播接收器
    DiagReceiver receiver;

    /**
     * The package-private fields below hold the arguments of the most recent entry call, and
     * DiagReceiver and UnregisterTask read and write them directly.
     */
    DiagCallBack callBack;
    String sn;
    String filePath;
    Context context;
    private String obdFilePath;
    int mode;
    /**
     * Together with bluetoothReceiverOnly this tells which filter is active. False means none,
     * true/true means the narrow BluetoothConnected filter, and true/false means the full filter.
     */
    boolean receiverRegistered = false;// 是否已经注册了广播接收者
    private boolean bluetoothReceiverOnly = false;
    /**
     * Set by DiagReceiver when a discovered device's name contains sn, then used for bonding and
     * for filtering bond-state broadcasts.
     */
    BluetoothDevice bluetoothDevice;

    /**
     * Last values from diagnosis broadcasts; DiagReceiver updates each one only when its extra is
     * present and passes them all to the callback.
     */
    int progress;
    int index;
    String content;
    String title;
    int errorCode;
    String msg;
    String result;
    /**
     * Sent to DiagnoseService as the DownloadBinUpgrade extra by the version-read and upgrade
     * paths.
     */
    int downloadBinUpgrade;

    /**
     * Cleared when a diagnosis starts; set back to true by diagCancel and by DiagReceiver on
     * failure, completion or the can-start-next broadcast.
     */
    boolean canStartDiag = true;

    /**
     * @return the canStartDiag
     */
    public boolean isCanStartDiag() {
        return canStartDiag;
    }

    /**
     * @Title: startDiag
     * @Description: 开始体检，开发者应在主线程调用此方法。（会在主线程中接收消息）
     * @param sn
     *            盒子的SN号
     * @param filePath
     *            盒子中bin文件的文件路径
     * @param obdFilePath
     *            盒子中OBD文件的路径
     * @param diagCallBack
     *            回调接口，用于回调体检结果
     * @param context
     *            一个可用的上下文
     * @param diagMode
     *            快速检测，一键清码，全车检测
     */
    public void startDiag(String sn, String filePath, String obdFilePath,
                          DiagCallBack diagCallBack, Context context, int diagMode) {
        // A missing callback, context, sn or filePath aborts the call. Failure code 17 is reported
        // only if both callback and context exist, since the message is read from the context's
        // resources.
        if (diagCallBack == null || context == null
                || ConnectionUtils.isEmpty(sn) || ConnectionUtils.isEmpty(filePath)) {
            AppLogger.warn("weige", "传入的参数存在空值！！！");
            AppLogger.warn("weige", "diagCallBack=" + diagCallBack + ";context=" + context + ";sn=" + sn + ";filePath=" + filePath);
            if (diagCallBack != null && context != null) {
                diagCallBack.diagFailed(context.getString(MResource.getIdByName(context, "string", "diag_null_parameters")), 17);
            }
            return;
        }
        // obdFilePath is not checked and is only forwarded as an extra.
        this.callBack = diagCallBack;
        this.context = context;
        this.sn = sn;
        this.mode = diagMode;
        this.filePath = filePath;
        this.obdFilePath = obdFilePath;
        // 如果service还在运行，此时再点击，先停止程序,停止服务
        context.getApplicationContext().stopService(new Intent(context, DiagnoseService.class));
        // Registers the full filter, replacing the narrow one left by readDPUVersionInfo or
        // updateDownLoadBin.
        registerDiagReceiverIfNeeded();
        canStartDiag = false;
        DiagConfig.connectionType = ConnectionUtils.getConnectionType(sn);// 判断蓝牙还是WIFI
        Intent diagintent = new Intent(context, DiagnoseService.class);
        // Bluetooth path: sends a start broadcast, shows the connecting dialog with code 33, and
        // rebuilds the device list from bonded devices. It then starts the service for a bonded SN
        // match, or begins a discovery whose results DiagReceiver handles.
        if (DiagConfig.connectionType == 1) {
            Intent intent = new Intent();
            intent.setAction("InspectionProcessActicity.startdiagnose");
            // 发送广播
            this.context.sendBroadcast(intent);
            callBack.diagDialogShow(context.getString(MResource.getIdByName(context, "string",
                    "bluetooth_callback_connecting")), 33);
            BluetoothController.getInstance().reset();
            BluetoothDeviceManager.getInstance().clear();
            BluetoothDeviceManager.getInstance().loadBondedDevices();
            // 在已配对的设备中查找名称包含SN的设备，找不到则开始扫描
            boolean has = false;
            for (DeviceEntity device : BluetoothDeviceManager.getInstance().getDevices()) {
                if (device.getName().contains(sn)
                        && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    has = true;
                    AppLogger.warn("weige", "从已经适配的蓝牙里找到：" + device.getName() + ":" + device.getAddreass());
                    BluetoothDeviceManager.deviceName = device.getName();
                    BluetoothDeviceManager.deviceAddress = device.getAddreass();
                    PreferenceUtils.init(this.context.getApplicationContext());
                    PreferenceUtils.putString("bt_address", device.getAddreass());
                    diagintent.putExtra("sn", sn);
                    diagintent.putExtra("filePath", filePath);
                    diagintent.putExtra("obdFilePath", obdFilePath);
                    diagintent.putExtra("mode", mode);
                    this.context.getApplicationContext().startService(diagintent);
                    break;
                }
                // Reached only for a non-matching device, since a match breaks out of the loop. So
                // has is true afterwards only when a match was found, and an empty list leaves it
                // false.
                has = false;
            }
            if (!has) {
                BluetoothController.getInstance().startDiscovery();
            }
        } else if (DiagConfig.connectionType == 0) {
            diagintent.putExtra("sn", sn);
            diagintent.putExtra("filePath", filePath);
            diagintent.putExtra("obdFilePath", obdFilePath);
            diagintent.putExtra("mode", mode);
            this.context.getApplicationContext().startService(diagintent);
        }
    }

    /**
     * @Title: startDiag
     * @Description: 根据车型库tuid开始体检
     * @param tuid 车型库tuid
     * @param diagCallBack 回调接口，用于回调体检结果
     * @param context 一个可用的上下文
     */
    public void startDiag(String tuid, DiagCallBack diagCallBack, Context context) {
        // Same null handling as the other overload, with tuid in place of sn and filePath; the log
        // line prints whatever sn and filePath hold from the previous call.
        if (diagCallBack == null || context == null || ConnectionUtils.isEmpty(tuid)) {
            AppLogger.warn("weige", "传入的参数存在空值！！！");
            AppLogger.warn("weige", "diagCallBack=" + diagCallBack + ";context=" + context + ";sn=" + sn + ";filePath=" + filePath);
            if (diagCallBack != null && context != null) {
                diagCallBack.diagFailed(context.getString(MResource.getIdByName(context, "string", "diag_null_parameters")),
                        17);
            }
            return;
        }
        this.callBack = diagCallBack;
        this.context = context;
        // sn and filePath come from UnZipFileUtils for this tuid, not from the caller.
        String sninfo = UnZipFileUtils.getSNbyTuid(this.context, tuid);
        // Expects "sn,path"; e.g. "ABC123,/sdcard/x.bin" gives sn "ABC123" and filePath
        // "/sdcard/x.bin". Fewer than two fields clears sn and filePath.
        String[] infoArr = sninfo.split(",");
        if (infoArr.length >= 2) {
            sn = infoArr[0];
            filePath = infoArr[1];
        } else {
            sn = "";
            filePath = "";
        }
        // An empty sn or filePath, or a filePath that names no existing file, ends with code 15;
        // the message is read through DiagEnter's context.
        if (sn.length() > 0 && filePath.length() > 0) {
            // 判断bin文件是否存在，如果不存在, 回调不存在的错误码给开发者
            File file = new File(filePath);
            if (!file.exists()) {
                diagCallBack.diagFailed(DiagEnter.getInstance().getContext().getString(MResource.getIdByName(this.context, "string", "diag_no_config_msg")),
                        15);
                return;
            }
        } else {
            diagCallBack.diagFailed(DiagEnter.getInstance().getContext().getString(MResource.getIdByName(this.context, "string", "diag_no_config_msg")),
                    15);
            return;
        }
        // 如果service还在运行，此时再点击，先停止程序,停止服务
        context.getApplicationContext().stopService(new Intent(this.context, DiagnoseService.class));
        registerDiagReceiverIfNeeded();
        // 默认为快速体检
        this.mode = DIAG_MODE_FAST;
        canStartDiag = false;
        DiagConfig.connectionType = ConnectionUtils.getConnectionType(sn);// 判断蓝牙还是WIFI
        Intent intent = new Intent(context, DiagnoseService.class);
        // On Bluetooth only DeviceListActivity is opened, and no discovery starts here. NEW_TASK
        // is required because it is launched from the application context, not from an activity.
        if (DiagConfig.connectionType == 1) {
            Intent it = new Intent(context, DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.getApplicationContext().startActivity(it);
        } else if (DiagConfig.connectionType == 0) {
            intent.putExtra("sn", sn);
            intent.putExtra("filePath", filePath);
            intent.putExtra("mode", mode);
            this.context.getApplicationContext().startService(intent);
        }
    }

    /**
     * @Title: registerDiagReceiver
     * @Description: 注册广播接收器
     */
    private void registerDiagReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.golo3.action.Diagnose_Progress");
        filter.addAction("com.golo3.action.Diagnose_Fail");
        filter.addAction("com.golo3.action.diagnose.completes");
        filter.addAction("com.golo3.action.diagnose.canstartnextdiag");
        filter.addAction("com.golo3.action.diagnose.ondiagdialogshow");
        filter.addAction("BluetoothConnected");
        // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // A new DiagReceiver replaces the field each time, so the earlier one must already be
        // unregistered; registerDiagReceiverIfNeeded does that for the narrow filter.
        receiver = new DiagReceiver(this);
        registerAppReceiver(filter);
        receiverRegistered = true;
        bluetoothReceiverOnly = false;
    }

    /**
     * Ensures the full filter is active. A narrow receiver is unregistered first, and an already
     * registered full receiver is kept, so a receiver is never registered twice.
     */
    private void registerDiagReceiverIfNeeded() {
        if (receiverRegistered && bluetoothReceiverOnly) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (!receiverRegistered) {
            registerDiagReceiver();
        }
    }

    private void registerAppReceiver(IntentFilter filter) {
        // From API 33 the not-exported flag is passed, so only this app's own broadcasts and
        // system broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * @Title: registerBluetoothReceiver
     * @Description: 注册蓝牙广播接收器
     */
    private void registerBluetoothReceiver() {
        // Listens only for "BluetoothConnected". A later startDiag replaces this narrow filter
        // with the full one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BluetoothConnected");
        receiver = new DiagReceiver(this);
        registerAppReceiver(filter);
        receiverRegistered = true;
        bluetoothReceiverOnly = true;
    }

    /**
     * @Title: diagCancel
     * @Description: 停止体检请调用此方法。
     */
    public void diagCancel() {
        // The service is stopped only when an earlier call has stored a context.
        if (context != null) {
            context.getApplicationContext().stopService(new Intent(context, DiagnoseService.class));
        }
        canStartDiag = true;
        // On Bluetooth a stop broadcast is also sent through the stored context.
        if (DiagConfig.connectionType == 1) {
            Intent intent = new Intent();
            intent.setAction("InspectionProcessActicity.stopdiagnose");
            // 发送广播
            context.sendBroadcast(intent);
        }
    }

    /**
     * @Title: unregister
     * @Description: 取消注册广播接收器。
     */
    public void unregister() {
        // Unregistering runs on a new thread through UnregisterTask, so it may not be finished
        // when this returns.
        new Thread(new UnregisterTask(this)).start();
    }

    /**
     * @param context   传Context
     * @param sn        传sn
     * @param filePath
     * @param ValueOfDPUVersion
     * @Title: readDPUVersionInfo
     * @Description: 传入盒子的sn，读取DPU版本信息
     */
    public void readDPUVersionInfo(Context context, String sn, String filePath, int ValueOfDPUVersion) {
        // 第一步传参数
        this.context = context;
        this.sn = sn;
        this.filePath = filePath;
        this.downloadBinUpgrade = ValueOfDPUVersion;
        Log.e("golo", "sn = " + sn);
        Log.e("golo", "filePath = " + filePath);
        Log.e("golo", "DownloadBinUpgrade = " + downloadBinUpgrade);
        // 第二步、如果service还在运行，此时再点击，先停止程序,停止服务
        this.context.getApplicationContext().stopService(new Intent(this.context, DiagnoseService.class));
        // The narrow filter is registered only when no receiver is; an already registered full
        // filter also handles BluetoothConnected.
        if (!receiverRegistered) {
            registerBluetoothReceiver();
        }
        // 第三步、判断盒子的连接方式：蓝牙、WIFI
        DiagConfig.connectionType = ConnectionUtils.getConnectionType(sn);// 判断蓝牙还是WIFI
        // On the Bluetooth path the service starts only when DiagReceiver gets
        // "BluetoothConnected", using the fields stored above; Wi-Fi (0) starts it here with the
        // same extras.
        Log.e("golo", "WIFI_OR_BLUETOOTH  = " + DiagConfig.connectionType);
        Intent intent = new Intent(context, DiagnoseService.class);
        if (DiagConfig.connectionType == 1) {
            Intent it = new Intent(context, DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.getApplicationContext().startActivity(it);
        } else if (DiagConfig.connectionType == 0) {
            intent.putExtra("sn", sn);
            intent.putExtra("filePath", filePath);
            intent.putExtra("DownloadBinUpgrade", downloadBinUpgrade);
            this.context.getApplicationContext().startService(intent);
        }
    }

    /**
     * @param context  传Context
     * @param sn       传sn
     * @param filePath
     * @param ValueOfDPUVersion
     * @Title: updateDownLoadBin
     * @Description: 传入sn, 选择DOWNLOADBIN  软升级
     */
    public void updateDownLoadBin(Context context, String sn, String filePath, int ValueOfDPUVersion) {
        // 第一步传参数
        this.context = context;
        // Same steps as readDPUVersionInfo, including the narrow receiver and the Bluetooth path
        // that waits for BluetoothConnected.
        this.sn = sn;
        this.filePath = filePath;
        this.downloadBinUpgrade = ValueOfDPUVersion;
        Log.e("golo", "sn = " + sn);
        Log.e("golo", "filePath = " + filePath);
        Log.e("golo", "DownloadBinUpgrade = " + downloadBinUpgrade);
        // 第二步、如果service还在运行，此时再点击，先停止程序,停止服务
        this.context.getApplicationContext().stopService(new Intent(this.context, DiagnoseService.class));
        if (!receiverRegistered) {
            registerBluetoothReceiver();
        }
        // 第三步、判断盒子的连接方式：蓝牙、WIFI
        DiagConfig.connectionType = ConnectionUtils.getConnectionType(sn);// 判断蓝牙还是WIFI
        Log.e("golo", "WIFI_OR_BLUETOOTH  = " + DiagConfig.connectionType);
        Intent intent = new Intent(context, DiagnoseService.class);
        if (DiagConfig.connectionType == 1) {
            Intent it = new Intent(context, DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.getApplicationContext().startActivity(it);
        } else if (DiagConfig.connectionType == 0) {
            intent.putExtra("sn", sn);
            intent.putExtra("filePath", filePath);
            intent.putExtra("DownloadBinUpgrade", downloadBinUpgrade);
            this.context.getApplicationContext().startService(intent);
        }
    }
}
