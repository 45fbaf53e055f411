/*
 * Shows and edits the workout objects (exercises, cardio entries and pauses) of one parent in a
 * list. Users can select, drag to reorder, swipe away, link into supersets, copy and bulk-edit
 * them. getCustomView builds each row from allItems, and mode decides whether target or performed
 * data is shown and whether edit controls appear. startEdit stores the activity and delete
 * listener and registers the adapter on a scoped event bus; stopEdit removes it from that bus and
 * clears the activity and scope key. Action-menu dialogs report back through
 * onDialogResultReceived, which writes the picked value to the selection and refreshes the list.
 */
package com.michaelflisar.androfit.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import babushkatext.BabushkaText;

import com.manuelpeinado.multichoiceadapter.OnSelectionChangedListener;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.TimePickerDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.WCardio;
import com.michaelflisar.androfit.db.dao.WExercise;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCardio;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoExercise;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoSetBase;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoWorkoutObjectParent;
import com.michaelflisar.androfit.db.helper.BaseWorkoutObject;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.debug.DebugManager;
import com.michaelflisar.androfit.fragments.dialogs.general.NumberPickerDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.general.classes.BeforeAfterWObjectData;
import com.michaelflisar.androfit.general.comparators.ComparatorBaseWorkoutObject;
import com.michaelflisar.androfit.internet.ImageAndVideoManager;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.fragments.SimpleListDialogFragment;
import com.michaelflisar.androknife.otto.ScopedBus;
import com.michaelflisar.androknife.otto.ScopedBusProvider;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.ImageTools;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.holders.IntHolder;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.androknife2.holders.ViewHolder;
import com.mobeta.android.dslv.DragSortListView;
import com.nispok.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Generic over the exercise and cardio types, so getFirstSelectedExercise and
 * getFirstSelectedCardio return the caller's concrete classes. The same instance handles
 * row-button clicks and selection changes, and receives DragSortListView drops and removals.
 */
public class AdapterWorkoutObject<ExerciseClass extends IDaoExercise, CardioClass extends IDaoCardio> extends BaseDaoMultiSelectAdapter<BaseWorkoutObject<ExerciseClass, CardioClass>> implements View.OnClickListener, OnSelectionChangedListener, DragSortListView.DropListener, DragSortListView.RemoveListener
{
  /**
   * EDIT shows drag handles, link buttons and target sets. INFO_TARGET_DATA shows target sets and
   * laps without edit listeners. INFO_DONE_DATA shows recorded sets and laps.
   */
  public enum Mode
  {
    EDIT, INFO_TARGET_DATA, INFO_DONE_DATA
  }

  /**
   * Null until startEdit or the caller sets it. With null, rows take the non-target branches, so
   * performed sets and laps are shown and the link button is GONE.
   */
  public Mode mode = null;

  /**
   * Key under which startEdit registers this adapter on the scoped bus; stopEdit uses it to look
   * that bus up, then clears it.
   */
  private Object scopeKey;
  /**
   * Recomputed for every exercise row in getCustomView; true selects the color_ss0 background for
   * the right part of the row, false selects color_ss1.
   */
  private boolean alternateRowColor = true;


  private MainActivity activity;

  /**
   * Loaded from the intensity technic query each time startEdit runs.
   */
  public List<IntensityTechnic> intensityTechnics;

  /**
   * Owner of the list: its items are handed to the base adapter, and DBMan receives it on move,
   * remove and copy.
   */
  public IDaoWorkoutObjectParent parent;

  /**
   * When true in EDIT mode, rows show link/unlink buttons instead of drag handles.
   */
  private boolean linkMode = false;

  // ----------------------------------
  // External Copy Handler
  // ----------------------------------

  public interface ExternalCopyHandler
  {
    /**
     * Receives the selected objects already sorted with ComparatorBaseWorkoutObject. When set, it
     * replaces the built-in copy-and-append in copyAndAppendSelected.
     */
    void handleCopy(List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> object);
  }

  public ExternalCopyHandler copyHandler = null;

  // ----------------------------------
  // Delete Listener
  // ----------------------------------

  public interface WorkoutObjectDeleteListener
  {
    /**
     * Called with the objects returned by DBMan.removeWorkoutObject: one call with a single object
     * per swipe, one call with all objects per bulk delete.
     */
    void onDelete(List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> objects);
  }

  private WorkoutObjectDeleteListener deleteListener = null;

  @Override
  public final String getLabel(BaseWorkoutObject<ExerciseClass, CardioClass> item)
  {
    // The raw cast lets getTitle be called on the generic item; the label is simply the object's
    // title.
    return ((BaseWorkoutObject)item).getTitle();
  }

  public AdapterWorkoutObject(Bundle savedInstanceState, IDaoWorkoutObjectParent parent)
  {
    super(savedInstanceState, parent.getWorkoutObjects().items);
    this.parent = parent;
  }

