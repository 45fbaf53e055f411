/*
 * Shows one routine day's workout objects in a view pager, with one editable page per object.
 * getDataProvider builds each page from the selected day that the activity's IRoutinesDataProvider
 * exposes: an ExerciseFragment or a CardioFragment, depending on what the object holds. The parent
 * loads the technique and cardio-system spinner adapters once, and the child pages reach them
 * through getParentFragment. Each page fills its views in populateViews from the object at its
 * position and writes edits back to that object and the database in onPause. It saves only if that
 * position still holds the id given at creation. Choices from the selector dialogs return over the
 * bus as DialogEvents, matched by view id and page position.
 */
package com.michaelflisar.androfit.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import babushkatext.BabushkaText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.base.BaseViewPagerFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.interfaces.IBaseViewPagerDataProvider;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.Cardio;
import com.michaelflisar.androfit.db.dao.CardioSystem;
import com.michaelflisar.androfit.db.dao.Exercise4;
import com.michaelflisar.androfit.db.dao.IntensityTechnic;
import com.michaelflisar.androfit.db.dao.RCardio;
import com.michaelflisar.androfit.db.dao.RExercise;
import com.michaelflisar.androfit.db.dao.RTargetSet;
import com.michaelflisar.androfit.db.helper.BaseWorkoutObject;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.db.helper.RWorkoutObject;
import com.michaelflisar.androfit.fragments.dialogs.custom.BaseExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.ExerciseDialogFragment;
import com.michaelflisar.androfit.fragments.dialogs.custom.WorkoutObjectSelectorDialogFragment;
import com.michaelflisar.androfit.general.BasicDefinitions;
import com.michaelflisar.androfit.interfaces.IRoutinesDataProvider;
import com.michaelflisar.androfit.internet.ImageAndVideoManager;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.RoutineUpdateListEvent;
import com.michaelflisar.androknife.tools.Functions;
import com.michaelflisar.androfit.utils.TutorialManager;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.AppContextTools;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.squareup.otto.Subscribe;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must implement IRoutinesDataProvider; every pager callback reads the
 * selected day through it.
 */
public class RoutinesLevel4Fragment extends BaseViewPagerFragment
{
// -------------------------
// Data
// -------------------------
	
	// Provider
	private IRoutinesDataProvider dataProvider = null;

	// Adapter		    
	private ArrayAdapter<IntensityTechnic> technicAdapter;
	/**
	 * Both adapters are created in onCreate and shared by all pages, so the pages must be child
	 * fragments of this fragment for their getParentFragment cast to work.
	 */
	private ArrayAdapter<CardioSystem> cardioSystemAdapter;

// -------------------------
// Consturtor + Init
// -------------------------
		
		@Override
		public final IBaseViewPagerDataProvider getDataProvider()
        {
            // Each callback reads the day's workout objects live, so counts and items reflect a
            // deletion as soon as it has happened.
            return new IBaseViewPagerDataProvider()
            {
                // ----------------------
                // IBaseViewPagerDataProvider - Allgemeines
                // ----------------------

                @Override
                public final void refresh()
                {
                    // Scrolls, with animation, to the index stored in the shared routines data.
                    viewPager.setCurrentItem(dataProvider.getRoutinesData().selectedExerciseIndex, true);
                }

                // ----------------------
                // IBaseViewPagerDataProvider - ViewPager
                // ----------------------

                @Override
                public final Fragment getFragment(int position)
                {
                    Fragment f = null;

                    // position indexes the selected day's list directly, and an object holding
                    // neither an exercise nor a cardio makes the pager throw.
                    RWorkoutObject o = dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position);

                    if (o.hasExercise())
                    {
                        // The object's id travels in the page arguments, so the page can later
                        // check that its position still holds the same object before saving.
                        f = ExerciseFragment.newInstance(position, o.getId());
                    }
                    else if (o.hasCardio())
                    {
                        f = CardioFragment.newInstance(position, o.getId());
                    }
                    else
                    {
                        throw new RuntimeException("getItem ohne Object!");
                    }

                    return f;
                }

                @Override
                public final int getCount()
                {
                    return dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize();
                }

                @Override
                public final String getPageName(int position)
                {
                    // Positions past the end give null; valid ones give the same BaseWorkoutObject
                    // key that deletion removes from selectedNames.
                    if (position < dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize())
                        return BaseWorkoutObject.toKey(dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position));
                    else
                        return null;
                }

                @Override
                public final CharSequence getPageTitle(int position)
                {
                    String title = null;

                    // The title is the type label plus the 1-based position; for example, an
                    // exercise at position 2 gets the exercise string followed by " 3". An object
                    // of neither type gives null.
                    RWorkoutObject o = dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position);
                    if (o.hasExercise())
                        title = AppContextTools.getString(R.string.exercise) + " " + (position + 1);
                    else if (o.hasCardio())
                        title = AppContextTools.getString(R.string.cardio) + " " + (position + 1);

