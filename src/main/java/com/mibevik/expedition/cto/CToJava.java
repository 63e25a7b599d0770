/*
 * Static entry points for a diagnostic session. WriteAndRead, WriteAndRead2701 and
 * ReceiveDataByTime each run a send or receive task on a new thread and wait for it to end. They
 * then read the reply hex string from DiagSession.lastResult, cut a payload out of it and report 0
 * or -14 through StdJni.setStateCode. All three return null unless the session state is 3.
 * getProtData works in the other direction: it splits an incoming buffer into a ProtPacket,
 * dispatches on its packet type and returns the bytes to send back. WriteAndRead sets
 * DiagEnter.isDelay, and the type 103 branch of getProtData clears it.
 */
package com.mibevik.expedition.cto;

import android.util.Log;

import com.renvenix.golo.common.log.AppLogger;
import com.renvenix.golo.common.log.ExceptionLogger;
import com.renvenix.golo.inspection.diag.DiagSession;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.link.protocol.ByteHexUtil;
import com.renvenix.golo.link.protocol.DiagTransport;
import com.renvenix.golo.link.protocol.FaultDataParser;
import com.renvenix.golo.link.protocol.LanguageResolver;
import com.renvenix.golo.link.protocol.PacketFramer;
import com.renvenix.golo.link.protocol.ProtPacket;
import com.renvenix.golo.link.protocol.ReceiveTask;
import com.renvenix.golo.link.protocol.SendTask;
import com.renvenix.golo.link.protocol.Verifier;
import com.mibevik.expedition.ndk.StdJni;

import java.util.Locale;

public class CToJava
{
		/**
		 * Buffer most recently passed to getProtData, replaced at the start of every call.
		 */
		private static byte[] lastProtData = null;
		
        public static Boolean haveData = false;
        

