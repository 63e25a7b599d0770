/*
 * Connects each annotated field of EcallActivity to its view in the inflated layout, and clears
 * those references again. bind looks up the twelve ids in order and assigns each cast view to the
 * matching field of the target. unbind sets the same twelve fields back to null.
 */
package com.callarix.mscar.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.callarix.mscar.R;

// Generated code from Butter Knife. Do not modify!
public class EcallActivity$$ViewBinder<T extends com.callarix.mscar.activities.EcallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and then cast to the declared type of the field it
   * fills. The quoted text names that field in the error Butter Knife raises when the id is absent
   * or the view has the wrong type. Because every lookup is required, the layout must contain all
   * twelve ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each lookup. Only the casted result is kept, in the target's
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.ecall_dni, "field 'ecallDni'");
    target.ecallDni = finder.castView(view, R.id.ecall_dni, "field 'ecallDni'");
    view = finder.findRequiredView(source, R.id.ecall_phone, "field 'ecallPhone'");
    target.ecallPhone = finder.castView(view, R.id.ecall_phone, "field 'ecallPhone'");
    view = finder.findRequiredView(source, R.id.ecall_policy, "field 'ecallPolicy'");
    target.ecallPolicy = finder.castView(view, R.id.ecall_policy, "field 'ecallPolicy'");
    view = finder.findRequiredView(source, R.id.ecall_policy_type, "field 'ecallPolicyType'");
    target.ecallPolicyType = finder.castView(view, R.id.ecall_policy_type, "field 'ecallPolicyType'");
    view = finder.findRequiredView(source, R.id.ecall_seniority, "field 'ecallSeniority'");
    target.ecallSeniority = finder.castView(view, R.id.ecall_seniority, "field 'ecallSeniority'");
    view = finder.findRequiredView(source, R.id.ecall_policy_number, "field 'ecallPolicyNumber'");
    target.ecallPolicyNumber = finder.castView(view, R.id.ecall_policy_number, "field 'ecallPolicyNumber'");
    view = finder.findRequiredView(source, R.id.next_ecall, "field 'nextEcall'");
    target.nextEcall = finder.castView(view, R.id.next_ecall, "field 'nextEcall'");
    view = finder.findRequiredView(source, R.id.back_ecall, "field 'backEcall'");
    target.backEcall = finder.castView(view, R.id.back_ecall, "field 'backEcall'");
    view = finder.findRequiredView(source, R.id.omit_ecall, "field 'omitEcall'");
    target.omitEcall = finder.castView(view, R.id.omit_ecall, "field 'omitEcall'");
    // The two hint TextViews and the optional-fields description are bound like the inputs.
    // EcallActivity clears or styles them after binding.
    view = finder.findRequiredView(source, R.id.hint_tipo, "field 'hintTipo'");
    target.hintTipo = finder.castView(view, R.id.hint_tipo, "field 'hintTipo'");
    view = finder.findRequiredView(source, R.id.hint_years, "field 'hintYears'");
    target.hintYears = finder.castView(view, R.id.hint_years, "field 'hintYears'");
    view = finder.findRequiredView(source, R.id.text_opcional_desc, "field 'textOpcionalDesc'");
    target.textOpcionalDesc = finder.castView(view, R.id.text_opcional_desc, "field 'textOpcionalDesc'");
  }

  /**
   * Clears exactly the fields set in bind, so the activity no longer holds its views. A new change
   * must add any newly bound field to both methods.
   */
  @Override public void unbind(T target) {
    target.ecallDni = null;
    target.ecallPhone = null;
    target.ecallPolicy = null;
    target.ecallPolicyType = null;
    target.ecallSeniority = null;
    target.ecallPolicyNumber = null;
    target.nextEcall = null;
    target.backEcall = null;
    target.omitEcall = null;
    target.hintTipo = null;
    target.hintYears = null;
    target.textOpcionalDesc = null;
  }
}