  // -----------------------
  // Modus
  // -----------------------

  public final void startEdit(MainActivity activity, Object _scopeKey, WorkoutObjectDeleteListener deleteListener)
  {
    // Registering on the scoped bus under _scopeKey is what delivers DialogEvents to
    // onDialogResultReceived. Menu dialogs and link buttons therefore only take effect after this
    // call.
    mode = Mode.EDIT;

    this.activity = activity;
    setSelectionListener(this);

    this.scopeKey = _scopeKey;
    this.deleteListener = deleteListener;
    intensityTechnics = DBQueryBuilder.intensityTechnicQuery().build().list();

    ScopedBusProvider.getInstance().register(scopeKey, this);
  }

  public final void stopEdit()
  {
    // When no bus is found, nothing is detached, but the scope key and activity are still cleared
    // below.
    ScopedBus bus = ScopedBusProvider.getInstance().getBus(scopeKey, false);
    if (bus != null)
    {
      bus.subscribers.remove(this);
      // If the scoped bus is active, the adapter is also unregistered from the global bus.
      if (bus.active)
        BusProvider.getBus().unregister(this);
    }
    scopeKey = null;
    activity = null;
  }

  /**
   * Menu of the contextual action mode, kept so onSelectionChanged can enable or disable its items
   * by index. It stays null until onCreateMenu runs.
   */
  private Menu actionMenu = null;

  public final void setAllSelected(boolean checked)
  {
    // Called with false after deletes and copies, so the selection is reset against the parent's
    // current item list.
    setItems(parent.getWorkoutObjects().items, checked);
  }

  // -----------------------
  // Links bearbeiten
  // -----------------------

  public final boolean toggleLinkMode()
  {
    linkMode = !linkMode;
    return linkMode;
  }

  @Override
  public final boolean isPositionChecked(int position)
  {
    // Reports every position as checked while in EDIT mode, whatever the position.
    return mode == Mode.EDIT;
  }

  // -------------------------
  // ADAPTER FUNCTIONS
  // -------------------------