        /**
         * Frames data, sends it and returns the reply payload. Without sending, it returns null
         * when the session state is not 3. It returns an empty array with state code -14 when the
         * reply is missing, fails verification or is too short, and otherwise returns the payload
         * with state code 0.
         */
        public static byte[] WriteAndRead(byte[] data, int data1,
                        byte[] data2, int data3, int time) {
        		byte[] bytFinal = null;
        		// isDelay stays true until getProtData handles a type 103 packet.
        		DiagEnter.isDelay = true;
        		AppLogger.info("diagtrace", "---------->  1  <-----------DiagEnter.isDelay= "+DiagEnter.isDelay);
        		StdJni stdJni = new StdJni();
        		Log.v("diagtrace", "延迟时间为：   "+time);
                String replyHex = "";
                AppLogger.info("diagtrace", "---------->  2  <-----------");
                AppLogger.info("diagtrace", "---------->  3  <-----------");
                byte[] frame = PacketFramer.frame(data);
                AppLogger.info("diagtrace", "---------->  4  <-----------");
                // state 3: session ready for data exchange
                if (DiagSession.getInstance().getState() == 3) {
                	AppLogger.info("diagtrace", "---------->  5  <-----------");
                	DiagSession.getInstance().setDelay(time);
                	AppLogger.info("diagtrace", "---------->  6  <-----------");
                    if (frame.length > 0) {
                    	AppLogger.info("diagtrace", "---------->  7  <-----------");
                                DiagTransport transport = new DiagTransport();
                                AppLogger.info("diagtrace", "---------->  8  <-----------");
                                SendTask sendTask = new SendTask(transport, frame);
                                // Clearing lastResult first means that if the task leaves no
                                // reply, the length check below sees an empty string and takes the
                                // error path instead of reusing an earlier reply.
                                DiagSession.lastResult = "";
                                
                        		AppLogger.info("diagtrace", "---------->  9  <-----------");
    							Thread thread = new Thread(sendTask);
    							thread.start();
    							try {
    								// join makes the call synchronous; if the wait is interrupted,
    								// the method goes on with whatever lastResult holds at that
    								// moment.
    								thread.join();
    							} catch (InterruptedException e) {
    								e.printStackTrace();
    							}
    							replyHex = DiagSession.lastResult;
    							AppLogger.info("diagtrace", "---------->  10  <-----------");
			                        } 

                    AppLogger.info("diagtrace", "---------->  11  <-----------");
				            // A reply that does not pass Verifier against the sent frame is
				            // treated as absent. This check also runs when the frame was empty and
				            // nothing was sent.
				            if (!Verifier.verify(frame, ByteHexUtil.hexStringToBytes(replyHex))) {
				            	AppLogger.info("diagtrace", "---------->  12  <-----------");
			                replyHex = null;
				            }
                            AppLogger.info("diagtrace", "---------->  13  <-----------");
                            // Twelve hex characters cover the first six bytes, which include the
                            // length field read below.
                            if (replyHex != null&&replyHex.length()>=12) {
                            	AppLogger.info("diagtrace", "---------->  16  <-----------");
                            		stdJni.setStateCode(0);
                            		AppLogger.info("diagtrace", "---------->  17  <-----------");
                            		// Hex characters 8 to 11 are reply bytes 4 and 5. Example: if
                            		// hexStringToInt gives 5 for them, datalen is 4 and bytes 7 to
                            		// 10 are copied, which needs a reply of at least 11 bytes.
                            		int datalen = ByteHexUtil.hexStringToInt(replyHex.substring(8, 12)) - 1;
                            		AppLogger.info("diagtrace", "---------->  17.5  <-----------");
                            		byte[] dataTempAll = ByteHexUtil.hexStringToBytes(replyHex);
                            		// The bound check keeps the copy inside dataTempAll, so a
                            		// negative or oversized length yields an empty array with
                            		// state code -14.
                            		if (datalen >= 0 && dataTempAll != null
                            				&& datalen <= dataTempAll.length - 7) {
                            			bytFinal = new byte[datalen];
                            			AppLogger.info("diagtrace", "---------->  18  <-----------");
                            			AppLogger.info("diagtrace", "---------->  19  <-----------");
                            			int j = 0;
                            			for (int i = 7; i < datalen + 7; i++) {
                            				bytFinal[j] = dataTempAll[i];
                            				j++;
                            			}
                            		} else {
                            			stdJni.setStateCode(-14);
                            			bytFinal = new byte[0];
                            		}
                            		AppLogger.info("diagtrace", "---------->  20  <-----------");
                            } else {
                            	AppLogger.info("diagtrace", "---------->  14  <-----------");
                            	stdJni.setStateCode(-14);
                            	bytFinal = new byte[0];
                            	AppLogger.info("diagtrace", "---------->  15  <-----------");
                            }

            				AppLogger.info("diagtrace", "---------->  21  <-----------");
                   
                }
                return bytFinal;

        }

