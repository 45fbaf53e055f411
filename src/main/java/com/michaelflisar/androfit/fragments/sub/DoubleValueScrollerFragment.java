/*
 * Shows two value lists, each filled by an AdapterValueSelector for one scroller type such as
 * weight or reps, with a title above each list. A tap posts a WeightRepsDurationScrollerEvent
 * carrying the picked value and its type, and weights are first converted out of the current unit.
 * scrollToValue finds a value in whichever list holds the requested type. It hands the position to
 * a static PauseStoreHandler, which is paused in onPause, resumed with the fragment in onResume,
 * and centers that row. The two types survive recreation through saveState and createView, and a
 * StaticSetChangedEvent swaps between reps and duration lists.
 */
package com.michaelflisar.androfit.fragments.sub;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.adapters.AdapterValueSelector;
import com.michaelflisar.androfit.fragments.BaseFragment;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.old.StaticSetChangedEvent;
import com.michaelflisar.androfit.otto.events.old.WeightRepsDurationScrollerEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.handlers.PauseHandler;
import com.michaelflisar.androknife.handlers.PauseStoreHandler;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * Fragment to scroll to 2 different values
 *
 */
public class DoubleValueScrollerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    // ------------------------
    // Views
    // ------------------------

    @InjectView(R.id.lvSelector1)
    ListView lvSelector1;

    @InjectView(R.id.lvSelector2)
    ListView lvSelector2;

    @InjectView(R.id.tvTitleSelector1)
    TextView tvTitleSelector1;

    @InjectView(R.id.tvTitleSelector2)
    TextView tvTitleSelector2;

    // ------------------------
    // Fields
    // ------------------------

    private AdapterValueSelector selector1Adapter = null;
    /**
     * Both adapters stay null until createView runs. setSelector1Type, setSelector2Type,
     * scrollToValue and the bus handler dereference them, so these must only be called after the
     * view exists; saveState checks for the null case itself.
     */
    private AdapterValueSelector selector2Adapter = null;

    // ------------------------
    // Handler
    // ------------------------

    private static PauseHandler pauseHandler = new MyHandler();

    /**
     * Static, so one handler serves every instance of this fragment. onResume hands it the current
     * fragment, and processMessage reads the fragment from payload.
     */
    static class MyHandler extends PauseStoreHandler
    {
        @Override
        protected final void processMessage(Message msg) {
            // payload is null when no fragment is attached. The message is then dropped.
            final DoubleValueScrollerFragment fragment = (DoubleValueScrollerFragment)payload;
            if (fragment == null)
                return;

            switch (msg.what)
            {
                // scroll the list to its top, arg1 selects the list
                case 1:
                {
                    // An arg1 of 1 picks the first list; any other value picks the second.
                    final ListView list = msg.arg1 == 1 ? fragment.lvSelector1 : fragment.lvSelector2;
                    Functions.scrollToTop(list);
                    break;
                }

                // scroll to position arg1 and center it, arg2 selects the list
                case 2:
                {
                    final int targetPosition = msg.arg1;
                    // Any arg2 other than 1 picks the second list; scrollToValue only sends 1 or
                    // 2.
                    final ListView list = msg.arg2 == 1 ? fragment.lvSelector1 : fragment.lvSelector2;
                    // post runs the measuring and scrolling later on the list's UI thread, after
                    // the message dispatch has returned.
                    list.post(new Runnable() {

                                public void run() {

                                    View v = list.getChildAt(0);
                                    int height = list.getHeight();
                                    // The offset from the top puts the row's middle at the list's
                                    // middle. For a 600 px list and an 80 px row, top = 300 - 40 =
                                    // 260, so the row spans 260 to 340. Integer division drops odd
                                    // halves.
                                    int halfHeight = height / 2;
                                    int top = 0;
                                    // The first visible child's height stands in for every row's
                                    // height. With no child, for example before rows are laid out,
                                    // the height is measured from the adapter instead.
                                    if (v != null)
                                        top = halfHeight - v.getMeasuredHeight() / 2;
                                    else
                                        top = halfHeight - Functions.measureItemHeight(fragment.getActivity(), list.getAdapter()) / 2;
                                    list.smoothScrollToPositionFromTop(targetPosition, top);
                                }
                            });
                    break;
                }
            }
        }
    }

    // ------------------------
    // override methods
    // ------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        pauseHandler.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the handler is static, resuming it with this passes it the current instance,
        // which matters once the fragment has been recreated.
        pauseHandler.resume(this);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_double_listview, container, false);
        ButterKnife.inject(this, view);

        // Both adapters start as NONE, so a restored type other than NONE counts as a change in
        // the setters below and fills that list and its title.
        selector1Adapter = new AdapterValueSelector(getActivity(), WeightRepsDurationScrollerEvent.ScrollerType.NONE);
        selector2Adapter = new AdapterValueSelector(getActivity(), WeightRepsDurationScrollerEvent.ScrollerType.NONE);
        if (savedInstanceState != null)
        {
            // The types come back as ordinals written by saveState. A missing key reads as 0,
            // which gives the first ScrollerType constant.
            WeightRepsDurationScrollerEvent.ScrollerType type1 = WeightRepsDurationScrollerEvent.ScrollerType.values()[savedInstanceState.getInt(SAVE_DATA_TYPE1)];
            WeightRepsDurationScrollerEvent.ScrollerType type2 = WeightRepsDurationScrollerEvent.ScrollerType.values()[savedInstanceState.getInt(SAVE_DATA_TYPE2)];
            setSelector1Type(type1);
            setSelector2Type(type2);
        }

        lvSelector1.setAdapter(selector1Adapter);
        lvSelector2.setAdapter(selector2Adapter);

        // One listener serves both lists; onItemClick tells them apart by comparing parent.
        lvSelector1.setOnItemClickListener(this);
        lvSelector2.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the injected views are nulled. The adapters stay until the next createView replaces
        // them, so saveState can still read their types.
        ButterKnife.reset(this);
    }

    // ------------------------
    // public methods
    // ------------------------

    public final void setSelector1Type(WeightRepsDurationScrollerEvent.ScrollerType type)
    {
        // Repopulates and retitles only when the type really changes, so repeated calls with the
        // same type keep the list's current contents.
        if (selector1Adapter.scrollerType != type)
        {
            selector1Adapter.populate(type);
            tvTitleSelector1.setText(getScrollerTitle(type));
        }
    }

    public final void setSelector2Type(WeightRepsDurationScrollerEvent.ScrollerType type)
    {
        if (selector2Adapter.scrollerType != type)
        {
            selector2Adapter.populate(type);
            tvTitleSelector2.setText(getScrollerTitle(type));
        }
    }

    /**
     * The first list is checked before the second, so if both share the type only the first list
     * scrolls. Example: list 1 is REPS and list 2 is WEIGHT; scrollToValue(80, WEIGHT) sends what
     * 2, arg1 = index of 80 in list 2, and arg2 = 2. Nothing is sent if the type is in neither
     * list or if indexOfValue returns -1.
     */
    public final void scrollToValue(double value, WeightRepsDurationScrollerEvent.ScrollerType type)
    {
        int position = -1;
        int pickerNr = 0;
        if (selector1Adapter.scrollerType == type)
        {
            position = selector1Adapter.indexOfValue(value);
            pickerNr = 1;
        } else if (selector2Adapter.scrollerType == type)
        {
            position = selector2Adapter.indexOfValue(value);
            pickerNr = 2;
        }
        if (position != -1)
            pauseHandler.dispatchMessage(pauseHandler.obtainMessage(2, position, pickerNr));
    }

    // ------------------------
    // private methods
    // ------------------------

    private String getScrollerTitle(WeightRepsDurationScrollerEvent.ScrollerType type)
    {
        // Types without a case, such as NONE, leave the title null.
        String title = null;
        switch (type)
        {
            case DURATION: title = getActivity().getString(R.string.duration); break;
            case LEVEL: title = getActivity().getString(R.string.level); break;
            case REPS: title = getActivity().getString(R.string.reps); break;
            case WATT: title = getActivity().getString(R.string.watt); break;
            case WEIGHT: title = getActivity().getString(R.string.weight); break;
        }
        return title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // value stays null when parent is neither list or when the adapter yields null for the
        // position, and then nothing is posted.
        Double value = null;
        WeightRepsDurationScrollerEvent.ScrollerType type = null;
        if (parent == lvSelector1)
        {
            value = selector1Adapter.getValue(position);
            type = selector1Adapter.scrollerType;
        }
        else if (parent == lvSelector2)
        {
            value = selector2Adapter.getValue(position);
            type = selector2Adapter.scrollerType;
        }

        if (value != null)
        {
            // Only weights are converted, from the current unit using the BARWEIGHT picker type,
            // before posting; every other type is posted as listed.
            if (type == WeightRepsDurationScrollerEvent.ScrollerType.WEIGHT)
                value = Formatter.convertFromCurrentUnit(EditTextPicker.PickerType.BARWEIGHT, value);
            BusProvider.getBus().post(new WeightRepsDurationScrollerEvent(value, type));
        }
    }

    // ------------------------
    // LIFECYCLE METHODS
    // ------------------------

    private static final String SAVE_DATA_TYPE1 = "mType1";
    /**
     * Bundle keys for the ordinals of the two adapter types, read back in createView.
     */
    private static final String SAVE_DATA_TYPE2 = "mType2";

    @Override
    public final void saveState(Bundle outState) {
        // Skips saving when createView has not yet created the adapters.
        if (selector1Adapter == null || selector2Adapter == null)
            return;
        outState.putInt(SAVE_DATA_TYPE1, selector1Adapter.scrollerType.ordinal());
        outState.putInt(SAVE_DATA_TYPE2, selector2Adapter.scrollerType.ordinal());
    }

    // ------------------------
    // Events
    // ------------------------

    @Subscribe
    public void onStaticSetChangedEventReceived(StaticSetChangedEvent event)
    {
        // Each list is mapped on its own. When the set is active, a REPS list becomes DURATION;
        // when it is inactive, a DURATION list becomes REPS; any other type stays. Example: WEIGHT
        // and REPS with active true give WEIGHT and DURATION, and only the second list is
        // repopulated.
        WeightRepsDurationScrollerEvent.ScrollerType type1 = selector1Adapter.scrollerType;
        if (event.active && type1 == WeightRepsDurationScrollerEvent.ScrollerType.REPS)
            type1 = WeightRepsDurationScrollerEvent.ScrollerType.DURATION;
        else if (event.active == false && type1 == WeightRepsDurationScrollerEvent.ScrollerType.DURATION)
            type1 = WeightRepsDurationScrollerEvent.ScrollerType.REPS;

        WeightRepsDurationScrollerEvent.ScrollerType type2 = selector2Adapter.scrollerType;
        if (event.active && type2 == WeightRepsDurationScrollerEvent.ScrollerType.REPS)
            type2 = WeightRepsDurationScrollerEvent.ScrollerType.DURATION;
        else if (event.active == false && type2 == WeightRepsDurationScrollerEvent.ScrollerType.DURATION)
            type2 = WeightRepsDurationScrollerEvent.ScrollerType.REPS;

        setSelector1Type(type1);
        setSelector2Type(type2);
    }

    @Override
    public final FragmentTitle getFragmentTitle() {
        return null;
    }

}