  @Override
  protected final View getCustomView(int position, View convertView)
  {
    // Rows are recycled, so every view is set in every bind. Shared views are tagged first, then
    // one of three branches fills the row for an exercise, a cardio entry or a pause.
    View row = convertView;
    // Customise your view here...
    if (row == null)
    {
      LayoutInflater inflater = LayoutInflater.from(getHostContext());
      row = inflater.inflate(R.layout.row_edit_workout, null);
    }
    // assign the views from the layout file
    final View layout = ViewHolder.findCachedView(row, R.id.layout);
    final RelativeLayout rlRight = (RelativeLayout) ViewHolder.findCachedView(row, R.id.rlRight);

    final ImageView ivImage = (ImageView) ViewHolder.findCachedView(row, R.id.ivImage);
    final ImageView ivOverlay = (ImageView) ViewHolder.findCachedView(row, R.id.ivOverlay);
    final BabushkaText tvExercise = (BabushkaText) ViewHolder.findCachedView(row, R.id.tvExercise);
    final TextView tvTechnic = (TextView) ViewHolder.findCachedView(row, R.id.tvTechnic);
    final TextView tvCardioType = (TextView) ViewHolder.findCachedView(row, R.id.tvCardioType);
    final ImageButton btLinkUnlinkAbove = (ImageButton) ViewHolder.findCachedView(row, R.id.btLinkUnlinkAbove);

    final TextView tvInfo = (TextView) ViewHolder.findCachedView(row, R.id.tvInfo);
    final ImageView dragHandle = (ImageView) ViewHolder.findCachedView(row, R.id.drag_handle);
    final LinearLayout llRight = (LinearLayout) ViewHolder.findCachedView(row, R.id.llRight);

    // Click listeners are attached only in EDIT mode, so in info modes tapping the image or the
    // link button does nothing.
    if (mode == Mode.EDIT)
    {
      btLinkUnlinkAbove.setOnClickListener(this);
      ivImage.setOnClickListener(this);
    }

    // Each tag carries the row position, which onClick reads back to find the tapped item. Tags
    // are rewritten on every bind because a recycled view may belong to a different position now.
    ivImage.setTag(position);
    ivOverlay.setTag(position);
    tvExercise.setTag(position);
    tvTechnic.setTag(position);
    tvCardioType.setTag(position);
    btLinkUnlinkAbove.setTag(position);
    tvInfo.setTag(position);

    BaseWorkoutObject w = allItems.get(position);
    // Exercises render their title with buildText on the BabushkaText. Other objects use getTitle,
    // which in debug mode is prefixed with the count and the superset index.
    if (w.hasExercise())
      w.getExercise().getExercise().buildText(tvExercise);
    else
    {
      String title = w.getTitle();
      if (DebugManager.isDebugEnabled())
      {
        String ssValue = w.hasExercise() ? w.getExercise().getSsIndex() + "" : "";
        title = "(" + w.getCount() + ", SS: " + ssValue + ") " + title;
      }
      tvExercise.setText(title);
    }

    // The overlay over the image marks selected rows.
    if (!isItemSelected(position))
      ivOverlay.setVisibility(View.INVISIBLE);
    else
      ivOverlay.setVisibility(View.VISIBLE);

    // Reordering by drag is offered only in EDIT mode outside link mode.
    if (mode == Mode.EDIT && !linkMode)
      dragHandle.setVisibility(View.VISIBLE);
    else
      dragHandle.setVisibility(View.GONE);

    if (w.hasExercise())
    {
      IDaoExercise e = w.getExercise();

      // assign values
      ImageAndVideoManager.loadImage(e.getExercise(), ImageAndVideoManager.ImageType.Icon, ivImage, null);

      tvCardioType.setVisibility(View.GONE);
      layout.setBackgroundColor(AppContextTools.getTransparentColor());

      // The technic label appears only when the exercise's intensity technic has a non-empty name.
      if (e.getIntensityTechnic().getName().length() > 0)
      {
        tvTechnic.setVisibility(View.VISIBLE);
        tvTechnic.setText(row.getContext().getString(R.string.technic_short) + "=" + e.getIntensityTechnic().getName());
      }
      else
        tvTechnic.setVisibility(View.GONE);

      // In link mode the button appears only if an exercise exists above this one. Outside link
      // mode, EDIT keeps the button's space with INVISIBLE, while the other modes remove it with
      // GONE.
      if (mode == Mode.EDIT && linkMode)
      {
        if (Functions.isPreviousExercise(allItems, position))
        {
          BeforeAfterWObjectData pair = Functions.findExerciseBefore(allItems, position);
          btLinkUnlinkAbove.setVisibility(View.VISIBLE);
          // Two exercises count as linked when their superset indexes match. For example, index 2
          // above and 2 here shows the unlink icon; 1 above and 2 here shows the link icon.
          boolean currentlyLinked = ((IDaoExercise) pair.object).getSsIndex() == allItems.get(position).getExercise().getSsIndex();
          if (currentlyLinked)
            btLinkUnlinkAbove.setImageResource(Tools.getResourceIdFromAttr(getHostContext(), R.attr.ic_unlink));
          else
            btLinkUnlinkAbove.setImageResource(Tools.getResourceIdFromAttr(getHostContext(), R.attr.ic_link));
        }
        else
          btLinkUnlinkAbove.setVisibility(View.INVISIBLE);
      }
      else if (mode == Mode.EDIT)
        btLinkUnlinkAbove.setVisibility(View.INVISIBLE);
      else
        btLinkUnlinkAbove.setVisibility(View.GONE);


      List<? extends IDaoSetBase> sets;
      // EDIT and INFO_TARGET_DATA show planned sets; any other mode, including null, shows
      // performed sets.
      if (mode == Mode.EDIT || mode == Mode.INFO_TARGET_DATA)
        sets = e.getTargetSets();
      else
        sets = e.getSets();

      // Cleared first because a recycled row may still hold another exercise's set views.
      llRight.removeAllViews();
      boolean existsSet = false;
      for (int i = 0; i < sets.size(); i++)
      {
        IDaoSetBase set = sets.get(i);
        String setInfo = row.getContext().getString(R.string.set) + " " + (i + 1) + ": ";
        // A set has content when its note is not "0" or its weight is positive. The note gets the
        // rep symbol for NORMAL sets and the seconds unit for other types, then the formatted
        // weight is appended. For example, note "10", NORMAL and weight 50 give the set label, "
        // 1: ", "10", the rep symbol and the formatted 50.
        if (set != null && (!set.getNote().equals("0") || set.getWeight() > 0))
        {
          if (!set.getNote().equals("0"))
          {
            setInfo += set.getNote();
            if (set.getSetType() == BasicDefinitions.SetType.NORMAL)
              setInfo += row.getContext().getString(R.string.rep_symbol);
            else
              setInfo += row.getContext().getString(R.string.string_unit_second);
          }
          if (set.getWeight() > 0)
            setInfo += Formatter.formatPickerValue(EditTextPicker.PickerType.BARWEIGHT, set.getWeight(), false);
          existsSet = true;
        }
        else
          setInfo += "-";

        // Only sets that meet the same content test get a small info-colored TextView in llRight.
        if (set != null && (!set.getNote().equals("0") || set.getWeight() > 0))
        {
          TextView tv = new TextView(row.getContext());
          tv.setTextAppearance(row.getContext(), android.R.style.TextAppearance_Small);
          tv.setTextColor(row.getContext().getResources().getColor(R.color.color_info));
          tv.setText(setInfo);
          llRight.addView(tv);
        }
      }
      // The column's width drops to 0 when no set has content, so it takes no space. Info modes
      // also pin it to the parent's right edge.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRight.getLayoutParams();
      if (existsSet)
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      else
        params.width = 0;
      if (mode == Mode.INFO_DONE_DATA || mode == Mode.INFO_TARGET_DATA)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      llRight.setLayoutParams(params);

      // Reset on every bind because the color is derived by walking from the first row. Bind calls
      // come in any order, so nothing can be carried over from the previous row.
      alternateRowColor = true;

      // walk through all exercises up to this row and flip the color whenever the superset changes
      IDaoExercise prevE1 = null;
      // prevE1 and prevE2 hold the last two exercises seen. Cardio and pause rows are skipped, so
      // they never cause a flip themselves. For example, superset indexes 0,0,1,1,2 give the
      // colors ss0, ss0, ss1, ss1, ss0.
      IDaoExercise prevE2 = null;
      for (int p = 0; p <= position; p++)
      {
        if (allItems.get(p).hasExercise())
        {
          if (prevE1 == null)
          {
            prevE1 = allItems.get(p).getExercise();
          }
          else if (prevE2 == null)
          {
            prevE2 = allItems.get(p).getExercise();
          }
          else
          {
            prevE1 = prevE2;
            prevE2 = allItems.get(p).getExercise();
          }

          if (prevE1 != null && prevE2 != null && prevE1.getSsIndex() !=
              prevE2.getSsIndex())
            alternateRowColor = !alternateRowColor;
        }
      }
      if (alternateRowColor)
        rlRight.setBackgroundColor(Tools.getThemeColor(getHostContext(), R.attr.color_ss0_transparent));
      else
        rlRight.setBackgroundColor(Tools.getThemeColor(getHostContext(), R.attr.color_ss1_transparent));

      // Info lines: the set count, labelled as target sets in planning modes, then the pause. For
      // example, 4 sets and a 90 second pause give two lines.
      String info = "";
      if (sets.size() > 0)
      {
        int nStringID = R.string.sets;
        if (mode == Mode.EDIT || mode == Mode.INFO_TARGET_DATA)
          nStringID = R.string.target_sets;
        info += "" + AppContextTools.getString(nStringID) + ": " + sets.size();
      }
      // A pause time of -1 means no pause is defined and is shown as the not-defined text instead
      // of seconds.
      if (e.getPauseTime() == -1)
        info += (info.equals("") ? "" : "\n") + AppContextTools.getString(R.string.pause) + ": " + AppContextTools.getString(R.string.not_definied);
      else
        info += (info.equals("") ? "" : "\n") + AppContextTools.getString(R.string.pause) + ": " + e.getPauseTime() + AppContextTools.getString(R.string.string_unit_second);

      if (info.length() == 0)
        tvInfo.setVisibility(View.GONE);
      else
      {
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(info);
      }

    }
    else if (w.hasCardio())
    {
      // Cardio rows show an empty image and no technic or link button.
      IDaoCardio c = w.getCardio();

      // assign values
      ivImage.setImageDrawable(MainApp.getInstance().getResources().getDrawable(R.drawable.empty));
      tvInfo.setText(c.getSystem().getName());
      btLinkUnlinkAbove.setVisibility(View.INVISIBLE);
      tvTechnic.setVisibility(View.GONE);

      List<?> laps;
      // As for exercises, the planning modes list target laps and other modes list performed laps.
      if (mode == Mode.EDIT || mode == Mode.INFO_TARGET_DATA)
        laps = c.getTargetLaps();
      else
        laps = c.getLaps();

      String info = "";
      if (laps.size() > 0)
      {
        int nStringID = R.string.laps;
        if (mode == Mode.EDIT || mode == Mode.INFO_TARGET_DATA)
          nStringID = R.string.target_laps;
        info += "" + AppContextTools.getString(nStringID) + ": " + laps.size();
      }

      // Cleared so no set views from a recycled exercise row remain.
      llRight.removeAllViews();

      // Cardio rows color the whole layout; exercise rows reset it to transparent and color only
      // rlRight, which undoes the cardio color on recycled views.
      layout.setBackgroundColor(Tools.getThemeColor(getHostContext(), R.attr.color_cardio_transparent));

      if (info.length() == 0)
        tvInfo.setVisibility(View.GONE);
      else
      {
        tvInfo.setVisibility(View.VISIBLE);
        tvInfo.setText(info);
      }

      // The cardio system label is shown only when the system has a non-empty name.
      if (c.getSystem().getName().length() > 0)
      {
        tvCardioType.setVisibility(View.VISIBLE);
        tvCardioType.setText(AppContextTools.getString(R.string.cardio_system) + ": " + c.getSystem().getName());
      }
      else
        tvCardioType.setVisibility(View.GONE);
    } else if (w.hasPause())
    {
      // Pause rows hide every detail view and reset the background, so nothing left by a recycled
      // exercise or cardio row stays visible.
      ivImage.setImageDrawable(MainApp.getInstance().getResources().getDrawable(R.drawable.empty));
      btLinkUnlinkAbove.setVisibility(View.INVISIBLE);
      tvTechnic.setVisibility(View.GONE);
      tvInfo.setVisibility(View.GONE);
      tvCardioType.setVisibility(View.GONE);
      llRight.removeAllViews();
      layout.setBackgroundColor(AppContextTools.getTransparentColor());
    }

    return row;
  }

