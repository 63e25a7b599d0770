/*
 * Shows diagnosis entries as rows with a formatted date and a status image, and passes row taps to
 * one optional listener. Each holder is inflated from item_diagnosis, and its constructor binds
 * both views and makes the whole row clickable. Each bind reads the entry at its position,
 * reformats the date and picks the image from the breakdowns value. The listener is read when a
 * tap happens, so it can be set or replaced after rows already exist.
 */
package com.callarix.mscar.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DiagnosisItemCapsule;
import com.callarix.mscar.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter para poblar el RecyclerView con la lista de diagnósticos
 */
public class DiagnosisAdapter extends RecyclerView.Adapter<DiagnosisAdapter.ViewHolder> {

    /**
     * The list is kept as given and is not copied, so the count and the rows follow it once the
     * adapter is notified of a change.
     */
    List<DiagnosisItemCapsule> listDiagnosis;
    RecyclerOnItemClickListener mItemClickListener;
    Activity parentActivity;

    public DiagnosisAdapter(Activity parentActivity, List<DiagnosisItemCapsule> listDiagnosis){

        this.parentActivity = parentActivity;
        this.listDiagnosis = listDiagnosis;

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @Bind(R.id.item_diagnosis_title) TextView textViewTitle;
        @Bind(R.id.item_diagnosis_image) ImageView notificatiónImage;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // With no listener set, a tap does nothing; the position passed is the holder's
            // position at the moment of the tap.
            if (mItemClickListener != null) {

                mItemClickListener.onItemClick(v, getPosition());

            }

        }
    }

    @Override
    public ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diagnosis, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DiagnosisItemCapsule diagnosisItemCapsule = listDiagnosis.get(position);

        String createdAt = diagnosisItemCapsule.getDate();

        // The date must match this pattern exactly, with a literal T and fractional seconds after
        // a dot. A date that fails to parse is only logged, and the title is then set to no text.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS", new Locale("es", "ES"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String outputDate = "";
        Date date;

        try {
            date = inputFormat.parse(createdAt);
            outputDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.textViewTitle.setText(outputDate);
        holder.textViewTitle.setTypeface(Util.getTelefonicaLightFont(parentActivity));

        // Any breakdowns value other than exactly "0" shows status_line_m; only "0" shows the
        // check image.
        if (!diagnosisItemCapsule.getBreakDowns().equals("0")) {

            holder.notificatiónImage.setImageResource(R.drawable.status_line_m);
        } else {

            holder.notificatiónImage.setImageResource(R.drawable.status_line_g_check);

        }

    }

    @Override
    public int getItemCount() {
        return listDiagnosis.size();
    }

    public interface RecyclerOnItemClickListener {
        void onItemClick(View caller, int position);
    }

    /**
     * Passing null turns row taps off, because onClick checks for it.
     */
    public void SetOnItemClickListener(RecyclerOnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
