/*
 * Builds an onboarding page with two text views in a light font and an image view filled from a
 * network request. When the device is online, creating the view shows a loading dialog and runs a
 * GetOdbImageTask. Its callback closes that dialog and sets the image from a Base64 string in a
 * JSON reply, from the raw response stream, or from a placeholder. The progressDialog field is
 * shared with onDestroyView, which closes the dialog if the view goes away before the reply
 * arrives.
 */
package com.callarix.mscar.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.R;
import com.callarix.mscar.task.GetOdbImageTask;
import com.callarix.mscar.utils.CheckConnectivity;
import com.callarix.mscar.utils.HTTPResponse;
import com.callarix.mscar.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondOnBoarding extends Fragment {

    @Bind(R.id.number)
    TextView number;

    @Bind(R.id.text_2)
    TextView text2;

    @Bind(R.id.image)
    ImageView image;

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes are not resolved against the container.
        View v = inflater.inflate(R.layout.fragment_onboarding_two, null);
        // Binding has to come before setupWidgets, which uses the bound number and text2 fields.
        ButterKnife.bind(this, v);
        setupWidgets(v);
        // A request starts on every view creation; when offline, nothing is shown and the image
        // view keeps what the layout gives it.
        getOdbImage();
        return v;
    }

    @Override
    public void onDestroyView() {
        // The loading dialog belongs to the activity's window, so it closes with the view; an
        // answer that comes later finds it closed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void setupWidgets(View v){
        number.setTypeface(Util.getTelefonicaLightFont(getContext()));
        text2.setTypeface(Util.getTelefonicaLightFont(getContext()));
    }

    public void getOdbImage(){
        if (CheckConnectivity.isOnline(getActivity())) {
            progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.toast_loading), true);
            // The callback keeps the dialog of this request, so it closes that one even if a later
            // call replaces progressDialog.
            final ProgressDialog finalProgressDialog = progressDialog;

            GetOdbImageTask getOdbImageTask = new GetOdbImageTask(getActivity()){
                @Override
                protected void onPostExecute(HTTPResponse result) {
                    if(finalProgressDialog!=null){
                        if(finalProgressDialog.isShowing())
                            finalProgressDialog.dismiss();
                    }

                    if (result != null) {
                        try{
                            JSONObject jsonObject = new JSONObject(result.getResponse());
                            if(jsonObject.optString("result")!=null){
                                // getBoolean throws JSONException when result is missing or not a
                                // boolean, which sends control to the catch below.
                                if (jsonObject.getBoolean("result")){
                                    byte[] imageAsBytes = Base64.decode(jsonObject.getString("image"), Base64.DEFAULT);
                                    // decodeByteArray gives null for bytes that are not a
                                    // decodable image, and setting null leaves the view empty.
                                    Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                                    image.setImageBitmap(bmp);
                                }else{
                                    image.setImageResource(R.drawable.dongle_placeholder);
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            // A reply that does not parse as JSON is read as raw image data from
                            // the response stream.
                            Bitmap bm = BitmapFactory.decodeStream(result.getInputStream());
                            image.setImageBitmap(bm);
                        }
                    }else{
                        // With no response at all, the placeholder is shown.
                        image.setImageResource(R.drawable.dongle_placeholder);
                    }
                }
            };
            getOdbImageTask.execute();
        }
    }

}
