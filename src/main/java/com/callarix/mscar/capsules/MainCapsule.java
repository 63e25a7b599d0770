/*
 * Holds, in one mutable object, the values for a main dashboard screen. The values fall into
 * sections: a head area with fuel and temperature, a speed alert, a collision alert, an incident
 * alert, an Itv block, three travel slots, an offer banner, and a few counters. A caller fills the
 * object through its setters and a reader gets the values back through the getters, which return
 * exactly what was stored. Setters store arguments as given, with no checks and no copies. Only
 * isMainHead and isMainHeadGas work out an answer from stored data rather than returning a field.
 */
package com.callarix.mscar.capsules;

import android.graphics.Bitmap;

/**
 * Most sections pair a boolean flag with their value fields, and each is set on its own. Storing
 * values does not turn a section's flag on, and clearing a flag leaves the section's values in
 * place, so readers should check the flag before trusting the values.
 */
public class MainCapsule {

	/* Main Dashboard Data Items */

	private boolean mainStarted = false;
	/* Main Head Data Items */
	private String mainHeadTitle = "";
	/**
	 * Title and subtitle start as empty strings rather than null, so isMainHead can call isEmpty
	 * on a fresh object. That check reports false until both have been set to non-empty text.
	 */
	private String mainHeadSubtitle = "";
	/**
	 * Unlike the two head strings above, this field and every other String field here start as
	 * null. A getter for a value that was never set returns null, not "".
	 */
	private String mainHeadOnText;
	private boolean mainHeadOnSign;
	/**
	 * Read only by isMainHeadGas. It starts at 0, which that check treats as below the threshold,
	 * so a fresh object reports false until a percentage of 10 or more, or -1, is stored.
	 */
	private int mainHeadFuelPercentage;
	/**
	 * Kept apart from the int percentage. Nothing in this class derives this text from the number
	 * or the number from this text, so the two can disagree if only one is updated.
	 */
	private String mainHeadCircularSeekBarText;
	private boolean mainHeadTemp;
	private String mainHeadTempText;
	/* Main Speed Data Items */
	private boolean mainSpeed;
	/**
	 * The speed alert value, day and time are Strings, so any parsing or number formatting is left
	 * to whoever sets or reads them.
	 */
	private String mainSpeedAlertValueText;
	private String mainSpeedAlertDayText;
	/**
	 * Sits among the speed alert fields but has no link to them: no method here reads it alongside
	 * the speed values, and it is held as a String rather than a number.
	 */
	private String inboxUnread;
	private String mainSpeedAlertTimeText;
	/**
	 * Coordinates in this class are float pairs that default to 0.0f, so an unset position reads
	 * the same as a real 0,0. For magnitudes between 64 and 128, a float moves in steps of 2^-17,
	 * about 0.0000076, so finer digits are rounded away.
	 */
	private float mainSpeedAlertLat;
	private float mainSpeedAlertLon;
	/* Main CrashAlert Data Items */
	private boolean mainCollision;
	private float mainCollisionAlertLat;
	private float mainCollisionAlertLon;
	private String mainCollisionDay;
	private String mainCollisionTime;
	/**
	 * Its setter names the incoming value mainCollisionDetected but stores it here. Code that
	 * searches for that name will find only the parameter.
	 */
	private boolean mainCollisionFill;
	/* Main IncidentAlert Data Items */
	private boolean mainIncidentAlert;
	/**
	 * Detected and engine states are free-form Strings, with no fixed set of values enforced here.
	 */
	private String mainIncidentDetected;
	private String mainIncidentEngine;
	private float mainIncidentLastPositionLat;
	private float mainIncidentLastPositionLon;
	/**
	 * The last position's time and date are two separate Strings, so a reader has to combine them,
	 * and nothing keeps them from belonging to different fixes.
	 */
	private String mainIncidentLastPositionTime;
	private String mainIncidentLastPositionDate;
	/**
	 * A second incident flag, separate from mainIncidentAlert. Setting one leaves the other
	 * unchanged.
	 */
	private boolean mainIncidentAlertMove;
	/* Main Itv Data Items */