                    return title;
                }
            };
        }

	// Activity
	@Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Tools.cast on the activity; the routines data is reachable only after attachment.
        this.dataProvider = (IRoutinesDataProvider) Tools.cast(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // init Adapters
        technicAdapter = SupportTools.createAdapter(getActivity(), DBQueryBuilder.intensityTechnicQuery().build().list());
        // Both lists are read from the database once here, so technique or system changes made
        // elsewhere show only after this fragment is recreated.
        cardioSystemAdapter = SupportTools.createAdapter(getActivity(), DBQueryBuilder.cardioSystemQuery().build().list());
    }
	
	@Override
	protected final void startTutorial(Bundle savedInstanceState)
	{
		TutorialManager.showTutorials(getActivity(), savedInstanceState, this, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
       
        // Turns on the options menu, which onCreateOptionsMenu fills with the delete entry.
        setHasOptionsMenu(true);
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_routines_exercise, menu);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Passes each swiped-to page to the shared routines data as the selected exercise.
        dataProvider.getRoutinesData().selectExercise(position, false);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    if (item.getItemId() == R.id.delete)
	    {
	    	// The key is taken before removal, because afterwards the item at pos is another
	    	// object, or there is none.
	    	int pos = pagerManager.getCurrentPage();
	    	String key = BaseWorkoutObject.toKey(dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(pos));
	    	DBMan.removeWorkoutObject(dataProvider.getRoutinesData().getSelectedDay(), (List) dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().items, pos, true, true);
	    	// The workout is updated after the day's list changes, so the stored workout matches
	    	// the shortened list.
	    	dataProvider.getRoutinesData().getSelectedWorkout().update();
            dataProvider.getRoutinesData().selectedNames.remove(key);
            // Posts the removed key, so screens listening for RWorkoutObject updates can drop that
            // entry.
            BusProvider.getBus().post(new RoutineUpdateListEvent(RoutineUpdateListEvent.Type.RWorkoutObject).setItems(key));

	    	// With no objects left the pager would have no pages, so the screen is left with a
	    	// back press.
	    	if (dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize() == 0)
	    	{
	    		getActivity().onBackPressed();
	    	}
	    	else
	    	{
	    		pagerManager.notifyDataChanged();
	    		// Keeps the current page in range; for example, deleting page 2 of 3 leaves a size
	    		// of 2, and since 2 > 1 the pager moves to page 1.
	    		if (pagerManager.getCurrentPage() > dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize() - 1)
	    			pagerManager.setCurrentPage(dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize() - 1, true);

                // initialize fragments after deletion
                for (int i = 0; i < dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize(); i++)
                {
                    // Pages after the removed one now sit at positions that hold different
                    // objects. populateViews re-reads by position, so each live page is refilled,
                    // while pages not yet created (null) are built fresh later.
                    Fragment f = pagerManager.getFragment(i);
                    if (f != null)
                    {
                        if (f instanceof ExerciseFragment)
                            ((ExerciseFragment)pagerManager.getFragment(i)).populateViews();
                        else if (f instanceof CardioFragment)
                            ((CardioFragment)pagerManager.getFragment(i)).populateViews();
                    }
                }
	    	}
	    }
	    
	    // Returns true for every menu item, including items other than delete.
	    return true;
	}	
	
	@Override
    public final FragmentTitle getFragmentTitle()
    {
        // The subtitle shows the 1-based day number; for example, selectedDayIndex 0 gives the day
        // string followed by " 1".
        return new FragmentTitle(getString(R.string.routines), getString(R.string.day) + " " + (dataProvider.getRoutinesData().selectedDayIndex + 1));
    }

