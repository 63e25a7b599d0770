/*
 * Broadcast receiver that turns diagnosis and Bluetooth broadcasts into updates of the
 * InspectionManager it was built with. Diagnosis actions copy any extras that are present into the
 * manager's fields and forward them to its DiagCallBack. They set canStartDiag back to true once a
 * run fails, completes or reports that the next one can start. Bluetooth actions find a discovered
 * device whose name contains the manager's SN, bond with it, and start DiagnoseService once it is
 * bonded or connected.
 */
package com.renvenix.golo.inspection.entrance;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvenix.golo.bluetooth.manager.BluetoothController;
import com.renvenix.golo.bluetooth.manager.BluetoothDeviceManager;
import com.renvenix.golo.bluetooth.manager.BluetoothReflect;
import com.renvenix.golo.debug.log.AppLogger;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.utils.ConnectionUtils;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.storage.preferences.PreferenceUtils;

final class DiagReceiver extends BroadcastReceiver
{
  /**
   * Shared with the registering manager; every branch reads or writes its package-private fields
   * directly.
   */
  final InspectionManager manager;

  DiagReceiver(InspectionManager inspecManager)
  {
    manager = inspecManager;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals("com.golo3.action.Diagnose_Progress"))
    {
      // Each extra is copied only when present, so a missing extra keeps the manager's previous
      // value. For example, a progress-only broadcast still reports the last title, content and
      // index.
      if (intent.hasExtra("progress"))
      {
        manager.progress = intent.getIntExtra("progress", 0);
      }

      if (intent.hasExtra("index"))
      {
        manager.index = intent.getIntExtra("index", 1);
      }

      if (intent.hasExtra("content"))
      {
        manager.content = intent.getStringExtra("content");
      }

      if (intent.hasExtra("title"))
      {
        manager.title = intent.getStringExtra("title");
      }
      manager.callBack.diagProgress(manager.progress, manager.title, manager.content, manager.index);
    }
    else if (action.equals("com.golo3.action.Diagnose_Fail"))
    {
      if (intent.hasExtra("error_code"))
      {
        manager.errorCode = intent.getIntExtra("error_code", 0);
      }

      if (intent.hasExtra("msg"))
      {
        manager.msg = intent.getStringExtra("msg");
      }
      manager.callBack.diagFailed(manager.msg, manager.errorCode);
      // Set after the callback, so isCanStartDiag called from inside the callback still returns
      // false.
      manager.canStartDiag = true;
    }
    else if ("com.golo3.action.diagnose.completes".equals(action))
    {

      if (intent.hasExtra("result"))
      {
        manager.result = intent.getStringExtra("result");
      }
      if (intent.hasExtra("mode"))
      {
        manager.mode = intent.getIntExtra("mode", 1);
      }
      manager.callBack.diagSuccess(manager.mode, manager.result);
      manager.canStartDiag = true;
    }
    else if ("com.golo3.action.diagnose.canstartnextdiag".equals(action))
    {
      AppLogger.debug("weige", "体检结束 收到数据");
      manager.canStartDiag = true;
    }
    else if ("com.golo3.action.diagnose.ondiagdialogshow".equals(action))
    {
      // 传递进度框内容
      int flag = intent.getIntExtra("flag", 0);
      // Unlike the branches above, flag and msg are read without hasExtra and are not stored on
      // the manager. A missing flag gives 0 and a missing msg gives null.
      String msg = intent.getStringExtra("msg");
      manager.callBack.diagDialogShow(msg, flag);
    }

    else if ("BluetoothConnected".equals(action))
    {
      Log.e("golo", "开始启动服务DiagnoseService");

      Intent diagintent = new Intent(context, DiagnoseService.class);
      diagintent.putExtra("sn", manager.sn);
      diagintent.putExtra("filePath", manager.filePath);
      // This start passes the manager's downloadBinUpgrade, matching the Wi-Fi start in
      // readDPUVersionInfo and updateDownLoadBin, and carries no mode.
      diagintent.putExtra("DownloadBinUpgrade", manager.downloadBinUpgrade);
      manager.context.getApplicationContext().startService(diagintent);

    }
    else if (BluetoothDevice.ACTION_FOUND.equals(action))
    {
      // Every found device is recorded in BluetoothDeviceManager and logged, whether or not it
      // matches.
      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      // 记录扫描到的蓝牙设备
      BluetoothDeviceManager.getInstance().addDevice(device);
      AppLogger.warn("weige", "扫描出的蓝牙：" + device.getName() + ":" + device.getAddress());
      // A match needs a non-empty name containing the manager's SN as a substring. A later match
      // in the same scan overwrites bluetoothDevice, so the last one found is used.
      if (!ConnectionUtils.isEmpty(device.getName())
              && device.getName().contains(manager.sn))
      {
        manager.bluetoothDevice = device;
        AppLogger.warn("weige", "从扫描出的蓝牙里找到：" + device.getName() + ":" + device.getAddress());
        BluetoothDeviceManager.deviceName = device.getName();
        BluetoothDeviceManager.deviceAddress = device.getAddress();
        PreferenceUtils.init(manager.context);
        PreferenceUtils.putString("bt_address", device.getAddress());
      }
    }

    else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
    {
      AppLogger.warn("weige", "扫描结束：");
      try
      {
        // When discovery ends, bonding is requested for the matched device; with no match, the
        // failure is reported with code 32.
        if (manager.bluetoothDevice != null)
        {
          // createBond is invoked through BluetoothReflect with the device's runtime class; any
          // exception is only printed.
          BluetoothReflect.createBond(manager.bluetoothDevice
                  .getClass(), manager.bluetoothDevice);
        }
        else
        {
          manager.callBack.diagFailed(manager.context.getString(MResource.getIdByName(manager.context, "string", "bluetooth_callback_connect_failed")), 32);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
    {
      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      // Reacts only to a bond change of the matched device. BONDED starts the service
      // and stops the scan.
      if (manager.bluetoothDevice == null
              || !manager.bluetoothDevice.getAddress().equals(device.getAddress()))
      {
        return;
      }
      if (BluetoothDevice.BOND_BONDING == device.getBondState())
      {
        AppLogger.info("weige", "正在配对......");
      }
      else if (BluetoothDevice.BOND_BONDED == device.getBondState())
      {
        AppLogger.info("weige", "完成配对");
        // Unlike the BluetoothConnected branch, this start passes mode but not DownloadBinUpgrade.
        Intent service = new Intent(manager.context, DiagnoseService.class);
        service.putExtra("sn", manager.sn);
        service.putExtra("filePath", manager.filePath);
        service.putExtra("mode", manager.mode);
        manager.context.getApplicationContext().startService(service);
        BluetoothController.getInstance().cancelDiscovery();
      }
      else if (BluetoothDevice.BOND_NONE == device.getBondState())
      {
        AppLogger.info("weige", "配对失败");
        // Reported with the same string and code 32 as a discovery that ended without a match.
        manager.callBack.diagFailed(manager.context.getString(MResource.getIdByName(manager.context, "string", "bluetooth_callback_connect_failed")), 32);
      }
    }
    else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action))
    {
      AppLogger.warn("weige", "s收到配对广播：");
      try
      {
        // Repeats the bond request when the system asks for pairing; nothing happens if no device
        // was matched.
        if (manager.bluetoothDevice != null)
        {
          BluetoothReflect.createBond(manager.bluetoothDevice.getClass(), manager.bluetoothDevice);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