	private boolean mainItv;
	/**
	 * The icon flag is separate from mainItv, so the icon state can be true while mainItv is
	 * false, and the reverse.
	 */
	private boolean mainItvIcon;
	/**
	 * The three Itv date values below are independent Strings. No date arithmetic happens in this
	 * class, so limit, rest and days are not checked against each other.
	 */
	private String mainItvDateLimitText;
	private String mainItvDateRestText;
	private String mainItvDateDaysText;
	/* Main Vehicle Name */
	private String friendlyName;
	/* Main Travel Data Items 1 */
	private boolean mainTravel1;
	private String mainTravelStartTime1;
	private String mainTravelEndDate1;
	private String mainTravelEndTime1;
	private float mainTravelStartLat1;
	private float mainTravelStartLon1;
	private String mainTravelKmh1;
	private String mainTravelGas1;
	private String mainTravelDuration1;
	private String mainTravelDistance1;
	private float mainTravelEndLat1;
	private float mainTravelEndLon1;

	/* Main Travel Data Items 2 */
	private boolean mainTravel2;
	private String mainTravelStartTime2;
	private String mainTravelEndDate2;
	private String mainTravelEndTime2;
	private float mainTravelStartLat2;
	private float mainTravelStartLon2;
	private String mainTravelKmh2;
	private String mainTravelGas2;
	private String mainTravelDuration2;
	private String mainTravelDistance2;
	private float mainTravelEndLat2;
	private float mainTravelEndLon2;

	/* Main Travel Data Items 3 */
	private boolean mainTravel3;
	private String mainTravelStartTime3;
	private String mainTravelEndDate3;
	private String mainTravelEndTime3;
	private float mainTravelStartLat3;
	private float mainTravelStartLon3;
	private String mainTravelKmh3;
	private String mainTravelGas3;
	private String mainTravelDuration3;
	private String mainTravelDistance3;
	private float mainTravelEndLat3;
	private float mainTravelEndLon3;

	/* Main Offer Data Items */
	private boolean mainOffer;
	private String mainOfferHyperlink;
	/**
	 * An android Bitmap held by reference. getMainOfferBanner returns the same object that was
	 * passed in, so any change made to it elsewhere shows up here.
	 */
	private Bitmap mainOfferBanner;

	/**
	 * A count kept as a String. Callers that need a number must parse it and handle null or
	 * non-numeric text themselves.
	 */
	private String diagnostic_troubles_unfinished_count;
	/**
	 * The odometer value and the last connection are also held as text, so units and formatting
	 * are fixed by whoever calls the setters.
	 */
	private String mainCounterKm;
	private String mainLastConnection;

	/**
	 * Leaves every field at its initializer or Java default: false for booleans, 0 for the fuel
	 * int, 0.0f for coordinates and null for Strings and the Bitmap. The exceptions are the head
	 * title and subtitle, which start as "".
	 */
	public MainCapsule() {
	}

	/* Main Started Data Items */

	public boolean isMainStarted() {
		return this.mainStarted;
	}

	/**
	 * Only stores the flag. No other field is reset or checked when it changes.
	 */
	public void setMainStarted(boolean mainStarted) {
		this.mainStarted = mainStarted;
	}

	/* Main Head Data Items */

	public boolean isMainHead() {
		// Both strings must be non-empty. For example, a title of "A" with a subtitle of "" gives
		// false, and "A" with "B" gives true. If either setter was given null, calling isEmpty
		// here throws a NullPointerException, so both must be set with non-null strings.
		return !this.mainHeadTitle.isEmpty() && !this.mainHeadSubtitle.isEmpty();
	}

	public String getMainHeadTitle() {
		return this.mainHeadTitle;
	}

	public void setMainHeadTitle(String mainHeadTitle) {
		this.mainHeadTitle = mainHeadTitle;
	}

	public String getMainHeadSubtitle() {
		return this.mainHeadSubtitle;
	}

	public void setMainHeadSubtitle(String mainHeadSubtitle) {
		this.mainHeadSubtitle = mainHeadSubtitle;
	}

	public String getMainHeadOnText() {
		return this.mainHeadOnText;
	}

	public void setMainHeadOnText(String mainHeadOnText) {
		this.mainHeadOnText = mainHeadOnText;
	}

	public boolean isMainHeadOnSign() {
		return this.mainHeadOnSign;
	}

	public void setMainHeadOnSign(boolean mainHeadOnSign) {
		this.mainHeadOnSign = mainHeadOnSign;
	}

	public boolean isMainHeadGas() {
		// True for any percentage of 10 or above, and also for exactly -1. Traced: 10 gives true,
		// 9 gives false, 0 (the default) gives false, -1 gives true and -5 gives false. The -1
		// test is the only negative value that passes.
		return (this.mainHeadFuelPercentage >= 10) || (this.mainHeadFuelPercentage == -1);
	}

