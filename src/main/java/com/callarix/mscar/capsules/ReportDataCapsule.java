package com.callarix.mscar.capsules;

import java.util.List;

/**
 * Holds one diagnostic report: header values plus a list of systems. Every header value, including
 * coordinates, mileage and date, is kept as a String with no parsing or checks.
 */
public class ReportDataCapsule {

	private String diagnose_record_id;
	private String report_type;
	private String theme;
	private String vin;
	private String time_consuming;
	private String serial_no;
	private String language;
	private String car_lon;
	private String car_lat;
	private String gpstype;
	private String remark;
	private String fault_n;
	private String flow_n;
	private String mileage;
	private String rec_date;
	private String car_plate_number;
	private List<SystemCapsule> systems;
	/**
	 * This starts false and changes only through setHasErrors or the full constructor. It is never
	 * derived from the contents of systems.
	 */
	private boolean hasErrors = false;

	/**
	 * Every field stays null except hasErrors, which stays false. That includes systems, so
	 * callers must handle a null list.
	 */
	public ReportDataCapsule() {
	}

	/**
	 * All parameters but the last two are Strings, so swapping two of them still compiles. Note
	 * that car_lon comes before car_lat.
	 */
	public ReportDataCapsule(String diagnose_record_id, String report_type, String theme, String vin, String time_consuming, String serial_no, String language, String car_lon, String car_lat, String gpstype, String remark, String fault_n, String flow_n, String mileage, String rec_date, String car_plate_number, List<SystemCapsule> systems, boolean hasErrors) {
		this.diagnose_record_id = diagnose_record_id;
		this.report_type = report_type;
		this.theme = theme;
		this.vin = vin;
		this.time_consuming = time_consuming;
		this.serial_no = serial_no;
		this.language = language;
		this.car_lon = car_lon;
		this.car_lat = car_lat;
		this.gpstype = gpstype;
		this.remark = remark;
		this.fault_n = fault_n;
		this.flow_n = flow_n;
		this.mileage = mileage;
		this.rec_date = rec_date;
		this.car_plate_number = car_plate_number;
		// The list is stored as given, not copied. Later changes to the caller's list show through
		// getSystems, and a null argument is stored as null.
		this.systems = systems;
		this.hasErrors = hasErrors;
	}

	/**
	 * @return the diagnose_record_id
	 */
	public String getDiagnose_record_id() {
		return diagnose_record_id;
	}

	/**
	 * @param diagnose_record_id the diagnose_record_id to set
	 */
	public void setDiagnose_record_id(String diagnose_record_id) {
		this.diagnose_record_id = diagnose_record_id;
	}

	/**
	 * @return the report_type
	 */
	public String getReport_type() {
		return report_type;
	}

	/**
	 * @param report_type the report_type to set
	 */
	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}

	/**
	 * @return the theme
	 */
	public String getTheme() {
		return theme;
	}

	/**
	 * @param theme the theme to set
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * @return the vin
	 */
	public String getVin() {
		return vin;
	}

	/**
	 * @param vin the vin to set
	 */
	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * @return the time_consuming
	 */
	public String getTime_consuming() {
		return time_consuming;
	}

	/**
	 * @param time_consuming the time_consuming to set
	 */
	public void setTime_consuming(String time_consuming) {
		this.time_consuming = time_consuming;
	}

	/**
	 * @return the serial_no
	 */
	public String getSerial_no() {
		return serial_no;
	}

	/**
	 * @param serial_no the serial_no to set
	 */
	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return the car_lon
	 */
	public String getCar_lon() {
		return car_lon;
	}

	/**
	 * @param car_lon the car_lon to set
	 */
	public void setCar_lon(String car_lon) {
		this.car_lon = car_lon;
	}

	/**
	 * @return the car_lat
	 */
	public String getCar_lat() {
		return car_lat;
	}

	/**
	 * @param car_lat the car_lat to set
	 */
	public void setCar_lat(String car_lat) {
		this.car_lat = car_lat;
	}

	/**
	 * @return the gpstype
	 */
	public String getGpstype() {
		return gpstype;
	}

	/**
	 * @param gpstype the gpstype to set
	 */
	public void setGpstype(String gpstype) {
		this.gpstype = gpstype;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the fault_n
	 */
	public String getFault_n() {
		return fault_n;
	}

	/**
	 * @param fault_n the fault_n to set
	 */
	public void setFault_n(String fault_n) {
		this.fault_n = fault_n;
	}

	/**
	 * @return the flow_n
	 */
	public String getFlow_n() {
		return flow_n;
	}

	/**
	 * @param flow_n the flow_n to set
	 */
	public void setFlow_n(String flow_n) {
		this.flow_n = flow_n;
	}

	/**
	 * @return the mileage
	 */
	public String getMileage() {
		return mileage;
	}

	/**
	 * @param mileage the mileage to set
	 */
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	/**
	 * @return the rec_date
	 */
	public String getRec_date() {
		return rec_date;
	}

	/**
	 * @param rec_date the rec_date to set
	 */
	public void setRec_date(String rec_date) {
		this.rec_date = rec_date;
	}

	/**
	 * @return the car_plate_number
	 */
	public String getCar_plate_number() {
		return car_plate_number;
	}

	/**
	 * @param car_plate_number the car_plate_number to set
	 */
	public void setCar_plate_number(String car_plate_number) {
		this.car_plate_number = car_plate_number;
	}

	/**
	 * @return the systems
	 */
	public List<SystemCapsule> getSystems() {
		return systems;
	}

	/**
	 * @param systems the systems to set
	 */
	public void setSystems(List<SystemCapsule> systems) {
		this.systems = systems;
	}

	/**
	 * @return the hasErrors
	 */
	public boolean hasErrors() {
		// The getter is named hasErrors, not isHasErrors. Tools that find boolean properties by
		// the is or get prefix will not list it.
		return hasErrors;
	}

	/**
	 * @param hasErrors the hasErrors to set
	 */
	public void setHasErrors(boolean hasErrors) {
		this.hasErrors = hasErrors;
	}

}
