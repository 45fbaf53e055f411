/*
 * Shows one body log entry for editing and keeps the edits stored. The activity, cast to
 * IBodylogDataProvider on attach, owns the shared BodylogData; this fragment reads its selected
 * entry, fills the pickers in updateViews and writes them back with copyViewsToEntry followed by a
 * DaoSession update. The write-back happens when the view is destroyed, when a BodylogEvent
 * reports that the selection moved away, and before the body fat dialog opens. Results of the
 * delete, date and body fat dialogs arrive over the bus in onDialogResultReceived.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.DatePickerDialogFragment;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.fragments.dialogs.custom.CalcBodyFatDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.fragments.shared.BodylogData;
import com.michaelflisar.androfit.fragments.shared.UpdateBodylogEntryTask;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.interfaces.IBodylogDataProvider;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.BodylogEvent;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.utils.Tools;
import com.squareup.otto.Subscribe;

import java.util.Date;

public class BodylogFragment extends BaseFragment implements View.OnClickListener
{
  public BodylogFragment()
  {
  }

  @InjectView(R.id.svMain) ScrollView svMain;
  @InjectView(R.id.tvNothingToShowInfo) TextView tvNothingToShowInfo;

  @InjectView(R.id.etDate) EditText etDate;
  @InjectView(R.id.etBodysize) EditTextPicker etBodysize;
  @InjectView(R.id.etWeight) EditTextPicker etWeight;
  @InjectView(R.id.etBodyfat) EditText etBodyfat;

  @InjectView(R.id.etNeck) EditTextPicker etNeck;
  @InjectView(R.id.etShoulder) EditTextPicker etShoulder;
  @InjectView(R.id.etChest) EditTextPicker etChest;
  @InjectView(R.id.etUnderchest) EditTextPicker etUnderchest;
  @InjectView(R.id.etBelly) EditTextPicker etBelly;
  @InjectView(R.id.etHip) EditTextPicker etHip;
  @InjectView(R.id.etArmLeft) EditTextPicker etArmLeft;
  @InjectView(R.id.etArmRight) EditTextPicker etArmRight;
  @InjectView(R.id.etForearmLeft) EditTextPicker etForearmLeft;
  @InjectView(R.id.etForearmRight) EditTextPicker etForearmRight;
  @InjectView(R.id.etButt) EditTextPicker etButt;
  @InjectView(R.id.etThighLeft) EditTextPicker etThighLeft;
  @InjectView(R.id.etThighRight) EditTextPicker etThighRight;
  @InjectView(R.id.etCalveLeft) EditTextPicker etCalveLeft;
  @InjectView(R.id.etCalveRight) EditTextPicker etCalveRight;

  /**
   * Set in onAttach from the host activity; every method below reaches the shared entries and
   * selection only through it.
   */
  public IBodylogDataProvider dataProvider = null;

  /**
   * Body fat is kept here rather than parsed back from etBodyfat, which only shows the formatted
   * text; updateViews fills it from the entry and copyViewsToEntry writes it back as is.
   */
  double bodyfat = 0;

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // createView and onDestroyView both dereference dataProvider, so it has to be set here before
    // either runs.
    dataProvider = (IBodylogDataProvider) Tools.cast(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    enableBus();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.view_bodylog_edit_single_log, container, false);
    ButterKnife.inject(this, view);
    updateViews();
    return view;
  }

  @Override
  public void onDestroyView()
  {
    // The entry is saved before super.onDestroyView and ButterKnife.reset, since copyViewsToEntry
    // reads the view fields that reset sets to null. With nothing selected there is nothing to
    // save.
    BodyLogEntry entry = dataProvider.getBodylogData().getSelectedEntry();
    if (entry  != null)
    {
      copyViewsToEntry(entry);
      MainApp.getDaoSession().update(entry);
    }
    super.onDestroyView();
    ButterKnife.reset(this);
  }

  // ------------------------------------------
  // Users Interface
  // ------------------------------------------

  private BodyLogEntry getSelectedEntry()
  {
    // Goes through the provider on each call rather than caching the entry, so callers see
    // whatever BodylogData reports at that moment.
    return dataProvider.getBodylogData().getSelectedEntry();
  }

  /**
   * Loads the selected entry into every field, or, with no selection, hides the form and shows a
   * hint. INVISIBLE rather than GONE keeps the scroll view's space in the layout. The hint depends
   * on the list: with three entries and none selected it reads no_bodylog_selected, with an empty
   * list no_bodylog_found.
   */
  private void updateViews()
  {
    if (getSelectedEntry() != null)
    {
      tvNothingToShowInfo.setVisibility(View.GONE);
      svMain.setVisibility(View.VISIBLE);
      // The date is printed with the long date formatter; copyViewsToEntry parses the text back
      // with the same formatter, so both sides must stay on one format.
      etDate.setText(Joda.ofDate(getSelectedEntry().date, false).print(Formatter.getLongDateFormatter()));
      etBodysize.setValue(getSelectedEntry().bodySize);
      etWeight.setValue(getSelectedEntry().weight);
      // The raw value goes into bodyfat and only a formatted copy into the text field.
      bodyfat = getSelectedEntry().bodyFat;
      etBodyfat.setText(Formatter.formatPickerValue(EditTextPicker.PickerType.DOUBLE, getSelectedEntry().bodyFat, true));
      etNeck.setValue(getSelectedEntry().neck);
      etShoulder.setValue(getSelectedEntry().shoulder);
      etChest.setValue(getSelectedEntry().chest);
      etUnderchest.setValue(getSelectedEntry().underchest);
      etBelly.setValue(getSelectedEntry().belly);
      etHip.setValue(getSelectedEntry().hip);
      etArmLeft.setValue(getSelectedEntry().armLeft);
      etArmRight.setValue(getSelectedEntry().armRight);
      etForearmLeft.setValue(getSelectedEntry().forearmLeft);
      etForearmRight.setValue(getSelectedEntry().forearmRight);
      etButt.setValue(getSelectedEntry().butt);
      etThighLeft.setValue(getSelectedEntry().thighLeft);
      etThighRight.setValue(getSelectedEntry().thighRight);
      etCalveLeft.setValue(getSelectedEntry().calveLeft);
      etCalveRight.setValue(getSelectedEntry().calveRight);
    }
    else
    {
      tvNothingToShowInfo.setVisibility(View.VISIBLE);
      svMain.setVisibility(View.INVISIBLE);
      tvNothingToShowInfo.setText(dataProvider.getBodylogData().entries.size() > 0 ? R.string.no_bodylog_selected : R.string.no_bodylog_found);
    }
  }

  /**
   * Writes the fields into the given entry in memory only; callers follow it with
   * DaoSession.update to store it. A null entry leaves everything untouched.
   */
  private void copyViewsToEntry(BodyLogEntry entry)
  {
    if (entry  != null)
    {
      entry.date = Joda.parse(etDate.getText().toString(), Formatter.getLongDateFormatter()).dateTime.toDate();
      // bodySize is an int on the entry, so the cast drops the fraction: a picker value of 180.7
      // is stored as 180.
      entry.bodySize = (int) etBodysize.getValueInDBUnits();
      entry.weight = etWeight.getValueInDBUnits();
      entry.bodyFat = bodyfat;
      entry.neck = etNeck.getValueInDBUnits();
      entry.shoulder = etShoulder.getValueInDBUnits();
      entry.chest = etChest.getValueInDBUnits();
      entry.underchest = etUnderchest.getValueInDBUnits();
      entry.belly = etBelly.getValueInDBUnits();
      entry.hip = etHip.getValueInDBUnits();
      entry.armLeft = etArmLeft.getValueInDBUnits();
      entry.armRight = etArmRight.getValueInDBUnits();
      entry.forearmLeft = etForearmLeft.getValueInDBUnits();
      entry.forearmRight = etForearmRight.getValueInDBUnits();
      entry.butt = etButt.getValueInDBUnits();
      entry.thighLeft = etThighLeft.getValueInDBUnits();
      entry.thighRight = etThighRight.getValueInDBUnits();
      entry.calveLeft = etCalveLeft.getValueInDBUnits();
      entry.calveRight = etCalveRight.getValueInDBUnits();
    }
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.menu_edit_bodylog, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The question is only asked with an entry selected, but the item is reported as handled
    // either way. The dialog carries no extra, which onDialogResultReceived relies on to tell this
    // delete from a long-press delete in the menu fragment.
    if (item.getItemId() == R.id.delete_log)
    {
      if (getSelectedEntry() != null)
        SimpleDialogFragment.create(true, R.string.delete_bodylog, getString(R.string.ask_to_delete_bodylog, Joda.ofDate(getSelectedEntry().date, false).print(Formatter.getLongDateFormatter())), R.string.yes, null, R.string.cancel).showDialog(getActivity(), R.id.delete_log, null);
      return true;
    }
    return false;
  }

  // ------------------------------------------
  // Navigation
  // ------------------------------------------

  @Override
  @OnClick({R.id.etDate, R.id.etBodyfat})
  public void onClick(View view)
  {
    // Both fields route here through the @OnClick binding; the date picker starts at the entry's
    // stored date and answers under request code etDate.
    if (view == etDate)
      new DatePickerDialogFragment(getSelectedEntry().date, R.string.select_date).showDialog(getActivity(), R.id.etDate, null);
    else if (view == etBodyfat)
    {
      // the dialog loads the stored entry, so the fields' edits are stored first
      copyViewsToEntry(getSelectedEntry());
      MainApp.getDaoSession().update(getSelectedEntry());
      CalcBodyFatDialogFragment.newInstance(getSelectedEntry()).showDialog(getActivity(), R.id.etBodyfat, null);
    }
  }

  // ------------------------------------------
  // BUS Events
  // ------------------------------------------

  @Subscribe
  public void onBodylogEventReceiver(BodylogEvent event)
  {
    // event.index is the entry selected before the tap, and the views still show that entry, so
    // they are saved into it by index while getSelectedEntry already returns the new one. -1 means
    // nothing was selected, so nothing is saved. Selecting 5 while 2 was selected stores the form
    // into entry 2, then changed makes updateViews load entry 5; tapping 2 again only saves.
    if (event.index != -1)
    {
      BodyLogEntry entry = dataProvider.getBodylogData().entries.get(event.index);
      copyViewsToEntry(entry);
      MainApp.getDaoSession().update(entry);
    }
    if (event.changed)
      updateViews();
  }

  @Subscribe
  public void onDialogResultReceived(DialogEvent event)
  {
    if (event.matchesRequest(R.id.delete_log, true))
    {
      // The menu fragment's long-press dialog passes the list position and reads it back as the
      // result code; this fragment's own dialog passes none, so a null code means delete the
      // selected entry here, and a non-null one is left to the menu fragment.
      if (event.getResultCode() == null)
      {
        dataProvider.getBodylogData().removeEntry(dataProvider.getBodylogData().selectedIndex);
      }
    }
    else if (event.hasRequestCode(R.id.etDate))
    {
      // The picked Date comes as the event's first data; the task updates the stored entry in a
      // transaction, and etDate is set to the same day so a later copyViewsToEntry does not write
      // the old date back from the text.
      Joda joda = Joda.ofDate((Date) event.getFirstData(), true);
      BodylogData bodyData = dataProvider.getBodylogData();
      Date date = joda.dateTime.toDate();
      MainApp.runInTransaction(new UpdateBodylogEntryTask(bodyData, date));
      etDate.setText(joda.print(Formatter.getLongDateFormatter()));
    }
    else if (event.hasRequestCode(R.id.etBodyfat))
    {
      BodyLogEntry entry = (BodyLogEntry) event.getFirstData();
      // The whole entry is replaced by the dialog's copy and then reloaded into the views. onClick
      // stored the fields' values before the dialog loaded its copy, so no edit is lost.
      getSelectedEntry().copyFrom(entry);
      updateViews();
    }
  }

  // ------------------------------------------
  // Fragment Metadata
  // ------------------------------------------

  @Override
  protected final void saveState(Bundle savedInstanceState)
  {
  }

  @Override
  public final FragmentTitle getFragmentTitle()
  {
    return new FragmentTitle(getString(R.string.body_log), null);
  }
}
