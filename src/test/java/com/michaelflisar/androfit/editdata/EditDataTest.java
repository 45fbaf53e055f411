/*
 * Drives MainActivity under Robolectric through the edit-data screen, whose pager holds one list
 * page per kind of master data. Tests seed rows through the DaoSession and DBMan, start the
 * activity, and act through menu items, list rows, checkboxes and dialogs. They then clear the
 * session and compare the database with the page adapter's filtered items. The static helpers
 * supply the steps: open and page reach a list, list lays it out so row views exist, and labels
 * and ids read the adapter. find and collect locate the shown dialog and its text fields, and pick
 * taps through an exercise picker.
 */
package com.michaelflisar.androfit.editdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.PromptDialogFragment;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.DaoSession;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.Musclegroup;
import com.michaelflisar.androfit.db.dao.Studio;
import com.michaelflisar.androfit.db.dao.Variation;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.fragments.EditDataMainFragment;
import com.michaelflisar.androfit.fragments.EditDataMainFragment.EditDataFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.pagermanager.MFragStatePagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Edit data (drawer item 4): the eleven kinds of master data, browsed, searched, filtered, created, edited and deleted. */
public class EditDataTest extends AppTest {

    static EditDataMainFragment open(MainActivity activity) throws InterruptedException {
        // Drawer item 4 is the edit-data screen; the fragment is read only after idle() and
        // loaded() have run, so the pager exists.
        activity.navigationDrawerFragment.selectItem(4);
        idle();
        loaded();
        return activity.getMainFragment();
    }

