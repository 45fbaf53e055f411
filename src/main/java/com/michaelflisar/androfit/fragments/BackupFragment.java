/*
 * Shows local and online backup files in a list and runs the jobs that create, import, delete and
 * move them. onCreate submits two LoadBackupsJobs keyed by localBackupKey and onlineBackupKey, and
 * createView builds the adapter that the list uses. Menu actions and list clicks open dialogs, and
 * their answers arrive on the bus as DialogEvents, which show a progress dialog and submit a job.
 * Each job reports back through an event that the EventQueue hands to onEventDeliveration, which
 * updates the adapter and closes the progress dialog. The pendingLoads counter joins the two load
 * results and decides the title's subtitle.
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

import com.michaelflisar.adsandbuy.checkout.CheckoutManager;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.BackupActivity;
import com.michaelflisar.androfit.adapters.AdapterBackupFiles;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.fragments.dialogs.general.ProgressDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.classes.BackupFile;
import com.michaelflisar.androfit.internet.dropbox.DropboxManager;
import com.michaelflisar.androfit.jobs.backups.CreateBackupJob;
import com.michaelflisar.androfit.jobs.backups.DeleteBackupsJob;
import com.michaelflisar.androfit.jobs.backups.ImportBackupJob;
import com.michaelflisar.androfit.jobs.backups.LoadBackupsJob;
import com.michaelflisar.androfit.jobs.backups.MoveBackupJob;
import com.michaelflisar.androfit.jobs.events.BackupCreatedEvent;
import com.michaelflisar.androfit.jobs.events.BackupDeletionFinishedEvent;
import com.michaelflisar.androfit.jobs.events.BackupMovingFinishedEvent;
import com.michaelflisar.androfit.jobs.events.BackupsLoadedEvent;
import com.michaelflisar.androfit.jobs.events.ImportFinishedEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife2.EventQueue;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackupFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
  @InjectView(R.id.lvBackups)
  ListView lvBackups;
  /**
   * Created in createView, so it is null until the view exists; saveState checks for that.
   */
  private AdapterBackupFiles backupAdapter;
  /**
   * The progress dialog currently shown, if any; every job result dismisses it when set, and
   * createView recovers one that outlived a recreation.
   */
  private ProgressDialogFragment progressDialog  = null;
  /**
   * Number of load results still expected, one per LoadBackupsJob submitted in onCreate; reaching
   * 0 triggers the final sort and clears the loading subtitle.
   */
  private int pendingLoads  = 2;
  
  /**
   * Job keys for the two load jobs, the class name plus a suffix, used both to remove pending jobs
   * and to create new ones.
   */
  public static final String localBackupKey  = BackupFragment.class.getName() + "|local";
  public static final String onlineBackupKey  = BackupFragment.class.getName() + "|online";

  // ------------------------
  // Constructur
  // ------------------------

  public BackupFragment()
  {
    backupAdapter = null;
  }

  // ------------------------
  // Lifecycle
  // ------------------------

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    enableBus();
    super.onCreate(savedInstanceState);
    
    // Every subscriber below only passes its event to dispatch; the handling for all five event
    // types is in onEventDeliveration.
    eventQueue = new EventQueue()
    {
      @Subscribe
      public void onBackupCreated(BackupCreatedEvent event)
      {
        dispatch(event);
      }
      
      @Subscribe
      public void onBackupDeleted(BackupDeletionFinishedEvent event)
      {
        dispatch(event);
      }
      
      @Subscribe
      public void onBackupMoved(BackupMovingFinishedEvent event)
      {
        dispatch(event);
      }
      
      @Subscribe
      public void onImportFinished(ImportFinishedEvent event)
      {
        dispatch(event);
      }
      
      @Subscribe
      public void onBackupsLoadedEvent(BackupsLoadedEvent event)
      {
        dispatch(event);
      }
      
      @Override
      public void onEventDeliveration(Object event)
      {
        if (event instanceof BackupCreatedEvent)
        {
          BackupCreatedEvent e = (BackupCreatedEvent) event;
          // A failed backup adds nothing and leaves the selection as it is.
          if (e.success)
            backupAdapter.items.add(0, e.backupFile);
          // the new backup is inserted at the top, so every selected position moves down by one
          // shift from the highest position down so no moved selection is overwritten
          List<Long> checkedIds = new ArrayList<Long>();
          for (long id : backupAdapter.helper.getCheckedItems())
            checkedIds.add(id);
          // Example: checked positions 0 and 1 must become 1 and 2; in descending order 1 moves to
          // 2, then 0 to 1. In ascending order 0 would move to 1, that new 1 would then move on to
          // 2, and position 1 would end up unchecked.
          Collections.sort(checkedIds, Collections.reverseOrder());
          for (long id : checkedIds)
            if (id >= 0 && e.success)
            {
              backupAdapter.setItemChecked(id, false);
              backupAdapter.setItemChecked(id + 1, true);
            }
          backupAdapter.notifyDataSetChanged();
          if (progressDialog != null)
            progressDialog.dismissDialog();
        }
        else if (event instanceof BackupDeletionFinishedEvent)
        {
          BackupDeletionFinishedEvent e = (BackupDeletionFinishedEvent) event;
          // Notifications are off while items are removed, and the list is refreshed once after
          // the loop.
          backupAdapter.notificationsEnabled = false;
          for (int i = 0; i < e.files.size(); i++)
          {
            // failedIndices holds indices into e.files; each file that was deleted is found in
            // items by indexOf and removed.
            if (!e.failedIndices.contains(i))
              backupAdapter.removeItem(backupAdapter.items.indexOf(e.files.get(i)));
          }
          backupAdapter.notificationsEnabled = true;
          backupAdapter.notifyDataSetChanged();
          if (progressDialog != null)
            progressDialog.dismissDialog();
        }
        else if (event instanceof BackupMovingFinishedEvent)
        {
          BackupMovingFinishedEvent e = (BackupMovingFinishedEvent) event;
          backupAdapter.notifyDataSetChanged();
          backupAdapter.notificationsEnabled = false;
          for (int i = 0; i < e.files.size(); i++)
          {
            if (!e.failedIndices.contains(i))
            {
              // positions holds the adapter index each file was sent from, so the moved file
              // replaces its old entry in place and the list order is kept.
              int index = e.positions.get(i).intValue();
              BackupFile file = e.files.get(i);
              backupAdapter.items.set(index, file);
            }
          }
          backupAdapter.notificationsEnabled = true;
          backupAdapter.notifyDataSetChanged();
          
          if (progressDialog != null)
            progressDialog.dismissDialog();
        }
        else if (event instanceof ImportFinishedEvent)
        {
          // An import changes no list entry, so only the progress dialog is closed.
          if (progressDialog != null)
            progressDialog.dismissDialog();
        }
        else if (event instanceof BackupsLoadedEvent)
        {
          BackupsLoadedEvent e = (BackupsLoadedEvent)event;
          L.logDebug(this, "loadBackup event received!");
          // Example: the first of the two results takes the counter from 2 to 1 and only adds its
          // files; the second takes it to 0, so its files are added, the whole list is sorted
          // descending and the activity is told to reload and hide its progress.
          pendingLoads--;
          if (pendingLoads == 0)
          {
            ((BackupActivity)getActivity()).removeFragment(BackupFragment.this);
            ((BackupActivity)getActivity()).reload();
            ((BackupActivity)getActivity()).hideProgress();
          }
          if (pendingLoads > 0)
          {
            // another load is still pending: just add the files
            backupAdapter.addItems(e.backupFiles, true);
          }
          else if (pendingLoads == 0)
          {
            // last load: add the files, sort them descending and refresh
            backupAdapter.addItems(e.backupFiles, false);
            Collections.sort(backupAdapter.items, Collections.reverseOrder());
            backupAdapter.notifyDataSetChanged();
          }
        }
      }
    };
    
    LoadBackupsJob loadLocalBackups = new LoadBackupsJob(localBackupKey, true);
    LoadBackupsJob loadOnlineBackups = new LoadBackupsJob(onlineBackupKey, false);
    // Only on a fresh start are pending load jobs under these keys removed; after a recreation
    // they are kept, and prepare is told whether state was restored.
    if (savedInstanceState == null)
    {
      MainApp.getJobManager().removeByKey(BackupFragment.localBackupKey);
      MainApp.getJobManager().removeByKey(BackupFragment.onlineBackupKey);
    }
    loadLocalBackups.prepare(savedInstanceState != null).submit();
    loadOnlineBackups.prepare(savedInstanceState != null).submit();
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent, then bound by ButterKnife before lvBackups is used.
    View v = inflater.inflate(R.layout.view_backups, null);
    ButterKnife.inject(this, v);

    // Looks up a progress dialog still shown from before a recreation, so later job results can
    // dismiss it.
    progressDialog = BaseDialogFragment.findDialog(getActivity(), ProgressDialogFragment.class);
    // The adapter receives savedInstanceState so the state written by saveState can come back;
    // list clicks go to onItemClick.
    backupAdapter = new AdapterBackupFiles("", inflater.getContext(), savedInstanceState);
    backupAdapter.setAdapterView(lvBackups);
    backupAdapter.setOnItemClickListener(this);

    return v;
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Sets lvBackups back to null through the generated injector's reset.
    ButterKnife.reset(this);
  }
  
  private void showProgressDialog(int msgRes)
  {
    // Closes any previous dialog first, so only one progress dialog is shown at a time.
    if (progressDialog != null)
      progressDialog.dismissDialog();
    progressDialog = ProgressDialogFragment.create(R.string.backup, msgRes);
    progressDialog.showDialog(getActivity().getSupportFragmentManager(), R.string.backup, -1);
  }

  // ------------------------
  // Events
  // ------------------------

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.menu_backup, menu);
  }

  @Override
  public final void saveState(Bundle savedInstanceState)
  {
    if (backupAdapter != null)
      backupAdapter.saveState(savedInstanceState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean result = true;
    if (item.getItemId() == R.id.menu_create_backup)
    {
      // The neutral Dropbox button is offered only when the full_version SKU is bought and Dropbox
      // is linked; otherwise null is passed for it. The answer comes back in
      // onDialogResultReceived under tag_dlg_create_backup.
      SimpleDialogFragment dlg = SimpleDialogFragment.create(true, R.string.create_backup, R.string.ask_where_to_backup, R.string.local, CheckoutManager.getInstance().isSkuBought("full_version", MainApp.getInstance()) && DropboxManager.isLinked(null) ? R.string.dropbox : null, R.string.cancel);
      dlg.showDialog(getChildFragmentManager(), R.id.tag_dlg_create_backup, -1);
    }
    else
    {
      // The tutorial item shows the tutorials and still goes on to the base class, whose return
      // value is used; every other item goes straight there.
      if (item.getItemId() == R.id.menu_tutorial)
      {
        TutorialManager.showTutorials(getActivity(), null, this, true);
      }
      result = super.onOptionsItemSelected(item);
    }
    return result;
	}

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    final BackupFile file = backupAdapter.getItem(position);
    SimpleDialogFragment fragment = SimpleDialogFragment.create(true, R.string.import_data, getString(R.string.ask_to_import, file.fileName), R.string.yes, null, R.string.no);
    // The file travels with the dialog and is read back with getFirstData once the user answers;
    // the list position is passed as well.
    fragment.data = file;
    fragment.showDialog(getActivity().getSupportFragmentManager(), R.id.tag_dlg_ask_to_import_backup, position);
  }

  // ------------------------
  // Otto Events
  // ------------------------

  @Subscribe
  public void onDialogResultReceived(DialogEvent event)
  {
    if (event.hasRequestCode(R.id.tag_dlg_create_backup))
    {
      // Positive is the Local button and neutral the Dropbox button, mapped to LOCAL and ONLINE;
      // cancel starts nothing.
      if (event.isPositive() || event.isNeutral())
      {
        showProgressDialog(R.string.creating_backup);
        new CreateBackupJob(event.isPositive() ? BasicDefinitions.WORKER_LOCATION.LOCAL : BasicDefinitions.WORKER_LOCATION.ONLINE).prepare(false).submit();
      }
    }
    else if (event.matchesRequest(R.id.tag_dlg_ask_to_import_backup, true))
    {
      final BackupFile file = (BackupFile) event.getFirstData();
      showProgressDialog(R.string.importing_backup);
      new ImportBackupJob(file).prepare(false).submit();
    }
    
    // The delete, upload and download checks are separate ifs, not part of the chain above. Each
    // passes the checked positions, sorted, together with the selected files, and the finished
    // events read failedIndices against those files and, for moves, positions as adapter indices.
    if (event.matchesRequest(R.id.action_delete, true))
    {
      showProgressDialog(R.string.deleting_backups);
      new DeleteBackupsJob(Functions.sortedList(backupAdapter.helper.getCheckedItems()), backupAdapter.getSelectedItems()).prepare(false).submit();
    }
    if (event.matchesRequest(R.id.action_upload, true))
    {
      showProgressDialog(R.string.moving_backups_to_dropbox);
      // true moves the files to Dropbox, and false below moves them to local storage, matching the
      // progress messages.
      new MoveBackupJob(true, Functions.sortedList(backupAdapter.helper.getCheckedItems()), backupAdapter.getSelectedItems()).prepare(false).submit();
    }
    if (event.matchesRequest(R.id.action_download, true))
    {
      showProgressDialog(R.string.moving_backups_to_local);
      new MoveBackupJob(false, Functions.sortedList(backupAdapter.helper.getCheckedItems()), backupAdapter.getSelectedItems()).prepare(false).submit();
    }
  }

  @Override
  public final FragmentTitle getFragmentTitle()
  {
    // The loading subtitle stays until both load results have arrived.
    return new FragmentTitle(getString(R.string.backups), pendingLoads == 0 ? "" : getString(R.string.loading_files));
  }
}
