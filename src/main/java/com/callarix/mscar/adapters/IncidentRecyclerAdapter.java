/*
 * Shows incidents as rows with the code, severity text and description, inflated from
 * incident_single_view. Each bind reads the incident at its position and turns its numeric
 * severity into a string resource through getSeverity. The list is held as given, so the count and
 * the rows follow it.
 */
package com.callarix.mscar.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.IncidentCapsule;

import java.util.ArrayList;

public class IncidentRecyclerAdapter extends RecyclerView.Adapter<IncidentRecyclerAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve the severity strings.
     */
    private Context context;
    private ArrayList<IncidentCapsule> mList;

    public IncidentRecyclerAdapter(Context context, ArrayList<IncidentCapsule> mList) {

        this.context = context;
        this.mList = mList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.incident_single_view, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        IncidentCapsule current = mList.get(i);

        viewHolder.incidentHeading.setText(current.getCode());
        viewHolder.incidentSeverity.setText(getSeverity(current.getSeverity()));
        viewHolder.incidentDescription.setText(current.getDescription());
    }

    /** Severidad de la notificación: 0 a 3, cualquier otro valor usa el texto por defecto **/

    private String getSeverity(int valor) {

        // Each call reads the string from resources, so the text follows the current language
        // resources. Example: a severity of 2 shows diagnostic_trouble_2, while -1 or 4 falls to
        // diagnostic_trouble_null.
        String severidad;

        switch (valor) {

            case 0:

                severidad = context.getResources().getString(R.string.diagnostic_trouble_0);
                break;

            case 1:

                severidad = context.getResources().getString(R.string.diagnostic_trouble_1);
                break;
            case 2:

                severidad = context.getResources().getString(R.string.diagnostic_trouble_2);
                break;
            case 3:

                severidad = context.getResources().getString(R.string.diagnostic_trouble_3);
                break;
            default:

                severidad = context.getResources().getString(R.string.diagnostic_trouble_null);
                break;

        }

        return severidad;

    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView incidentHeading, incidentSeverity, incidentDescription;
        RelativeLayout wrapper;

        ViewHolder(View itemView) {

            super(itemView);

            // Each lookup expects the id to exist in incident_single_view; if it is missing,
            // findViewById leaves the field null.
            incidentHeading = (TextView) itemView.findViewById(R.id.incident_heading);
            incidentSeverity = (TextView) itemView.findViewById(R.id.incident_severity);
            incidentDescription = (TextView) itemView.findViewById(R.id.incident_description);
            wrapper = (RelativeLayout) itemView.findViewById(R.id.incident_wrapper);
        }
    }
}