	public int getMainHeadFuelPercentage() {
		return this.mainHeadFuelPercentage;
	}

	public void setMainHeadFuelPercentage(int mainHeadFuelPercentage) {
		this.mainHeadFuelPercentage = mainHeadFuelPercentage;
	}

	public String getMainHeadCircularSeekBarText() {
		return this.mainHeadCircularSeekBarText;
	}

	/**
	 * The parameter is named mainHeadFuelPercentageText, but the value goes into the seek bar text
	 * field and leaves mainHeadFuelPercentage untouched.
	 */
	public void setMainHeadCircularSeekBarText(String mainHeadFuelPercentageText) {
		this.mainHeadCircularSeekBarText = mainHeadFuelPercentageText;
	}

	public boolean isMainHeadTemp() {
		return this.mainHeadTemp;
	}

	public void setMainHeadTemp(boolean mainHeadTemp) {
		this.mainHeadTemp = mainHeadTemp;
	}

	public String getMainHeadTempText() {
		return this.mainHeadTempText;
	}

	public void setMainHeadTempText(String mainHeadTempText) {
		this.mainHeadTempText = mainHeadTempText;
	}

	/* Main Speed Data Items */

	public boolean isMainSpeed() {
		return this.mainSpeed;
	}

	public void setMainSpeed(boolean mainSpeed) {
		this.mainSpeed = mainSpeed;
	}

	public String getMainSpeedAlertValueText() {
		return this.mainSpeedAlertValueText;
	}

	public void setMainSpeedAlertValueText(String mainSpeedAlertValueText) {
		this.mainSpeedAlertValueText = mainSpeedAlertValueText;
	}

	public String getMainSpeedAlertDayText() {
		return this.mainSpeedAlertDayText;
	}

	public void setMainSpeedAlertDayText(String mainSpeedAlertDayText) {
		this.mainSpeedAlertDayText = mainSpeedAlertDayText;
	}

	public String getInboxUnread() {
		return this.inboxUnread;
	}

	public void setInboxUnread(String inboxUnread) {
		this.inboxUnread = inboxUnread;
	}

	public String getMainSpeedAlertTimeText() {
		return this.mainSpeedAlertTimeText;
	}

	public void setMainSpeedAlertTimeText(String mainSpeedAlertTimeText) {
		this.mainSpeedAlertTimeText = mainSpeedAlertTimeText;
	}

	public float getMainSpeedAlertLat() {
		return this.mainSpeedAlertLat;
	}

	public void setMainSpeedAlertLat(float mainSpeedAlertLat) {
		this.mainSpeedAlertLat = mainSpeedAlertLat;
	}

	public float getMainSpeedAlertLon() {
		return this.mainSpeedAlertLon;
	}

	public void setMainSpeedAlertLon(float mainSpeedAlertLon) {
		this.mainSpeedAlertLon = mainSpeedAlertLon;
	}

	/* Main CrashAlert Data Items */

	public boolean isMainCollision() {
		return this.mainCollision;
	}

	public void setMainCollision(boolean mainCollision) {
		this.mainCollision = mainCollision;
	}

	public float getMainCollisionAlertLat() {
		return this.mainCollisionAlertLat;
	}

	public void setMainCollisionAlertLat(float mainCollisionAlertLat) {
		this.mainCollisionAlertLat = mainCollisionAlertLat;
	}

	public float getMainCollisionAlertLon() {
		return this.mainCollisionAlertLon;
	}

	public void setMainCollisionAlertLon(float mainCollisionAlertLon) {
		this.mainCollisionAlertLon = mainCollisionAlertLon;
	}

	public String getMainCollisionDay() {
		return this.mainCollisionDay;
	}

	public void setMainCollisionDay(String mainCollisionDay) {
		this.mainCollisionDay = mainCollisionDay;
	}

	public String getMainCollisionTime() {
		return this.mainCollisionTime;
	}

	public void setMainCollisionTime(String mainCollisionTime) {
		this.mainCollisionTime = mainCollisionTime;
	}

	public boolean isMainCollisionFill() {
		return this.mainCollisionFill;
	}

	/**
	 * Stores the argument in mainCollisionFill; mainCollision itself is only changed by
	 * setMainCollision.
	 */
	public void setMainCollisionFill(boolean mainCollisionDetected) {
		this.mainCollisionFill = mainCollisionDetected;
	}

	/* Main IncidentAlert Data Items */