// -------------------------
// Fragments
// -------------------------
	
	public static class CardioFragment extends BaseFragment
    {
	// -------------------------
    // Data
    // -------------------------
		
		// Params
		private int position;
		/**
		 * Id of the workout object at creation; onPause saves only while the object at position
		 * still has this id.
		 */
		private long workoutCardioId;

        // Provider
        private IRoutinesDataProvider dataProvider = null;

		// Lists
		private List<EditTextPicker> distances = new ArrayList<EditTextPicker>();
		/**
		 * Each list holds one picker per lap row, with index i for lap i. addLapRow appends to all
		 * five and minus removes the last from each, so the lists, the rows in llTargetValues and
		 * the count in tvLaps stay the same length.
		 */
		private List<EditTextPicker> durations = new ArrayList<EditTextPicker>();
		private List<EditTextPicker> levels = new ArrayList<EditTextPicker>();
		private List<EditTextPicker> watts = new ArrayList<EditTextPicker>();
		private List<EditTextPicker> speeds = new ArrayList<EditTextPicker>();
        /**
         * Stays null until the selector dialog returns a cardio; onPause replaces the stored
         * cardio only when it is set.
         */
        private Cardio cardio = null;

    // -------------------------
    // Views
    // -------------------------
		
		@InjectView(R.id.ivCardio) ImageView ivCardio;
		@InjectView(R.id.tvCardio) TextView tvCardio;
		@InjectView(R.id.etCardio) EditText etCardio;
		@InjectView(R.id.llTarget) LinearLayout llTargetValues;
		@InjectView(R.id.spCardioSystem) Spinner spCardioSystem;
		@InjectView(R.id.tvLaps) TextView tvLaps;
		@InjectView(R.id.etComment) EditText etComment;
		
		@InjectView(R.id.btMinus) Button btMinus;
		@InjectView(R.id.btPlus)  Button btPlus;

    // -------------------------
    // Constructor + Init
    // -------------------------

        public CardioFragment() { }

    // Static
        static CardioFragment newInstance(int pos, long workoutCardioId)
        {
            // The position and id go into the arguments Bundle, so they are restored when the
            // system recreates the fragment.
            CardioFragment f = new CardioFragment();

            // Supply index input as an argument.
            Bundle args = new Bundle();
            args.putInt("pos", pos);
            args.putLong("workoutCardioId", workoutCardioId);
            f.setArguments(args);

            return f;
        }

    // Activity
        @Override
        public void onAttach(Activity activity)
        {
            super.onAttach(activity);
            this.dataProvider = (IRoutinesDataProvider) Tools.cast(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            // The bus is enabled before super.onCreate, which the @Subscribe handler for dialog
            // results below relies on to receive events.
            enableBus();

            super.onCreate(savedInstanceState);

            position = getArguments().getInt("pos");
            workoutCardioId = getArguments().getLong("workoutCardioId");
        }

        @Override
        protected final void saveState(Bundle savedInstanceState)
        {
        }

        @Override
        protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View v = inflater.inflate(R.layout.fragment_routines_lvl_4_cardio, null);

            ButterKnife.inject(this, v);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState)
        {
            super.onActivityCreated(savedInstanceState);

            // Views are filled here and not in createView, after the parent fragment's onCreate
            // has built the adapter that populateViews reads.
            populateViews();
        }

        @Override
        public void onPause()
        {
            // The size check covers a page whose position fell off the end after a deletion; the
            // id check below skips saving when another object has moved into this position.
            if (position < dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize())
            {
                // Sicherheit
                RWorkoutObject wo = dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position);
                if (wo.getId() == workoutCardioId)
                {
                    RCardio c = wo.getCardio();

                    // write data to database
                    if (cardio != null)
                        c.setCardio(cardio);
                    // The spinner's current item becomes the stored system.
                    c.setSystem((CardioSystem) spCardioSystem.getSelectedItem());
                    // The lap count shown in tvLaps drives the save loop; the picker lists have
                    // exactly this many entries because plus and minus change the rows and the
                    // count together.
                    final int count = Integer.parseInt(tvLaps.getText().toString());
                    // Called before the loop, which indexes getRTargetLaps() up to count - 1.
                    c.setLapActive(count, false);
                    c.label = etComment.getText().toString();

                    for (int i = 0; i < count; i++)
                    {
                        double distance = distances.get(i).getValueInDBUnits();
                        // The picker values are doubles; duration and speed are cut to long, and
                        // level and watt to int, so 12.7 is stored as 12.
                        long duration = (long) durations.get(i).getValueInDBUnits();
                        int level = (int) levels.get(i).getValueInDBUnits();
                        int watt = (int) watts.get(i).getValueInDBUnits();
                        long speed = (long) speeds.get(i).getValueInDBUnits();

                        c.getRTargetLaps().get(i).distance = distance;
                        c.getRTargetLaps().get(i).duration = duration;
                        c.getRTargetLaps().get(i).level = level;
                        c.getRTargetLaps().get(i).watt = watt;
                        c.getRTargetLaps().get(i).speed = speed;
                    }

                    // Writes the cardio together with its laps to the database.
                    DBDataManager.updateWithDependencies(c);

                    L.logDebug(this, "cardio " + position + " gespeichert");
                }
            }

            super.onPause();
        }


    @Override
    public final FragmentTitle getFragmentTitle()
    {
        return null;
    }

        @Override
	    public void onDestroyView()
        {
	    	super.onDestroyView();
            // Clears the bound view fields, so a later populateViews before a new view exists
            // would fail.
            ButterKnife.reset(this);
	    }
	
	// -------------------------
    // Content
    // -------------------------
	
	    public final void populateViews()
        {
		    // The object is looked up by position rather than by workoutCardioId, so after a
		    // deletion the page shows whatever object now sits at its index.
		    RCardio sc = dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position).getCardio();
		
		    // init general adapters
		    spCardioSystem.setAdapter(((RoutinesLevel4Fragment)getParentFragment()).cardioSystemAdapter);

		    // init system selection (before cardio will be shown!)
		    for (int i = 0; i < ((RoutinesLevel4Fragment)getParentFragment()).cardioSystemAdapter.getCount(); i++)
		    {
                // Selects the adapter entry whose id equals the stored system's id; without a
                // match the spinner keeps its current selection.
                if (sc != null && ((RoutinesLevel4Fragment)getParentFragment()).cardioSystemAdapter.getItem(i).getId().longValue() == sc.getSystem().getId())
			    {
                    spCardioSystem.setSelection(i);
                    break;
			    }
		    }
		
		    // init cardio
		    showCardio(sc.getCardio());
		
		    // init targets
		    this.tvLaps.setText(String.valueOf(sc.getRTargetLaps().size()));

            etComment.setText(String.valueOf(sc.label));

		    // Old rows are removed first, so a repeat call, such as the one after a deletion in
		    // the parent, does not duplicate them.
		    if (llTargetValues.getChildCount() > 0)
			    llTargetValues.removeAllViews();

            // The picker lists are emptied along with the rows, so that indices restart at 0 for
            // the rebuilt rows.
            durations.clear();
            distances.clear();
            levels.clear();
            watts.clear();
            speeds.clear();

		    // addLapRow(i - 1) must come before setValue, because it creates the pickers that
		    // setValue then fills.
		    for (int i = 1; i <= sc.getRTargetLaps().size(); i++)
		    {
			    addLapRow(i - 1);
                
                double distance = 0;
                long duration = 0;
                int level = 0;
                int watt = 0;
                double speed = 0;

			    // A null lap leaves all five values at zero.
			    if (sc.getRTargetLaps().get(i - 1) != null)
			    {
                    distance = sc.getRTargetLaps().get(i - 1).distance;
                    duration = sc.getRTargetLaps().get(i - 1).duration;
                    level = sc.getRTargetLaps().get(i - 1).level;
                    watt = sc.getRTargetLaps().get(i - 1).watt;
                    speed = sc.getRTargetLaps().get(i - 1).speed;
			    }

                durations.get(i - 1).setValue(duration);
                distances.get(i - 1).setValue(distance);
                levels.get(i - 1).setValue(level);
                watts.get(i - 1).setValue(watt);
                speeds.get(i - 1).setValue(speed);
		    }
	    }

        /**
         * Hides the icon and pins both the field and the label to the parent's left edge; the
         * anchor 0 clears the RIGHT_OF rule, so they no longer sit beside the icon.
         */
        private void showCardio(Cardio cardio)
        {
            etCardio.setText(cardio.getLabel());

            ivCardio.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams llpEtCardio = (RelativeLayout.LayoutParams) etCardio.getLayoutParams();
            RelativeLayout.LayoutParams llpTvCardio = (RelativeLayout.LayoutParams) tvCardio.getLayoutParams();
            llpEtCardio.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            llpEtCardio.addRule(RelativeLayout.RIGHT_OF, 0);
            llpTvCardio.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            llpTvCardio.addRule(RelativeLayout.RIGHT_OF, 0);
            etCardio.setLayoutParams(llpEtCardio);
            tvCardio.setLayoutParams(llpTvCardio);
        }
	
	    private void addLapRow(int index)
        {
		
		    View v = getActivity().getLayoutInflater().inflate(R.layout.row_lap_editable, null);

            // verstecke das Drag Handle xD
            v.findViewById(R.id.drag_handle).setVisibility(View.GONE);

		    // Row ids are 1-based, so lap index 0 gets id 1.
		    v.setId(index + 1);

            // Rows alternate between two theme colours; for example, lap 1 (index 0) uses ss0 and
            // lap 2 uses ss1.
            if (index % 2 == 0)
            {
                v.setBackgroundColor (Tools.getThemeColor (getActivity (), R.attr.color_ss0_transparent));
            }
            else
            {
                v.setBackgroundColor (Tools.getThemeColor (getActivity (), R.attr.color_ss1_transparent));
            }

            // get dataholders
		    distances.add((EditTextPicker) v.findViewById(R.id.etDistance));
		    durations.add((EditTextPicker) v.findViewById(R.id.etDuration));
		    levels.add((EditTextPicker) v.findViewById(R.id.etLevel));
            watts.add((EditTextPicker) v.findViewById(R.id.etWatt));
            speeds.add((EditTextPicker) v.findViewById(R.id.etSpeed));

            // prepare dataholders
		    distances.get(index).setDataIds(position, index);
		    durations.get(index).setDataIds(position, index);
		    levels.get(index).setDataIds(position, index);
            watts.get(index).setDataIds(position, index);
            speeds.get(index).setDataIds(position, index);

            // Each field gets its own block of ids; for example, lap index 2 gets 503, 1003, 1503,
            // 2003 and 2503. With the cap of 500 laps the highest index is 499, so the blocks
            // 501–1000, 1001–1500 and so on never overlap.
            distances.get(index).setId(500 + index + 1);
            durations.get(index).setId(1000 + index + 1);
            levels.get(index).setId(1500 + index + 1);
            watts.get(index).setId(2000 + index + 1);
            speeds.get(index).setId(2500 + index + 1);

            // prepare text
		    ((TextView)v.findViewById(R.id.tvLap)).setText(getString(R.string.lap) + " " + (index + 1));
		
		    // show
		    llTargetValues.addView(v);
		
		    // Re-selects the spinner's current item.
		    spCardioSystem.setSelection (spCardioSystem.getSelectedItemPosition());
	    }
	
	// -------------------------
    // Actions
    // -------------------------
	
	    @OnClick({ R.id.btMinus, R.id.btPlus})
	    public void OnPlusMinusClicked(View view)
        {
		    if (view.getId() == R.id.btMinus || view.getId() == R.id.btPlus)
		    {
			    int current = Integer.parseInt(tvLaps.getText().toString());
			    if (view.getId() == R.id.btMinus)
			    {
				    // Minus works only while at least one lap exists. It removes the last row and,
				    // at index current - 1, the last entry of each list.
				    if (current > 0)
				    {
					    // entferne zeilen
					
					    llTargetValues.removeViewAt(llTargetValues.getChildCount() - 1);

					    distances.remove(current - 1);
					    durations.remove(current - 1);
					    levels.remove(current - 1);
                        watts.remove(current - 1);
                        speeds.remove(current - 1);
					
					    // löse das Spinner Event aus
					    spCardioSystem.setSelection (spCardioSystem.getSelectedItemPosition());
					
					    // zeige die Änderung an
					    current--;
					    tvLaps.setText(String.valueOf(current));
				    }
			    }
			    else if (view.getId() == R.id.btPlus)
			    {
				    // The 500 cap keeps the per-field id blocks from addLapRow apart.
				    if (current < 500)
				    {
					    // füge neue Zeilen ein
					    addLapRow(current);
					    // zeige die Änderung an
					    current++;
					    tvLaps.setText(String.valueOf(current));
				    }
			    }
		    }
	    }
	
	// -------------------------
    // onResult handling
    // -------------------------
	
	    @Subscribe
	    public void onDialogResultReceived(DialogEvent event)
	    {	
	    	// Matches the view id and position that OnChangeExerciseClicked passed to showDialog,
	    	// so only this page takes the result.
	    	if (event.matchesResult(R.id.etCardio, position))
		    {
			    // The pick is kept in memory and reaches the database only in onPause.
			    cardio = (Cardio)event.getFirstData();
			    showCardio(cardio);
		    }
	    }
	
	// -------------------------
	// WorkoutObject ändern
	// -------------------------
	
	    @OnClick(R.id.etCardio)
	    public void OnChangeExerciseClicked(View view)
        {
		    // The selector limits the choice to cardio and starts with no preselection.
		    WorkoutObjectSelectorDialogFragment.newInstance(
		    		WorkoutObjectSelectorDialogFragment.Mode.CARDIO_ONLY,
		    		null, 
		    		R.string.change_cardio, 
		    		WorkoutObjectSelectorDialogFragment.MultiMode.None)
		    	.showDialog(
		    		getActivity(), 
		    		R.id.etCardio,
		    		position);
	    }	
    }
	
	/**
	 * Acts as the click listener for the exercise icon and as the checked-change listener for both
	 * the pause checkbox and each set's static checkbox.
	 */
	public static class ExerciseFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
    {		
	// -------------------------
    // Data
    // -------------------------
		
		// Params
		private int position;
		private long workoutExerciseId;
		
		// Lists
		private IRoutinesDataProvider dataProvider = null;
		/**
		 * Stays null until the selector dialog returns an exercise; onPause changes the stored
		 * exercise only when it is set.
		 */
		private Exercise4 exercise = null;
		private List<EditTextPicker> targetWeights = new ArrayList<EditTextPicker>();
		private List<EditTextPicker> targetRepsOrDurations = new ArrayList<EditTextPicker>();
        /**
         * Each of the three lists holds one entry per set row, kept the same length by addSetRow
         * and the minus button.
         */
        private List<CheckBox> staticSetChecks = new ArrayList<CheckBox>();

    // -------------------------
    // Views
    // -------------------------
		
        @InjectView(R.id.ivExercise) ImageView ivExercise;
	    @InjectView(R.id.tvExercise) BabushkaText tvExercise;
	    @InjectView(R.id.btExercises) BabushkaText btExercises;
	    @InjectView(R.id.tlTargetValues) TableLayout tlTargetValues;
	    @InjectView(R.id.spTechnic) Spinner spTechnic;
	    @InjectView(R.id.tvSets) TextView tvSets;
        @InjectView(R.id.cbNotDefined) CheckBox cbNotDefined;
        @InjectView(R.id.etPauseTime) EditTextPicker etPauseTime;
	    @InjectView(R.id.etComment) EditText etComment;

	    @InjectView(R.id.btMinus) Button btMinus;
	    @InjectView(R.id.btPlus)  Button btPlus;

    // -------------------------
    // Constructor + Init
    // -------------------------

        public ExerciseFragment() { }

    // Static

        static ExerciseFragment newInstance(int pos, long workoutExerciseId)
        {
            ExerciseFragment f = new ExerciseFragment();

            // Supply index input as an argument.
            Bundle args = new Bundle();
            args.putInt("pos", pos);
            args.putLong("workoutExerciseId", workoutExerciseId);
            f.setArguments(args);

            return f;
        }

    // Activity

	    @Override
	    public void onAttach(Activity activity)
	    {
	        super.onAttach(activity);
	        this.dataProvider = (IRoutinesDataProvider) Tools.cast(activity);
	    }
	
	    @Override
	    public void onCreate(Bundle savedInstanceState)
        {
	    	enableBus();

	        super.onCreate(savedInstanceState);

            position = getArguments().getInt("pos");
		    workoutExerciseId = getArguments().getLong("workoutExerciseId");
	    }
	
	    @Override
	    protected final void saveState(Bundle savedInstanceState)
        {
	    }
	
	    @Override
	    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
	    	View v = inflater.inflate(R.layout.fragment_routines_lvl_4_exercise, null);

            ButterKnife.inject(this, v);

		    return v;
	    }

        @Override
	    public void onActivityCreated(Bundle savedInstanceState)
        {
	        super.onActivityCreated(savedInstanceState);
	        
	        populateViews();
	    }

        @Override
	    public void onDestroyView()
        {
        	super.onDestroyView();

            ButterKnife.reset(this);
        }
	
	    @Override
        public void onPause()
        {
	    	// The same guard as in the cardio page: skip saving when this position fell off the
	    	// end or now holds another object.
	    	if (position < dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getSize())
	    	{
                // Sicherheit
                RWorkoutObject wo = dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position);
	    		if (wo.getId() == workoutExerciseId)
	    		{
		        	RExercise e = wo.getExercise();
		    
		        	// write data to database
		        	if  (exercise != null)
		        	{
		        		Exercise4 exercise4 = exercise;
		        		if (exercise4 == null)
		        			throw new DaoException("To-one property 'fkExercise4' has not-null constraint; cannot set to-one to null");
		        		// The related object and both id fields are set together while holding e's
		        		// monitor.
		        		synchronized (e)
		        		{
		        			e.exercise = exercise4;
		        			e.fkExercise4 = exercise4.getId();
		        			e.exerciseId = e.fkExercise4;
		        		}
		        	}
		        	e.setIntensityTechnic((IntensityTechnic) spTechnic.getSelectedItem());
		        	final int sets = Integer.parseInt(tvSets.getText().toString());
		    		// Called before the loop, which indexes getRTargetSets() up to sets - 1.
		    		e.setSetChecked(sets, false);

                    int pause = (int)etPauseTime.getValueInDBUnits();
                    // -1 marks an undefined pause; with the checkbox checked, -1 is stored
                    // whatever the picker shows.
                    e.pauseTime = cbNotDefined.isChecked() ? -1 : pause;
		        	e.comment = etComment.getText().toString();
		    		for (int i = 0; i < sets; i++)
			    	{
		    			double weight = targetWeights.get(i).getValueInDBUnits();
		    			// The reps-or-duration picker holds a range: value is the lower bound and
		    			// value2 the upper, so 8–12 gives from 8 and to 12.
		    			int from = (int)targetRepsOrDurations.get(i).getValueInDBUnits();
                        int to = (int)targetRepsOrDurations.get(i).getValue2InDBUnits();
                        BasicDefinitions.SetType type;
                        if (staticSetChecks.get(i).isChecked())
                            type = BasicDefinitions.SetType.STATIC;
                        else
                            type = BasicDefinitions.SetType.NORMAL;
			    		e.getRTargetSets().get(i).weight = weight;
			    		e.getRTargetSets().get(i).repsOrDurationFrom = from;
                        e.getRTargetSets().get(i).repsOrDurationTo = to;
                        // The set type is stored as its ordinal, so reordering the SetType
                        // constants would change the meaning of saved rows.
                        e.getRTargetSets().get(i).setType = type.ordinal();
                        L.logDebug(this, "TEST SAVE - POS=" + position + "|Satz=" + i + "|type=" + type + "|Übung=" + e.getExercise().getName());
		    		}
                    DBDataManager.updateWithDependencies(e);

                    L.logDebug(this, "exercise " + position + " gespeichert");
	    		}
	    	}
	    	
	    	super.onPause();
	    }
	    
    // -------------------------
    // Content
    // -------------------------
	
		public final void populateViews()
		{
		    // Reads the object at this page's position, just as the cardio page does.
		    RExercise e = dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position).getExercise();

		    spTechnic.setAdapter(((RoutinesLevel4Fragment)getParentFragment()).technicAdapter);
            // The listener is set before setChecked below, so a stored -1 that checks the box also
            // disables etPauseTime through onCheckedChanged.
            cbNotDefined.setOnCheckedChangeListener(this);
	
		    // init technic selection (before exercise will be shown!)
		    for (int i = 0; i < ((RoutinesLevel4Fragment)getParentFragment()).technicAdapter.getCount(); i++)
		    {
		    	if (e != null && ((RoutinesLevel4Fragment)getParentFragment()).technicAdapter.getItem(i).getId().longValue() == e.getIntensityTechnic().getId())
			    {
			    	spTechnic.setSelection(i);
			    	break;
			    }
		    }
		
		    // init exercise
			 showExercise(e.getExercise());
		
		    // init targets
        	tvSets.setText(String.valueOf(e.getRTargetSets().size()));

            // A stored -1 shows as 0 in the picker, with the checkbox marking it as undefined.
            int pause = e.pauseTime;
            if (pause == -1)
                etPauseTime.setValue(0);
            else
                etPauseTime.setValue(pause);
            cbNotDefined.setChecked(pause == -1);
            etComment.setText(String.valueOf(e.comment));
 	
		    // lösche alle alten targets!
            if (tlTargetValues.getChildCount() > 1)
    		    tlTargetValues.removeViews(1, tlTargetValues.getChildCount() - 1);

            // The removal just above keeps the table's first child and drops every set row; the
            // lists are cleared to match.
            targetWeights.clear();
            targetRepsOrDurations.clear();
            staticSetChecks.clear();

		    // Existing sets are rebuilt with isNew false, so each row takes its values from its
		    // stored target set.
		    for (int i = 1; i <= e.getRTargetSets().size(); i++)
		    {
			    addSetRow(i - 1, false, e.getRTargetSets().get(i - 1));
		    }
		}
	
		/**
		 * New rows start at weight 0, a 0–0 range and NORMAL. Existing rows copy values from
		 * targetSet, or stay at those zeros when it is null.
		 */
		private void addSetRow(int index, boolean isNew, RTargetSet targetSet)
        {
            BasicDefinitions.SetType type = BasicDefinitions.SetType.NORMAL;

            double weight = 0;
            double repsOrDurationFrom = 0;
            double repsOrDurationTo = 0;

		    TableRow row = (TableRow)getActivity().getLayoutInflater().inflate(R.layout.row_exercise_target_values_for_table, null);
		    row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		    row.setId(index + 1);
		    targetWeights.add((EditTextPicker) row.findViewById(R.id.etTargetWeight));
		    targetRepsOrDurations.add((EditTextPicker) row.findViewById(R.id.etTargetRepsOrDuration));
            staticSetChecks.add((CheckBox) row.findViewById(R.id.cbStaticSet));
		    // Subtitles are 1-based; for example, index 2 becomes the set string followed by " 3".
		    targetWeights.get(index).setSubTitle(MainApp.getInstance().getString(R.string.set) + " " + (index + 1));
		    targetRepsOrDurations.get(index).setSubTitle(MainApp.getInstance().getString(R.string.set) + " " + (index + 1));
            targetWeights.get(index).setDataIds(position, index);
            targetRepsOrDurations.get(index).setDataIds(position, index);
            // The id blocks 501–1000 and 1001–1500 stay apart because plus stops at 500 sets.
            targetWeights.get(index).setId(500 + index + 1);
            targetRepsOrDurations.get(index).setId(1000 + index + 1);
		    ((TextView)row.findViewById(R.id.tvSet)).setText(getString(R.string.set) + " " + (index + 1));
		    tlTargetValues.addView(row);
		
		    // Re-selects the technique spinner's current item.
		    spTechnic.setSelection (spTechnic.getSelectedItemPosition());

            // the row position is read back in onCheckedChanged
            staticSetChecks.get(index).setTag(R.id.tag_pos, index);
            // The tag set just above is what onCheckedChanged uses to find the row to restyle.
            Functions.setCheckBoxListener(staticSetChecks.get(index), this);

            if (isNew)
            {
                targetWeights.get(index).setValue(0);
                targetRepsOrDurations.get(index).setRangeValue(0, 0);

                // type is still NORMAL on this path, so a new row's static box ends up unchecked.
                Functions.setCheckBoxChecked(staticSetChecks.get(index), type == BasicDefinitions.SetType.STATIC);
            }
            else
            {
                if (targetSet != null)
                {
                    weight = targetSet.weight;
                    repsOrDurationFrom = targetSet.repsOrDurationFrom;
                    repsOrDurationTo = targetSet.repsOrDurationTo;
                    type = targetSet.getSetType();
                }

                targetWeights.get(index).setValue(weight);
                targetRepsOrDurations.get(index).setRangeValue(repsOrDurationFrom, repsOrDurationTo);

                // Restores the stored set type into the checkbox; styleSetRow then colours the row
                // to match.
                Functions.setCheckBoxChecked(staticSetChecks.get(index), type == BasicDefinitions.SetType.STATIC);
            }

            // einfärbung anpassen
            styleSetRow(index, type == BasicDefinitions.SetType.STATIC);
		}
	
		private void showExercise(Exercise4 exercise)
		{
            // buildText fills btExercises with the exercise text, and the icon loads into
            // ivExercise.
            exercise.buildText(btExercises);
            ImageAndVideoManager.loadImage(exercise, ImageAndVideoManager.ImageType.Icon, ivExercise, null);
		}

        /**
         * Static sets get the duration title and the static colour; other sets get the reps title
         * and the default text colour.
         */
        private void styleSetRow(int index, final boolean isStatic)
        {
            targetRepsOrDurations.get(index).setTitle(getActivity().getString(isStatic ? R.string.select_duration : R.string.select_reps));
            targetRepsOrDurations.get(index).setTextColor(isStatic ? Tools.getThemeColor(getActivity(), R.attr.color_duration_static) : Tools.getTextColor(getActivity()));
        }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The pause checkbox is recognised by identity; any other box is a set checkbox, which
        // carries its row index in tag_pos.
        if (buttonView == cbNotDefined)
            etPauseTime.setEnabled(!isChecked);
        else
            styleSetRow((Integer)buttonView.getTag(R.id.tag_pos), isChecked);
    }
	
	// -------------------------
    // Actions
    // -------------------------
	    
		@OnClick(R.id.btExercises)
		public void OnChangeExerciseClicked(View view)
		{
            // The dialog is preselected with the exercise stored in the day's object, not with an
            // unsaved pick on this page.
            WorkoutObjectSelectorDialogFragment.newInstance(
	    		WorkoutObjectSelectorDialogFragment.Mode.EXERCISE_ONLY,
	    		dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position).getExercise().getExercise(),
	    		R.string.change_exercise, 
	    		WorkoutObjectSelectorDialogFragment.MultiMode.None)
	    	.showDialog(
	    		getActivity(), 
	    		R.id.btExercises,
	    		position);
		}
		
		@OnClick(R.id.ivExercise)
		@Override
		public void onClick(View v)
		{
			// Opens the info dialog for the stored exercise, titled with the exercise string.
			ExerciseDialogFragment.newInstance(
					BaseExerciseDialogFragment.Mode.INFO, 
					dataProvider.getRoutinesData().getSelectedDay().getWorkoutObjects().getItem(position).getExercise().getExercise())
					.showDialog(
                        getActivity().getSupportFragmentManager(),
						R.string.exercise, 
						-1);
		}
		
		@OnClick({ R.id.btMinus, R.id.btPlus})
	    public void OnPlusMinusClicked(View view)
        {
		    if (view.getId() == R.id.btMinus || view.getId() == R.id.btPlus)
		    {
			    int current = Integer.parseInt(tvSets.getText().toString());
			    if (view.getId() == R.id.btMinus)
			    {
				    // Minus removes the table's last child, which is the last set row as long as
				    // at least one set exists, and drops the matching last entry from each list.
				    if (current > 0)
				    {
					    // entferne zeilen
					
					    tlTargetValues.removeViewAt(tlTargetValues.getChildCount() - 1);

					    staticSetChecks.remove(current - 1);
                        targetRepsOrDurations.remove(current - 1);
					    targetWeights.remove(current - 1);
					
					    // löse das Spinner Event aus
					    spTechnic.setSelection (spTechnic.getSelectedItemPosition());
					
					    // zeige die Änderung an
					    current--;
					    tvSets.setText(String.valueOf(current));
				    }
			    }
			    else if (view.getId() == R.id.btPlus)
			    {
				    // The 500 cap keeps the picker id blocks from addSetRow apart.
				    if (current < 500)
				    {
					    // füge neue Zeilen ein
					    addSetRow(current, true, null);
					    // zeige die Änderung an
					    current++;
					    tvSets.setText(String.valueOf(current));
				    }
			    }
		    }
	    }
	
	// -------------------------
    // onResult handling
    // -------------------------
	
	    @Subscribe
	    public void onDialogResultReceived(DialogEvent event)
        {
		    // Only results for btExercises at this page's position are taken, so other pages'
		    // dialogs do not change this page.
		    if (event.matchesResult(R.id.btExercises, position))
		    {
			    // Kept until onPause, which writes it to the object's exercise fields.
			    exercise = (Exercise4)event.getFirstData();
			    showExercise(exercise);
		    }
	    }

	    @Override
	    public final FragmentTitle getFragmentTitle()
	    {
	        return null;
	    }
	}
}