  @Override
  public void onClick(View v)
  {
    // The position comes from the tag set in getCustomView.
    int position = (Integer) v.getTag();

    if (v.getId() == R.id.btLinkUnlinkAbove)
    {
      // The first row has no exercise above to link with. Otherwise DBMan.updateSupersetIndexes
      // gets allItems and this position to change the superset indexes, and the refresh redraws
      // the link icons and colors.
      if (position == 0)
        Toaster.create(getHostContext()).show(R.string.error_no_exercise_above);
      else
        DBMan.updateSupersetIndexes(allItems, position);

      refreshAdapter();
    }
    else if (v.getId() == R.id.ivImage)
    {
      // Selected ids are compared with the position widened to long, so each tap flips this row's
      // selection.
      long id = position;
      boolean selected = !getSelectedIds().contains(id);
      setItemSelected(position, selected);
    }
  }

  // -----------------------
  // REMOVE VIA DRAG & DROP AND SWIPE LEFT/ RIGHT
  // -----------------------

  @Override
  public final void remove(int which)
  {
    // Called by DragSortListView on swipe removal. DBMan.removeWorkoutObject receives the parent,
    // allItems and the index, and returns the object it removed.
    BaseWorkoutObject recentlyRestoredObject = DBMan.removeWorkoutObject(parent, allItems, which, true, true);

    // which is zero-based, so removing the first row reports exercise number 1.
    String msg = AppContextTools.getString(R.string.exercise_number) + " " + (which + 1) + " " + AppContextTools.getString(R.string.deleted) + "!";
    Snackbar snackbar = SnackbarManager.create();
    snackbar.text(msg);
    snackbar.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
    SnackbarManager.show(snackbar);
    // The selection is cleared because the positions after which have shifted.
    setAllSelected(false);

    if (deleteListener != null)
    {
      List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> object = new ArrayList<>();
      object.add(recentlyRestoredObject);
      deleteListener.onDelete(object);
    }
  }