	public boolean isMainIncidentAlert() {
		return this.mainIncidentAlert;
	}

	public void setMainIncidentAlert(boolean mainIncidentAlert) {
		this.mainIncidentAlert = mainIncidentAlert;
	}

	public String getMainIncidentDetected() {
		return this.mainIncidentDetected;
	}

	public void setMainIncidentDetected(String mainIncidentDetected) {
		this.mainIncidentDetected = mainIncidentDetected;
	}

	public String getMainIncidentEngine() {
		return this.mainIncidentEngine;
	}

	public void setMainIncidentEngine(String mainIncidentEngine) {
		this.mainIncidentEngine = mainIncidentEngine;
	}

	public float getMainIncidentLastPositionLat() {
		return this.mainIncidentLastPositionLat;
	}

	public void setMainIncidentLastPositionLat(float mainIncidentLastPositionLat) {
		this.mainIncidentLastPositionLat = mainIncidentLastPositionLat;
	}

	public float getMainIncidentLastPositionLon() {
		return this.mainIncidentLastPositionLon;
	}

	public void setMainIncidentLastPositionLon(float mainIncidentLastPositionLon) {
		this.mainIncidentLastPositionLon = mainIncidentLastPositionLon;
	}

	public String getMainIncidentLastPositionTime() {
		return this.mainIncidentLastPositionTime;
	}

	public void setMainIncidentLastPositionTime(String mainIncidentLastPositionTime) {
		this.mainIncidentLastPositionTime = mainIncidentLastPositionTime;
	}

	public String getMainIncidentLastPositionDate() {
		return this.mainIncidentLastPositionDate;
	}

	public void setMainIncidentLastPositionDate(String mainIncidentLastPositionDate) {
		this.mainIncidentLastPositionDate = mainIncidentLastPositionDate;
	}

	public boolean isMainIncidentAlertMove() {
		return this.mainIncidentAlertMove;
	}

	public void setMainIncidentAlertMove(boolean mainIncidentAlertMove) {
		this.mainIncidentAlertMove = mainIncidentAlertMove;
	}

