/*
 * Wires the views of a BodylogFragment layout into the fragment's fields and clears them again.
 * inject looks up each view by id through the finder, casts it to the field's type and stores it
 * on the target. The date and body fat fields also get a click listener that forwards to the
 * fragment's onClick. reset sets every field that inject filled back to null, so the fragment
 * keeps no view references after its view is torn down.
 */
package com.michaelflisar.androfit.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.objects.EditTextPicker;

public class BodylogFragment$$ViewInjector
{
  /**
   * Each findRequiredView call names the field, and the method where one is bound, in its
   * description string, which ButterKnife puts in the error it throws when the id is not found in
   * source. target is final because the anonymous listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final BodylogFragment target, Object source)
  {
    target.svMain = ((ScrollView)finder.findRequiredView(source, R.id.svMain, "field 'svMain'"));
    target.tvNothingToShowInfo = ((TextView)finder.findRequiredView(source, R.id.tvNothingToShowInfo, "field 'tvNothingToShowInfo'"));
    // view is kept in a local here, unlike the other lookups, because it is needed twice: once
    // cast for the field and once to attach the click listener.
    View view = finder.findRequiredView(source, R.id.etDate, "field 'etDate' and method 'onClick'");
    target.etDate = ((EditText)view);
    // DebouncingOnClickListener ignores a second click that comes right after the first, so a
    // quick double tap opens one dialog; doClick only hands the view on to the fragment's shared
    // onClick, which tells the date and body fat fields apart by identity.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.etBodysize = ((EditTextPicker)finder.findRequiredView(source, R.id.etBodysize, "field 'etBodysize'"));
    target.etWeight = ((EditTextPicker)finder.findRequiredView(source, R.id.etWeight, "field 'etWeight'"));
    // The same local is reused for the body fat field, which the fragment binds as a plain
    // EditText with a click handler rather than as a picker.
    view = finder.findRequiredView(source, R.id.etBodyfat, "field 'etBodyfat' and method 'onClick'");
    target.etBodyfat = ((EditText)view);
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.etNeck = ((EditTextPicker)finder.findRequiredView(source, R.id.etNeck, "field 'etNeck'"));
    target.etShoulder = ((EditTextPicker)finder.findRequiredView(source, R.id.etShoulder, "field 'etShoulder'"));
    target.etChest = ((EditTextPicker)finder.findRequiredView(source, R.id.etChest, "field 'etChest'"));
    target.etUnderchest = ((EditTextPicker)finder.findRequiredView(source, R.id.etUnderchest, "field 'etUnderchest'"));
    target.etBelly = ((EditTextPicker)finder.findRequiredView(source, R.id.etBelly, "field 'etBelly'"));
    target.etHip = ((EditTextPicker)finder.findRequiredView(source, R.id.etHip, "field 'etHip'"));
    target.etArmLeft = ((EditTextPicker)finder.findRequiredView(source, R.id.etArmLeft, "field 'etArmLeft'"));
    target.etArmRight = ((EditTextPicker)finder.findRequiredView(source, R.id.etArmRight, "field 'etArmRight'"));
    target.etForearmLeft = ((EditTextPicker)finder.findRequiredView(source, R.id.etForearmLeft, "field 'etForearmLeft'"));
    target.etForearmRight = ((EditTextPicker)finder.findRequiredView(source, R.id.etForearmRight, "field 'etForearmRight'"));
    target.etButt = ((EditTextPicker)finder.findRequiredView(source, R.id.etButt, "field 'etButt'"));
    target.etThighLeft = ((EditTextPicker)finder.findRequiredView(source, R.id.etThighLeft, "field 'etThighLeft'"));
    target.etThighRight = ((EditTextPicker)finder.findRequiredView(source, R.id.etThighRight, "field 'etThighRight'"));
    target.etCalveLeft = ((EditTextPicker)finder.findRequiredView(source, R.id.etCalveLeft, "field 'etCalveLeft'"));
    target.etCalveRight = ((EditTextPicker)finder.findRequiredView(source, R.id.etCalveRight, "field 'etCalveRight'"));
  }

  /**
   * Clears the same fields inject set, in the same order; it belongs after the last read of the
   * views, as the fragment's onDestroyView does after saving the entry.
   */
  public static void reset(BodylogFragment target)
  {
    target.svMain = null;
    target.tvNothingToShowInfo = null;
    target.etDate = null;
    target.etBodysize = null;
    target.etWeight = null;
    target.etBodyfat = null;
    target.etNeck = null;
    target.etShoulder = null;
    target.etChest = null;
    target.etUnderchest = null;
    target.etBelly = null;
    target.etHip = null;
    target.etArmLeft = null;
    target.etArmRight = null;
    target.etForearmLeft = null;
    target.etForearmRight = null;
    target.etButt = null;
    target.etThighLeft = null;
    target.etThighRight = null;
    target.etCalveLeft = null;
    target.etCalveRight = null;
  }
}
