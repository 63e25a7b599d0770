/*
 * Static helpers shared by the app's activities: cached asset typefaces, the side-menu model,
 * toolbar and tab setup, device and network checks, logout and two small dialogs. The font getters
 * fill private static fields on first use, and the toolbar, tab and dialog helpers all draw their
 * typefaces from that cache. Toolbar helpers read the stored vehicle, user and main records
 * through SharedPreferencesUtil and attach click listeners that open dialogs or activities.
 * Renaming the car runs a SetFriendlyName task; when it finishes, setCarToToolbar redraws the
 * toolbar and the dialog closes. sendLogout hands a POST request package to SendLogoutTask only
 * when the device is online.
 */
package com.callarix.mscar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.AlertHistoryNormalActivity;
import com.callarix.mscar.activities.AlertsHistoryActivity;
import com.callarix.mscar.capsules.MainCapsule;
import com.callarix.mscar.capsules.MenuCategory;
import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.capsules.VehicleCapsule;
import com.callarix.mscar.task.SendLogoutTask;
import com.callarix.mscar.task.SetFriendlyName;

import java.util.ArrayList;

public class Util {

	private static final String FONTS_PATH = "fonts/";
	private static final String TELEFONICA_REGULAR = "Telefonica-Regular.ttf";
	private static final String TELEFONICA_REGULAR_IT = "Telefonica-RegularItalic.ttf";
	private static final String SANS_PRO = "SourceSansPro-Regular.ttf";
	private static final String TELEFONICA_BOLD = "Telefonica-Bold.ttf";
	private static final String TELEFONICA_HAND = "Telefonica-Hand.ttf";
	private static final String TELEFONICA_LIGHT = "Telefonica-Light.ttf";
	private static final String TELEFONICA_EXTRA_LIGHT = "Telefonica-ExtraLight.ttf";
	private static final String TELEFONICA_CAP_REGULAR = "TelefonicaCap-Regular.ttf";

	/**
	 * Typeface cache, one field per font file, each null until its getter first runs and then kept
	 * for the life of the process.
	 */
	private static Typeface telefonicaRegular, telefonicaRegularItalic, telefonicaBold, telefonicaHand, telefonicaCapRegular, telefonicaLight, telefonicaExtraLight, sansProReg;