  @Override
  public final void drop(int from, int to)
  {
    // A drop at the same position changes nothing. After DBMan moves the object, the selection
    // flags are shifted the same way so each flag stays with its object. For example, from=1 and
    // to=3 moves the flags of 2 and 3 to 1 and 2, and puts the old flag of 1 on 3.
    if (from != to)
    {
      DBMan.moveWorkoutObject(parent, allItems, from, to);

      // adjust selection
      if (from < to)
      {
        boolean fromSelected = isItemSelected(from);
        for (int i = from + 1; i <= to; i++)
          setItemSelected(i - 1, isItemSelected(i));
        setItemSelected(to, fromSelected);
      }
      else
      {
        // Moving upward shifts the flags from to..from-1 one step down the list, walking backwards
        // so no flag is overwritten before it is copied.
        boolean fromSelected = isItemSelected(from);
        for (int i = from - 1; i >= to; i--)
          setItemSelected(i + 1, isItemSelected(i));
        setItemSelected(to, fromSelected);
      }

      refreshAdapter();
    }
  }

  // -------------------------
  // OPTIONS MENU HELPER
  // -------------------------

  private void copyAndAppendSelected()
  {
    // Nothing happens with an empty selection. Copies are made in the order given by
    // ComparatorBaseWorkoutObject, not in tap order.
    if (getSelectedCount() == 0)
      return;

    List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> sorted = (List) getSelectedItems();
    Collections.sort(sorted, new ComparatorBaseWorkoutObject());

    if (copyHandler != null)
      copyHandler.handleCopy(sorted);
    else
    {
      // adjust template indexes
      final IntHolder iNewCount = new IntHolder();
      // New positions continue after the last object's count; if last is null, numbering starts at
      // 0.
      BaseWorkoutObject last = parent.getWorkoutObjects().getItem(parent.getWorkoutObjects().getSize() - 1);
      iNewCount.setValue(0);
      if (last != null)
        iNewCount.setValue(last.getCount() + 1);

      // adjust superset indexes
      final IntHolder iNewIndex = new IntHolder();
      // Every copied exercise gets its own new superset index, counting on from the last
      // exercise's index. Copies are therefore linked neither to each other nor to existing
      // exercises. For example, with last count 4 and last index 2, three copied exercises get
      // positions 5, 6, 7 and indexes 3, 4, 5.
      IDaoExercise e = parent.getWorkoutObjects().getLastExercise();
      iNewIndex.setValue(0);
      if (e != null)
        iNewIndex.setValue(e.getSsIndex() + 1);

      for (int i = 0; i < sorted.size(); i++)
      {
        final BaseWorkoutObject<IDaoExercise, IDaoCardio> source = sorted.get(i);

        // IntHolder lets the anonymous Callable advance counters it can only capture as final.
        // Each copy is written in its own transaction.
        MainApp.runInTransaction(new Callable<Object>()
        {
          @Override
          public Object call() throws Exception
          {
            // The copy keeps the source's sort id, then gets its new position and, for exercises,
            // its superset index before save. It is then attached to the parent.
            BaseWorkoutObject newTemplate = DBMan.copyWorkoutObject(source, source.getSortId(), true);
            // set new count
            newTemplate.setPosition(iNewCount.value);
            iNewCount.increment();

            // set superset index
            if (source.hasExercise())
            {
              newTemplate.getExercise().setSsIndex(iNewIndex.value);
              iNewIndex.increment();
            }

            // store in db
            newTemplate.save();

            // add connections
            parent.addWorkoutObject(newTemplate);

            return true;
          }
        });
      }

      setAllSelected(false);
    }
  }

