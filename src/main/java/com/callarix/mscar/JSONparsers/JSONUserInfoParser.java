/*
 * Builds UserInfoCapsule profiles either from an HTTP response (parseFeed) or from a raw JSON
 * string (parseStringJson). Both success paths read the same fields: name, surname, email, birth
 * date, numeric sex, a Base64 picture decoded to a Bitmap, and promotion data read only when
 * conditions_accepted is present. parseFeed uses getResponseOk for code 200 and otherwise
 * getResponseKo, which reads only message.
 */
package com.callarix.mscar.JSONparsers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.callarix.mscar.capsules.UserInfoCapsule;
import com.callarix.mscar.utils.HTTPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUserInfoParser {
	public static UserInfoCapsule parseFeed(HTTPResponse response) {
		UserInfoCapsule uc = null;
		try {
			JSONObject obj = new JSONObject(response.getResponse());

			if (response.getCode() == 200)
				uc = getResponseOk(obj);
			else
				uc = getResponseKo(obj);

		}catch(Exception e) {
			e.printStackTrace();
		}
		return uc;
	}
	public static UserInfoCapsule parseStringJson(String json)
	{

		// Unlike parseFeed, this never returns null; a JSONException yields a new empty capsule
		// and drops fields already set.
		UserInfoCapsule uc = new UserInfoCapsule();
		try {
			JSONObject obj = new JSONObject(json);

			uc.setName(obj.getString("name"));
			uc.setSurname(obj.getString("surname"));
			uc.setEmail(obj.getString("email"));
			uc.setBirthdate(obj.getString("birth_date"));
			uc.setSex(obj.getInt("sex"));

			String objPicture = obj.getString("picture");
			// An empty picture string stores a null bitmap. A non-empty one is decoded, and
			// decodeByteArray returns null for bytes it cannot read as an image.
			if (objPicture.isEmpty())
			{
				uc.setProfilePic(null);
			}
			else
			{
				try {
					byte[] encodeByte = Base64.decode(obj.getString("picture"), Base64.DEFAULT);
					Bitmap picture = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
					uc.setProfilePic(picture);
				}catch(Exception e) {
					// A Base64 decoding error is swallowed here, which leaves the picture unset
					// while the rest of the profile continues to parse.
					e.getMessage();
				}
			}
			// Without the key the flag is forced false and nif, province and phone are left unset.
			// With it, all three must also be present or the whole parse fails.
			if (obj.has("conditions_accepted"))
			{
				uc.setPromoConditionsAccepted(obj.getBoolean("conditions_accepted"));
				uc.setNif(obj.getString("nif"));
				uc.setProvince(obj.getString("province"));
				uc.setMobilePhone(obj.getString("mobile_phone"));
			}
			else
				uc.setPromoConditionsAccepted(false);

		}catch(JSONException e) {
			e.printStackTrace();
			uc = new UserInfoCapsule();
		}
		return uc;
	}

	private static UserInfoCapsule getResponseKo(JSONObject obj) throws JSONException {
		UserInfoCapsule rc = new UserInfoCapsule();
		rc.setMessage(obj.getString("message"));
		return rc;
	}

	private static UserInfoCapsule getResponseOk(JSONObject obj) throws JSONException {
		UserInfoCapsule uc = new UserInfoCapsule();

		uc.setName(obj.getString("name"));
		uc.setSurname(obj.getString("surname"));
		uc.setEmail(obj.getString("email"));
		uc.setBirthdate(obj.getString("birth_date"));
		uc.setSex(obj.getInt("sex"));

		String objPicture = obj.getString("picture");
		// Same picture handling as parseStringJson: empty means null, and a decode error leaves
		// the picture unset.
		if (objPicture.isEmpty())
		{
			uc.setProfilePic(null);
		}
		else
		{
			try {
				byte[] encodeByte = Base64.decode(obj.getString("picture"), Base64.DEFAULT);
				Bitmap picture = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);			
				uc.setProfilePic(picture);
			}catch(Exception e) {
				e.getMessage();
			}
		}
		// Same rule as parseStringJson, except that here a missing promo key is caught by
		// parseFeed and produces null.
		if (obj.has("conditions_accepted"))
		{
			uc.setPromoConditionsAccepted(obj.getBoolean("conditions_accepted"));
			uc.setNif(obj.getString("nif"));
			uc.setProvince(obj.getString("province"));
			uc.setMobilePhone(obj.getString("mobile_phone"));
		}
		else
			uc.setPromoConditionsAccepted(false);


		return uc;
	}
}