	/**
	 * Every font getter follows this pattern: create the Typeface from assets on the first call
	 * and return the same instance afterwards, so the Context passed on later calls is not used.
	 */
	public static Typeface getSansProRegFont(Context context) {
		// A null field means the font was never loaded, so the asset is read only once per font.
		if (sansProReg == null) {
			sansProReg = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + SANS_PRO);
		}
		return sansProReg;
	}
	
	public static Typeface getTelefonicaBoldFont(Context context) {
		if (telefonicaBold == null) {
			telefonicaBold = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_BOLD);
		}
		return telefonicaBold;
	}
	
	public static Typeface getTelefonicaExtraLightFont(Context context) {
		if (telefonicaExtraLight == null) {
			telefonicaExtraLight = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_EXTRA_LIGHT);
		}
		return telefonicaExtraLight;
	}
	
	public static Typeface getTelefonicaHandFont(Context context) {
		if (telefonicaHand == null) {
			telefonicaHand = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_HAND);
		}
		return telefonicaHand;
	}
	
	public static Typeface getTelefonicaLightFont(Context context) {
		if (telefonicaLight == null) {
			telefonicaLight = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_LIGHT);
		}
		return telefonicaLight;
	}
	
	public static Typeface getTelefonicaRegularFont(Context context) {
		if (telefonicaRegular == null) {
			telefonicaRegular = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_REGULAR);
		}
		return telefonicaRegular;
	}

	public static Typeface getTelefonicaRegularItFont(Context context) {
		if (telefonicaRegularItalic == null) {
			telefonicaRegularItalic = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_REGULAR_IT);
		}
		return telefonicaRegularItalic;
	}
	
	public static Typeface getTelefonicaCapRegularFont(Context context) {
		if (telefonicaCapRegular == null) {
			telefonicaCapRegular = Typeface.createFromAsset(context.getAssets(), FONTS_PATH + TELEFONICA_CAP_REGULAR);
		}
		return telefonicaCapRegular;
	}

	/**
	 * Empties the caller's list, fills it with the menu tree and returns that same list. The tree
	 * has nine top-level entries; four of them (notifications, configuration, Wi-Fi, help) carry
	 * child lists.
	 */
	public static ArrayList<MenuCategory> createLeftMenu(Context mContext, ArrayList<MenuCategory> mListCategoriesMenu) {
		// Clearing first lets callers rebuild the menu into the same list without getting
		// duplicate entries.
		mListCategoriesMenu.clear();

		// Group headers get small fixed ids and icon 0, while leaf entries use R.id and R.drawable
		// values.
		MenuCategory mCategoryNotifications = new MenuCategory();
		mCategoryNotifications.setId(2);
		mCategoryNotifications.setIcon(0);
		mCategoryNotifications.setTitle(mContext.getString(R.string.title_notifications));
		ArrayList<MenuCategory> mSubCategoriesNotifications = new ArrayList<MenuCategory>();
			MenuCategory mCategoryAlertas = new MenuCategory();
			mCategoryAlertas.setId(R.id.navigation_alertshistory_badge);
			mCategoryAlertas.setIcon(R.drawable.nav_alertshistory);
			mCategoryAlertas.setTitle(mContext.getString(R.string.navigation_alertshistory));
			// A null subcategory list marks an entry with no children.
			mCategoryAlertas.setmSubCategories(null);
				
			MenuCategory mCategoryPromos = new MenuCategory();
			mCategoryPromos.setId(R.id.navigation_alertspromo_badge);
			mCategoryPromos.setIcon(R.drawable.nav_configuration);
			mCategoryPromos.setTitle(mContext.getString(R.string.title_alertspromo));
			mCategoryPromos.setmSubCategories(null);

			mSubCategoriesNotifications.add(mCategoryAlertas);
			mSubCategoriesNotifications.add(mCategoryPromos);
		mCategoryNotifications.setmSubCategories(mSubCategoriesNotifications);
		// The notifications group is added first, with the alerts history entry as its first
		// child.
		mListCategoriesMenu.add(mCategoryNotifications);


		MenuCategory mCategoryTrips = new MenuCategory();
		mCategoryTrips.setId(R.id.navigation_routes);
		mCategoryTrips.setIcon(R.drawable.nav_routes);
		mCategoryTrips.setTitle(mContext.getString(R.string.navigation_routes));
		mCategoryTrips.setmSubCategories(null);
		mListCategoriesMenu.add(mCategoryTrips);
		
		MenuCategory mCategorySmartvel = new MenuCategory();
		mCategorySmartvel.setId(R.id.navigation_smart_vel);
		mCategorySmartvel.setIcon(R.drawable.nav_events);
		mCategorySmartvel.setTitle(mContext.getString(R.string.navigation_smart_vel));
		mCategorySmartvel.setmSubCategories(null);
		mListCategoriesMenu.add(mCategorySmartvel);



		// The configuration group holds seven children, added below in this order: profile,
		// vehicle, gas tank, alert configuration, add dongle, check dongle, ecall.
		MenuCategory mCategoryConfiguration = new MenuCategory();
		mCategoryConfiguration.setId(6);
		mCategoryConfiguration.setIcon(0);
		mCategoryConfiguration.setTitle(mContext.getString(R.string.title_configuration));
		ArrayList<MenuCategory> mSubCategoriesConfiguration = new ArrayList<MenuCategory>();
			MenuCategory mCategoryMyData = new MenuCategory();
			mCategoryMyData.setId(R.id.navigation_profile);
			mCategoryMyData.setIcon(R.drawable.nav_profile);
			mCategoryMyData.setTitle(mContext.getString(R.string.navigation_profile));
			mCategoryMyData.setmSubCategories(null);
			
			MenuCategory mCategoryVehicle = new MenuCategory();
			mCategoryVehicle.setId(R.id.navigation_vehicle);
			mCategoryVehicle.setIcon(R.drawable.nav_vehicle);
			mCategoryVehicle.setTitle(mContext.getString(R.string.navigation_vehicle));
			mCategoryVehicle.setmSubCategories(null);
			
			MenuCategory mCategoryGasTank = new MenuCategory();
			mCategoryGasTank.setId(R.id.navigation_gas_tank);
			mCategoryGasTank.setIcon(R.drawable.nav_gasoline);
			mCategoryGasTank.setTitle(mContext.getString(R.string.gas_tank_status));
			mCategoryGasTank.setmSubCategories(null);
			
			MenuCategory mCategoryAlertConfiguration = new MenuCategory();
			mCategoryAlertConfiguration.setId(R.id.navigation_configuration);
			mCategoryAlertConfiguration.setIcon(R.drawable.nav_configuration);
			mCategoryAlertConfiguration.setTitle(mContext.getString(R.string.navigation_alerts_configuration));
			mCategoryAlertConfiguration.setmSubCategories(null);
			
			MenuCategory mCategoryAddDongle = new MenuCategory();
			mCategoryAddDongle.setId(R.id.navigation_add_dongle);
			mCategoryAddDongle.setIcon(R.drawable.nav_dongle);
			mCategoryAddDongle.setTitle(mContext.getString(R.string.navigation_add_dongle));
			mCategoryAddDongle.setmSubCategories(null);
			
			MenuCategory mCategoryCheckDevice = new MenuCategory();
			mCategoryCheckDevice.setId(R.id.navigation_dongle);
			mCategoryCheckDevice.setIcon(R.drawable.nav_dongle);
			mCategoryCheckDevice.setTitle(mContext.getString(R.string.navigation_dongle));
			mCategoryCheckDevice.setmSubCategories(null);
			
			MenuCategory mCategoryFormImpact = new MenuCategory();
			mCategoryFormImpact.setId(R.id.navigation_ecall);
			mCategoryFormImpact.setIcon(R.drawable.nav_ecall);
			mCategoryFormImpact.setTitle(mContext.getString(R.string.title_ecall));
			mCategoryFormImpact.setmSubCategories(null);
		
			
			mSubCategoriesConfiguration.add(mCategoryMyData);
			mSubCategoriesConfiguration.add(mCategoryVehicle);
			mSubCategoriesConfiguration.add(mCategoryGasTank);
			mSubCategoriesConfiguration.add(mCategoryAlertConfiguration);
			mSubCategoriesConfiguration.add(mCategoryAddDongle);
			mSubCategoriesConfiguration.add(mCategoryCheckDevice);
			mSubCategoriesConfiguration.add(mCategoryFormImpact);
		mCategoryConfiguration.setmSubCategories(mSubCategoriesConfiguration);
		mListCategoriesMenu.add(mCategoryConfiguration);

		MenuCategory mCategoryOffers = new MenuCategory();
		mCategoryOffers.setId(R.id.navigation_offers);
		mCategoryOffers.setIcon(R.drawable.nav_offers);
		mCategoryOffers.setTitle(mContext.getString(R.string.navigation_offers));
		mCategoryOffers.setmSubCategories(null);
		mListCategoriesMenu.add(mCategoryOffers);
		
		MenuCategory mCategoryDiagnosis = new MenuCategory();
		mCategoryDiagnosis.setId(R.id.navigation_diagnosis);
		mCategoryDiagnosis.setIcon(R.drawable.nav_diagnosis);
		mCategoryDiagnosis.setTitle(mContext.getString(R.string.navigation_diagnosis));
		mCategoryDiagnosis.setmSubCategories(null);
		mListCategoriesMenu.add(mCategoryDiagnosis);

		// The Wi-Fi group (id 17) goes into the list before the help group (id 16), so the ids do
		// not follow list order.
		MenuCategory mCategoryHowToConnect = new MenuCategory();
		mCategoryHowToConnect.setId(17);
		mCategoryHowToConnect.setIcon(0);
		mCategoryHowToConnect.setTitle(mContext.getString(R.string.navigation_wifi));
		ArrayList<MenuCategory> mSubCategoriesWifi = new ArrayList<MenuCategory>();
			MenuCategory mCategoryConfigWifi = new MenuCategory();
			mCategoryConfigWifi.setId(R.id.navigation_congig_wifi);
			mCategoryConfigWifi.setIcon(R.drawable.nav_configuration);
			mCategoryConfigWifi.setTitle(mContext.getString(R.string.navigation_config_wifi));
			mCategoryConfigWifi.setmSubCategories(null);
			MenuCategory mCategoryDataWifi = new MenuCategory();
			mCategoryDataWifi.setId(R.id.navigation_info_wifi);
			mCategoryDataWifi.setIcon(R.drawable.nav_support);
			mCategoryDataWifi.setTitle(mContext.getString(R.string.navigation_info_wifi));
			mCategoryDataWifi.setmSubCategories(null);
			
			mSubCategoriesWifi.add(mCategoryConfigWifi);
			mSubCategoriesWifi.add(mCategoryDataWifi);
		mCategoryHowToConnect.setmSubCategories(mSubCategoriesWifi);
		mListCategoriesMenu.add(mCategoryHowToConnect);

		MenuCategory mCategoryHelp = new MenuCategory();
		mCategoryHelp.setId(16);
		mCategoryHelp.setIcon(0);
		mCategoryHelp.setTitle(mContext.getString(R.string.title_help));
		ArrayList<MenuCategory> mSubCategoriesHelp = new ArrayList<MenuCategory>();
			MenuCategory mCategorySupport = new MenuCategory();
			mCategorySupport.setId(R.id.navigation_support);
			mCategorySupport.setIcon(R.drawable.nav_support);
			mCategorySupport.setTitle(mContext.getString(R.string.navigation_support));
			mCategorySupport.setmSubCategories(null);
			MenuCategory mCategoryTutorial = new MenuCategory();
			mCategoryTutorial.setId(R.id.navigation_tutorial);
			mCategoryTutorial.setIcon(R.drawable.nav_configuration);
			mCategoryTutorial.setTitle(mContext.getString(R.string.navigation_tutorial));
			mCategoryTutorial.setmSubCategories(null);
			
			mSubCategoriesHelp.add(mCategorySupport);
			mSubCategoriesHelp.add(mCategoryTutorial);
		mCategoryHelp.setmSubCategories(mSubCategoriesHelp);
		mListCategoriesMenu.add(mCategoryHelp);

		// The exit entry is added last and has no children.
		MenuCategory mCategoryLogOut = new MenuCategory();
		mCategoryLogOut.setId(R.id.navigation_exit);
		mCategoryLogOut.setIcon(R.drawable.nav_exit);
		mCategoryLogOut.setTitle(mContext.getString(R.string.navigation_exit));
		mCategoryLogOut.setmSubCategories(null);
		mListCategoriesMenu.add(mCategoryLogOut);
	
		return mListCategoriesMenu;
	}

	/**
	 * Sets every top-level row of the menu layout to a transparent background. Each row's second
	 * child, when it is a LinearLayout, is treated as the subcategory container, and all of its
	 * rows are cleared too.
	 */
	public static void disableHighlight(Context mContext, LinearLayout mLayoutCategories) {
		for (int i = 0; i < mLayoutCategories.getChildCount(); i++) {
			// Each direct child is cast to LinearLayout, so the menu layout must hold only
			// LinearLayout rows.
			LinearLayout mLayoutParent = (LinearLayout) mLayoutCategories.getChildAt(i);
			mLayoutParent.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
			for (int j = 0; j < mLayoutParent.getChildCount(); j++) {
				// Index 1 is the fixed position of the subcategory container inside a category
				// row; index 0 is not checked.
				View view = mLayoutParent.getChildAt(1);
				if (view instanceof LinearLayout) {
					LinearLayout mlayoutSubcategories = (LinearLayout) view;
					for (int k = 0; k < mlayoutSubcategories.getChildCount(); k++) {
						LinearLayout mLayoutSubCategory = (LinearLayout) mlayoutSubcategories.getChildAt(k);
						mLayoutSubCategory.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
					}
				}
			}
		}
	}
	
	/**
	 * Reaches the badge TextView of the alerts entry. It takes the first category row, finds its
	 * layout_subcategories container, and takes that container's first row. This matches the
	 * position createLeftMenu gives the notifications group and its alerts child.
	 */
	public static TextView getTextViewFromLayoutAlerts(LinearLayout mLayoutCategories){
		LinearLayout mlayoutSubCategoriesNotifications =  (LinearLayout) mLayoutCategories.getChildAt(0);
		mlayoutSubCategoriesNotifications = (LinearLayout)mlayoutSubCategoriesNotifications.findViewById(R.id.layout_subcategories);
		LinearLayout mLayoutSubCategoryAlerts = (LinearLayout) mlayoutSubCategoriesNotifications.getChildAt(0);
		
		TextView mTextBadgeAlerts = (TextView) mLayoutSubCategoryAlerts.findViewById(R.id.menu_badge);			
		return mTextBadgeAlerts;				
	}
	
	/**
	 * Reads the device identifier from TelephonyManager.getDeviceId and returns it without change.
	 */
	public static String getUuid(Activity parentActivity) {
		TelephonyManager tManager = (TelephonyManager) parentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String uuid = tManager.getDeviceId();
		return uuid;
	}

	// Obtain the relative top coordinate relative to the activity. 
	public static int getRelativeTop(View mView) {
	     // Recurses up through the parents, adding each view's top offset, until the parent is the
	     // root view. For example, a view with top 10 inside a parent with top 40 whose parent is
	     // the root returns 10 + 40 = 50.
	     if (mView.getParent() == mView.getRootView())
	         return mView.getTop();
	     else
	         return mView.getTop() + getRelativeTop((View) mView.getParent());
	}
	
	// Obtain the relative bottom coordinate relative to the activity. 
	public static int getRelativeBottom(View mView) {
	     // Uses the same stopping rule as getRelativeTop: it returns the view's own bottom once
	     // its parent is the root view, and otherwise adds this view's bottom to the parent's
	     // result.
	     if (mView.getParent() == mView.getRootView())
	         return mView.getBottom();
	     else
	         return mView.getBottom() + getRelativeBottom((View) mView.getParent());
	}

	/**
	 * Appends five tabs (home, map, wifi, settings, offer), each inflated from customtab with its
	 * own icon. It then swaps the icon of the tab at selectedItem for its "_ol" variant. The
	 * indexes 0 to 4 used below assume the TabLayout held no tabs before this call.
	 */
	public static void setUpTabIcons(final Activity parentActivity, TabLayout tabLayout, int selectedItem) {
		View homeTab = parentActivity.getLayoutInflater().inflate(R.layout.customtab, null);
		ImageView imgHome = (ImageView) homeTab.findViewById(R.id.icon);
		imgHome.setImageResource(R.drawable.tab_home);
		tabLayout.addTab(tabLayout.newTab().setCustomView(homeTab));

		View mapTab = parentActivity.getLayoutInflater().inflate(R.layout.customtab, null);
		ImageView imgMap = (ImageView) mapTab.findViewById(R.id.icon);
		imgMap.setImageResource(R.drawable.tab_map);
		tabLayout.addTab(tabLayout.newTab().setCustomView(mapTab));

		View wifiTab = parentActivity.getLayoutInflater().inflate(R.layout.customtab, null);
		ImageView imgWifi = (ImageView) wifiTab.findViewById(R.id.icon);
		imgWifi.setImageResource(R.drawable.tab_wifi);
		tabLayout.addTab(tabLayout.newTab().setCustomView(wifiTab));

		View settingsTab = parentActivity.getLayoutInflater().inflate(R.layout.customtab, null);
		ImageView imgSettings = (ImageView) settingsTab.findViewById(R.id.icon);
		imgSettings.setImageResource(R.drawable.tab_cog);
		tabLayout.addTab(tabLayout.newTab().setCustomView(settingsTab));

		View labelTab = parentActivity.getLayoutInflater().inflate(R.layout.customtab, null);
		ImageView imgLabel = (ImageView) labelTab.findViewById(R.id.icon);
		imgLabel.setImageResource(R.drawable.tab_offer);
		tabLayout.addTab(tabLayout.newTab().setCustomView(labelTab));

		// Any selectedItem outside 0 to 4 leaves all five tabs with their normal icons.
		switch (selectedItem){
			case 0:
				imgHome.setImageResource(R.drawable.tab_home_ol);
				// The custom view is set on the tab again after its image changes, so the tab
				// shows the updated view.
				tabLayout.getTabAt(0).setCustomView(homeTab);
				break;
			case 1:
				imgMap.setImageResource(R.drawable.tab_map_ol);
				tabLayout.getTabAt(1).setCustomView(mapTab);
				break;
			case 2:
				imgWifi.setImageResource(R.drawable.tab_wifi_ol);
				tabLayout.getTabAt(2).setCustomView(wifiTab);
				break;
			case 3:
				imgSettings.setImageResource(R.drawable.tab_cog_ol);
				tabLayout.getTabAt(3).setCustomView(settingsTab);
				break;
			case 4:
				imgLabel.setImageResource(R.drawable.tab_offer_ol);
				tabLayout.getTabAt(4).setCustomView(labelTab);
				break;
		}
	}

	/**
	 * Shows the stored vehicle in the toolbar's car label: the friendly name when it is non-empty,
	 * otherwise brand and model joined by a space. The tap-to-rename listener is only attached
	 * when a vehicle is stored. When no vehicle is stored, the label keeps its previous text but
	 * still gets the light font.
	 */
	public static void setCarToToolbar(final Activity parentActivity,final Toolbar toolbar){
		TextView toolbarCar = (TextView) toolbar.findViewById(R.id.toolbar_car);
		toolbarCar.setTypeface(Util.getTelefonicaLightFont(parentActivity));

		VehicleCapsule vehicleCapsule = SharedPreferencesUtil.getVehicle(parentActivity);

		if (vehicleCapsule != null){
			// Both null and "" fall back to brand and model; for example, brand "Seat" with model
			// "Ibiza" shows "Seat Ibiza".
			if (vehicleCapsule.getFriendlyName() != null && !vehicleCapsule.getFriendlyName().equals("")) {
				toolbarCar.setText(vehicleCapsule.getFriendlyName() );
			} else {
				toolbarCar.setText(vehicleCapsule.getBrand() + " " + vehicleCapsule.getModel());
			}

			LinearLayout editCarNameLayout = (LinearLayout) toolbar.findViewById(R.id.layoutCar);
			editCarNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEditCarName(parentActivity, toolbar);
				}
			});
		}
	}

	/**
	 * Puts the stored user's name in the toolbar username label. When no user is stored, neither
	 * the font nor the text is changed.
	 */
	public static void setUserToToolbar(Activity parentActivity, Toolbar toolbar){
		UserInfoCapsule userInfoCapsule = SharedPreferencesUtil.getUserFromPreferences(parentActivity);

		TextView toolbarCar = (TextView) toolbar.findViewById(R.id.toolbar_username);

		if (userInfoCapsule != null) {
			toolbarCar.setTypeface(Util.getTelefonicaRegularFont(parentActivity));
			toolbarCar.setText( userInfoCapsule.getName() );
		}
	}

	/**
	 * Sets the toolbar's diagnostic and connection icons from the stored main record and wires
	 * their taps. Because it can be called again, each branch sets or clears the listeners so that
	 * none is left over from an earlier call.
	 */
	public static void configureToolbarLights(final Activity parentActivity, Toolbar toolbar){
		MainCapsule mainCapsule = SharedPreferencesUtil.getMainDB(parentActivity);


		String troubles = mainCapsule.getDiagnostic_troubles_unfinished_count();
		ImageView imgNotification = (ImageView) toolbar.findViewById(R.id.toolbar_noti);
		// A null trouble count leaves the notification icon and its listener exactly as they were.
		if (troubles != null){
			// This is a string comparison, so only the exact text "0" counts as no trouble; "3" or
			// "00" both take the full-status branch.
			if (!troubles.equals("0")) {
				imgNotification.setImageResource(R.drawable.status_full_m);
				// A positive last trouble alert id makes the icon open that alert's detail; an id
				// of 0 or less removes any earlier listener, so tapping does nothing.
				if (Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID > 0){
					imgNotification.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The detail screen is not opened when the current activity is an
							// AlertsHistoryActivity.
							if (!(parentActivity instanceof AlertsHistoryActivity)){
								Intent intent = new Intent(parentActivity, AlertHistoryNormalActivity.class);
								intent.putExtra("idAlert", Constants.LAST_DIAGNOSTICTROUBLE_ALERT_ID);
								intent.putExtra("fromList", false);
								parentActivity.startActivity(intent);
							}
						}
					});
				} else {
					imgNotification.setOnClickListener(null);
				}
			} else {
				imgNotification.setImageResource(R.drawable.status_line_g);
				imgNotification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DiagnosisDialog.openInfoDialog(parentActivity, parentActivity.getResources().getString(R.string.vehicle_no_incident),parentActivity.getResources().getString(R.string.accept));
					}
				});
			}
		} 
		
		ImageView ligth = (ImageView) toolbar.findViewById(R.id.toolbar_light);
		// The icon reflects the head-on flag as read now: green when set, red otherwise.
		if (mainCapsule.isMainHeadOnSign()) {
			ligth.setImageResource(R.drawable.lights_green);
		} else {
			ligth.setImageResource(R.drawable.lights_red);
		}

		/* LIGHTS DASHBOARD ONCLICK */
		ligth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = "";
				// The tap reads the main record again instead of using the earlier snapshot, so
				// the message follows the current flag even if the icon has not been refreshed.
				if (SharedPreferencesUtil.getMainDB(parentActivity).isMainHeadOnSign()){
					info = parentActivity.getResources().getString(R.string.conf_last_connection_info_green);
				} else {
					info = parentActivity.getResources().getString(R.string.conf_last_connection_info_red);
				}
				DiagnosisDialog.openInfoDialog(parentActivity, info);
			}
		});
	}

	/**
	 * Opens the rename dialog. Its title shows brand and model, and the text field supplies the
	 * new friendly name.
	 */
	private static void showEditCarName(final Activity parentActivity, final Toolbar toolbar){
		final Dialog infoDialog = new Dialog(parentActivity, R.style.MyDialog);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window behind the dialog is not dimmed; setCancelable lets back or an outside tap
		// close it without saving.
		infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		infoDialog.setCancelable(true);
		infoDialog.setContentView(R.layout.edit_car_name_dialog);

		VehicleCapsule vehicleCapsule = SharedPreferencesUtil.getVehicle(parentActivity);

		TextView title = (TextView) infoDialog.findViewById(R.id.title);
		title.setTypeface(getTelefonicaLightFont(parentActivity));
		title.setText(vehicleCapsule.getBrand() + " " + vehicleCapsule.getModel());

		final EditText editText = (EditText) infoDialog.findViewById(R.id.vehicle_name);

		Button cancelButton = (Button) infoDialog.findViewById(R.id.btn_cancel);
		cancelButton.setTypeface(getTelefonicaBoldFont(parentActivity));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});

		Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entered text is sent as-is to an asynchronous SetFriendlyName task; the
				// dialog stays open until that task reports back.
				SetFriendlyName setUser = new SetFriendlyName(parentActivity, editText.getText().toString()) {
					@Override
					protected void onPostExecute(HTTPResponse result) {
						super.onPostExecute(result);
						// Redrawing the toolbar after the task ends lets the label show the new
						// name, assuming the task stored it. The dialog is dismissed only after
						// that.
						setCarToToolbar(parentActivity, toolbar);
						infoDialog.dismiss();
					}
				};
				setUser.execute();
			}
		});
		acceptButton.setTypeface(getTelefonicaBoldFont(parentActivity));

		infoDialog.show();

	}
	
	/**
	 * Builds a POST to the logout URI (root plus logout path), with the stored token in the body
	 * under the json_usertoken key. Execution is handed to SendLogoutTask. When the device is
	 * offline, nothing is sent and the call returns quietly.
	 */
	public static void sendLogout(Activity parentActivity){
		if (CheckConnectivity.isOnline(parentActivity)){
			String uri = parentActivity.getResources().getString(R.string.uri_root) + parentActivity.getResources().getString(R.string.uri_logout_user);
			
			RequestPackage p = new RequestPackage();
			p.setMethod("POST");
			p.setUri(uri);
			p.setParamBody(parentActivity.getResources().getString(R.string.json_usertoken), SharedPreferencesUtil.getToken(parentActivity));
			
			SendLogoutTask sendLogout = new SendLogoutTask(parentActivity);
			sendLogout.execute(p);
		} 
	}
	
	/**
	 * Returns the connected state of the Wi-Fi network info from ConnectivityManager; other
	 * network types are ignored.
	 */
	public static boolean isWifiConnected(Activity parentActivity){
		ConnectivityManager manager = (ConnectivityManager) parentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mWifi.isConnected()) {
		    return true;
		}
		return false;
	}

	/**
	 * Shows a one-button "no function" notice. The Dialog is built on the Activity, while the
	 * message text and fonts come from the second Context.
	 */
	public static void showDialogSoon(final Activity act, Context applicationContext){
		final Dialog infoDialog = new Dialog(act, R.style.MyDialog);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		infoDialog.setCancelable(true);
		// Reuses the diagnosis dialog layout, so its error_message, btn_cancel and btn_accept
		// views must exist there.
		infoDialog.setContentView(R.layout.diagnosis_dialog);

		TextView errorMessage = (TextView) infoDialog.findViewById(R.id.error_message);
		errorMessage.setText(applicationContext.getResources().getString(R.string.no_function));
		errorMessage.setTypeface(getTelefonicaRegularItFont(applicationContext));

		Button cancelButton = (Button) infoDialog.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});
		// Only the accept button stays visible, and it just closes the dialog.
		cancelButton.setVisibility(View.GONE);

		Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});
		acceptButton.setTypeface(getTelefonicaBoldFont(applicationContext));
		infoDialog.show();
	}
}
