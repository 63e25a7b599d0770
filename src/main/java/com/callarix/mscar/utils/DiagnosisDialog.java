package com.callarix.mscar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.activities.DiagnosisInspectionActivity;

/**
 * The app's one-button message dialog (layout diagnosis_dialog), and the diagnosis timeout dialog
 * that also leaves the inspection screen.
 */
public class DiagnosisDialog {

    public static void openInfoDialog(Activity parentActivity, String message) {
        openInfoDialog(parentActivity, message, parentActivity.getResources().getString(R.string.accept));
    }

    /**
     * The accept button only closes the dialog; buttonText is its label.
     */
    public static void openInfoDialog(Activity parentActivity, String message, String buttonText) {
        final Dialog infoDialog = createDialog(parentActivity, message);
        Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
        acceptButton.setText(buttonText);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });
        infoDialog.show();
    }

    /**
     * Not cancelable: accepting closes the dialog and leaves the inspection screen the way its
     * back button does.
     */
    public static void openDiagnosisTimeout(Activity parentActivity, final DiagnosisInspectionActivity inspectionActivity, String message) {
        final Dialog infoDialog = createDialog(parentActivity, message);
        infoDialog.setCancelable(false);
        Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
        acceptButton.setText(parentActivity.getResources().getString(R.string.accept));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
                inspectionActivity.onBackPressed();
            }
        });
        infoDialog.show();
    }

    private static Dialog createDialog(Activity parentActivity, String message) {
        Dialog infoDialog = new Dialog(parentActivity, R.style.MyDialog);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        infoDialog.setCancelable(true);
        infoDialog.setContentView(R.layout.diagnosis_dialog);

        TextView errorMessage = (TextView) infoDialog.findViewById(R.id.error_message);
        errorMessage.setText(message);
        errorMessage.setTypeface(Util.getTelefonicaRegularItFont(parentActivity));

        // One button only: the cancel button of the shared layout stays hidden.
        infoDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        Button acceptButton = (Button) infoDialog.findViewById(R.id.btn_accept);
        acceptButton.setTypeface(Util.getTelefonicaBoldFont(parentActivity));
        return infoDialog;
    }
}