    /** Swipes to a page (0 base exercises, 1 exercises, 2 intensity technics, ... 6 studios, 7 equipment ... 10 variations). */
    static EditDataFragment page(EditDataMainFragment main, int index) throws InterruptedException {
        // Jumps without smooth scrolling, so the page is current at once rather than after an
        // animation.
        ViewPager pager = main.getView().findViewById(R.id.pager);
        pager.setCurrentItem(index, false);
        loaded();
        return (EditDataFragment) ((MFragStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Reads only the filtered items, so the result reflects the current search and filter, in the
     * adapter's order.
     */
    static List<String> labels(EditDataFragment page) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < page.adapter.getFilteredCount(); i++)
            labels.add(page.adapter.getLabel(page.adapter.getFilteredItem(i)));
        return labels;
    }

    /**
     * The cast assumes every item of the page is an IDaoBase. Callers use an index in this list as
     * the row position in list(), which holds while both follow the adapter's filtered order.
     */
    static List<Long> ids(EditDataFragment page) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < page.adapter.getFilteredCount(); i++)
            ids.add(((com.michaelflisar.androfit.db.dao.interfaces.IDaoBase) page.adapter.getFilteredItem(i)).getId());
        return ids;
    }

    /** The rows of the page's list, all laid out. */
    static ListView list(EditDataFragment page) {
        // A ListView makes child views only during layout, and only for rows that fit. The exact
        // 1000 by 10000 pass gives getChildAt real rows, counted from the top of the list.
        ListView list = page.getView().findViewById(R.id.lvData);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    static void tapRow(EditDataFragment page, int row) throws InterruptedException {
        ListView list = list(page);
        // Passes the laid-out row view, its position and its item id, as a real tap on that row
        // would.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        loaded();
    }

    /** Types into the open prompt's fields and presses OK. */
    static PromptDialogFragment prompt(MainActivity activity, String... texts) {
        // Throws a NullPointerException if no prompt is showing.
        PromptDialogFragment prompt = find(activity.getSupportFragmentManager(), PromptDialogFragment.class);
        List<EditText> fields = new ArrayList<>();
        // Starts from the positive button's root view to walk the whole dialog window, so the
        // fields come in layout order. The i-th text goes into the i-th field; more texts than
        // fields throws IndexOutOfBoundsException.
        collect(prompt.getDialog().findViewById(R.id.btPositive).getRootView(), fields);
        for (int i = 0; i < texts.length; i++)
            fields.get(i).setText(texts[i]);
        press(prompt, R.id.btPositive);
        // The prompt is returned so a caller can check whether it is still showing after OK, as
        // the empty-name case does.
        return prompt;
    }

    /** The shown dialog of a class, opened by the activity or by any fragment. */
    static <T> T find(android.support.v4.app.FragmentManager fm, Class<T> clazz) {
        // Stays null when no shown dialog of the class exists. Later matches overwrite earlier
        // ones, and a match in a child manager overwrites its parent.
        T found = null;
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            // Skips null entries in the manager's fragment list and fragments no longer added.
            if (f == null || !f.isAdded())
                continue;
            // Only a fragment that is an instance of the class and whose dialog is showing counts;
            // the DialogFragment cast is reached only after isInstance has passed.
            if (clazz.isInstance(f) && ((android.support.v4.app.DialogFragment) f).getDialog() != null && ((android.support.v4.app.DialogFragment) f).getDialog().isShowing())
                found = clazz.cast(f);
            // Recurses into child managers so dialogs opened by nested fragments, such as pager
            // pages, are found too.
            T child = find(f.getChildFragmentManager(), clazz);
            if (child != null)
                found = child;
        }
        return found;
    }

    /**
     * Depth-first and pre-order: a group's own EditText comes before those inside it.
     */
    static void collect(View v, List<EditText> out) {
        if (v instanceof EditText)
            out.add((EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Compares against the lowercased name, so part must be lowercase to match. Searches every
     * exercise4 row, whatever the page shows.
     */
    static List<Exercise4> exercisesNamed(String part) {
        List<Exercise4> found = new ArrayList<>();
        for (Exercise4 e : MainApp.getDaoSession().exercise4Dao.loadAll())
            if (e.getName().toLowerCase().contains(part))
                found.add(e);
        return found;
    }

    @Test
    public void browseSearchAndMarkFavourites() throws Exception {
        MainActivity activity = startAccepted();
        EditDataMainFragment main = open(activity);
        DaoSession session = MainApp.getDaoSession();

        // Page 4 is expected to list every cardio row.
        assertEquals(session.cardioDao.count(), page(main, 4).adapter.getFilteredCount());
        EditDataFragment exercises = page(main, 1);
        // After this click the exercises page is expected to list every exercise4 row, with no
        // musclegroup limit left.
        exercises.getView().findViewById(R.id.cbActivateMusclegroups).performClick();
        loaded();
        assertEquals(session.exercise4Dao.count(), exercises.adapter.getFilteredCount());

        Exercise4 first = (Exercise4) exercises.adapter.getFilteredItem(0);
        // Row view 0 and filtered item 0 are the same exercise, since list() lays the list out
        // from the top.
        list(exercises).getChildAt(0).findViewById(R.id.cbFavorite).performClick();
        // Cleared so the load reads the favourite flag from the database instead of the cached
        // entity.
        session.clear();
        assertTrue(session.exercise4Dao.load(first.getId()).favorite);

        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery("press", false);
        loaded();
        assertEquals(exercisesNamed("press").size(), exercises.adapter.getFilteredCount());
        for (String label : labels(exercises))
            assertTrue(label, label.contains("press"));
    }

    @Test
    public void createAndEditOwnItemsAndRefuseAnEmptyName() throws Exception {
        MainActivity activity = startAccepted();
        EditDataMainFragment main = open(activity);
        DaoSession session = MainApp.getDaoSession();
        EditDataFragment studios = page(main, 6);
        long before = session.studioDao.count();

        // Add opens an empty prompt, which prompt() fills and confirms.
        shadowOf(activity).clickMenuItem(R.id.add);
        idle();
        prompt(activity, "Gym A");
        assertTrue(labels(studios).contains("Gym A"));
        assertEquals(before + 1, session.studioDao.count());

        // Tapping the new row opens the edit prompt; typing "Gym B" there renames the same row, so
        // the count stays one above before.
        tapRow(studios, labels(studios).indexOf("Gym A"));
        prompt(activity, "Gym B");
        session.clear();
        List<String> names = new ArrayList<>();
        for (Studio studio : session.studioDao.loadAll())
            names.add(studio.name);
        assertTrue(names.toString(), names.contains("Gym B") && !names.contains("Gym A"));

        shadowOf(activity).clickMenuItem(R.id.add);
        idle();
        // An empty name: the prompt must stay showing and the count stay where the rename left it.
        PromptDialogFragment empty = prompt(activity, "");
        assertTrue(empty.getDialog().isShowing());
        assertEquals(before + 1, session.studioDao.count());
    }

    /** An exercise of the cloud opens read-only; an own one is named from its parts unless a name is typed. */
    @Test
    public void cloudExercisesOpenReadOnlyAndOwnOnesAreNamedAutomatically() throws Exception {
        DaoSession session = MainApp.getDaoSession();
        Variation normal = session.variationDao.loadAll().get(0);
        // Built before the activity starts from the base exercise of exercise 1 and the first
        // variation. By the assertion below it is auto-named "bench press | " plus that
        // variation's label.
        Exercise4 own = DBMan.getOrCreateExercise4(session.exercise4Dao.load(1L).getExercise3().getId(), Arrays.asList(normal));
        MainActivity activity = startAccepted();
        EditDataFragment exercises = page(open(activity), 1);
        assertTrue(labels(exercises).toString(), labels(exercises).contains("bench press | " + normal.getLabel()));

        // Exercise 1 comes from the cloud: its dialog has no text fields and no positive button,
        // only the negative one that closes it.
        tapRow(exercises, ids(exercises).indexOf(1L));
        ExerciseDialogFragment info = find(activity.getSupportFragmentManager(), ExerciseDialogFragment.class);
        List<EditText> fields = new ArrayList<>();
        collect(info.getDialog().findViewById(R.id.btNegative).getRootView(), fields);
        assertTrue(fields.isEmpty());
        assertNull(info.getDialog().findViewById(R.id.btPositive));
        press(info, R.id.btNegative);

        // Each step is {auto-name checked, typed name, expected stored format}. With auto-name
        // off, "My press" is stored. Off with an empty text stores null and the label falls back
        // to the auto name. On, the typed "Other" is ignored and format stays null.
        String[][] steps = {{"false", "My press", "My press"}, {"false", "", null}, {"true", "Other", null}};
        for (String[] step : steps) {
            tapRow(exercises, ids(exercises).indexOf(own.getId()));
            ExerciseDialogFragment edit = find(activity.getSupportFragmentManager(), ExerciseDialogFragment.class);
            View root = edit.getDialog().findViewById(R.id.btPositive).getRootView();
            android.widget.CheckBox auto = root.findViewById(R.id.cbAutoName);
            // performClick toggles, so it is clicked only when the box differs from the wanted
            // state.
            if (auto.isChecked() != Boolean.parseBoolean(step[0]))
                auto.performClick();
            ((EditText) root.findViewById(R.id.tvExerciseMan)).setText(step[1]);
            press(edit, R.id.btPositive);
            loaded();
            session.clear();
            // assertEquals also matches two nulls, which the second and third steps need.
            assertEquals(step[2], session.exercise4Dao.load(own.getId()).format);
            assertTrue(labels(exercises).toString(), labels(exercises).contains(step[2] != null ? step[2] : "bench press | " + normal.getLabel()));
        }
    }

    /** In an exercise picker: opens the row of the exercise's group and taps the exercise (the first of the group shown). */
    public static void pick(BaseDialogFragment picker, Exercise4 exercise) throws InterruptedException {
        // Two passes: if the group's row shows no exercises, the first pass taps the row to open
        // it, and the second lays the list out again and taps the first exercise now shown. An
        // AssertionError follows when neither pass found one.
        android.support.v7.widget.RecyclerView rv = picker.getDialog().findViewById(R.id.rvExercises);
        for (int tries = 0; tries < 2; tries++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 20000);
            com.michaelflisar.androfit.recyclerview.adapters.AdapterExercises3 adapter = (com.michaelflisar.androfit.recyclerview.adapters.AdapterExercises3) rv.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (!((com.michaelflisar.androfit.db.dao.Exercise3) adapter.getItem(i)).getId().equals(exercise.getExercise3().getId()))
                    continue;
                // The tall 1000 by 20000 layout makes the row's view exist; findViewByPosition
                // returns null for a row not laid out.
                View row = rv.getLayoutManager().findViewByPosition(i);
                android.view.ViewGroup exercises = row.findViewById(R.id.llExercises);
                if (exercises.getChildCount() > 0) {
                    exercises.getChildAt(0).performClick();
                    loaded();
                    return;
                }
                row.performClick();
                loaded();
            }
        }
        throw new AssertionError("exercise not offered: " + exercise.getName());
    }

    static void actionItem(MainActivity activity, int id) throws InterruptedException {
        // Searches the whole decor view tree, so any shown view with this id is clicked, such as
        // an action bar item.
        View item = activity.getWindow().getDecorView().findViewById(id);
        item.performClick();
        loaded();
    }

    /** Unused items go at once; a used exercise goes after its uses in routines and log are moved to the exercise picked instead. */
    @Test
    public void deleteUnusedItemsAndReplaceAUsedExercise() throws Exception {
        DaoSession session = MainApp.getDaoSession();
        Variation normal = session.variationDao.loadAll().get(0);
        Exercise4 bench = session.exercise4Dao.load(1L);
        // used gets referenced by a routine exercise and a logged exercise below; unused, built
        // from exercise 5's base, gets no references.
        Exercise4 used = DBMan.getOrCreateExercise4(bench.getExercise3().getId(), Arrays.asList(normal));
        Exercise4 unused = DBMan.getOrCreateExercise4(session.exercise4Dao.load(5L).getExercise3().getId(), Arrays.asList(normal));
        com.michaelflisar.androfit.db.dao.RWorkout routine = DBMan.createRWorkout("Plan", "", false);
        session.insert(routine);
        com.michaelflisar.androfit.db.dao.RWorkoutDay routineDay = DBMan.createRWorkoutDay(routine, 0);
        session.insert(routineDay);
        com.michaelflisar.androfit.db.dao.RExercise planned = DBMan.createRExercise(routineDay.getId(), used.getId(), 0, -1);
        com.michaelflisar.androfit.db.dao.WDay day = DBMan.createWDay(com.michaelflisar.androknife.tools.Joda.now().zeroTime());
        com.michaelflisar.androfit.db.helper.DBDataManager.updateWithDependencies(day);
        com.michaelflisar.androfit.db.dao.WWorkout workout = DBMan.createWWorkout(day);
        com.michaelflisar.androfit.db.helper.DBDataManager.updateWithDependencies(workout);
        com.michaelflisar.androfit.db.dao.WExercise done = new com.michaelflisar.androfit.db.dao.WExercise(null, workout.getId(), used.getId(), DBMan.getDefaultId(DBMan.DEF_ID.TECHNIC), 0, "", -1, 90);
        session.insert(done);

        MainActivity activity = startAccepted();
        EditDataFragment exercises = page(open(activity), 1);
        ListView list = list(exercises);
        int usedRow = ids(exercises).indexOf(used.getId()), unusedRow = ids(exercises).indexOf(unused.getId());
        // The long press starts selecting with the used row; the plain tap then adds the unused
        // row, so two items are selected.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(usedRow), usedRow, list.getItemIdAtPosition(usedRow));
        list.performItemClick(list.getChildAt(unusedRow), unusedRow, list.getItemIdAtPosition(unusedRow));
        idle();
        assertEquals(2, exercises.adapter.getSelectedCount());
        actionItem(activity, R.id.action_delete);
        // Confirms the delete: the unused exercise goes at once, while the used one stays until a
        // replacement is picked.
        press(find(activity.getSupportFragmentManager(), com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment.class), R.id.btPositive);
        loaded();
        session.clear();
        assertNull(session.exercise4Dao.load(unused.getId()));
        assertNotNull(session.exercise4Dao.load(used.getId()));

        // Picking bench (id 1) moves both references to it, so the routine and log rows below are
        // expected to point at exercise 1 and the replace dialog to be closed.
        pick(find(activity.getSupportFragmentManager(), com.michaelflisar.androfit.fragments.dialogs.custom.ShowReplaceExerciseDialog.class), bench);
        session.clear();
        assertNull(session.exercise4Dao.load(used.getId()));
        assertEquals(1L, session.rExerciseDao.load(planned.getId()).getExercise().getId().longValue());
        assertEquals(1L, session.wExerciseDao.load(done.getId()).getExercise().getId().longValue());
        assertFalse(ids(exercises).contains(used.getId()) || ids(exercises).contains(unused.getId()));
        assertNull(find(activity.getSupportFragmentManager(), com.michaelflisar.androfit.fragments.dialogs.custom.ShowReplaceExerciseDialog.class));
    }

    /** A used technic offers the other technics as its replacement; the one picked takes over its uses. */
    @Test
    public void deleteAUsedTechnicAndReplaceItByAnother() throws Exception {
        DaoSession session = MainApp.getDaoSession();
        // Two own technics; only old is used, by the logged exercise inserted below with exercise
        // 1.
        com.michaelflisar.androfit.db.dao.IntensityTechnic old = new com.michaelflisar.androfit.db.dao.IntensityTechnic(null, "Old drop set", "Old drop set", null);
        com.michaelflisar.androfit.db.dao.IntensityTechnic replacement = new com.michaelflisar.androfit.db.dao.IntensityTechnic(null, "New drop set", "New drop set", null);
        session.insert(old);
        session.insert(replacement);
        com.michaelflisar.androfit.db.dao.WDay day = DBMan.createWDay(com.michaelflisar.androknife.tools.Joda.now().zeroTime());
        com.michaelflisar.androfit.db.helper.DBDataManager.updateWithDependencies(day);
        com.michaelflisar.androfit.db.dao.WWorkout workout = DBMan.createWWorkout(day);
        com.michaelflisar.androfit.db.helper.DBDataManager.updateWithDependencies(workout);
        com.michaelflisar.androfit.db.dao.WExercise done = new com.michaelflisar.androfit.db.dao.WExercise(null, workout.getId(), 1L, old.getId(), 0, "", -1, 90);
        session.insert(done);

        MainActivity activity = startAccepted();
        EditDataFragment technics = page(open(activity), 2);
        ListView list = list(technics);
        int row = ids(technics).indexOf(old.getId());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        idle();
        actionItem(activity, R.id.action_delete);
        press(find(activity.getSupportFragmentManager(), com.michaelflisar.androfit.fragments.dialogs.general.SimpleDialogFragment.class), R.id.btPositive);
        loaded();

        com.michaelflisar.androfit.fragments.dialogs.custom.ShowReplaceDialog replace = find(activity.getSupportFragmentManager(), com.michaelflisar.androfit.fragments.dialogs.custom.ShowReplaceDialog.class);
        List<Long> offered = new ArrayList<>();
        for (Object item : replace.items)
            offered.add(((com.michaelflisar.androfit.db.dao.interfaces.IDaoBase) item).getId());
        // Every technic but the deleted one is offered: if the table holds 12, 11 are offered.
        assertEquals(session.intensityTechnicDao.count() - 1, offered.size());
        assertFalse(offered.contains(old.getId()));
        // Clicks the offered row at the replacement's position, which the dialog's items list
        // gives.
        shadowOf(replace.listView).performItemClick(offered.indexOf(replacement.getId()));
        loaded();
        session.clear();
        assertNull(session.intensityTechnicDao.load(old.getId()));
        assertEquals(replacement.getId().longValue(), session.wExerciseDao.load(done.getId()).intensityTechnicKey);
    }

    /** No outside network: the image requests are answered as if offline, so the views keep the placeholder. */
    static List<String> offlineImages() throws Exception {
        // The list is returned so a test can see which URLs were requested; adds are synchronized
        // because the downloader may be called on other threads.
        final List<String> asked = new ArrayList<>();
        com.squareup.picasso.Picasso picasso = new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new com.squareup.picasso.Downloader() {
            @Override
            public Response load(android.net.Uri uri, int networkPolicy) throws java.io.IOException {
                synchronized (asked) {
                    asked.add(uri.toString());
                }
                // Each request fails as if offline, so no image loads and the views keep their
                // placeholder.
                throw new java.io.IOException("offline");
            }

            @Override
            public void shutdown() {
            }
        }).build();
        // Reflection swaps the instance the app uses for loading images; set(null, ...) works only
        // because the field is static.
        java.lang.reflect.Field field = com.michaelflisar.androfit.internet.ImageAndVideoManager.class.getDeclaredField("picasso");
        field.setAccessible(true);
        field.set(null, picasso);
        return asked;
    }

    /** The picker of the statistics panel adds an achievement; a long press shows the exercise with its video and images. */
    @Test
    public void pickAnExerciseAndShowItsDetails() throws Exception {
        DaoSession session = MainApp.getDaoSession();
        Exercise4 butterfly = session.exercise4Dao.load(5L);
        // The test expects this path to show as a watch URL ending in abc123, and to lead to three
        // thumbnail requests.
        butterfly.setVideoPath("HS_YT=abc123");
        butterfly.setPhotoPath("HS_YT=abc123");
        session.update(butterfly);
        List<String> asked = offlineImages();
        MainActivity activity = startAccepted();
        // Drawer item 3 with the achievements menu item shows the panel whose add-exercise button
        // opens the picker.
        activity.navigationDrawerFragment.selectItem(3);
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_stat_achievements);
        loaded();
        activity.getSliderFragment().getView().findViewById(R.id.btAchievementsAddExercise).performClick();
        loaded();
        com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment picker = find(activity.getSupportFragmentManager(), com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment.class);

        // details: a long press on the exercise (opening its group first)
        android.support.v7.widget.RecyclerView rv = picker.getDialog().findViewById(R.id.rvExercises);
        View group = null;
        // Like pick(): a first pass opens the group when it shows no exercises, and a second lays
        // out again. group throws a NullPointerException if the base exercise is not offered.
        for (int tries = 0; tries < 2; tries++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 20000);
            com.michaelflisar.androfit.recyclerview.adapters.AdapterExercises3 adapter = (com.michaelflisar.androfit.recyclerview.adapters.AdapterExercises3) rv.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++)
                if (((com.michaelflisar.androfit.db.dao.Exercise3) adapter.getItem(i)).getId().equals(butterfly.getExercise3().getId()))
                    group = rv.getLayoutManager().findViewByPosition(i);
            if (((android.view.ViewGroup) group.findViewById(R.id.llExercises)).getChildCount() == 0) {
                group.performClick();
                loaded();
            }
        }
        ((android.view.ViewGroup) group.findViewById(R.id.llExercises)).getChildAt(0).performLongClick();
        loaded();
        ExerciseDialogFragment details = find(activity.getSupportFragmentManager(), ExerciseDialogFragment.class);
        View root = details.getDialog().findViewById(R.id.btNegative).getRootView();
        android.widget.TextView video = (android.widget.TextView) details.getChildFragmentManager().findFragmentById(R.id.youtubeLayoutHeader).getView();
        assertEquals("https://www.youtube.com/watch?v=abc123", video.getText().toString());
        for (int id : new int[]{R.id.ivImageStart, R.id.ivImageMiddle, R.id.ivImageEnd})
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        // Image requests arrive asynchronously, so loaded() runs up to 100 times until three
        // requests are recorded.
        for (int i = 0; i < 100 && asked.size() < 3; i++)
            loaded();
        // The TreeSet drops repeated requests and sorts them, so the check holds whatever order
        // the three images were asked in.
        assertEquals(Arrays.asList("http://i1.ytimg.com/vi/abc123/1.jpg", "http://i1.ytimg.com/vi/abc123/2.jpg", "http://i1.ytimg.com/vi/abc123/3.jpg"),
                new ArrayList<>(new java.util.TreeSet<>(asked)).subList(0, 3));
        press(details, R.id.btNegative);

        // the pick: the exercise becomes a manual achievement with its one-rep max
        pick(picker, butterfly);
        // After the pick, the achievements list in the preferences holds only this exercise's id.
        assertEquals(Arrays.asList(butterfly.getId()), com.michaelflisar.androfit.utils.PrefUtils.getManualAchievementExerciseIds());
    }

    /** The filter of the exercises page: favourites or not, own exercises, exercises already used, type and category. */
    @Test
    public void theExerciseFilterSelectsFavouritesOwnUsedAndCategories() throws Exception {
        DaoSession session = MainApp.getDaoSession();
        Exercise4 bench = session.exercise4Dao.load(1L);
        // Setup: bench is the favourite, own is an own exercise, and exercise 5 is used by a
        // routine exercise, so each filter below has a known answer.
        bench.favorite = true;
        session.update(bench);
        Exercise4 own = DBMan.getOrCreateExercise4(bench.getExercise3().getId(), Arrays.asList(session.variationDao.loadAll().get(0)));
        com.michaelflisar.androfit.db.dao.RWorkout routine = DBMan.createRWorkout("Plan", "", false);
        session.insert(routine);
        com.michaelflisar.androfit.db.dao.RWorkoutDay routineDay = DBMan.createRWorkoutDay(routine, 0);
        session.insert(routineDay);
        DBMan.createRExercise(routineDay.getId(), 5L, 0, -1);
        MainActivity activity = startAccepted();
        EditDataFragment exercises = page(open(activity), 1);
        // chest is the page's list as it first opens, before any filter, and holds the three
        // seeded exercises.
        List<Long> chest = ids(exercises);
        assertTrue(chest.toString(), chest.containsAll(Arrays.asList(1L, 5L, own.getId())));

        shadowOf(activity).clickMenuItem(R.id.filter);
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filter = popup.getContentView();
        // Each pair is a filter button and the ids expected after it. Each group's "all" button is
        // pressed before the next group's buttons, so each check sees one active choice.
        Object[][] cases = {
                {R.id.favorites, Arrays.asList(1L)},
                {R.id.not_favorites, without(chest, 1L)},
                {R.id.favorites_all, chest},
                {R.id.user_exercises, Arrays.asList(own.getId())},
                {R.id.user_already_used, Arrays.asList(5L)},
                {R.id.user_all, chest},
                {R.id.stretch_exercises, new ArrayList<Long>()},
                {R.id.strength_exercises, chest}};
        for (Object[] c : cases) {
            filter.findViewById((Integer) c[0]).performClick();
            loaded();
            // Compared as sets, so the order of the list does not matter.
            assertEquals(new java.util.TreeSet<>((List<Long>) c[1]), new java.util.TreeSet<>(ids(exercises)));
        }
        // The last case leaves strength selected, and the info line is expected to report an
        // active filter.
        assertEquals(activity.getString(R.string.filter_is_active), ((android.widget.TextView) exercises.getView().findViewById(R.id.tvInfoFilter)).getText().toString());

        // The spinner is the last child of the trCat1 row; position 2 is expected to keep only
        // exercises whose base exercise has category-1 type id 2.
        android.widget.Spinner category = (android.widget.Spinner) ((android.view.ViewGroup) filter.findViewById(R.id.trCat1)).getChildAt(((android.view.ViewGroup) filter.findViewById(R.id.trCat1)).getChildCount() - 1);
        category.setSelection(2);
        loaded();
        List<Long> isolation = new ArrayList<>();
        for (Long id : chest)
            if (session.exercise4Dao.load(id).getBaseExercise().getFkCategory1Type().getId() == 2L)
                isolation.add(id);
        assertEquals(new java.util.TreeSet<>(isolation), new java.util.TreeSet<>(ids(exercises)));
        // Reset brings back the full unfiltered list.
        filter.findViewById(R.id.btResetFilter).performClick();
        loaded();
        assertEquals(new java.util.TreeSet<>(chest), new java.util.TreeSet<>(ids(exercises)));
    }

    static List<Long> without(List<Long> ids, Long id) {
        List<Long> rest = new ArrayList<>(ids);
        // id is a Long, so this calls remove(Object) and drops the first equal element instead of
        // removing by index.
        rest.remove(id);
        return rest;
    }

    /** For an own musclegroup without base exercises the create dialog opens; Add keeps it open and saves nothing. */
    @Test
    public void createDialogOpensForAMusclegroupWithoutBaseExercises() throws Exception {
        // An own musclegroup with no base exercises yet.
        Musclegroup empty = new Musclegroup(null, "Leer", "Empty", 99, "L", null);
        MainApp.getDaoSession().insert(empty);
        MainActivity activity = startAccepted();
        // Set after start but before the page opens, so the create dialog starts on the empty
        // group.
        MainApp.getMainPrefs().dialogExerciseLastMGId(empty.getId());
        page(open(activity), 1);
        long before = MainApp.getDaoSession().exercise4Dao.count();

        shadowOf(activity).clickMenuItem(R.id.add);
        idle();
        ExerciseDialogFragment create = find(activity.getSupportFragmentManager(), ExerciseDialogFragment.class);
        // Add on this dialog must keep it open and store no exercise, leaving the count unchanged.
        press(create, R.id.btPositive);
        assertTrue(create.getDialog().isShowing());
        assertEquals(before, MainApp.getDaoSession().exercise4Dao.count());
    }
}
