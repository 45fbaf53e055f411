/*
 * Lists the database objects of one DAO class for editing, with multi-selection and an action-mode
 * delete menu. loadData fetches the items through EditDataHelper and hands them to the base
 * adapter. The class is kept in mClazz, written by saveState and read back in the constructor to
 * reload the list. Tapping a row opens an edit dialog chosen by item type. The delete menu item
 * only asks for confirmation, and the removal itself happens in the public deleteSelected, which
 * deletes unused objects first and then deletes, reports on or offers replacements for used ones.
 * getCustomView binds both exercise rows and plain named rows.
 */
package com.michaelflisar.androfit.adapters;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import babushkatext.BabushkaText;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.PromptDialogFragment;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.adapters.filters.DaoBaseFilter;
import com.michaelflisar.androfit.db.dao.BaseExercise;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoBase;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoCloudId;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoNameable;
import com.michaelflisar.androfit.db.dao.interfaces.IDaoNameableWithShortName;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.debug.DebugManager;
import com.michaelflisar.androfit.fragments.dialogs.custom.BaseExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ShowReplaceDialog;
import com.michaelflisar.androfit.fragments.dialogs.custom.ShowReplaceExerciseDialog;
import com.michaelflisar.androfit.fragments.dialogs.data.DeleteDialogParcel;
import com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.general.EditDataHelper;
import com.michaelflisar.androfit.internet.ImageAndVideoManager;
import com.michaelflisar.androfit.objects.FilterData;
import com.michaelflisar.androfit.otto.events.DataDeletionFinishedEvent;
import com.michaelflisar.androknife.tools.SnackbarManager;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.michaelflisar.androknife2.holders.ViewHolder;
import com.manuelpeinado.multichoiceadapter.OnSelectionChangedListener;
import com.nispok.snackbar.Snackbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AdapterEditData<D extends IDaoBase> extends BaseDaoMultiSelectAdapter implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, OnSelectionChangedListener {

    /**
     * DAO class of the listed items. It is null until loadData runs or a saved state restores it,
     * and getCustomView picks the exercise layout and exercise binding when it is Exercise4.
     */
    private Class<D> mClazz = null;
    /**
     * Default text colors of the first bound row, cached so exercise rows tinted for static sets
     * can get the normal colors back when their view is recycled.
     */
    private ColorStateList textColors = null;
    /**
     * Read once when the adapter is built, so labels and the filter keep this name display until a
     * new adapter is created.
     */
    private BasicDefinitions.NameDisplay nameDisplay = BasicDefinitions.getNameDisplay();

    /**
     * The adapter's class name keys the saved state, so different adapters can save into the
     * same Bundle without clashing.
     */
    @Override
    public String getStateKeyPrefix() {
        return getClass().getName() + "|";
    }

    /**
     * Stores mClazz under the same prefixed key the constructor reads, after the base class has
     * saved its own state.
     */
    @Override
    public final void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putSerializable(getStateKeyPrefix() + "mClazz", mClazz);
    }

    /**
     * When a saved state holds a class, the list is reloaded at once with the stored filter and
     * with clear set to false, so setAllSelected is not called; without a saved class the list
     * stays empty until loadData is called. The clazz argument is passed on as loadData's
     * selectFirst.
     */
    public AdapterEditData(Bundle savedInstanceState, long clazz) {
        super(savedInstanceState);
        if (savedInstanceState != null) {
            mClazz = (Class<D>) savedInstanceState.getSerializable(getStateKeyPrefix() + "mClazz");
            if (mClazz != null) {
                final FilterData dataFilter = FilterData.load();
                loadData(mClazz, false, clazz, dataFilter);
            }
        }
        setSelectionListener(this);
        // Row taps open the editor (onItemClick below) while no action mode runs.
        setOnItemClickListener(this);
    }

    /**
     * The items are replaced with EditDataHelper.queryByClass for the given class, selectFirst and
     * filter; with clear set, every selection is dropped before the new items arrive.
     */
    public final void loadData(Class<D> clazz, boolean clear, Long selectFirst, FilterData dataFilter) {
        mClazz = clazz;
        if (clear)
            setAllSelected(false, false);
        setItems(EditDataHelper.queryByClass(clazz, selectFirst, dataFilter), true);
    }

    public final void refresh() {
        resetChoices();
    }

    @Override
    public final String getLabel(Object obj) {
        // Uses the name display captured at construction, which is the same text the filter
        // matches on.
        return EditDataHelper.getName((IDaoBase) obj, nameDisplay);
    }

    /**
     * Exercise rows, whether Exercise4 or BaseExercise, always open the editor; any other row
     * opens it only when isPositionChecked is true for that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getFilteredItem(position).getClass() == Exercise4.class || getFilteredItem(position).getClass() == BaseExercise.class) {
            editItem(position);
        } else {
            if (isPositionChecked(position)) {
                editItem(position);
            }
        }
    }

    private void editItem(int position) {
        // A result of -1 means no edit title exists for the item, and then no dialog is shown.
        int res = EditDataHelper.getEditTitle2((IDaoBase) getFilteredItem(position));
        final boolean nameableWithShortName = getFilteredItem(position) instanceof IDaoNameableWithShortName;
        final String name = EditDataHelper.getName((IDaoBase) getFilteredItem(position), BasicDefinitions.NameDisplay.LONG);
        String shortName = EditDataHelper.getName((IDaoBase) getFilteredItem(position), BasicDefinitions.NameDisplay.SHORT);
        if (res != -1) {
            // The dialog type is chosen from the class of the first filtered item, not the tapped
            // one. Exercises without a cloud id open as EDITABLE, and those with one open
            // read-only in INFO mode.
            if (((IDaoBase) getFilteredItem(0)).getClass() == BaseExercise.class) {
                BaseExercise base = (BaseExercise) getFilteredItem(position);
                BaseExerciseDialogFragment.Mode mode = base.hasNoCloudId() ? BaseExerciseDialogFragment.Mode.EDITABLE : BaseExerciseDialogFragment.Mode.INFO;
                BaseExerciseDialogFragment dlg = BaseExerciseDialogFragment.createForExercise(mode, base);
                dlg.showDialog((FragmentActivity) getHostContext(), R.id.tag_dlg_edit_data, position);
            } else if (((IDaoBase) getFilteredItem(0)).getClass() == Exercise4.class) {
                Exercise4 exercise = (Exercise4) getFilteredItem(position);
                BaseExerciseDialogFragment.Mode mode = exercise.cloudId == null ? BaseExerciseDialogFragment.Mode.EDITABLE : BaseExerciseDialogFragment.Mode.INFO;
                ExerciseDialogFragment dlg = ExerciseDialogFragment.newInstance(mode, exercise);
                dlg.showDialog((FragmentActivity) getHostContext(), R.id.tag_dlg_edit_data, position);
            } else {
                // Objects with a short name get a two-field prompt filled with the long and the
                // short name; all others get one field with the long name.
                PromptDialogFragment dlg = nameableWithShortName ? new PromptDialogFragment(new String[]{name, shortName}, new Integer[]{
                        R.string.name, R.string.shortName
                }, res, R.string.ok) : new PromptDialogFragment(name, res, null, R.string.ok, false);
                dlg.showDialog((FragmentActivity) getHostContext(), R.id.tag_dlg_edit_data, position);
            }
        }
    }

    @Override
    public final boolean onCreateMenu(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_multi_select_list, menu);
        return true;
    }

    @Override
    public final boolean onMenuItemClicked(MenuItem item) {
        // Only the delete item acts, and only when something is selected, which keeps items.get(0)
        // below valid; every click is reported as handled.
        if (item.getItemId() == R.id.action_delete && getSelectedCount() > 0) {
            boolean replace = false;
            final List<D> items = getSelectedItems();
            int num_used = 0;

            // Counts the selected objects that DBMan reports as used. For example, 5 selected with
            // 2 in use gives num_used 2 and a message formatted with (2, 5).
            for (int i = 0; i < items.size(); i++)
                num_used = DBMan.isUsed(items.get(i)) ? num_used + 1 : num_used;

            Serializable text = null;
            Integer positiveText = null;
            Integer negativeText = null;
            Integer alternateText = null;

            // The named-DAO test picks the message variant for used objects; deleteSelected
            // applies the same test to mClazz when it decides how to treat used objects.
            replace = BasicDefinitions.isNamedDao(items.get(0).getClass());

            // With nothing in use, a yes/no question is enough; otherwise three buttons are
            // offered: unused, all and cancel.
            if (num_used == 0) {
                text = R.string.ask_to_delete_objects;
                positiveText = R.string.yes;
                negativeText = R.string.no;
            } else {
                if (replace) {
                    text = getHostContext().getString(R.string.ask_to_delete_objects_with_used_no_replacement, num_used, items.size());
                } else {
                    text = getHostContext().getString(R.string.ask_to_delete_objects_with_used, num_used, items.size());
                }
                alternateText = R.string.unused;
                positiveText = R.string.all;
                negativeText = R.string.cancel;
            }

            deleteDialog = SimpleDialogFragment.create(true, R.string.delete_objects, text,
                    positiveText, alternateText, negativeText);
            // Shown under R.id.action_delete; the dialog's answer is not handled in this method.
            deleteDialog.showDialog((FragmentActivity) getHostContext(), R.id.action_delete, null);
        }
        return true;
    }

    private SimpleDialogFragment deleteDialog = null;

    /**
     * Splits the selection by DBMan.isUsed, then deletes every unused object from the database and
     * the list. With dialog_yes_clicked false nothing more is deleted: the list refreshes if
     * something was removed, and a DataDeletionFinishedEvent is posted. With it true and nothing
     * in use, a snackbar reports the outcome. With used objects, named DAOs are deleted together
     * with their usages, and other classes open a replace dialog. Example: 5 selected, 2 used,
     * true, unnamed class: 3 are deleted and the replace dialog lists the other 2.
     */
    public final void deleteSelected(boolean dialog_yes_clicked) {
        List<D> items = getSelectedItems();
        List<D> itemsUsed = new ArrayList<>();
        List<D> itemsNotUsed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!DBMan.isUsed(items.get(i))) {
                itemsNotUsed.add(items.get(i));
            } else {
                itemsUsed.add(items.get(i));
            }
        }
        for (int i = 0; i < itemsNotUsed.size(); i++) {
            // The database row and the list entry are removed together, so the adapter shows no
            // deleted object.
            DBMan.deleteObject(itemsNotUsed.get(i));
            removeItem(itemsNotUsed.get(i));
        }
        if (!dialog_yes_clicked) {
            if (itemsNotUsed.size() > 0) {
                refreshAdapter();
            }
            BusProvider.getBus().post(new DataDeletionFinishedEvent());
        } else if (itemsUsed.size() == 0) {
            String text;
            // Reached only when nothing was in use, so an empty unused list means the selection
            // itself was empty.
            if (itemsNotUsed.size() == 0) {
                text = getHostContext().getString(R.string.nothing_to_delete);
            } else if (itemsUsed.size() == 0) {
                text = getHostContext().getString(R.string.all_items_deleted);
                BusProvider.getBus().post(new DataDeletionFinishedEvent());
            } else {
                text = getHostContext().getString(R.string.all_not_used_items_deleted, itemsNotUsed.size(), items.size());
                BusProvider.getBus().post(new DataDeletionFinishedEvent());
            }
            Snackbar snackbar = SnackbarManager.createPrimary();
            snackbar.text(text);
            snackbar.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
            SnackbarManager.show(snackbar);
        } else {
            final boolean isNamedDao = BasicDefinitions.isNamedDao(mClazz);
            if (isNamedDao) {
                // No replacement is offered for named DAOs: each used object first loses its
                // usages and is then deleted.
                for (int i = 0; i < itemsUsed.size(); i++) {
                    DBMan.deleteUsage(itemsUsed.get(i));
                    DBMan.deleteObject(itemsUsed.get(i));
                    removeItem(itemsUsed.get(i));
                }
                BusProvider.getBus().post(new DataDeletionFinishedEvent());
            } else {
                // The ids cover the whole selection, used and unused alike; the first selected
                // item is what getReplaceTitle2 and getReplacementDaos get to pick the title and
                // candidates.
                List<Long> ids = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ids.add(items.get(i).getId());
                }
                int replaceTitle = EditDataHelper.getReplaceTitle2(items.get(0));
                ArrayList<Serializable> daoData = EditDataHelper.getReplacementDaos(items.get(0), ids);
                DeleteDialogParcel parcel = new DeleteDialogParcel(replaceTitle, (List) itemsUsed, daoData);
                // Exercises get their own replace dialog, which also receives the ids; other
                // classes get the generic dialog with the parcel assigned directly.
                if (mClazz == Exercise4.class) {
                    ShowReplaceExerciseDialog.newInstance(parcel, ids).showDialog((FragmentActivity) getHostContext(), R.id.tag_dlg_replace_data, null);
                } else {
                    ShowReplaceDialog dialog = new ShowReplaceDialog();
                    dialog.data = parcel;
                    dialog.showDialog((FragmentActivity) getHostContext(), R.id.tag_dlg_replace_data, null);
                }
            }
        }
    }

    @Override
    public final boolean isPositionChecked(int position) {
        return EditDataHelper.isOrphan((IDaoBase) getFilteredItem(position));
    }

    /**
     * The rows draw the overlay from the current selection, so every change of the selection
     * redraws them.
     */
    @Override
    public void onSelectionChanged() {
        arrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the row position set in getCustomView. The new favorite value is written
        // to that exercise and saved with DBDataManager.updateWithDependencies.
        if (buttonView.getId() == R.id.cbFavorite) {
            final int index = (Integer) buttonView.getTag();
            ((Exercise4) getFilteredItem(index)).favorite = isChecked;
            DBDataManager.updateWithDependencies((Exercise4) getFilteredItem(index));
        }
    }

    @Override
    protected final View getCustomView(int position, View convertView) {
        if (convertView == null) {
            if (mClazz == Exercise4.class) {
                convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.row_edit_exercise, null);
            } else {
                convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.row_edit_base_dao, null);
            }
        }

        // ivImage, checkBox and tvTextShort are null-checked before use; the other views are used
        // directly.
        CheckBox checkBox = (CheckBox) ViewHolder.findCachedView(convertView, android.R.id.checkbox);
        TextView tvText = (TextView) ViewHolder.findCachedView(convertView, R.id.tvText);
        TextView tvTextShort = (TextView) ViewHolder.findCachedView(convertView, R.id.tvTextShort);
        CheckBox cbFavorite = (CheckBox) ViewHolder.findCachedView(convertView, R.id.cbFavorite);

        ImageView ivImage = (ImageView) ViewHolder.findCachedView(convertView, R.id.ivImage);
        ImageView ivOverlay = (ImageView) ViewHolder.findCachedView(convertView, R.id.ivOverlay);
        ImageView ivUser = (ImageView) ViewHolder.findCachedView(convertView, R.id.ivUser);

        IDaoBase dao = (IDaoBase) getFilteredItem(position);

        // Taps on the icon or its overlay go to onClick and toggle selection, with the row
        // position as tag.
        if (ivImage != null) {
            ivImage.setOnClickListener(this);
            ivImage.setTag(position);
            ivOverlay.setOnClickListener(this);
            ivOverlay.setTag(position);
        }

        if (checkBox != null) {
            checkBox.setVisibility(isPositionChecked(position) ? View.VISIBLE : View.INVISIBLE);
        }

        // The tag is set before setChecked, so a listener left from an earlier bind that fires
        // here gets this row's position and its own favorite value.
        if (mClazz == Exercise4.class) {
            cbFavorite.setTag(position);
            cbFavorite.setChecked(((Exercise4) dao).favorite);
            cbFavorite.setOnCheckedChangeListener(this);
        }

        if (textColors == null) {
            textColors = tvText.getTextColors();
        }

        // Icon, overlay and set type color are updated on every bind of an exercise row.
        if (mClazz == Exercise4.class) {
            if (dao.getClass() == Exercise4.class) {
                Exercise4 ex = (Exercise4) dao;
                ImageAndVideoManager.loadImage(ex, ImageAndVideoManager.ImageType.Icon, ivImage, null);
                // The overlay is visible only while this position is among the selected ids.
                if (getSelectedIds().contains((long) position)) {
                    ivOverlay.setVisibility(View.VISIBLE);
                } else {
                    ivOverlay.setVisibility(View.INVISIBLE);
                }

                // STATIC set types get the static-duration theme color; every other type gets the
                // cached default colors back, which undoes the tint on a recycled view.
                if (ex.getSetType() == BasicDefinitions.SetType.STATIC) {
                    tvText.setTextColor(Tools.getThemeColor(getHostContext(), R.attr.color_duration_static));
                } else {
                    tvText.setTextColor(textColors);
                }
            }
        }

        ivUser.setVisibility(isPositionChecked(position) ? View.VISIBLE : View.GONE);

        // Text comes from the most specific type. Exercises build styled text into the
        // BabushkaText, short-named objects show the long name plus the short name only when the
        // two differ, plain nameables show their label, and anything else shows its toString.
        if (dao instanceof Exercise4) {
            Exercise4 ex = (Exercise4) dao;
            ex.buildText((BabushkaText) tvText);
        } else if (dao instanceof IDaoNameableWithShortName) {
            String name = ((IDaoNameableWithShortName) dao).getDisplayName(BasicDefinitions.NameDisplay.LONG);
            String shortName = ((IDaoNameableWithShortName) dao).getDisplayName(BasicDefinitions.NameDisplay.SHORT);
            if (!name.equals(shortName)) {
                tvTextShort.setText(shortName);
                tvTextShort.setVisibility(View.VISIBLE);
            } else {
                tvTextShort.setVisibility(View.GONE);
            }
            // In debug mode the name is followed by "(c|i)", with c the cloud id and i the id. The
            // cast to IDaoCloudId means short-named objects must also implement it.
            boolean debug = DebugManager.isDebugEnabled();
            String debugText = debug ? " (" + ((IDaoCloudId) dao).getCloudId() + "|" + dao.getId() + ")" : "";
            tvText.setText(name + debugText);
        } else if (dao instanceof IDaoNameable) {
            tvText.setText(((IDaoNameable) dao).getLabel());
            if (tvTextShort != null)
                tvTextShort.setVisibility(View.GONE);
        } else {
            tvText.setText(dao.toString());
            if (tvTextShort != null)
                tvTextShort.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        boolean selected = !getSelectedIds().contains((long) index);
        setItemSelected(index, selected);
    }

    @Override
    protected final Filter createFilter() {
        // The filter matches on the same name text getLabel returns, using the name display read
        // at construction.
        Filter filter = new DaoBaseFilter<IDaoBase>(this) {
            @Override
            public final String getFilterText(IDaoBase item) {
                return EditDataHelper.getName(item, nameDisplay);
            }
        };
        return filter;
    }
}