	/* Main Vehicle Name */
	public String getFriendlyName() {
		// Returns null until setFriendlyName has been called, because the field has no
		// initializer.
		return this.friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	/* Main Itv Data Items */

	public boolean isMainItv() {
		return this.mainItv;
	}

	public void setMainItv(boolean mainItv) {
		this.mainItv = mainItv;
	}

	public boolean isMainItvIcon() {
		return this.mainItvIcon;
	}

	public void setMainItvIcon(boolean mainItvIcon) {
		this.mainItvIcon = mainItvIcon;
	}

	public String getMainItvDateLimitText() {
		return this.mainItvDateLimitText;
	}

	public void setMainItvDateLimitText(String mainItvDateLimitText) {
		this.mainItvDateLimitText = mainItvDateLimitText;
	}

	public String getMainItvDateRestText() {
		return this.mainItvDateRestText;
	}

	public void setMainItvDateRestText(String mainItvDateRestText) {
		this.mainItvDateRestText = mainItvDateRestText;
	}

	public String getMainItvDateDaysText() {
		return this.mainItvDateDaysText;
	}

	public void setMainItvDateDaysText(String mainItvDateDaysText) {
		this.mainItvDateDaysText = mainItvDateDaysText;
	}

	/* Main Travel Data Items 1 */

	public boolean isMainTravel1() {
		return this.mainTravel1;
	}

	public void setMainTravel1(boolean mainTravel1) {
		this.mainTravel1 = mainTravel1;
	}

	public String getMainTravelStartTime1() {
		return this.mainTravelStartTime1;
	}

	public void setMainTravelStartTime1(String mainTravelStartTime1) {
		this.mainTravelStartTime1 = mainTravelStartTime1;
	}

	public String getMainTravelEndDate1() {
		return this.mainTravelEndDate1;
	}

	public void setMainTravelEndDate1(String mainTravelEndDate1) {
		this.mainTravelEndDate1 = mainTravelEndDate1;
	}

	public String getMainTravelEndTime1() {
		return this.mainTravelEndTime1;
	}

	public void setMainTravelEndTime1(String mainTravelEndTime1) {
		this.mainTravelEndTime1 = mainTravelEndTime1;
	}

	public float getMainTravelStartLat1() {
		return this.mainTravelStartLat1;
	}

	public void setMainTravelStartLat1(float mainTravelStartLat1) {
		this.mainTravelStartLat1 = mainTravelStartLat1;
	}

	public float getMainTravelStartLon1() {
		return this.mainTravelStartLon1;
	}

	public void setMainTravelStartLon1(float mainTravelStartLon1) {
		this.mainTravelStartLon1 = mainTravelStartLon1;
	}

	public String getMainTravelKmh1() {
		return this.mainTravelKmh1;
	}

	public void setMainTravelKmh1(String mainTravelKmh1) {
		this.mainTravelKmh1 = mainTravelKmh1;
	}

	public String getMainTravelGas1() {
		return this.mainTravelGas1;
	}

	public void setMainTravelGas1(String mainTravelGas1) {
		this.mainTravelGas1 = mainTravelGas1;
	}

	public String getMainTravelDuration1() {
		return this.mainTravelDuration1;
	}

	public void setMainTravelDuration1(String mainTravelDuration1) {
		this.mainTravelDuration1 = mainTravelDuration1;
	}

	public String getMainTravelDistance1() {
		return this.mainTravelDistance1;
	}

	public void setMainTravelDistance1(String mainTravelDistance1) {
		this.mainTravelDistance1 = mainTravelDistance1;
	}

	public float getMainTravelEndLat1() {
		return this.mainTravelEndLat1;
	}

	public void setMainTravelEndLat1(float mainTravelEndLat1) {
		this.mainTravelEndLat1 = mainTravelEndLat1;
	}

	public float getMainTravelEndLon1() {
		return this.mainTravelEndLon1;
	}

	public void setMainTravelEndLon1(float mainTravelEndLon1) {
		this.mainTravelEndLon1 = mainTravelEndLon1;
	}

	/* Main Travel Data Items 2 */

	public boolean isMainTravel2() {
		return this.mainTravel2;
	}

	public void setMainTravel2(boolean mainTravel2) {
		this.mainTravel2 = mainTravel2;
	}

	public String getMainTravelStartTime2() {
		return this.mainTravelStartTime2;
	}

	public void setMainTravelStartTime2(String mainTravelStartTime2) {
		this.mainTravelStartTime2 = mainTravelStartTime2;
	}

	public String getMainTravelEndDate2() {
		return this.mainTravelEndDate2;
	}

	public void setMainTravelEndDate2(String mainTravelEndDate2) {
		this.mainTravelEndDate2 = mainTravelEndDate2;
	}

	public String getMainTravelEndTime2() {
		return this.mainTravelEndTime2;
	}

	public void setMainTravelEndTime2(String mainTravelEndTime2) {
		this.mainTravelEndTime2 = mainTravelEndTime2;
	}

	public float getMainTravelStartLat2() {
		return this.mainTravelStartLat2;
	}

	public void setMainTravelStartLat2(float mainTravelStartLat2) {
		this.mainTravelStartLat2 = mainTravelStartLat2;
	}

	public float getMainTravelStartLon2() {
		return this.mainTravelStartLon2;
	}

	public void setMainTravelStartLon2(float mainTravelStartLon2) {
		this.mainTravelStartLon2 = mainTravelStartLon2;
	}

	public String getMainTravelKmh2() {
		return this.mainTravelKmh2;
	}

	public void setMainTravelKmh2(String mainTravelKmh2) {
		this.mainTravelKmh2 = mainTravelKmh2;
	}

	public String getMainTravelGas2() {
		return this.mainTravelGas2;
	}

	public void setMainTravelGas2(String mainTravelGas2) {
		this.mainTravelGas2 = mainTravelGas2;
	}

	public String getMainTravelDuration2() {
		return this.mainTravelDuration2;
	}

	public void setMainTravelDuration2(String mainTravelDuration2) {
		this.mainTravelDuration2 = mainTravelDuration2;
	}

	public String getMainTravelDistance2() {
		return this.mainTravelDistance2;
	}

	public void setMainTravelDistance2(String mainTravelDistance2) {
		this.mainTravelDistance2 = mainTravelDistance2;
	}

	public float getMainTravelEndLat2() {
		return this.mainTravelEndLat2;
	}

	public void setMainTravelEndLat2(float mainTravelEndLat2) {
		this.mainTravelEndLat2 = mainTravelEndLat2;
	}

	public float getMainTravelEndLon2() {
		return this.mainTravelEndLon2;
	}

	public void setMainTravelEndLon2(float mainTravelEndLon2) {
		this.mainTravelEndLon2 = mainTravelEndLon2;
	}

	/* Main Travel Data Items 3 */

	public boolean isMainTravel3() {
		return this.mainTravel3;
	}

	public void setMainTravel3(boolean mainTravel3) {
		this.mainTravel3 = mainTravel3;
	}

	public String getMainTravelStartTime3() {
		return this.mainTravelStartTime3;
	}

	public void setMainTravelStartTime3(String mainTravelStartTime3) {
		this.mainTravelStartTime3 = mainTravelStartTime3;
	}

	public String getMainTravelEndDate3() {
		return this.mainTravelEndDate3;
	}

	public void setMainTravelEndDate3(String mainTravelEndDate3) {
		this.mainTravelEndDate3 = mainTravelEndDate3;
	}

	public String getMainTravelEndTime3() {
		return this.mainTravelEndTime3;
	}

	public void setMainTravelEndTime3(String mainTravelEndTime3) {
		this.mainTravelEndTime3 = mainTravelEndTime3;
	}

	public float getMainTravelStartLat3() {
		return this.mainTravelStartLat3;
	}

	public void setMainTravelStartLat3(float mainTravelStartLat3) {
		this.mainTravelStartLat3 = mainTravelStartLat3;
	}

	public float getMainTravelStartLon3() {
		return this.mainTravelStartLon3;
	}

	public void setMainTravelStartLon3(float mainTravelStartLon3) {
		this.mainTravelStartLon3 = mainTravelStartLon3;
	}

	public String getMainTravelKmh3() {
		return this.mainTravelKmh3;
	}

	public void setMainTravelKmh3(String mainTravelKmh3) {
		this.mainTravelKmh3 = mainTravelKmh3;
	}

	public String getMainTravelGas3() {
		return this.mainTravelGas3;
	}

	public void setMainTravelGas3(String mainTravelGas3) {
		this.mainTravelGas3 = mainTravelGas3;
	}

	public String getMainTravelDuration3() {
		return this.mainTravelDuration3;
	}

	public void setMainTravelDuration3(String mainTravelDuration3) {
		this.mainTravelDuration3 = mainTravelDuration3;
	}

	public String getMainTravelDistance3() {
		return this.mainTravelDistance3;
	}

	public void setMainTravelDistance3(String mainTravelDistance3) {
		this.mainTravelDistance3 = mainTravelDistance3;
	}

	public float getMainTravelEndLat3() {
		return this.mainTravelEndLat3;
	}

	public void setMainTravelEndLat3(float mainTravelEndLat3) {
		this.mainTravelEndLat3 = mainTravelEndLat3;
	}

	public float getMainTravelEndLon3() {
		return this.mainTravelEndLon3;
	}

	public void setMainTravelEndLon3(float mainTravelEndLon3) {
		this.mainTravelEndLon3 = mainTravelEndLon3;
	}

	/* Main Offer Data Items */

	public boolean isMainOffer() {
		return this.mainOffer;
	}

	public void setMainOffer(boolean mainOffer) {
		this.mainOffer = mainOffer;
	}

	public String getMainOfferHyperlink() {
		return this.mainOfferHyperlink;
	}

	public void setMainOfferHyperlink(String mainOfferHyperlink) {
		this.mainOfferHyperlink = mainOfferHyperlink;
	}

	public Bitmap getMainOfferBanner() {
		return this.mainOfferBanner;
	}

	public void setMainOfferBanner(Bitmap mainOfferBanner) {
		this.mainOfferBanner = mainOfferBanner;
	}

	public String getDiagnostic_troubles_unfinished_count() {
		// Returns the stored String as-is. The method name keeps the field's underscores, so
		// property-name-based tools will see a property spelled with underscores.
		return this.diagnostic_troubles_unfinished_count;
	}

	public void setDiagnostic_troubles_unfinished_count(String Diagnostic_troubles_unfinished_count) {
		this.diagnostic_troubles_unfinished_count = Diagnostic_troubles_unfinished_count;
	}

	public String getMainCounterKm() {
		return this.mainCounterKm;
	}

	/**
	 * The parameter starts with a capital letter, so it differs from the field only in case. The
	 * explicit this. prefix keeps the assignment aimed at the field.
	 */
	public void setMainCounterKm(String MainCounterKm) {
		this.mainCounterKm = MainCounterKm;
	}

	public String getMainLastConnection() {
		return this.mainLastConnection;
	}

	public void setMainLastConnection(String MainLastConnection) {
		this.mainLastConnection = MainLastConnection;
	}

}
