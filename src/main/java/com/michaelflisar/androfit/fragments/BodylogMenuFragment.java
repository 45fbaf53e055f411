/*
 * Lists the body log entries held by the activity's BodylogData and drives selection, adding and
 * deleting. A tap updates selectedIndex and posts a BodylogEvent with the old index and whether it
 * changed, which the edit fragment uses to save and reload its form. A long press and the add menu
 * open dialogs whose answers come back over the bus; onDialogResultReceived then removes the entry
 * at the returned position, or inserts a new one for the picked date when none exists yet.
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
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.DatePickerDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.adapters.AdapterBodyLogEntries;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.fragments.shared.BodylogData;
import com.michaelflisar.androfit.fragments.shared.InsertBodylogEntryTask;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.interfaces.IBodylogDataProvider;
import com.michaelflisar.androfit.otto.events.BodylogEvent;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;

public class BodylogMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  public BodylogMenuFragment()
  {
  }

  @InjectView(R.id.lvLogs) ListView lvLogs;

  /**
   * Set in onAttach; all entry and selection access goes through it.
   */
  public IBodylogDataProvider dataProvider = null;

  private AdapterBodyLogEntries adapter;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    enableBus();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // A host that does not implement IBodylogDataProvider fails here at attach time, with a
    // ClassCastException carrying its own message, rather than later at first use.
    try
    {
      dataProvider = (IBodylogDataProvider) activity;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException("Activity implementiert das nötige Interface nicht!");
    }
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
    View view = inflater.inflate(R.layout.view_bodylog, container, false);
    ButterKnife.inject(this, view);

    // The adapter is built over the provider's entries list; the highlight is only set when an
    // entry is selected, since -1 means none.
    adapter = new AdapterBodyLogEntries(inflater.getContext(), dataProvider.getBodylogData().entries);
    if (dataProvider.getBodylogData().selectedIndex != -1)
      adapter.setSelectedPosition(dataProvider.getBodylogData().selectedIndex);
    lvLogs.setAdapter(adapter);
    lvLogs.setOnItemClickListener(this);
    lvLogs.setOnItemLongClickListener(this);

    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    ButterKnife.reset(this);
  }

  // ------------------------------------------
  // Users Interface
  // ------------------------------------------

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_bodylog, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.add_log)
    {
      // The picker opens on the current date and answers under request code add_log.
      Calendar calendar = Calendar.getInstance();
      new DatePickerDialogFragment(calendar.getTime(), R.string.add_bodylog).showDialog(getActivity(), R.id.add_log, null);
      return true;
    }
    return false;
  }

  // ------------------------------------------
  // Navigation
  // ------------------------------------------

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    BodylogData bodyData = dataProvider.getBodylogData();
    // The event is built before selectedIndex moves, so it carries the previous index: with 2
    // selected, tapping 5 gives index 2 and changed true, tapping 2 gives index 2 and changed
    // false. It is posted only after selectedIndex is set, so subscribers already see the new
    // selection.
    BodylogEvent event = new BodylogEvent(bodyData.selectedIndex, bodyData.selectedIndex != position);

    bodyData.selectedIndex = position;
    BusProvider.getBus().post(event);

    adapter.setSelectedPosition(position);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position travels with the dialog as its extra and returns as the result code, which is
    // how onDialogResultReceived knows which entry to delete; returning true consumes the long
    // press so no item click follows.
    SimpleDialogFragment.create(true, R.string.delete_bodylog, getString(R.string.ask_to_delete_bodylog, Joda.ofDate(dataProvider.getBodylogData().entries.get(position).date, false).print(Formatter.isoDateFormatter)), R.string.yes, null, R.string.cancel).showDialog(getActivity(), R.id.delete_log, Integer.valueOf(position));
    return true;
  }

  // ------------------------------------------
  // BUS Events
  // ------------------------------------------

  @Subscribe
  public void onBodylogEventReceiver(BodylogEvent event)
  {
    // Only a changed selection refreshes the highlight and the list.
    if (event.changed)
    {
      adapter.setSelectedPosition(dataProvider.getBodylogData().selectedIndex);
      adapter.notifyDataSetChanged();
    }
  }

  @Subscribe
  public void onDialogResultReceived(DialogEvent event)
  {
    if (event.matchesRequest(R.id.delete_log, true))
    {
      // A null result code belongs to the edit fragment's own delete dialog, which removes the
      // selected entry itself, so it is skipped here.
      if (event.getResultCode() != null)
        dataProvider.getBodylogData().removeEntry(event.getResultCode().intValue());
    }
    else if (event.matchesRequest(R.id.add_log, true))
    {
      Joda joda = Joda.ofDate((Date) event.getFirstData(), true);
      // At most one entry per day is allowed: an existing entry on the picked date only raises a
      // toast, otherwise the insert runs in a transaction.
      if (DBMan.getBodyLogEntryOnDate(joda) == null)
      {
        BodylogData bodyData = dataProvider.getBodylogData();
        MainApp.runInTransaction(new InsertBodylogEntryTask(bodyData, joda));
      }
      else
        Toaster.create(getActivity()).show(R.string.body_log_already_exists);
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
    return null;
  }
}