		/**
		 * Runs the same exchange as WriteAndRead, with three differences: the data passes through
		 * PacketFramer.unframe, the reply is not verified, and the payload starts at byte 9 with
		 * the header length minus 3. Example: a header value of 5 gives 2 bytes, copied from
		 * indices 9 and 10.
		 */
		public static byte[] WriteAndRead2701(byte[] data, int data1,
				byte[] data2, int data3, int time) {
			byte[] bytFinal;
			StdJni stdJni = new StdJni();
			String replyHex = "";
			byte[] frame = PacketFramer.unframe(data);

			if (DiagSession.getInstance().getState() == 3) {
				DiagSession.getInstance().setDelay(time);
				if (frame.length > 0) {
					DiagTransport transport = new DiagTransport();
					SendTask sendTask = new SendTask(transport, frame);
					DiagSession.lastResult = "";

					Thread thread = new Thread(sendTask);
					thread.start();
					try {
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					replyHex = DiagSession.lastResult;

				}
				// A null lastResult also falls to the error branch here.
				if (replyHex != null && replyHex.length() >= 12) {
					stdJni.setStateCode(0);
					int datalen = ByteHexUtil.hexStringToInt(replyHex
							.substring(8, 12)) - 3;
					byte[] dataTempAll = ByteHexUtil.hexStringToBytes(replyHex);
					if (datalen >= 0 && dataTempAll != null
							&& datalen <= dataTempAll.length - 9) {
						bytFinal = new byte[datalen];
						int j = 0;
						for (int i = 9; i < datalen + 9; i++) {
							bytFinal[j] = dataTempAll[i];
							j++;
						}
					} else {
						stdJni.setStateCode(-14);
						bytFinal = new byte[0];
					}

				} else {
					stdJni.setStateCode(-14);
					bytFinal = new byte[0];

				}

			} else {

				bytFinal = null;

			}
			return bytFinal;
		}

		/**
		 * Sends nothing: the ReceiveTask alone fills lastResult, and the reply is cut as in
		 * WriteAndRead2701, from offset 9 with the header length minus 3.
		 */
		public static byte[] ReceiveDataByTime(byte[] data, int data1, int time) {
			byte[] bytFinal;
			StdJni stdJni = new StdJni();
			String replyHex = "";
			if (DiagSession.getInstance().getState() == 3) {
				DiagSession.getInstance().setDelay(time);
				DiagTransport transport = new DiagTransport();
				ReceiveTask receiveTask = new ReceiveTask(transport);
				DiagSession.lastResult = "";
				Thread thread = new Thread(receiveTask);
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				replyHex = DiagSession.lastResult;
				if (replyHex != null && replyHex.length() >= 12) {
					stdJni.setStateCode(0);
					int datalen = ByteHexUtil.hexStringToInt(replyHex
							.substring(8, 12)) - 3;
					byte[] dataTempAll = ByteHexUtil.hexStringToBytes(replyHex);
					if (datalen >= 0 && dataTempAll != null
							&& datalen <= dataTempAll.length - 9) {
						bytFinal = new byte[datalen];
						int j = 0;
						for (int i = 9; i < datalen + 9; i++) {
							bytFinal[j] = dataTempAll[i];
							j++;
						}
					} else {
						stdJni.setStateCode(-14);
						bytFinal = new byte[0];
					}

				} else {
					stdJni.setStateCode(-14);
					bytFinal = new byte[0];
				}
			} else {

				bytFinal = null;

			}
			return bytFinal;
		}

		public static void notifyError(int type) {
		}

		public static byte[] getProtData(byte[] data) {
			byte[] bytFinal = null;
			try {
				AppLogger.debug("diagtrace", "CToJava------------>蓝牙反馈信息");
				CToJava.lastProtData = data;
				ProtPacket packetApp = new ProtPacket();
				int size = data.length;
				// The first two bytes give the total length; when it is at least 4 and the buffer
				// holds it, byte 2, byte 3 as an int and the content bytes become the packet's
				// fields, and bytes past the length are ignored.
				if (size > 2) {
					byte[] lenArr = { data[0], data[1] };
					int len = ByteHexUtil.bytesToInt(lenArr);
					if (len >= 4 && size >= len) {
						ByteHexUtil.toHexString(data[2]);
						packetApp.appendField(data[2]);
						packetApp.appendField(ByteHexUtil.byteToInt(data[3]));
						// Content is bytes 4 up to the length; for example, a length of 6 gives
						// data[4] and data[5].
						byte[] newData = new byte[len - 4];
						int index = 0;
						for (int i = 4; i < len; i++) {
							newData[index] = data[i];
							index++;
						}
						packetApp.appendField(newData);
						ByteHexUtil.toHexString(newData);
				
					}
				}

			

				// The packet type picks the reply, and types not listed below return null.
				int packageType = packetApp.getPacketType();
				AppLogger.info("diagtrace", "packageType=" + packageType);
				switch (packageType) {

				case 5:
					AppLogger.debug("diagtrace", "CToJava--------->case 5");
					bytFinal = FaultDataParser.parseBody(new byte[0], packetApp);
					break;
				case 6:
					// Type 6 also reports failure code 16 through DiagEnter when a callback is
					// registered, then builds its reply with a null body.
					FaultDataParser.handleSequenceError(packetApp);
					if (DiagEnter.getInstance().getDiagCallBack() != null) {
						DiagEnter.getInstance().diagFailed("序列号不一致",
								16);
					}
					bytFinal = FaultDataParser.parseBody(null, packetApp);
					break;
				case 10:
					bytFinal = FaultDataParser.parseBody(new byte[0], packetApp);
					AppLogger.debug("diagtrace",
							"异常10代码" + ByteHexUtil.toHexString(bytFinal));
					break;
				case 103: // 诊断进度
					// Clearing isDelay here ends the delay that WriteAndRead turned on.
					DiagEnter.isDelay = false;
					AppLogger.info("diagtrace", "---------->  103  <-----------DiagEnter.isDelay= "+DiagEnter.isDelay);
					
					byte[] protBuffer = packetApp.getContent();
					// The first two content bytes hold the progress value. The rest is text split
					// at zero bytes: its first two pieces go to diagProgress when there are at
					// least two, otherwise empty strings are passed.
					int progress = ByteHexUtil.bytesToInt(new byte[] {
							protBuffer[0], protBuffer[1] });
					AppLogger.info("diagtrace", "-------------> 103 progress:"
							+ progress);
					byte[] content1 = new byte[protBuffer.length - 2];
					System.arraycopy(protBuffer, 2, content1, 0,
							content1.length);
					AppLogger.info(
							"diagtrace",
							"-------------> 103 content="
									+ ByteHexUtil.bytesToString(content1));
					// new byte[1] is a single zero byte, so its string form serves as the
					// separator.
					String[] datas = ByteHexUtil.bytesToString(content1).split(
							ByteHexUtil.bytesToString(new byte[1]));
					if (datas == null || datas.length <= 1) {
						if (DiagEnter.getInstance().getDiagCallBack() != null) {
							DiagEnter.getInstance()
									.getDiagCallBack()
									.diagProgress(progress, "", "",
											1);
						}
					} else {
						if (DiagEnter.getInstance().getDiagCallBack() != null) {
							DiagEnter.getInstance()
									.getDiagCallBack()
									.diagProgress(progress, datas[0], datas[1],
											1);
						}
						AppLogger.info("diagtrace", "datas[0], datas[1]="
								+ datas[0] + "," + datas[1]);
					}
				
					// The reply copies the first four bytes of the incoming buffer and sets a
					// fifth byte to 0x00, so data must hold at least four bytes.
					bytFinal = new byte[5];
					System.arraycopy(data, 0, bytFinal, 0, bytFinal.length - 1);
					bytFinal[4] = 0x00;
					break;
				case 104:
					// ResponseTask runs on its own thread with the whole buffer, while the first
					// five bytes go back unchanged as the reply.
					new ResponseTask(data).start();
					bytFinal = new byte[5];
					System.arraycopy(data, 0, bytFinal, 0, bytFinal.length);
					break;
				case 26: // 发送待传文件的路径
					String contentHex = ByteHexUtil.toHexString(packetApp
							.getContent());
					// The content hex is cut at the first "00" and padded with a "0" when an odd
					// number of digits is left, so hexToText gets whole byte pairs. The path is
					// only logged before the usual reply is built.
					String substr = contentHex.split("00")[0];
					if (substr.length() % 2 == 1) {
						substr += "0";
					}
					String path = ByteHexUtil.hexToText(substr);
					AppLogger.info("diagtrace", "path = " + path);
					System.out.println("path = " + path);
					bytFinal = FaultDataParser.parseBody(new byte[0],
							packetApp);
					break;

				default:
					bytFinal = null;
					break;
				}
			} catch (Exception e) {
				// Any exception, including an index error from a short buffer, is logged and turns
				// into a null reply.
				ExceptionLogger.log("getProtData异常", e);
				bytFinal = null;
			}
			return bytFinal;
		}

		public static int GetLocalLanguage() {
			// The default locale's country code, not its language, is what LanguageResolver maps
			// to a number.
			String lang = Locale.getDefault().getCountry();
			return LanguageResolver.getLanguageCode(lang);
		}
		public static void getGGPname(String s) {
		}
	}
