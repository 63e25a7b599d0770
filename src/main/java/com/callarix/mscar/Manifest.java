/*
 * Custom permission names of the app, held as string constants.
 */
package com.callarix.mscar;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE="com.callarix.mscar.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="com.callarix.mscar.permission.MAPS_RECEIVE";
	}
}
