/*
 * Turns diagnostic result frames into fault-code and data-stream results and hands them, as JSON,
 * to the callback registered on DiagEnter. startParser reads the diagnostic mode from DiagEnter.
 * In mode 2 it passes the whole frame to parserFaultClearToJSON. Otherwise it splits the frame
 * into two tagged sections: tag 1 goes to parserFalultJson and tag 3 goes to parserDataStream. For
 * each system, the parsers copy a lookup database into a private app directory, open it with
 * SearchId, resolve four-byte ids to text, then close it. The database is a bundled raw resource
 * for the all-FF system id and a localized file from the vehicle path for other ids. State shared
 * across calls includes the singleton's first context, the faultCount tally that becomes "fsize",
 * and static flags such as isEnGGP, which changes the copied file names.
 */
package com.renvenix.golo.inspection.parse;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.renvenix.dbs.SearchId;
import com.renvenix.golo.base.config.RegionConfig;
import com.renvenix.golo.common.util.ByteHexUtil;
import com.renvenix.golo.common.util.FaultDataParser;
import com.renvenix.golo.common.util.LanguageResolver;
import com.renvenix.golo.inspection.R;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.model.DataStreamModel;
import com.renvenix.golo.inspection.model.FaultBean;
import com.renvenix.golo.inspection.model.FaultModel;
import com.renvenix.golo.inspection.model.FaultSysBean;
import com.renvenix.golo.inspection.model.SptExDataStreamIdItem;
import com.renvenix.golo.inspection.model.SystemFaultRecord;
import com.renvenix.golo.inspection.utils.ConnectionUtils;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.logging.util.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserFaultAndDataStreamUtil {

	/**
	 * Kept from the first getInstance call. The list-returning parsers use it for getDir, raw
	 * resources and status strings, while the JSON parsers read their group and status strings
	 * through DiagEnter's context.
	 */
	private Context context;
	/**
	 * Set back to 0 at the start of every startParser run.
	 */
	public static int isLocalObd = 0;
	public static boolean isFirstJumStream = true;

	public static boolean isOBD = false;

	/**
	 * Reset to 0 by startParser. The "fsize" value sent to the callback comes from faultCount, not
	 * from this field.
	 */
	public static int faultSize = 0;
	/**
	 * Read only by parserFalultJson and parserFaultClearToJSON. When true, the copied databases
	 * are always named OBD_EN.GGP or SGM_EN.GGP. When false, the name is built from
	 * RegionConfig.getLanguage() upper-cased, so "cn" yields "SGM_CN.GGP". parserFalult and the
	 * data-stream parsers ignore this flag.
	 */
	public static boolean isEnGGP = false;
	/**
	 * Per-run tally of fault-code entries visited by the JSON parsers across all systems. It
	 * counts an entry even when that entry is later dropped because its lookup text has no NUL
	 * separator, so "fsize" can exceed the number of faults listed.
	 */
	int faultCount;
	/**
	 * Lazily created by getInstance and never replaced, so every caller shares one parser and one
	 * faultCount.
	 */
	private static ParserFaultAndDataStreamUtil instance;
	/**
	 * The six tables are tried by containsAnyPrefix in the order declared here, and the first
	 * table that matches decides the bucket. Bucket n pairs with string resource
	 * fault_obd_sys_child_n, and a code that matches no table lands in the seventh bucket.
	 */
	private static List<String> powertrainCodePrefixes = new ArrayList<>();
	private static List<String> ignitionCodePrefixes = new ArrayList<>();
	private static List<String> fuelCodePrefixes = new ArrayList<>();
	private static List<String> emissionCodePrefixes = new ArrayList<>();
	private static List<String> auxiliaryCodePrefixes = new ArrayList<>();
	private static List<String> networkCodePrefixes = new ArrayList<>();
	static {
		// Entries are matched as substrings of the upper-cased code text. With the letter leading
		// the code they act as leading prefixes: "P0301" contains none of the powertrain entries,
		// so it reaches the ignition table through "P03".
		powertrainCodePrefixes.add("P00");
		powertrainCodePrefixes.add("P01");
		powertrainCodePrefixes.add("P02");
		powertrainCodePrefixes.add("P20");
		powertrainCodePrefixes.add("P21");
		powertrainCodePrefixes.add("P22");
		powertrainCodePrefixes.add("P2A");
		powertrainCodePrefixes.add("P30");
		powertrainCodePrefixes.add("P31");
		powertrainCodePrefixes.add("P32");

		ignitionCodePrefixes.add("P03");
		ignitionCodePrefixes.add("P23");
		ignitionCodePrefixes.add("P33");

		fuelCodePrefixes.add("P04");
		fuelCodePrefixes.add("P24");

		emissionCodePrefixes.add("P05");

		auxiliaryCodePrefixes.add("P06");
		auxiliaryCodePrefixes.add("P26");

		// Two-character entries: "U1234" matches "U1" and goes to the sixth bucket, while "U0100"
		// contains none of U1 to U4 and falls through to the seventh.
		networkCodePrefixes.add("U1");
		networkCodePrefixes.add("U2");
		networkCodePrefixes.add("U3");
		networkCodePrefixes.add("U4");
	}
	/**
	 * The context argument matters only on the first call. Later calls return the existing
	 * instance and ignore the context they pass.
	 */
	public static ParserFaultAndDataStreamUtil getInstance(Context context){
		if(instance == null){
			instance = new ParserFaultAndDataStreamUtil(context);
		}
		return instance;
	}

	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private ParserFaultAndDataStreamUtil(Context context) {
		this.context = context;
	}

	/**
	 * 解析数据
	 */
	public void startParser(byte[] data) {
		// Parsing, the stop command and the callback share one try. A frame whose declared lengths
		// overrun the array, a JSON error, or an exception rethrown by the JSON parsers ends in
		// diagFailed instead of reaching the caller.
		try {
			Log.e("weige", "------------>全部数据:" + ByteHexUtil.bytesToHex(data));
			// Per-run counters are cleared before any parsing so that a previous frame's totals
			// cannot leak into this run's callback.
			ParserFaultAndDataStreamUtil.isLocalObd = 0;
			ArrayList<DataStreamModel> dataStream = new ArrayList<DataStreamModel>();
			faultSize = 0;
			faultCount = 0;
			// Empty default. If the mode is not 0, 1 or 2, or neither section carries tag 1, the
			// callback receives {} under "diag_faults".
			JSONObject faultlist = new JSONObject();
			// In mode 2 the complete frame, header included, is handed to parserFaultClearToJSON,
			// which reads its own layout through FaultDataParser.parseClearFaults and may return
			// null.
			if (DiagEnter.getInstance().getDiagModel().getMode() == 2) {
				faultlist = parserFaultClearToJSON(data);
			} else if (DiagEnter.getInstance().getDiagModel().getMode() == 0
					|| DiagEnter.getInstance().getDiagModel().getMode() == 1) {
				// Layout for modes 0 and 1. Byte 6 is the first section's tag, bytes 7 and 8 give
				// its length L1, and its payload starts at byte 9. The second section's tag sits
				// at 9+L1, its two length bytes follow, and its payload begins at 12+L1. Example:
				// with L1 = 5, the second tag is at index 14, its length at 15 and 16, and its
				// payload starts at 17.
				byte mode1 = data[6];
				byte[] mode1_data = new byte[2];
				System.arraycopy(data, 7, mode1_data, 0, mode1_data.length);

				int mode1_faultlen = ByteHexUtil.bytesToInt(mode1_data);
				byte[] mode1real_faultdata = new byte[mode1_faultlen];
				System.arraycopy(data, 9, mode1real_faultdata, 0, mode1real_faultdata.length);

				// The second section is located purely from the first section's declared length,
				// so a wrong L1 misplaces every later read.
				int mode2_index = 9 + mode1real_faultdata.length;
				byte mode2 = data[mode2_index];

				byte[] mode2_len = new byte[2];
				System.arraycopy(data, mode2_index + 1, mode2_len, 0, mode2_len.length);

				int mode2_dataLen = ByteHexUtil.bytesToInt(mode2_len);
				byte[] mode2_Fault = new byte[mode2_dataLen];
				// If a declared length reaches past the end of data, System.arraycopy throws
				// ArrayIndexOutOfBoundsException, which is handled below as an analysis error.
				System.arraycopy(data, mode2_index + 3, mode2_Fault, 0, mode2_Fault.length);
				// 1 故障码
				if (mode1 == 1) {
					if (mode1real_faultdata.length > 0) {
						faultlist = parserFalultJson(mode1real_faultdata);
					}
				} else if (mode2 == 1) {
					if (mode2_Fault.length > 0) {
						faultlist = parserFalultJson(mode2_Fault);
					}
				}
				// Stream selection is independent of fault selection, so one frame can carry
				// faults in one section and streams with tag 3 in the other.
				if (mode1 == 3) {
					if (mode1real_faultdata.length > 0) {
						dataStream = parserDataStream(mode1real_faultdata);
					}
				} else if (mode2 == 3) {
					if (mode2_Fault.length > 0) {
						dataStream = parserDataStream(mode2_Fault);
					}
				}
			}

			// Every mode except 3 sends the stop command after parsing and before the result is
			// delivered.
			if (DiagEnter.getInstance().getDiagModel() != null && DiagEnter.getInstance().getDiagModel().getMode() != 3) {
				AppLogger.info("weige", "恢复golo数据流模式");
				DiagEnter.getInstance().sendStopCommand();
			}
			// The result goes out only when a callback is registered, the user has not cancelled
			// and DiagEnter still has a context. Otherwise the parsed data is discarded without
			// any failure report.
			if (DiagEnter.getInstance().getDiagCallBack() != null && !DiagEnter.getInstance().getUserCancel()
					&& DiagEnter.getInstance().getContext() != null) {
				AppLogger.info("weige", "回调返回诊断结果mode=" + DiagEnter.getInstance().getDiagModel().getMode());
				if (DiagEnter.getInstance().getUserCancel() == false) {
					JSONObject obj = new JSONObject();
					// parserFaultClearToJSON returns null for an empty result. org.json's put
					// removes the key when the value is null, so "diag_faults" is then absent
					// rather than null.
					obj.put("diag_faults", faultlist);
					// streamToJson returns a serialized array, so "diag_datas" holds a JSON string
					// value, not a nested array.
					obj.put("diag_datas", streamToJson(dataStream));
					obj.put("version", "3.0");
					obj.put("mode", DiagEnter.getInstance().getDiagModel().getMode());
					// fsize is the faultCount tally from the JSON parsers. dsize is the number of
					// DataStreamModel entries.
					obj.put("fsize", faultCount);
					obj.put("dsize", dataStream.size());

					DiagEnter.getInstance().getDiagCallBack().diagSuccess(DiagEnter.getInstance().getDiagModel().getMode(),
							obj.toString());
				}
			}
		} catch (ArrayIndexOutOfBoundsException e1) {
			// ArrayIndexOutOfBoundsException must be caught before its superclass
			// IndexOutOfBoundsException, because the reverse order would not compile. All three
			// handlers report the same diag_analysis_error string with code 12, and only when a
			// context exists and the user has not cancelled.
			AppLogger.error("weige", "---------->解析 parser ArrayIndexOutOfBoundsException" + e1.getMessage());
			if (DiagEnter.getInstance().getContext() != null) {
				if (!DiagEnter.getInstance().getUserCancel()) {
					DiagEnter.getInstance().diagFailed(
							DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),
							12);
				}
			}
		} catch (IndexOutOfBoundsException e1) {
			AppLogger.error("weige", "---------->解析 parser IndexOutOfBoundsException" + e1.getMessage());
			if (DiagEnter.getInstance().getContext() != null) {
				if (!DiagEnter.getInstance().getUserCancel()) {
					DiagEnter.getInstance().diagFailed(
							DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),
							12);
				}
			}
		} catch (Exception e1) {
			// This handler also receives JSONException and anything passed through rethrow from
			// the JSON parsers.
			AppLogger.error("weige", "----------> 解析 parser diagnose result fail:" + e1.getMessage());
			if (DiagEnter.getInstance().getContext() != null) {
				if (!DiagEnter.getInstance().getUserCancel()) {
					DiagEnter.getInstance().diagFailed(
							DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),
							12);
				}
			}
		}
	}

	/**
	 * 解析系统
	 */
	private ArrayList<SystemEntry> parseSystemEntries(byte[] data) {
		// Layout: a two-byte system count, then for each system a four-byte id and a two-byte
		// stream count, then for each stream a four-byte id, a two-byte value length and the value
		// bytes. Example: one system with one three-byte value takes 2+4+2+4+2+3 = 17 bytes.
		byte[] file_number = new byte[2];
		System.arraycopy(data, 0, file_number, 0, file_number.length);
		int index = file_number.length;
		// A count of zero yields an empty list, so the callers produce no streams.
		int systemSize = RegionConfig.bytesToInt(file_number);

		ArrayList<SystemEntry> systeamEntryList = new ArrayList<SystemEntry>();
		// index only moves forward across all systems and streams, so each block starts right
		// after the previous value. One wrong length shifts every later field, and running past
		// the end throws from System.arraycopy.
		for (int i = 0; i < systemSize; i++) {
			SystemEntry systemEntry = new SystemEntry(this);

			byte[] system_id = new byte[4];// 系统id
			System.arraycopy(data, index, system_id, 0, system_id.length);
			index += system_id.length;
			systemEntry.systemId = system_id;

			byte[] stream_number = new byte[2];// 数据流个数
			System.arraycopy(data, index, stream_number, 0, stream_number.length);
			int return_stream_number = RegionConfig.bytesToInt(stream_number);
			index += stream_number.length;

			AppLogger.info("weige", "---------->parserValue 数据流个数:" + return_stream_number);

			// 解析数据流
			ArrayList<StreamEntry> streamEntryList = new ArrayList<StreamEntry>();
			for (int j = 0; j < return_stream_number; j++) {
				StreamEntry streamEntry = new StreamEntry(this);
				// 查询id
				byte[] stream_id = new byte[4];
				System.arraycopy(data, index, stream_id, 0, stream_id.length);
				index += stream_id.length;
				streamEntry.id = stream_id;
				// 数据值
				byte[] file_data_len = new byte[2];
				System.arraycopy(data, index, file_data_len, 0, file_data_len.length);
				index += file_data_len.length;
				// The value length comes from the two bytes just read. A length of zero gives an
				// empty value array, which the callers convert to text as-is.
				byte[] stream_value = new byte[RegionConfig.bytesToInt(file_data_len)];
				System.arraycopy(data, index, stream_value, 0, stream_value.length);

				index += stream_value.length;
				streamEntry.value = stream_value;
				streamEntryList.add(streamEntry);
			}

			systemEntry.streams = streamEntryList;
			systeamEntryList.add(systemEntry);
		}

		return systeamEntryList;

	}

	/**
	 * 解析故障数据
	 */
	public ArrayList<FaultSysBean> parserFalult(byte[] data) {
		// 104 故障码完整数据
		AppLogger.error("weige", "-------------> 104 故障码完整数据16进制:" + ByteHexUtil.bytesToHex(data));
		AppLogger.error("weige", "-------------> 104 故障码系统个数:" + data[0] + data[1]);
		// FaultDataParser.parseFaults yields one record per system with parallel lists. The loops
		// below read getFaultCodes, getStatusCodes and getCodeTexts with the same index j, so
		// every list must be at least as long as the fault-code list.
		ArrayList<SystemFaultRecord> systemEntryList = FaultDataParser.parseFaults(data);
		AppLogger.error("weige", "-------------> 104 故障码系统  解析完成");
		SearchId searchId = new SearchId();
		// A system id of FF FF FF FF selects the OBD path: the bundled database, a fixed
		// status-string mapping and the seven-bucket grouping.
		byte[] notSupportSystemId = new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		ArrayList<FaultSysBean> faultSysList = new ArrayList<FaultSysBean>();
		// When the parse returns null or nothing, the else branch returns eleven empty named
		// groups instead of an empty list.
		if (systemEntryList != null && systemEntryList.size() > 0) {

			for (int i = 0; i < systemEntryList.size(); i++) {
				SystemFaultRecord fault = systemEntryList.get(i);
				String systemID16 = ByteHexUtil.bytesToHex(fault.getSystemId());
				String allFF16 = ByteHexUtil.bytesToHex(notSupportSystemId);
				int open = 0;

				String sys = "";
				AppLogger.error("weige", "------------->车系ID:" + ByteHexUtil.bytesToHex(fault.getSystemId()));
				if (systemID16.equalsIgnoreCase(allFF16)) {
					sys = "OBD";
					AppLogger.error("weige", "---------------> ODB 车系");

					// ODB数据，需要构建
					File f1 = this.context.getDir("obdfile", Context.MODE_PRIVATE);
					String name = "";
					RegionConfig.init(context);
					// RegionConfig is initialised before each getLanguage call. "CN", compared
					// without case, picks eobd2_cn and OBD_CN.GGP, and any other language picks
					// obd2_en and OBD_EN.GGP.
					if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
						name = "OBD_EN.GGP";
					} else {
						name = "OBD_CN.GGP";
					}
					try {
						InputStream localInputStream = null;
						RegionConfig.init(context);
						if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
							localInputStream = this.context.getResources().openRawResource(
									MResource.getIdByName(DiagEnter.getInstance().getContext(),
											"raw", "obd2_en"));
						} else {
							localInputStream = this.context.getResources().openRawResource(
									MResource.getIdByName(DiagEnter.getInstance().getContext(),
											"raw", "eobd2_cn"));
						}
						// The copy target is deleted first, so the database is rewritten from the
						// current source on every call and a language change between runs never
						// reuses an older copy.
						File file = new File(f1, name);
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The copy loop moves 1024-byte chunks until read returns -1. A 2500-byte
						// resource is written as 1024, 1024 and 452 bytes.
						if (!file.exists()) {
							FileOutputStream fos = new FileOutputStream(file);
							// 开始读文件
							byte[] buffer = new byte[1024];
							int lenght = 0;
							while ((lenght = localInputStream.read(buffer)) != -1) {
								// 边读边写

								fos.write(buffer, 0, lenght);
							}
							fos.close();
						}
						localInputStream.close();

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The existence check only logs. ggpOpen is still called on the path, and its
					// result is only logged, so lookups then run against whatever that open
					// produced.
					String full_obd = f1 + "/" + name;
					if (!new File(full_obd).exists()) {
						AppLogger.error("weige", "---------------> ODB 文件读取失败");
					}
					open = searchId.ggpOpen(full_obd);
				} else {
					// Non-OBD systems take their database from the vehicle file path, localized by
					// FaultDataParser.getLocalizedPath for the region language, and copy it into
					// the "sgmfile" directory under a CN or EN name.
					AppLogger.error("weige", "---------------> SGM 车系");
					String sgmvin = DiagEnter.getInstance().getDiagModel().getVehicleFilePath();
					RegionConfig.init(context);
					String filePath = FaultDataParser.getLocalizedPath(sgmvin, RegionConfig.getLanguage());
					// 车系文件，需要从文件读取
					String name = "SGM_CN.GGP";
					RegionConfig.init(context);
					if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
						name = "SGM_EN.GGP";
					}
					File f = this.context.getDir("sgmfile", Context.MODE_PRIVATE);
					try {

						// 文件流
						InputStream sdIs = new FileInputStream(filePath);
						File file = new File(f, name);
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!file.exists()) {
							FileOutputStream fos = new FileOutputStream(file);
							// 开始读文件
							byte[] buffer = new byte[1024];
							int lenght = 0;
							while ((lenght = sdIs.read(buffer)) != -1) {
								// 边读边写

								fos.write(buffer, 0, lenght);
							}
							fos.close();
						}
						sdIs.close();

					} catch (Exception e) {
						e.printStackTrace();
					}
					open = searchId.ggpOpen(f + "/" + name);
				}
				AppLogger.error("weige", "---------------> open result:" + open);
				AppLogger.error("weige", "---------------> 保存的故障码个数:" + fault.getFaultCodes().size());
				if (!systemID16.equalsIgnoreCase(allFF16)) {
					// The four id bytes form a big-endian int: 01 02 03 04 gives 16777216 + 131072
					// + 768 + 4 = 16909060. A first byte of 0x80 or more overflows to a negative
					// int, and that negative value is what is passed to the lookup.
					int s_id = fault.getSystemId()[0] & 0xff;
					s_id = s_id * 256 * 256 * 256 + (fault.getSystemId()[1] & 0xff) * 256 * 256
							+ (fault.getSystemId()[2] & 0xff) * 256 + (fault.getSystemId()[3] & 0xff);
					// The text returned for the system id becomes the group name. OBD systems keep
					// the label "OBD" instead.
					byte[] systemNameBytes = searchId.getTextFromLibReturnByte(s_id, 1);
					AppLogger.error("weige", "---------------> 系统16进制:" + ByteHexUtil.bytesToHex(systemNameBytes));
					AppLogger.error("weige", "---------------> 系统码:" + ByteHexUtil.bytesToString(systemNameBytes));
					sys = ByteHexUtil.bytesToString(systemNameBytes);
				}

				ArrayList<FaultBean> faultBeanList = new ArrayList<FaultBean>();

				// Caches the directory name and its mapped code per system, so the path is parsed
				// and VehicleCodeMapper called once per system. -1 means not yet computed.
				String tempSgNo = "";
				int tempSgNoInt = -1;
				for (int j = 0; j < fault.getFaultCodes().size(); j++) {
					byte[] faultData = fault.getFaultCodes().get(j);
					if (systemID16.equalsIgnoreCase(allFF16)) {
						// OBD codes whose third byte has high nibble 1 (0x10 to 0x1F) get their
						// second byte replaced. The vehicle directory is the text between
						// "VEHICLES/" and the last slash, so a path ending in
						// "/VEHICLES/ABC/f.GGP" gives "ABC".
						if ((faultData[2] & 0xF0) == 0x10) {
							// 判断是几代 通信电脑
							if (tempSgNo.length() == 0) {
								int start = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().indexOf("VEHICLES/");
								int end = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().lastIndexOf("/");
								if (start != -1 && end != -1) {
									int startLen = "VEHICLES/".length();
									if (startLen + start == end) {

									} else {
										tempSgNo = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().substring(startLen + start,
												end);
									}
								}
							}
							if (tempSgNoInt == -1) {
								tempSgNoInt = VehicleCodeMapper.getVehicleCode(tempSgNo);
							}
							// The byte is written into the array held by the record, so the hex
							// id, the lookup id and the fallback description below all use the
							// substituted byte.
							faultData[1] = (byte) tempSgNoInt;
							fault.getFaultCodes().set(j, faultData);
						}
					}
					AppLogger.error("weige", "---------------> 故障码1:" + ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)));
					String code16 = ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j));
					// Same big-endian packing as the system id. The packed value is the key for
					// the code-text lookup.
					int faultcode = ((fault.getFaultCodes().get(j)[0] & 0xff) * 256 * 256 * 256
							+ (fault.getFaultCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getFaultCodes().get(j)[2] & 0xff) * 256)
							+ (fault.getFaultCodes().get(j)[3] & 0xff);
					byte[] code = searchId.getTextFromLibReturnByte(faultcode, 6);
					AppLogger.error("weige", "---------------> 故障码16进制:" + ByteHexUtil.bytesToHex(code));
					AppLogger.error("weige", "---------------> 故障码:" + ByteHexUtil.bytesToString(code));
					// Status bytes are packed the same way. FF FF FF FF wraps to -1, which is why
					// the non-OBD branch treats -1 and the "FFFFFFFF" hex text as the same "no
					// status" value.
					int statusCode = (fault.getStatusCodes().get(j)[0] & 0xff) * 256 * 256 * 256
							+ (fault.getStatusCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getStatusCodes().get(j)[2] & 0xff) * 256
							+ (fault.getStatusCodes().get(j)[3] & 0xff);
					String status = "";
					String statusStr = ByteHexUtil.bytesToHex(fault.getStatusCodes().get(j));

					AppLogger.error("weige", "------>" + statusStr + "<-------");
					AppLogger.error("weige", "222------>" + statusCode + "<-------");
					// OBD status values 3, 7 and 10 map to the fault_state_3, fault_state_7 and
					// fault_state_a strings. Any other value leaves the status empty.
					if (systemID16.equalsIgnoreCase(allFF16)) {
						switch (statusCode) {
						case 3:
							status = context.getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "fault_state_3"));
							break;

						case 7:
							status = context.getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "fault_state_7"));
							break;

						case 10:
							status = context.getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "fault_state_a"));
							break;
						}
					} else {
						// For vehicle systems, zero and all-FF mean no status. Any other value is
						// resolved to text through the open database.
						if (statusCode != 0 && statusCode != -1 && !statusStr.equalsIgnoreCase("FFFFFFFF")) {
							byte[] statusBArr = searchId.getTextFromLibReturnByte(statusCode, 7);
							String statusS = ByteHexUtil.bytesToString(statusBArr);
							AppLogger.error("weige", "---------------> 故障码状态16进制:" + ByteHexUtil.bytesToHex(statusBArr));
							AppLogger.error("weige", "---------------> 故障码状态:" + ByteHexUtil.bytesToString(statusBArr));
							status = ByteHexUtil.bytesToString(statusBArr);
						}
					}
					String codeText = ByteHexUtil.bytesToString(code);
					// Empty lookup text falls back to the record's own code text, with the raw
					// fault bytes in hex as the description. Otherwise the text is split at NUL:
					// the first part is the code and the second the description. Text with fewer
					// than two parts drops the fault.
					if (codeText == null || codeText.trim().equals("")) {
						faultBeanList.add(new FaultBean(code16, ByteHexUtil.bytesToString(fault.getCodeTexts().get(j)),
								ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)), status, ""));
					} else {
						String[] codeArray = codeText.split("\0");
						if (codeArray.length >= 2) {
							faultBeanList.add(new FaultBean(code16, codeArray[0], codeArray[1], status, ""));
						}
					}
				}

				// The database is closed after each system, because the next system may open a
				// different file.
				searchId.ggpClose();
				// OBD faults are always emitted as seven groups, named fault_obd_sys_child_1 to 7,
				// even when some are empty. A vehicle system becomes a single group named from the
				// lookup.
				if (systemID16.equalsIgnoreCase(allFF16)) {

					ArrayList<FaultBean> fault1 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault2 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault3 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault4 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault5 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault6 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault7 = new ArrayList<FaultBean>();
					for (int j = 0; j < faultBeanList.size(); j++) {
						FaultBean faultBean = faultBeanList.get(j);
						if(containsAnyPrefix(faultBean.code.toUpperCase(), powertrainCodePrefixes)){
							fault1.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), ignitionCodePrefixes)){
							fault2.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), fuelCodePrefixes)){
							fault3.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), emissionCodePrefixes)){
							fault4.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), auxiliaryCodePrefixes)){
							fault5.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), networkCodePrefixes)){
							fault6.add(faultBean);
						} else {
							fault7.add(faultBean);
						}
					}
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_1")),fault1));
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_2")),fault2));
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_3")),fault3));
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_4")),fault4));
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_5")),fault5));
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_6")),fault6));
					faultSysList.add(
							new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),"string", "fault_obd_sys_child_7")),fault7));
				} else {
					faultSysList.add(new FaultSysBean(sys, faultBeanList));

				}
			}

			return faultSysList;
		} else {

			// Empty-input shape: seven OBD child groups followed by four car child groups
			// (fault_car_sys_child_1 to 4), each with an empty fault list.
			ArrayList<FaultBean> fault1 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault2 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault3 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault4 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault5 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault6 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault7 = new ArrayList<FaultBean>();

			ArrayList<FaultBean> fault8 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault9 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault10 = new ArrayList<FaultBean>();
			ArrayList<FaultBean> fault11 = new ArrayList<FaultBean>();

			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_1")),
					fault1));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_2")),
					fault2));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_3")),
					fault3));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_4")),
					fault4));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_5")),
					fault5));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_6")),
					fault6));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_obd_sys_child_7")),
					fault7));

			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_car_sys_child_1")),
					fault8));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_car_sys_child_2")),
					fault9));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_car_sys_child_3")),
					fault10));
			faultSysList.add(new FaultSysBean(
					context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
							"fault_car_sys_child_4")),
					fault11));

			return faultSysList;
		}
	}

	/**
	 * 解析数据流
	 */
	public ArrayList<DataStreamModel> parserDataStream(byte[] data) {
		// Resolves each stream id to a display name and converts its value bytes to text. Only
		// streams whose looked-up name is non-blank make it into the list.
		ArrayList<DataStreamModel> list = new ArrayList<DataStreamModel>();
		ArrayList<SystemEntry> systemEntryList = parseSystemEntries(data);
		AppLogger.debug("weige", "-------->parserDataStream   数据流系统数量:" + systemEntryList.size());
		for (int i = 0; i < systemEntryList.size(); i++) {
			SystemEntry systemEntry = systemEntryList.get(i);
			String allFF16 = ByteHexUtil.bytesToHex(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
			String systemID16 = ByteHexUtil.bytesToHex(systemEntry.systemId);
			AppLogger.debug("weige", "-------->parserDataStream   数据流系统ID:" + systemID16);
			// A fresh SearchId is created per system and closed at the end of that system's
			// branch.
			SearchId searchId = new SearchId();
			ArrayList<StreamEntry> streams = systemEntry.streams;
			if (allFF16.equals(systemID16)) {
				// 装载OBD数据库
				int open = 0;
				File f1 = this.context.getDir("obdfile", Context.MODE_PRIVATE);
				String fileName = "OBD_EN.GGP";
				try {
					InputStream localInputStream = null;
					// The OBD branch decides the language from the device locale through
					// getLanguage, while the vehicle branch below uses RegionConfig. The two can
					// therefore resolve to different languages in the same run.
					if ("CN".equals(getLanguage())) {
						localInputStream = this.context.getResources()
								.openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(),
										"raw", "eobd2_cn"));
						fileName = "OBD_CN.GGP";
					} else {
						localInputStream = this.context.getResources().openRawResource(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "raw", "obd2_en"));
						fileName = "OBD_EN.GGP";
					}
					File file = new File(f1, fileName);
					try {
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!file.exists()) {
						FileOutputStream fos = new FileOutputStream(file);
						// 开始读文件
						byte[] buffer = new byte[1024];
						int lenght = 0;
						while ((lenght = localInputStream.read(buffer)) != -1) {
							// 边读边写

							fos.write(buffer, 0, lenght);
						}
						fos.close();
					}
					localInputStream.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				String full_obd = f1 + "/" + fileName;
				if (!new File(full_obd).exists()) {
					AppLogger.error("weige", "---------------> ODB 文件读取失败");
				}
				open = searchId.ggpOpen(full_obd);

				AppLogger.error("weige", "---------------> open result:" + open);
				for (int j = 0; j < streams.size(); j++) {
					StreamEntry stream = streams.get(j);
					AppLogger.error("weige", "---------------> 数据流 1:" + ByteHexUtil.bytesToHex(stream.value));
					AppLogger.error("weige", "---------------> 数据流Id:" + ByteHexUtil.bytesToHex(stream.id));
					String dataStreamId16 = ByteHexUtil.bytesToHex(stream.id);
					// Same big-endian packing as elsewhere: id bytes 00 00 01 0C give 256 + 12 =
					// 268.
					int dataStreamId = (stream.id[0] & 0xff) * 256 * 256 * 256
							+ (stream.id[1] & 0xff) * 256 * 256 + (stream.id[2] & 0xff) * 256
							+ (stream.id[3] & 0xff);
					byte[] streamNameBytes = searchId.getTextFromLibReturnByte(dataStreamId, 3);
					AppLogger.error("weige", "---------------> 数据流16进制:" + ByteHexUtil.bytesToHex(streamNameBytes));
					AppLogger.error("weige", "---------------> 数据流:" + ByteHexUtil.bytesToString(streamNameBytes));
					// 数据值
					AppLogger.error("weige", "---------------> 数据流值:" + ByteHexUtil.bytesToHex(stream.value));
					AppLogger.error("weige", "---------------> 数据流值word:" + ByteHexUtil.bytesToString(stream.value));
					String  codeMessage = ByteHexUtil.bytesToString(streamNameBytes);
					// A null or blank name skips the stream. With a NUL separator, the part before
					// it becomes the name. Without one, the whole text is used. The value is the
					// stream bytes converted by ByteHexUtil.bytesToString.
					if (codeMessage != null && !"".equals(codeMessage)) {
						if (codeMessage != null && !codeMessage.trim().equals("")) {
							String[] codeArray = codeMessage.split("\0");
							String codeValue = ByteHexUtil.bytesToString(stream.value);
							if (codeArray.length >= 2) {
								list.add(new DataStreamModel(dataStreamId16, codeArray[0], codeValue));
							} else {
								list.add(new DataStreamModel(dataStreamId16, codeMessage, codeValue));
							}
						}
					}
					
				}
				searchId.ggpClose();
			} else {
				AppLogger.error("weige", "---------------> SGM 车系");
				String sgmvin = DiagEnter.getInstance().getDiagModel().getVehicleFilePath();
				RegionConfig.init(context);
				// The vehicle database path is localized with the RegionConfig language and copied
				// into "sgmfile" under a CN or EN name, just as in the fault parsers.
				String filePath = FaultDataParser.getLocalizedPath(sgmvin, RegionConfig.getLanguage());
				AppLogger.error("weige", "---------------> SGM 车系 filepath: " + filePath);
				// 车系文件，需要从文件读取
				File f = null;
				// 车系文件
				String fileName = "SGM_CN.GGP";
				RegionConfig.init(context);
				if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
					fileName = "SGM_EN.GGP";
				}
				f = this.context.getDir("sgmfile", Context.MODE_PRIVATE);
				try {
					try {
						// 文件流
						InputStream sdIs = new FileInputStream(filePath);
						File file = new File(f, fileName);
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!file.exists()) {
							FileOutputStream fos = new FileOutputStream(file);
							// 开始读文件
							byte[] buffer = new byte[1024];
							int lenght = 0;
							while ((lenght = sdIs.read(buffer)) != -1) {
								// 边读边写

								fos.write(buffer, 0, lenght);
							}
							fos.close();
						}
						sdIs.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// ggpOpen runs even if the copy failed. Its result is only logged before the
				// lookups.
				int open = searchId.ggpOpen(f + "/" + fileName);
				AppLogger.error("weige", "---------------> open result:" + open);
				for (int j = 0; j < streams.size(); j++) {
					StreamEntry stream = streams.get(j);
					AppLogger.error("weige", "---------------> 数据流 1:" + ByteHexUtil.bytesToHex(stream.value));
					AppLogger.error("weige", "---------------> 数据流Id:" + ByteHexUtil.bytesToHex(stream.id));
					String dataStreamId16 = ByteHexUtil.bytesToHex(stream.id);
					int dataStreamId = (stream.id[0] & 0xff) * 256 * 256 * 256
							+ (stream.id[1] & 0xff) * 256 * 256 + (stream.id[2] & 0xff) * 256
							+ (stream.id[3] & 0xff);
					byte[] streamNameBytes = searchId.getTextFromLibReturnByte(dataStreamId, 3);
					AppLogger.error("weige", "---------------> 数据流16进制:" + ByteHexUtil.bytesToHex(streamNameBytes));
					AppLogger.error("weige", "---------------> 数据流:" + ByteHexUtil.bytesToString(streamNameBytes));
					// 数据值
					AppLogger.error("weige", "---------------> 数据流值:" + ByteHexUtil.bytesToHex(stream.value));
					AppLogger.error("weige", "---------------> 数据流值word:" + ByteHexUtil.bytesToString(stream.value));
					String  codeMessage = ByteHexUtil.bytesToString(streamNameBytes);
					if (codeMessage != null && !"".equals(codeMessage)) {
						if (codeMessage != null && !codeMessage.trim().equals("")) {
							String[] codeArray = codeMessage.split("\0");
							String codeValue = ByteHexUtil.bytesToString(stream.value);
							if (codeArray.length >= 2) {
								list.add(new DataStreamModel(dataStreamId16, codeArray[0], codeValue));
							} else {
								list.add(new DataStreamModel(dataStreamId16, codeMessage, codeValue));
							}
						}
					}
				}
				searchId.ggpClose();
			}
		}

		return list;
	}

	/**
	 * 解析数据流
	 */
	public ArrayList<SptExDataStreamIdItem> parserOBDDataStream(byte[] data) {
		// Handles only systems with the all-FF id, and streams from any other system are ignored,
		// so a frame with only vehicle systems gives an empty list.
		ArrayList<SptExDataStreamIdItem> list = new ArrayList<SptExDataStreamIdItem>();
		ArrayList<SystemEntry> systemEntryList = parseSystemEntries(data);
		AppLogger.debug("weige", "-------->parserDataStream   数据流系统数量:" + systemEntryList.size());
		for (int i = 0; i < systemEntryList.size(); i++) {
			SystemEntry systemEntry = systemEntryList.get(i);
			String allFF16 = ByteHexUtil.bytesToHex(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
			String systemID16 = ByteHexUtil.bytesToHex(systemEntry.systemId);
			AppLogger.debug("weige", "-------->parserDataStream   数据流系统ID:" + systemID16);
			if (allFF16.equals(systemID16)) {
				ArrayList<StreamEntry> streams = systemEntry.streams;
				SearchId searchId = new SearchId();
				// 装载OBD数据库
				String fileName = "OBD_EN.GGP";
				int open = 0;
				File f1 = this.context.getDir("obdfile", Context.MODE_PRIVATE);
				try {
					InputStream localInputStream = null;
					if ("CN".equals(getLanguage())) {
						localInputStream = this.context.getResources()
								.openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(),
										"raw", "eobd2_cn"));
						fileName = "OBD_CN.GGP";
					} else {
						localInputStream = this.context.getResources().openRawResource(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "raw", "obd2_en"));
						fileName = "OBD_EN.GGP";
					}
					File file = new File(f1, fileName);
					try {
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!file.exists()) {
						FileOutputStream fos = new FileOutputStream(file);
						// 开始读文件
						byte[] buffer = new byte[1024];
						int lenght = 0;
						while ((lenght = localInputStream.read(buffer)) != -1) {
							// 边读边写
							fos.write(buffer, 0, lenght);
						}
						fos.close();
					}
					localInputStream.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
				String full_obd = f1 + "/" + fileName;
				if (!new File(full_obd).exists()) {
					AppLogger.error("weige", "---------------> ODB 文件读取失败");
				}
				open = searchId.ggpOpen(full_obd);
				AppLogger.error("weige", "---------------> open result:" + open);
				for (int j = 0; j < streams.size(); j++) {
					StreamEntry stream = streams.get(j);
					AppLogger.error("weige", "---------------> 数据流 1:" + ByteHexUtil.bytesToHex(stream.value));
					int dataStreamId = (stream.id[0] & 0xff) * 256 * 256 * 256
							+ (stream.id[1] & 0xff) * 256 * 256 + (stream.id[2] & 0xff) * 256
							+ (stream.id[3] & 0xff);
					byte[] streamNameBytes = searchId.getTextFromLibReturnByte(dataStreamId, 3);
					AppLogger.error("weige", "---------------> 数据流16进制:" + ByteHexUtil.bytesToHex(streamNameBytes));
					AppLogger.error("weige", "---------------> 数据流:" + ByteHexUtil.bytesToString(streamNameBytes));
					// 数据值
					AppLogger.error("weige", "---------------> 数据流值:" + ByteHexUtil.bytesToHex(stream.value));
					AppLogger.error("weige", "---------------> 数据流值word:" + ByteHexUtil.bytesToString(stream.value));
					SptExDataStreamIdItem model = new SptExDataStreamIdItem();
					String codeMessage = ByteHexUtil.bytesToString(streamNameBytes);
					// Splits on the text ByteHexUtil produces for one zero byte. Two or more parts
					// fill the name and text content. Otherwise the full text is the name and the
					// content is "".
					String[] codeArray = codeMessage.split(ByteHexUtil.bytesToString(new byte[1]));
					if (codeArray.length >= 2) {
						Log.e("weige", "value:   " + codeArray[0] + " , " + codeArray[1]);
						model.setStreamStr(codeArray[0]);
						model.setStreamTextIdContent(codeArray[1]);
					} else {
						model.setStreamStr(ByteHexUtil.bytesToString(streamNameBytes));
						model.setStreamTextIdContent("");
					}
					// The stream's value bytes, converted to text, become the item's state.
					model.setStreamState(ByteHexUtil.bytesToString(stream.value));
					list.add(model);
				}
				searchId.ggpClose();
			}
		}

		return list;
	}

	/**
	 * Derived from the default locale's country through LanguageResolver. This differs from
	 * RegionConfig.getLanguage(), which the other paths use.
	 */
	public String getLanguage() {
		String currentCountry = Locale.getDefault().getCountry();
		return LanguageResolver.fromCountry(currentCountry);
	}

	/**
	 * 解析清除故障码后的数据
	 */
	public ArrayList<FaultSysBean> parserFaultOnkeyClear(byte[] data) {
		// 104 故障码完整数据
		AppLogger.error("weige", "-------------> clear Fault故障码完整数据16进制:" + ByteHexUtil.bytesToHex(data));
		// These logs read data[1] to data[4], so input shorter than five bytes throws here before
		// parsing begins.
		AppLogger.error("weige", "-------------> clear Fault数据长度:" + data[1] + data[2]);
		AppLogger.error("weige", "-------------> clear Fault 故障码系统个数:" + data[3] + data[4]);

		ArrayList<SystemFaultRecord> systemEntryList = FaultDataParser.parseClearFaults(data);
		AppLogger.error("weige", "-------------> 104 故障码系统  解析完成");

		// A null parse result returns null. An empty list returns an empty list.
		if (systemEntryList != null) {
			SearchId searchId = new SearchId();
			byte[] notSupportSystemId = new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			ArrayList<FaultModel> faultModelList = new ArrayList<FaultModel>();
			ArrayList<FaultSysBean> faultSysList = new ArrayList<FaultSysBean>();
			for (int i = 0; i < systemEntryList.size(); i++) {
				SystemFaultRecord fault = systemEntryList.get(i);
				String systemID16 = ByteHexUtil.bytesToHex(fault.getSystemId());
				String allFF16 = ByteHexUtil.bytesToHex(notSupportSystemId);
				int open = 0;

				String sys = "";
				AppLogger.error("weige", "------------->车系ID:" + ByteHexUtil.bytesToHex(fault.getSystemId()));
				// When more than one system is present, the all-FF system is skipped, so OBD
				// groups appear only when it is the sole system.
				if (systemID16.equalsIgnoreCase(allFF16) && systemEntryList.size() > 1) {
					AppLogger.error("weige", "OBD 系统, 跳过执行下一个系统---->系统ID:" + ByteHexUtil.bytesToHex(fault.getSystemId()));
					continue;
				}
				if (systemID16.equalsIgnoreCase(allFF16)) {
					sys = "OBD";
					AppLogger.error("weige", "---------------> ODB 车系");
					// ODB数据，需要构建

					File f1 = this.context.getDir("obdfile", Context.MODE_PRIVATE);
					String name = "";
					RegionConfig.init(context);
					if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
						name = "OBD_EN.GGP";
					} else {
						name = "OBD_CN.GGP";
					}
					try {
						InputStream localInputStream = null;
						RegionConfig.init(context);
						if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
							localInputStream = this.context.getResources().openRawResource(
									MResource.getIdByName(DiagEnter.getInstance().getContext(),
											"raw", "obd2_en"));
						} else {
							localInputStream = this.context.getResources().openRawResource(
									MResource.getIdByName(DiagEnter.getInstance().getContext(),
											"raw", "eobd2_cn"));
						}
						File file = new File(f1, name);
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!file.exists()) {
							FileOutputStream fos = new FileOutputStream(file);
							// 开始读文件
							byte[] buffer = new byte[1024];
							int lenght = 0;
							while ((lenght = localInputStream.read(buffer)) != -1) {
								// 边读边写

								fos.write(buffer, 0, lenght);
							}
							fos.close();
						}
						localInputStream.close();

					} catch (Exception e) {
						e.printStackTrace();
					}

					String full_obd = f1 + "/" + name;
					if (!new File(full_obd).exists()) {
						AppLogger.error("weige", "---------------> ODB 文件读取失败");
					}
					open = searchId.ggpOpen(full_obd);
				} else {
					AppLogger.error("weige", "---------------> SGM 车系");
					String sgmvin = DiagEnter.getInstance().getDiagModel().getVehicleFilePath();
					RegionConfig.init(context);
					String filePath = FaultDataParser.getLocalizedPath(sgmvin, RegionConfig.getLanguage());

					// 车系文件，需要从文件读取
					String name = "SGM_CN.GGP";
					RegionConfig.init(context);
					if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
						name = "SGM_EN.GGP";
					}
					File f = this.context.getDir("sgmfile", Context.MODE_PRIVATE);
					try {

						// 文件流
						InputStream sdIs = new FileInputStream(filePath);
						File file = new File(f, name);
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!file.exists()) {
							FileOutputStream fos = new FileOutputStream(file);
							// 开始读文件
							byte[] buffer = new byte[1024];
							int lenght = 0;
							while ((lenght = sdIs.read(buffer)) != -1) {
								// 边读边写

								fos.write(buffer, 0, lenght);
							}
							fos.close();
						}
						sdIs.close();

					} catch (Exception e) {
						e.printStackTrace();
					}
					open = searchId.ggpOpen(f + "/" + name);
				}
				AppLogger.error("weige", "---------------> open result:" + open);
				AppLogger.error("weige", "---------------> 保存的故障码个数:" + fault.getFaultCodes().size());
				if (!systemID16.equalsIgnoreCase(allFF16)) {
					int s_id = fault.getSystemId()[0] & 0xff;
					s_id = s_id * 256 * 256 * 256 + (fault.getSystemId()[1] & 0xff) * 256 * 256
							+ (fault.getSystemId()[2] & 0xff) * 256 + (fault.getSystemId()[3] & 0xff);
					byte[] systemNameBytes = searchId.getTextFromLibReturnByte(s_id, 1);
					AppLogger.error("weige", "---------------> 系统16进制:" + ByteHexUtil.bytesToHex(systemNameBytes));
					AppLogger.error("weige", "---------------> 系统码:" + ByteHexUtil.bytesToString(systemNameBytes));
					sys = ByteHexUtil.bytesToString(systemNameBytes);
				}

				ArrayList<FaultBean> faultBeanList = new ArrayList<FaultBean>();
				for (int j = 0; j < fault.getFaultCodes().size(); j++) {
					AppLogger.error("weige", "---------------> 故障码1:" + ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)));
					String code16 = ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j));
					int faultcode = ((fault.getFaultCodes().get(j)[0] & 0xff) * 256 * 256 * 256
							+ (fault.getFaultCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getFaultCodes().get(j)[2] & 0xff) * 256)
							+ (fault.getFaultCodes().get(j)[3] & 0xff);
					byte[] code = searchId.getTextFromLibReturnByte(faultcode, 6);
					AppLogger.error("weige", "---------------> 故障码16进制:" + ByteHexUtil.bytesToHex(code));
					AppLogger.error("weige", "---------------> 故障码:" + ByteHexUtil.bytesToString(code));
					int statusCode = (fault.getStatusCodes().get(j)[0] & 0xff) * 256 * 256 * 256
							+ (fault.getStatusCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getStatusCodes().get(j)[2] & 0xff) * 256
							+ (fault.getStatusCodes().get(j)[3] & 0xff);
					String status = "";
					String statusStr = ByteHexUtil.bytesToHex(fault.getStatusCodes().get(j));

					AppLogger.error("weige", "------>" + statusStr + "<-------");
					AppLogger.error("weige", "222------>" + statusCode + "<-------");
					if (systemID16.equalsIgnoreCase(allFF16)) {
						switch (statusCode) {
						case 3:
							status = context.getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "fault_state_3"));
							break;

						case 7:
							status = context.getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "fault_state_7"));
							break;

						case 10:
							status = context.getString(MResource.getIdByName(
									DiagEnter.getInstance().getContext(), "string", "fault_state_a"));
							break;
						}
					} else {
						if (statusCode != 0 && statusCode != -1 && !statusStr.equalsIgnoreCase("FFFFFFFF")) {
							byte[] statusBArr = searchId.getTextFromLibReturnByte(statusCode, 7);
							String statusS = ByteHexUtil.bytesToString(statusBArr);
							AppLogger.error("weige", "---------------> 故障码状态16进制:" + ByteHexUtil.bytesToHex(statusBArr));
							AppLogger.error("weige", "---------------> 故障码状态:" + ByteHexUtil.bytesToString(statusBArr));
							status = ByteHexUtil.bytesToString(statusBArr);
						}
					}
					String codeText = ByteHexUtil.bytesToString(code);
					if (codeText == null || codeText.trim().equals("")) {
						faultBeanList.add(new FaultBean(code16, ByteHexUtil.bytesToString(fault.getCodeTexts().get(j)),
								ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)), status, ""));
					} else {
						// With a two-part lookup text, each fault also records its fault type as a
						// decimal string via byteToInt. The fallback entries above carry ""
						// instead.
						String[] codeArray = codeText.split("\0");
						if (codeArray.length >= 2) {
							faultModelList.add(new FaultModel(code16, codeArray[0], status + " " + codeArray[1],
									sys, "" + ByteHexUtil.byteToInt(fault.getFaultTypes().get(j))));
							faultBeanList.add(new FaultBean(code16, codeArray[0], codeArray[1], status,
									"" + ByteHexUtil.byteToInt(fault.getFaultTypes().get(j))));
						}
					}
				}

				searchId.ggpClose();
				// Grouping works as in parserFalult: seven buckets for the OBD system and one
				// named group for any other system.
				if (systemID16.equalsIgnoreCase(allFF16)) {

					ArrayList<FaultBean> fault1 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault2 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault3 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault4 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault5 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault6 = new ArrayList<FaultBean>();
					ArrayList<FaultBean> fault7 = new ArrayList<FaultBean>();
					for (int j = 0; j < faultBeanList.size(); j++) {
						FaultBean faultBean = faultBeanList.get(j);
						if(containsAnyPrefix(faultBean.code.toUpperCase(), powertrainCodePrefixes)){
							fault1.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), ignitionCodePrefixes)){
							fault2.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), fuelCodePrefixes)){
							fault3.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), emissionCodePrefixes)){
							fault4.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), auxiliaryCodePrefixes)){
							fault5.add(faultBean);
						} else if (containsAnyPrefix(faultBean.code.toUpperCase(), networkCodePrefixes)){
							fault6.add(faultBean);
						} else {
							fault7.add(faultBean);
						}
					}
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_1")),
							fault1));
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_2")),
							fault2));
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_3")),
							fault3));
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_4")),
							fault4));
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_5")),
							fault5));
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_6")),
							fault6));
					faultSysList.add(new FaultSysBean(
							context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
									"string", "fault_obd_sys_child_7")),
							fault7));
				} else {
					faultSysList.add(new FaultSysBean(sys, faultBeanList));
				}
			}

			return faultSysList;
		}

		return null;
	}

	/**
	 * Tests containment anywhere in the string, not only at its start, and returns true on the
	 * first table entry found. An empty table returns false. Callers upper-case the code first, so
	 * "p0301" still matches "P03".
	 */
	private static boolean containsAnyPrefix(String string, List<String> prefixes) {
		boolean include = false;
		for(int i = 0; i < prefixes.size(); i++) {
			if(string.contains(prefixes.get(i))) {
				include = true;
				break;
			}
		}
		return include;
	}

	/**
	 * 解析故障数据
	 */
	public JSONObject parserFalultJson(byte[] data) {
		// Builds the {"syss": [...]} tree delivered as diag_faults. OBD faults form a type-0 group
		// of seven buckets. Vehicle systems are sorted by sub-type into engine, safety and body
		// groups.
		try {
			Log.v("weige", "parserFalult  故障码完整数据16进制:" + ByteHexUtil.bytesToHex(data));
			ArrayList<SystemFaultRecord> systemEntryList = FaultDataParser.parseFaults(data);
			Log.v("weige", "parserFalult  故障码系统  解析完成");
			SearchId searchId = new SearchId();
			byte[] notSupportSystemId = new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
			JSONArray systems = new JSONArray();
			// Reset here as well as in startParser. Each entry visited below adds one, and the
			// final value is the total across all systems.
			faultCount = 0;

			JSONObject system = null;
			if (systemEntryList != null && systemEntryList.size() > 0) {
				JSONArray arrayEngine = new JSONArray();
				JSONArray arrayBody = new JSONArray();
				JSONArray arraySafe = new JSONArray();

				for (int i = 0; i < systemEntryList.size(); i++) {
					SystemFaultRecord fault = systemEntryList.get(i);
					String systemID16 = ByteHexUtil.bytesToHex(fault.getSystemId());
					String allFF16 = ByteHexUtil.bytesToHex(notSupportSystemId);
					int open = 0;
					String sys = "";

					if (systemID16.equalsIgnoreCase(allFF16)) {

						Log.v("weige", "ParserFaultAndDataStreamUtil parserFalult ------> ODB 车系");
						// ODB数据，需要构建

						InputStream localInputStream = null;
						String name = "";
						// With no OBD file path set, the bundled raw resource chosen by region
						// language is used. Otherwise the localized file at that path is read.
						if (ConnectionUtils.isEmpty(DiagEnter.getInstance().getDiagModel().getObdFilePath())) {
							RegionConfig.init(context);
							if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
								localInputStream = this.context.getResources().openRawResource(R.raw.obd2_en);
							} else {
								localInputStream = this.context.getResources().openRawResource(R.raw.eobd2_cn);
							}
							RegionConfig.init(context);
							if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
								name = "OBD_EN.GGP";
							} else {
								name = "OBD_CN.GGP";
							}
						} else {
							String sgm_File = DiagEnter.getInstance().getDiagModel().getObdFilePath();
							RegionConfig.init(context);
							String filepath = FaultDataParser.getLocalizedPath(sgm_File, RegionConfig.getLanguage());

							// 文件流
							localInputStream = new FileInputStream(filepath);

							if (isEnGGP) {
								name = "OBD_EN.GGP";
							} else {
								RegionConfig.init(context);
								// The name is built from the region language, so "cn" gives
								// "OBD_CN.GGP". isEnGGP overrides this with the English name.
								name = "OBD_" + RegionConfig.getLanguage().toUpperCase() + ".GGP";
							}
						}

						File f1 = this.context.getDir("obdfile", Context.MODE_PRIVATE);
						try {
							File file = new File(f1, name);
							try {
								if (file.exists()) {
									file.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!file.exists()) {
								FileOutputStream fos = new FileOutputStream(file);
								// 开始读文件
								byte[] buffer = new byte[1024];
								int lenght = 0;
								while ((lenght = localInputStream.read(buffer)) != -1) {
									// 边读边写
									fos.write(buffer, 0, lenght);
								}
								fos.close();
							}
							localInputStream.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
						String full_obd = f1 + "/" + name;
						if (!new File(full_obd).exists()) {
							Log.v("weige", "parserFalult ------> ODB 文件读取失败");
						}

						open = searchId.ggpOpen(full_obd);
						sys = "OBD";
					} else {
						Log.v("weige", "parserFalult ------> SGM 车系");
						String sgmvin = DiagEnter.getInstance().getDiagModel().getVehicleFilePath();
						RegionConfig.init(context);
						String filePath = FaultDataParser.getLocalizedPath(sgmvin, RegionConfig.getLanguage());

						// 车系文件，需要从文件读取
						String name = "";
						if (isEnGGP) {
							name = "SGM_EN.GGP";
						} else {
							RegionConfig.init(context);
							name = "SGM_" + RegionConfig.getLanguage().toUpperCase() + ".GGP";
						}

						File f = this.context.getDir("sgmfile", Context.MODE_PRIVATE);
						try {

							// 文件流
							InputStream sdIs = new FileInputStream(filePath);
							File file = new File(f, name);

							try {
								if (file.exists()) {
									file.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (!file.exists()) {
								FileOutputStream fos = new FileOutputStream(file);
								// 开始读文件
								byte[] buffer = new byte[1024];
								int lenght = 0;
								while ((lenght = sdIs.read(buffer)) != -1) {
									// 边读边写
									fos.write(buffer, 0, lenght);
								}
								fos.close();
							}
							sdIs.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						open = searchId.ggpOpen(f + "/" + name);
					}
					Log.v("weige", "parserFalult ------> open result:" + open);
					Log.v("weige", "parserFalult ------> 保存的故障码个数:" + fault.getFaultCodes().size());
					if (!systemID16.equalsIgnoreCase(allFF16)) {
						int s_id = fault.getSystemId()[0] & 0xff;
						s_id = s_id * 256 * 256 * 256 + (fault.getSystemId()[1] & 0xff) * 256 * 256
								+ (fault.getSystemId()[2] & 0xff) * 256 + (fault.getSystemId()[3] & 0xff);
						byte[] systemNameBytes = searchId.getTextFromLibReturnByte(s_id, 1);
						Log.v("weige", "parserFalult ------> 系统16进制:" + ByteHexUtil.bytesToHex(systemNameBytes));
						Log.v("weige", "parserFalult ------> 系统码:" + ByteHexUtil.bytesToString(systemNameBytes));
						sys = ByteHexUtil.bytesToString(systemNameBytes);
					}

					JSONArray faultLists = new JSONArray();

					String tempSgNo = "";
					int tempSgNoInt = -1;
					for (int j = 0; j < fault.getFaultCodes().size(); j++) {
						// Counted before any entry is filtered, so faults dropped for lacking a
						// NUL separator still raise fsize.
						faultCount++;

						byte[] faultData = fault.getFaultCodes().get(j);
						if (systemID16.equalsIgnoreCase(allFF16)) {
							// Same substitution as in parserFalult: the vehicle directory code
							// replaces the second byte of OBD codes whose third byte has high
							// nibble 1.
							if ((faultData[2] & 0xF0) == 0x10) {
								// 判断是几代 通信电脑
								if (tempSgNo.length() == 0) {
									int start = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().indexOf("VEHICLES/");
									int end = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().lastIndexOf("/");
									if (start != -1 && end != -1) {
										int startLen = "VEHICLES/".length();
										if (startLen + start == end) {

										} else {
											tempSgNo = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().substring(startLen + start,
													end);
										}
									}
								}
								if (tempSgNoInt == -1) {
									tempSgNoInt = VehicleCodeMapper.getVehicleCode(tempSgNo);
								}
								faultData[1] = (byte) tempSgNoInt;
								fault.getFaultCodes().set(j, faultData);
							}
						}
						String code16 = ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j));
						int faultcode = ((fault.getFaultCodes().get(j)[0] & 0xff) * 256 * 256 * 256
								+ (fault.getFaultCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getFaultCodes().get(j)[2] & 0xff) * 256)
								+ (fault.getFaultCodes().get(j)[3] & 0xff);
						byte[] code = searchId.getTextFromLibReturnByte(faultcode, 6);

						int statusCode = (fault.getStatusCodes().get(j)[0] & 0xff) * 256 * 256 * 256
								+ (fault.getStatusCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getStatusCodes().get(j)[2] & 0xff) * 256
								+ (fault.getStatusCodes().get(j)[3] & 0xff);
						String status = "";
						String statusStr = ByteHexUtil.bytesToHex(fault.getStatusCodes().get(j));

						if (systemID16.equalsIgnoreCase(allFF16)) {
							switch (statusCode) {
							case 3:
								status = DiagEnter.getInstance().getContext()
										.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
												"string", "fault_state_3"));
								break;

							case 7:
								status = DiagEnter.getInstance().getContext()
										.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
												"string", "fault_state_7"));
								break;

							case 10:
								status = DiagEnter.getInstance().getContext()
										.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
												"string", "fault_state_a"));
								break;
							}
						} else {
							if (statusCode != 0 && statusCode != -1 && !statusStr.equalsIgnoreCase("FFFFFFFF")) {
								byte[] statusBArr = searchId.getTextFromLibReturnByte(statusCode, 7);
								status = ByteHexUtil.bytesToString(statusBArr);
							}
						}
						String m = ByteHexUtil.bytesToString(code);
						if (m == null || m.trim().equals("")) {
							// Every fault object has the keys id, code, fault_description,
							// clean_status and status. clean_status is always "" here.
							JSONObject codeListMsg = new JSONObject();
							codeListMsg.put("id", code16);
							codeListMsg.put("code", ByteHexUtil.bytesToString(fault.getCodeTexts().get(j)));
							codeListMsg.put("fault_description", ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)));
							codeListMsg.put("clean_status", "");
							codeListMsg.put("status", status);

							faultLists.put(codeListMsg);
						} else {
							String[] codeArray = m.split("\0");
							if (codeArray.length >= 2) {
								JSONObject codeListMsg = new JSONObject();
								codeListMsg.put("id", code16);
								codeListMsg.put("code", codeArray[0]);
								codeListMsg.put("fault_description", codeArray[1]);
								codeListMsg.put("clean_status", "");
								codeListMsg.put("status", status);
								faultLists.put(codeListMsg);
							}
						}
					}
					searchId.ggpClose();
					// The OBD group is appended while the loop runs, whereas engine, safety and
					// body groups are added after it. OBD groups therefore always come first in
					// "syss".
					if (systemID16.equalsIgnoreCase(allFF16)) {
						JSONArray codeListsOBD = new JSONArray();
						JSONArray fault1 = new JSONArray();
						JSONArray fault2 = new JSONArray();
						JSONArray fault3 = new JSONArray();
						JSONArray fault4 = new JSONArray();
						JSONArray fault5 = new JSONArray();
						JSONArray fault6 = new JSONArray();
						JSONArray fault7 = new JSONArray();
						for (int j = 0; j < faultLists.length(); j++) {
							JSONObject faultBean = (JSONObject) faultLists.get(j);
							if(containsAnyPrefix(faultBean.getString("code").toUpperCase(), powertrainCodePrefixes)){
								fault1.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), ignitionCodePrefixes)){
								fault2.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), fuelCodePrefixes)){
								fault3.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), emissionCodePrefixes)){
								fault4.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), auxiliaryCodePrefixes)){
								fault5.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), networkCodePrefixes)){
								fault6.put(faultBean);
							} else {
								fault7.put(faultBean);
							}
						}
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_1")));
						system.put("faults", fault1);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_2")));
						system.put("faults", fault2);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_3")));
						system.put("faults", fault3);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_4")));
						system.put("faults", fault4);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_5")));
						system.put("faults", fault5);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_6")));
						system.put("faults", fault6);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_obd_sys_child_7")));
						system.put("faults", fault7);
						codeListsOBD.put(system);

						system = new JSONObject();
						system.put("content", codeListsOBD);
						// Type 0 marks the OBD group. The vehicle groups below use 1 for engine, 4
						// for safety and 3 for body.
						system.put("type", 0);
						system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
								"string", "fault_car_obdysys_child_0")));
						systems.put(system);
					} else {
						system = new JSONObject();
						system.put("faults", faultLists);
						system.put("sys", sys);
						// The sub-type goes out as an int and also picks the group: 1 to 5, 7 and
						// 15 go to engine, and 6, 8, 11, 12, 13 and 18 go to safety. Any other
						// value, such as 9, goes to body.
						system.put("sub_type", ByteHexUtil.byteToInt(systemEntryList.get(i).getSubType()));
						if (systemEntryList.get(i).getSubType() == 1
								|| systemEntryList.get(i).getSubType() == 2
								|| systemEntryList.get(i).getSubType() == 3
								|| systemEntryList.get(i).getSubType() == 4
								|| systemEntryList.get(i).getSubType() == 5
								|| systemEntryList.get(i).getSubType() == 7
								|| systemEntryList.get(i).getSubType() == 15) { // 发动机
							arrayEngine.put(system);
						} else if (systemEntryList.get(i).getSubType() == 6
								|| systemEntryList.get(i).getSubType() == 8
								|| systemEntryList.get(i).getSubType() == 11
								|| systemEntryList.get(i).getSubType() == 12
								|| systemEntryList.get(i).getSubType() == 13
								|| systemEntryList.get(i).getSubType() == 18) { // 安全系统
							arraySafe.put(system);
						} else { // 车身系统
							arrayBody.put(system);
						}
					}

				}

				// Vehicle groups are added only when non-empty and always in the order engine,
				// safety, body, whatever order the systems arrived in.
				if (arrayEngine.length() > 0) {
					system = new JSONObject();
					system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
							"string", "fault_car_enginesys_child_0")));
					system.put("content", arrayEngine);
					system.put("type", 1);
					systems.put(system);

				}
				if (arraySafe.length() > 0) {
					system = new JSONObject();
					system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
							"string", "fault_car_safesys_child_0")));
					system.put("content", arraySafe);
					system.put("type", 4);
					systems.put(system);

				}

				if (arrayBody.length() > 0) {
					system = new JSONObject();
					system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
							"string", "fault_car_bodysys_child_0")));
					system.put("content", arrayBody);
					system.put("type", 3);
					systems.put(system);

				}

			} else {

				JSONArray arrays_enginesys = new JSONArray();
				JSONArray faults = null;
				JSONObject r_enginesys = null;
				JSONObject r_engineGroup = new JSONObject();
				// Placeholder tree for an empty parse. The name is found by adding i to the
				// resource id for fault_car_enginesys_child_1, so i = 0 to 6 depends on those
				// string ids being consecutive. These groups carry no "type" key.
				for (int i = 0; i < 7; i++) {
					r_enginesys = new JSONObject();
					faults = new JSONArray();
					r_enginesys.put("faults", faults);
					r_enginesys.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
							DiagEnter.getInstance().getContext(), "string", "fault_car_enginesys_child_1") + i));
					arrays_enginesys.put(r_enginesys);
				}

				r_engineGroup.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
						DiagEnter.getInstance().getContext(), "string", "fault_car_enginesys_child_0")));
				r_engineGroup.put("content", arrays_enginesys);

				JSONArray arrays_bodysys = new JSONArray();
				JSONObject r_bodysys = null;
				JSONObject r_bodyGroup = new JSONObject();
				for (int i = 0; i < 6; i++) {
					r_bodysys = new JSONObject();
					faults = new JSONArray();
					r_bodysys.put("faults", faults);
					r_bodysys.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
							DiagEnter.getInstance().getContext(), "string", "fault_car_bodysys_child_1") + i));
					arrays_bodysys.put(r_bodysys);
				}
				r_bodyGroup.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
						DiagEnter.getInstance().getContext(), "string", "fault_car_bodysys_child_0")));
				r_bodyGroup.put("content", arrays_bodysys);

				JSONArray arrays_safesys = new JSONArray();
				JSONObject r_safesys = null;
				JSONObject r_safeGroup = new JSONObject();
				for (int i = 0; i < 6; i++) {
					r_safesys = new JSONObject();
					faults = new JSONArray();
					r_safesys.put("faults", faults);
					r_safesys.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
							DiagEnter.getInstance().getContext(), "string", "fault_car_safesys_child_1") + i));
					arrays_safesys.put(r_safesys);
				}
				r_safeGroup.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
						DiagEnter.getInstance().getContext(), "string", "fault_car_safesys_child_0")));
				r_safeGroup.put("content", arrays_safesys);

				// Placeholders are ordered engine, safety, body: seven engine children and six
				// each for safety and body, all with empty fault lists.
				systems.put(r_engineGroup);
				systems.put(r_safeGroup);
				systems.put(r_bodyGroup);
			}
			JSONObject allSystem = new JSONObject();
			allSystem.put("syss", systems);
			return allSystem;
		} catch (Throwable thrown) {
			// Checked exceptions from org.json are passed up unwrapped through rethrow, so
			// startParser's generic handler receives the original exception.
			throw rethrow(thrown);
		}
	}

	/**
	 * 解析故障数据
	 */
	public JSONObject parserFaultClearToJSON(byte[] data) {
		// Same tree as parserFalultJson, but built from FaultDataParser.parseClearFaults. Its
		// groups carry no "type" or "sub_type" keys, and an empty result is null instead of
		// placeholders.
		try {
			Log.v("weige", "parserFaultClearToJSON 故障码完整数据16进制:" + ByteHexUtil.bytesToHex(data));
			Log.v("weige", "parserFaultClearToJSON 数据长度:" + data[1] + data[2]);
			Log.v("weige", "parserFaultClearToJSON 故障码系统个数:" + data[3] + data[4]);

			ArrayList<SystemFaultRecord> faultSystemList = FaultDataParser.parseClearFaults(data);
			Log.v("weige", "parserFaultClearToJSON 故障码系统  解析完成");

			// Returning null here makes startParser omit diag_faults. faultCount then stays at the
			// 0 set by startParser.
			if (faultSystemList != null && faultSystemList.size() != 0) {
				SearchId searchId = new SearchId();
				byte[] notSupportSystemId = new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
				JSONArray systems = new JSONArray();
				faultCount = 0;
				JSONArray arrayEngine = new JSONArray();
				JSONArray arrayBody = new JSONArray();
				JSONArray arraySafe = new JSONArray();
				for (int i = 0; i < faultSystemList.size(); i++) {
					SystemFaultRecord fault = faultSystemList.get(i);
					String systemID16 = ByteHexUtil.bytesToHex(fault.getSystemId());
					String allFF16 = ByteHexUtil.bytesToHex(notSupportSystemId);
					int open = 0;
					String sys = "";
					Log.v("weige", "parserFaultClearToJSON 车系ID:" + ByteHexUtil.bytesToHex(fault.getSystemId()));
					if (systemID16.equalsIgnoreCase(allFF16)) {
						sys = "OBD";
						// ODB数据，需要构建

						InputStream localInputStream = null;
						String name = "";
						// Database choice and naming follow parserFalultJson, including the
						// unguarded FileInputStream for a custom OBD path.
						if (ConnectionUtils.isEmpty(DiagEnter.getInstance().getDiagModel().getObdFilePath())) {
							RegionConfig.init(context);
							if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
								localInputStream = this.context.getResources().openRawResource(R.raw.obd2_en);
							} else {
								localInputStream = this.context.getResources().openRawResource(R.raw.eobd2_cn);
							}
							RegionConfig.init(context);
							if (!"CN".equalsIgnoreCase(RegionConfig.getLanguage())) {
								name = "OBD_EN.GGP";
							} else {
								name = "OBD_CN.GGP";
							}
						} else {
							String sgm_File = DiagEnter.getInstance().getDiagModel().getObdFilePath();
							RegionConfig.init(context);
							String filepath = FaultDataParser.getLocalizedPath(sgm_File, RegionConfig.getLanguage());

							// 文件流
							localInputStream = new FileInputStream(filepath);
							if (isEnGGP) {
								name = "OBD_EN.GGP";
							} else {
								RegionConfig.init(context);
								name = "OBD_" + RegionConfig.getLanguage().toUpperCase() + ".GGP";
							}
						}

						File f1 = this.context.getDir("obdfile", Context.MODE_PRIVATE);
						try {
							File file = new File(f1, name);
							try {
								if (file.exists()) {
									file.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!file.exists()) {
								FileOutputStream fos = new FileOutputStream(file);
								// 开始读文件
								byte[] buffer = new byte[1024];
								int lenght = 0;
								while ((lenght = localInputStream.read(buffer)) != -1) {
									// 边读边写
									fos.write(buffer, 0, lenght);
								}
								fos.close();
							}
							localInputStream.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
						String full_obd = f1 + "/" + name;
						if (!new File(full_obd).exists()) {
							Log.v("weige", "parserFaultClearToJSON ODB 文件读取失败");
						}
						open = searchId.ggpOpen(full_obd);
					} else {

						String sgmvin = DiagEnter.getInstance().getDiagModel().getVehicleFilePath();
						RegionConfig.init(context);
						String filePath = FaultDataParser.getLocalizedPath(sgmvin, RegionConfig.getLanguage());

						// 车系文件，需要从文件读取
						String name = "";
						if (isEnGGP) {
							name = "SGM_EN.GGP";
						} else {
							RegionConfig.init(context);
							name = "SGM_" + RegionConfig.getLanguage().toUpperCase() + ".GGP";
						}

						File f = this.context.getDir("sgmfile", Context.MODE_PRIVATE);
						try {
							// 文件流
							InputStream sdIs = new FileInputStream(filePath);
							File file = new File(f, name);
							try {
								if (file.exists()) {
									file.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!file.exists()) {
								FileOutputStream fos = new FileOutputStream(file);
								// 开始读文件
								byte[] buffer = new byte[1024];
								int lenght = 0;
								while ((lenght = sdIs.read(buffer)) != -1) {
									// 边读边写
									fos.write(buffer, 0, lenght);
								}
								fos.close();
							}
							sdIs.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

						open = searchId.ggpOpen(f + "/" + name);
					}
					Log.v("weige", "parserFaultClearToJSON open result:" + open);
					Log.v("weige", "parserFaultClearToJSON 保存的故障码个数:" + fault.getFaultCodes().size());
					if (!systemID16.equalsIgnoreCase(allFF16)) {
						int s_id = fault.getSystemId()[0] & 0xff;
						s_id = s_id * 256 * 256 * 256 + (fault.getSystemId()[1] & 0xff) * 256 * 256
								+ (fault.getSystemId()[2] & 0xff) * 256 + (fault.getSystemId()[3] & 0xff);
						byte[] systemNameBytes = searchId.getTextFromLibReturnByte(s_id, 1);
						Log.v("weige", "parserFaultClearToJSON 系统16进制:" + ByteHexUtil.bytesToHex(systemNameBytes));
						Log.v("weige", "parserFaultClearToJSON 系统码:" + ByteHexUtil.bytesToString(systemNameBytes));
						sys = ByteHexUtil.bytesToString(systemNameBytes);
					}
					JSONArray faultLists = new JSONArray();
					String tempSgNo = "";
					int tempSgNoInt = -1;
					for (int j = 0; j < fault.getFaultCodes().size(); j++) {
						Log.v("weige", "parserFaultClearToJSON 故障码1:" + ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)));
						faultCount++;

						byte[] faultData = fault.getFaultCodes().get(j);
						if (systemID16.equalsIgnoreCase(allFF16)) {
							// Same vehicle-code substitution as in the other fault parsers, cached
							// per system through tempSgNoInt.
							if ((faultData[2] & 0xF0) == 0x10) {
								// 判断是几代 通信电脑
								if (tempSgNo.length() == 0) {
									int start = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().indexOf("VEHICLES/");
									int end = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().lastIndexOf("/");
									if (start != -1 && end != -1) {
										int startLen = "VEHICLES/".length();
										if (startLen + start == end) {

										} else {
											tempSgNo = DiagEnter.getInstance().getDiagModel().getVehicleFilePath().substring(startLen + start,
													end);
										}
									}
								}
								if (tempSgNoInt == -1) {
									tempSgNoInt = VehicleCodeMapper.getVehicleCode(tempSgNo);
								}
								faultData[1] = (byte) tempSgNoInt;
								fault.getFaultCodes().set(j, faultData);
							}
						}
						String code16 = ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j));
						int faultcode = ((fault.getFaultCodes().get(j)[0] & 0xff) * 256 * 256 * 256
								+ (fault.getFaultCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getFaultCodes().get(j)[2] & 0xff) * 256)
								+ (fault.getFaultCodes().get(j)[3] & 0xff);
						byte[] code = searchId.getTextFromLibReturnByte(faultcode, 6);
						Log.v("weige", "parserFaultClearToJSON 故障码16进制:" + ByteHexUtil.bytesToHex(code));
						Log.v("weige", "parserFaultClearToJSON 故障码:" + ByteHexUtil.bytesToString(code));
						int statusCode = (fault.getStatusCodes().get(j)[0] & 0xff) * 256 * 256 * 256
								+ (fault.getStatusCodes().get(j)[1] & 0xff) * 256 * 256 + (fault.getStatusCodes().get(j)[2] & 0xff) * 256
								+ (fault.getStatusCodes().get(j)[3] & 0xff);
						String status = "";
						String statusStr = ByteHexUtil.bytesToHex(fault.getStatusCodes().get(j));

						Log.v("weige", "parserFaultClearToJSON 故障码状态：" + statusStr);
						Log.v("weige", "parserFaultClearToJSON s_id:" + statusCode);
						if (systemID16.equalsIgnoreCase(allFF16)) {
							switch (statusCode) {
							case 3:
								status = DiagEnter.getInstance().getContext()
										.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
												"string", "fault_state_3"));
								break;

							case 7:
								status = DiagEnter.getInstance().getContext()
										.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
												"string", "fault_state_7"));
								break;

							case 10:
								status = DiagEnter.getInstance().getContext()
										.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(),
												"string", "fault_state_a"));
								break;
							}
						} else {
							if (statusCode != 0 && statusCode != -1 && !statusStr.equalsIgnoreCase("FFFFFFFF")) {
								byte[] statusBArr = searchId.getTextFromLibReturnByte(statusCode, 7);
								String statusS = ByteHexUtil.bytesToString(statusBArr);
								Log.v("weige", "parserFaultClearToJSON 故障码状态16进制:" + ByteHexUtil.bytesToHex(statusBArr));
								Log.v("weige", "parserFaultClearToJSON 故障码状态:" + ByteHexUtil.bytesToString(statusBArr));
								status = ByteHexUtil.bytesToString(statusBArr);
							}
						}
						String m = ByteHexUtil.bytesToString(code);
						if (m == null || m.trim().equals("")) {
							JSONObject codeListMsg = new JSONObject();
							codeListMsg.put("id", code16);
							codeListMsg.put("code", ByteHexUtil.bytesToString(fault.getCodeTexts().get(j)));
							codeListMsg.put("fault_description", ByteHexUtil.bytesToHex(fault.getFaultCodes().get(j)));
							codeListMsg.put("clean_status", "");
							codeListMsg.put("status", status);

							faultLists.put(codeListMsg);
						} else {
							String[] codeArray = m.split("\0");
							if (codeArray.length >= 2) {
								JSONObject codeListMsg = new JSONObject();
								codeListMsg.put("id", code16);
								codeListMsg.put("code", codeArray[0]);
								codeListMsg.put("fault_description", codeArray[1]);
								codeListMsg.put("clean_status", "");
								codeListMsg.put("status", status);
								faultLists.put(codeListMsg);
							}
						}
					}
					searchId.ggpClose();
					if (systemID16.equalsIgnoreCase(allFF16)) {
						JSONArray codeListsOBD = new JSONArray();
						JSONArray fault1 = new JSONArray();
						JSONArray fault2 = new JSONArray();
						JSONArray fault3 = new JSONArray();
						JSONArray fault4 = new JSONArray();
						JSONArray fault5 = new JSONArray();
						JSONArray fault6 = new JSONArray();
						JSONArray fault7 = new JSONArray();
						for (int j = 0; j < faultLists.length(); j++) {
							JSONObject faultBean = (JSONObject) faultLists.get(j);
							if(containsAnyPrefix(faultBean.getString("code").toUpperCase(), powertrainCodePrefixes)){
								fault1.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), ignitionCodePrefixes)){
								fault2.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), fuelCodePrefixes)){
								fault3.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), emissionCodePrefixes)){
								fault4.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), auxiliaryCodePrefixes)){
								fault5.put(faultBean);
							} else if (containsAnyPrefix(faultBean.getString("code").toUpperCase(), networkCodePrefixes)){
								fault6.put(faultBean);
							} else {
								fault7.put(faultBean);
							}
						}
						JSONObject system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_1")));
						system.put("faults", fault1);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_2")));
						system.put("faults", fault2);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_3")));
						system.put("faults", fault3);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_4")));
						system.put("faults", fault4);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_5")));
						system.put("faults", fault5);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_6")));
						system.put("faults", fault6);
						codeListsOBD.put(system);
						system = new JSONObject();
						system.put("sys", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_obd_sys_child_7")));
						system.put("faults", fault7);
						codeListsOBD.put(system);

						// Unlike parserFalultJson, the OBD group here has no "type" key.
						system = new JSONObject();
						system.put("content", codeListsOBD);
						system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
								DiagEnter.getInstance().getContext(), "string", "fault_car_obdysys_child_0")));
						systems.put(system);

					} else {
						JSONObject system = new JSONObject();
						system.put("faults", faultLists);
						system.put("sys", sys);

						// The sub-type sets that pick engine, safety or body match those in
						// parserFalultJson.
						if (faultSystemList.get(i).getSubType() == 1
								|| faultSystemList.get(i).getSubType() == 2
								|| faultSystemList.get(i).getSubType() == 3
								|| faultSystemList.get(i).getSubType() == 4
								|| faultSystemList.get(i).getSubType() == 5
								|| faultSystemList.get(i).getSubType() == 7
								|| faultSystemList.get(i).getSubType() == 15) { // 发动机
							arrayEngine.put(system);
						} else if (faultSystemList.get(i).getSubType() == 6
								|| faultSystemList.get(i).getSubType() == 8
								|| faultSystemList.get(i).getSubType() == 11
								|| faultSystemList.get(i).getSubType() == 12
								|| faultSystemList.get(i).getSubType() == 13
								|| faultSystemList.get(i).getSubType() == 18) { // 安全系统
							arraySafe.put(system);
						} else { // 车身系统
							arrayBody.put(system);
						}
					}
				}

				if (arrayEngine.length() > 0) {
					JSONObject system = new JSONObject();
					system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
							DiagEnter.getInstance().getContext(), "string", "fault_car_enginesys_child_0")));
					system.put("content", arrayEngine);
					systems.put(system);

				}
				if (arraySafe.length() > 0) {
					JSONObject system = new JSONObject();
					system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
							DiagEnter.getInstance().getContext(), "string", "fault_car_safesys_child_0")));
					system.put("content", arraySafe);
					systems.put(system);

				}

				if (arrayBody.length() > 0) {
					JSONObject system = new JSONObject();
					system.put("name", DiagEnter.getInstance().getContext().getString(MResource.getIdByName(
							DiagEnter.getInstance().getContext(), "string", "fault_car_bodysys_child_0")));
					system.put("content", arrayBody);
					systems.put(system);

				}

				JSONObject allSystem = new JSONObject();
				allSystem.put("syss", systems);
				return allSystem;
			} else {
				return null;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * A null list gives null. Otherwise each model becomes {"id", "name", "value"} in list order,
	 * and an empty list gives "[]". A JSON error yields null rather than a partial array.
	 */
	public static String streamToJson(ArrayList<DataStreamModel> list) {
		if (list == null)
			return null;
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject ob = new JSONObject();
				ob.put("id", list.get(i).getId());
				ob.put("name", list.get(i).getName());
				ob.put("value", list.get(i).getValue());
				array.put(ob);
			}
			return array.toString();
		} catch (Exception e) {
		}
		return null;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so this throws the original throwable unchanged. The
		// RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
		// treats the catch block as ending there.
		throw (T) thrown;
	}
}
