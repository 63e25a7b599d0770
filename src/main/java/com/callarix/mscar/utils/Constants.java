package com.callarix.mscar.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {
	/** Preference key of the dongle code that waits for its car. */
	public static final String DONGLE_WAITING = "dongle_waiting";
	/** Preference key: the user closed the dashboard's alert card. */
	public static final String IS_ALERT_CLOSED = "is_alert_closed";
	/** Server id of the last diagnostic-trouble alert; 0 while there is none. */
	public static int LAST_DIAGNOSTICTROUBLE_ALERT_ID = 0;
	public static final String URL_TUTORIAL = "https://www.youtube.com/results?search_query=tutorial+obd";
	/** Fuel names by the vehicle's fuel type, 0 being none set. */
	public static final List<String> vehicleGasArray = Arrays.asList("", "Gasolina 95", "Gasolina 98", "Diésel", "Diésel Premium");
}
