/*
 * Lists fault categories, each as a row with the system name followed by lines built in code. A
 * category with no faults gets one muted "all correct" line; otherwise it gets one read-only line
 * per fault, with thin dividers between them. Because holders are recycled, each bind first strips
 * every view an earlier bind added and keeps only the inflated children, whose number the holder
 * records once at creation. mustShowFaultDescription decides whether a fault's description is
 * shown with its code.
 */
package com.callarix.mscar.adapters;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callarix.mscar.R;
import com.callarix.mscar.capsules.DiagnosisFaultCapsule;
import com.callarix.mscar.capsules.DiagnosisFaultCategoryCapsule;

import java.util.ArrayList;

public class DiagnosisResultsRecyclerAdapter extends RecyclerView.Adapter<DiagnosisResultsRecyclerAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fault_category_name)
        TextView mFaultCategoryName;

        /**
         * Number of children the inflated row has before any line is added in code; children at or
         * past this index come from the last bind.
         */
        int mBaseChildCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The row's root must be a ViewGroup, or this cast throws.
            mBaseChildCount = ((ViewGroup) itemView).getChildCount();
        }
    }

    private Context context;
    private ArrayList<DiagnosisFaultCategoryCapsule> faultCategories;
    private LayoutInflater inflater;

    public DiagnosisResultsRecyclerAdapter(Context context, ArrayList<DiagnosisFaultCategoryCapsule> faultCategories) {

        this.context = context;
        this.faultCategories = faultCategories;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.single_diag_result, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(DiagnosisResultsRecyclerAdapter.ViewHolder viewHolder, int position) {

        DiagnosisFaultCategoryCapsule current = faultCategories.get(position);

        ViewGroup itemGroup = (ViewGroup) viewHolder.itemView;
        // Removes what the previous bind added. Example: with 1 inflated child, binding 3 faults
        // adds 3 lines and 2 dividers, for 6 children; the next bind removes 5 children starting
        // at index 1. On a fresh holder the count is 0 and nothing is removed.
        itemGroup.removeViews(viewHolder.mBaseChildCount, itemGroup.getChildCount() - viewHolder.mBaseChildCount);

        viewHolder.mFaultCategoryName.setText(current.getSystem());

        // A category with no faults still gets one line, showing only a hint text, with side
        // margins but no top margin.
        if (current.getSysFaults().size() == 0) { //Sin fallas

            TextInputLayout mutedViewFaultCode = new TextInputLayout(context);

            LinearLayout.LayoutParams faultCodeTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            faultCodeTextLayout.setMargins((int) context.getResources().getDimension(R.dimen.standard_margin), 0,
                    (int) context.getResources().getDimension(R.dimen.standard_margin), 0);
            mutedViewFaultCode.setLayoutParams(faultCodeTextLayout);

            EditText editTextFaultCode = new EditText(context);
            editTextFaultCode.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // With no background, cursor or focus, the EditText reads as plain text that cannot be
            // edited.
            editTextFaultCode.setBackgroundDrawable(null);
            editTextFaultCode.setCursorVisible(false);
            editTextFaultCode.setFocusable(false);
            editTextFaultCode.setHint(context.getResources().getString(R.string.all_correct));
            mutedViewFaultCode.addView(editTextFaultCode);

            ((ViewGroup) viewHolder.itemView).addView(mutedViewFaultCode);

        } else {

            ArrayList<DiagnosisFaultCapsule> sysFaults = current.getSysFaults();

            int sysFaultsSize = sysFaults.size();

            for (int i = 0; i < sysFaultsSize; i++) {

                DiagnosisFaultCapsule fault = sysFaults.get(i);

                TextInputLayout mutedViewFaultCode = new TextInputLayout(context);

                LinearLayout.LayoutParams faultCodeTextLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Unlike the no-fault line, each fault line also gets a small top margin.
                faultCodeTextLayout.setMargins((int) context.getResources().getDimension(R.dimen.standard_margin), (int) context.getResources().getDimension(R.dimen.small_margin), (int) context.getResources().getDimension(R.dimen.standard_margin), 0);
                mutedViewFaultCode.setLayoutParams(faultCodeTextLayout);

                EditText editTextFaultCode = new EditText(context);
                editTextFaultCode.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                editTextFaultCode.setBackgroundDrawable(null);
                editTextFaultCode.setCursorVisible(false);
                editTextFaultCode.setFocusable(false);
                editTextFaultCode.setFocusableInTouchMode(false);

                //Si la descripción de la falla es diferente del DTC, lo escribimos debajo del número de falla
                if (mustShowFaultDescription(fault)) {

                    // The description is set as the hint, and since the code is always set as
                    // text, the TextInputLayout shows it as the floating label.
                    editTextFaultCode.setHint(fault.getContent());

                }

                editTextFaultCode.setPadding(0, (int) context.getResources().getDimension(R.dimen.small_margin), 0, (int) context.getResources().getDimension(R.dimen.small_margin));
                editTextFaultCode.setText(String.valueOf(fault.getCode()));
                editTextFaultCode.setTextColor(context.getResources().getColor(R.color.black));
                mutedViewFaultCode.addView(editTextFaultCode);

                ((ViewGroup) viewHolder.itemView).addView(mutedViewFaultCode);

                //Si hay mas de una falla, vamos agregando los separadores entre cada una
                if (i < sysFaultsSize - 1) {

                    // For 3 faults this runs at i 0 and 1, so the row gets 2 dividers, each 2
                    // pixels high.
                    View divider = new View(context);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    divider.setBackgroundColor(context.getResources().getColor(R.color.scroll_background));
                    ((ViewGroup) viewHolder.itemView).addView(divider);

                }

            }

        }

    }

    @Override
    public int getItemCount() {

        return faultCategories.size();

    }

    /**
     * True only when the content is neither the fault id, ignoring case, nor wrapped in square
     * brackets. Example: with id "abc", content "ABC" gives false, "[x]" gives false, and any
     * other text gives true.
     */
    private boolean mustShowFaultDescription(DiagnosisFaultCapsule fault) {

        if (!fault.getContent().equalsIgnoreCase(fault.getId()) && !(fault.getContent().startsWith("[") && fault.getContent().endsWith("]"))) {

            return true;

        }

        return false;

    }


}