  // -------------------------
  // CONTEXTUAL ACTION MODE
  // -------------------------

  private ExerciseClass getFirstSelectedExercise()
  {
    // Returns the first selected object that holds an exercise, in getSelectedItems order, or null
    // when none does; the menu uses it to prefill dialogs.
    List<BaseWorkoutObject<ExerciseClass, CardioClass>> selected = getSelectedItems();
    ExerciseClass e = null;
    for (int i = 0; i < selected.size(); i++)
    {
      if (selected.get(i).hasExercise())
      {
        e = selected.get(i).getExercise();
        break;
      }
    }
    return e;
  }

  private CardioClass getFirstSelectedCardio()
  {
    // Same as getFirstSelectedExercise, but for cardio entries, used to prefill the lap picker.
    List<BaseWorkoutObject<ExerciseClass, CardioClass>> selected = getSelectedItems();
    CardioClass c = null;
    for (int i = 0; i < selected.size(); i++)
    {
      if (selected.get(i).hasCardio())
      {
        c = selected.get(i).getCardio();
        break;
      }
    }
    return c;
  }

  @Override
  public final boolean onCreateMenu(ActionMode mode, Menu menu)
  {
    // The menu is kept because onSelectionChanged enables its items by index, so the item order in
    // action_edit_workout matters.
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.action_edit_workout, menu);
    actionMenu = menu;
    return true;
  }

  @Override
  public final boolean onMenuItemClicked(final MenuItem item)
  {
    if (item.getItemId() == R.id.action_delete)
    {
      if (getSelectedCount() == 0)
        return true;

      // suppressNotify holds back array adapter notifications during the removals; it is reset
      // only after the loop.
      arrayAdapter.suppressNotify = true;
      int iCount = 0;

      List<BaseWorkoutObject<IDaoExercise, IDaoCardio>> objects = new ArrayList<>();
      List<BaseWorkoutObject<ExerciseClass, CardioClass>> sorted = getSelectedItems();
      // The selected items are fetched before the selection is cleared.
      setAllSelected(false, false);
      // Each pass looks up the first remaining selected object by identity in allItems, removes it
      // through DBMan and drops it from sorted. Identity is used because indexes shift after every
      // removal.
      while (sorted.size() > 0)
      {
        for (int i = 0; i < allItems.size(); i++)
        {
          if (allItems.get(i) == sorted.get(0))
          {
            iCount++;

            objects.add((BaseWorkoutObject) DBMan.removeWorkoutObject(parent, allItems, i, true, true));

            sorted.remove(0);
            break;
          }
        }
      }

      // iCount picks the plural form, for example 3 with the exercises plural.
      String msg = iCount + " " + AppContextTools.getQuantityString(R.plurals.exercises, iCount) + " " + AppContextTools.getString(R.string.deleted) + "!";
      Snackbar snackbar = SnackbarManager.create();
      snackbar.text(msg);
      snackbar.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
      SnackbarManager.show(snackbar);

      arrayAdapter.suppressNotify = false;
      setAllSelected(false);

      if (deleteListener != null)
        deleteListener.onDelete(objects);

    }
    else if (item.getItemId() == R.id.action_copy_and_append_selected)
      copyAndAppendSelected();
    else if (item.getItemId() == R.id.action_pause)
    {
      // The first selected exercise's pause prefills the picker, or 0 if none is selected. The
      // title string id doubles as the request code that onDialogResultReceived matches.
      int seconds = 0;
      ExerciseClass e = getFirstSelectedExercise();
      if (e != null)
        seconds = e.getPauseTime();

      new TimePickerDialogFragment(R.string.pause_time_for_selected_exercises_title, R.string.pause_time_for_selected_exercises_subtitle, seconds,
          -1, true, true).showDialog((FragmentActivity) getHostContext(), R.string.pause_time_for_selected_exercises_title, null);

    }
    else if (item.getItemId() == R.id.action_target_sets)
    {
      // Defaults to 3 when no exercise is selected; the picker range is 0 to max_sets.
      int sets = 3;
      ExerciseClass e = getFirstSelectedExercise();
      if (e != null)
        sets = e.getTargetSets().size();
      NumberPickerDialogFragment.newInstanceWithUnit(EditTextPicker.PickerType.INTEGER, Formatter.getSetUnit(), sets, R.string.sets_for_selected_exercises_title, R.string.sets_for_selected_exercises_subtitle, 0,
          getHostContext().getResources().getInteger(R.integer.max_sets), false).showDialog((FragmentActivity) getHostContext(), R.string.sets_for_selected_exercises_title, null);
    }
    else if (item.getItemId() == R.id.action_target_laps)
    {
      // Defaults to 3 laps without a selected cardio entry; max_sets also caps the lap count.
      int laps = 3;
      CardioClass c = getFirstSelectedCardio();
      if (c != null)
        laps = c.getTargetLaps().size();
      NumberPickerDialogFragment.newInstanceWithUnit(EditTextPicker.PickerType.INTEGER, Formatter.getLapUnit(), laps, R.string.laps_for_selected_exercises_title, R.string.laps_for_selected_exercises_subtitle, 0,
          getHostContext().getResources().getInteger(R.integer.max_sets), false).showDialog((FragmentActivity) getHostContext(), R.string.laps_for_selected_exercises_title, null);
    }
    else if (item.getItemId() == R.id.action_technic)
    {
      // Lists every intensity technic from the database; the pick comes back under the title
      // string id.
      new SimpleListDialogFragment<>(R.string.intensity_technic_for_selected_exercises_title, R.string.intensity_technic_for_selected_exercises_subtitle,
          DBQueryBuilder.intensityTechnicQuery().build().list(), false).showDialog((FragmentActivity) getHostContext(), R.string.intensity_technic_for_selected_exercises_title, null);
    }
    else if (item.getItemId() == R.id.action_cardio_system)
    {
      new SimpleListDialogFragment<>(R.string.cardio_system_for_selected_exercises_title, R.string.cardio_system_for_selected_exercises_subtitle,
          DBQueryBuilder.cardioSystemQuery().build().list(), false).showDialog((FragmentActivity) getHostContext(), R.string.cardio_system_for_selected_exercises_title, null);
    }

    return true;
  }

  @Subscribe
  public void onDialogResultReceived(DialogEvent event)
  {
    // Results are routed by request code. Codes from the action menu apply the value to every
    // selected object of the matching kind in one transaction. The other codes address a single
    // object by the result code used as an index.
    if (event.matchesRequest(R.string.pause_time, true))
    {
      int pause = (Integer) event.getFirstData();
      // Here the result code is an index into the parent's list, and the whole workout object is
      // saved after its exercise changes.
      parent.getWorkoutObjects().getItem(event.getResultCode()).getExercise().setPauseTime(pause);
      parent.getWorkoutObjects().getItem(event.getResultCode()).save();
      refreshAdapter();
    }
    else if (event.matchesRequest(R.string.pause_time_for_selected_exercises_title, true))
    {
      final int seconds = (Integer) event.getFirstData();
      MainApp.runInTransaction(new Callable<Object>()
      {
        @Override
        public Object call() throws Exception
        {
          List<BaseWorkoutObject<ExerciseClass, CardioClass>> selection = getSelectedItems();
          for (int i = 0; i < selection.size(); i++)
          {
            if (selection.get(i).hasExercise())
            {
              selection.get(i).getExercise().setPauseTime(seconds);
              selection.get(i).getExercise().save();
            }
          }
          return true;
        }
      });
      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.sets_for_selected_exercises_title))
    {
      final Number sets = (Number) event.getFirstData();
      MainApp.runInTransaction(new Callable<Object>()
      {
        @Override
        public Object call() throws Exception
        {
          List<BaseWorkoutObject<ExerciseClass, CardioClass>> selection = getSelectedItems();
          for (int i = 0; i < selection.size(); i++)
          {
            if (selection.get(i).hasExercise())
            {
              // Cardio entries in the selection are skipped; each exercise receives the picked set
              // count through setSetChecked and is saved.
              selection.get(i).getExercise().setSetChecked(sets.intValue(), true);
              selection.get(i).getExercise().save();
            }
          }
          return true;
        }
      });
      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.laps_for_selected_exercises_title))
    {
      final Number laps = (Number) event.getFirstData();
      MainApp.runInTransaction(new Callable<Object>()
      {
        @Override
        public Object call() throws Exception
        {
          List<BaseWorkoutObject<ExerciseClass, CardioClass>> selection = getSelectedItems();
          for (int i = 0; i < selection.size(); i++)
          {
            if (selection.get(i).hasCardio())
            {
              // Exercises in the selection are skipped; each cardio entry receives the picked lap
              // count through setLapActive.
              selection.get(i).getCardio().setLapActive(laps.intValue(), true);
              selection.get(i).getCardio().save();
            }
          }
          return true;
        }
      });
      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.intensity_technic))
    {
      // Here the result code indexes the filtered items rather than allItems.
      IntensityTechnic technic = (IntensityTechnic) event.getFirstData();
      ((BaseWorkoutObject) getFilteredItem(event.getResultCode())).getExercise().setIntensityTechnic(technic);
      ((BaseWorkoutObject) getFilteredItem(event.getResultCode())).getExercise().save();
      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.intensity_technic_for_selected_exercises_title))
    {
      final IntensityTechnic technic = (IntensityTechnic) event.getFirstData();
      MainApp.runInTransaction(new Callable<Object>()
      {
        @Override
        public Object call() throws Exception
        {
          List<BaseWorkoutObject<ExerciseClass, CardioClass>> selection = getSelectedItems();
          for (int i = 0; i < selection.size(); i++)
          {
            if (selection.get(i).hasExercise())
            {
              selection.get(i).getExercise().setIntensityTechnic(technic);
              selection.get(i).getExercise().save();
            }
          }
          return true;
        }
      });
      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.target_sets))
    {
      WExercise e = (WExercise) event.getFirstData();
      // The edited exercise is wrapped again and replaces the item at the result code index in
      // allItems.
      allItems.set(event.getResultCode(), BaseWorkoutObject.createInstance(e));

      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.target_laps))
    {
      WCardio c = (WCardio) event.getFirstData();
      // The edited cardio entry replaces the item at the result code index in allItems, as for
      // target sets.
      allItems.set(event.getResultCode(), BaseWorkoutObject.createInstance(c));

      refreshAdapter();
    }
    else if (event.hasRequestCode(R.string.cardio_system_for_selected_exercises_title))
    {
      // The picked system is set on every selected cardio entry; exercises are ignored.
      final CardioSystem cardioSystem = (CardioSystem) event.getFirstData();
      MainApp.runInTransaction(new Callable<Object>()
      {
        @Override
        public Object call() throws Exception
        {
          List<BaseWorkoutObject<ExerciseClass, CardioClass>> selection = getSelectedItems();
          for (int i = 0; i < selection.size(); i++)
          {
            if (selection.get(i).hasCardio())
            {
              selection.get(i).getCardio().setSystem(cardioSystem);
              selection.get(i).getCardio().save();
            }
          }
          return true;
        }
      });
      refreshAdapter();
    }
  }

  // -------------------------
  // ABSTRACT METHODS
  // -------------------------

  @Override
  protected final Filter createFilter()
  {
    return null;
  }

  @Override
  protected final void prepareFilter()
  {

  }

  @Override
  public final void onDataPrepared()
  {

  }

  @Override
  protected final String getStateKeyPrefix()
  {
    // An empty prefix for the keys the base adapter uses to save its state.
    return "";
  }

  @Override
  public final void onSelectionChanged()
  {
    // Scans the selection for any cardio and any exercise, stopping once both have been found.
    List<? extends BaseWorkoutObject<ExerciseClass, CardioClass>> selection = getSelectedItems();
    boolean bCardioSelected = false;
    boolean bExerciseSelected = false;
    for (int i = 0; i < selection.size(); i++)
    {
      if (selection.get(i).hasCardio())
        bCardioSelected = true;
      else if (selection.get(i).hasExercise())
        bExerciseSelected = true;
      if (bCardioSelected && bExerciseSelected)
        break;
    }
    // No menu exists before the action mode has created one, so the flags are then only computed.
    if (actionMenu != null)
    {
      // items 3 to 5 only apply to exercises, items 6 and 7 only to cardio
      for (int i = 3; i <= 5; i++)
        ImageTools.setMenuItemEnabled(actionMenu.getItem(i), bExerciseSelected);
      for (int i = 6; i <= 7; i++)
        ImageTools.setMenuItemEnabled(actionMenu.getItem(i), bCardioSelected);
    }
  }
}
