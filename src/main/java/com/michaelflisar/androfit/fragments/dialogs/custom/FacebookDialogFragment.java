/*
 * Lets the user write a message, pick an audience and publish a finished-workout or new-record
 * story to Facebook, then shows the outcome in the same dialog. Pressing Send sets status to
 * Working and calls publishStory, which builds a Story from the arguments' FacebookMessageData and
 * publishes it with publishListener; that listener only posts FacebookPostEvent on the bus. The
 * eventQueue subscribers receive those events and login events, update status and feedback, and
 * call refreshViews, which switches between the input form, a loading state and the feedback
 * panel. The positive button's text then decides what the next click does, and status, message,
 * feedback and spinner position are kept across state saving.
 */
package com.michaelflisar.androfit.fragments.dialogs.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.interfaces.IFacebookProvider;
import com.michaelflisar.androfit.internet.FacebookManager;
import com.michaelflisar.androfit.objects.FacebookMessageData;
import com.michaelflisar.androfit.objects.FacebookProperty;
import com.michaelflisar.androfit.otto.events.FacebookLoginEvent;
import com.michaelflisar.androfit.otto.events.FacebookPostEvent;
import com.michaelflisar.androfit.utils.Functions;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife.tools.NewInstanceBundleCreator;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.androknife2.utils.Tools;
import com.squareup.otto.Subscribe;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Privacy;
import com.sromku.simple.fb.entities.Story;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookDialogFragment extends BaseDialogFragment {

    /**
     * Drives refreshViews and is saved as an ordinal, which restoreState maps back through
     * values(), so reordering these constants would restore the wrong state.
     */
    public enum Status {
        None,
        Working,
        Success,
        Error
    }

    // -----------------------
    // Variablen
    // -----------------------

    // Views
    @InjectView(R.id.llMain) LinearLayout llMain;
    @InjectView(R.id.spPrivacy) Spinner spPrivacy;
    @InjectView(R.id.etInput) EditText etInput;
    @InjectView(R.id.llFeedback) LinearLayout llFeedback;
    @InjectView(R.id.tvStatus) TextView tvStatus;

    // wichtige Daten
    private FacebookMessageData messageData;
    /**
     * One listener serves every publish call, and it reports only by posting on the bus, so each
     * outcome is handled in eventQueue's onEventDeliveration like any other FacebookPostEvent.
     */
    private final OnPublishListener publishListener = new OnPublishListener() {

        @Override
        public void onComplete(String postId) {
            L.logDebug(this, "Published successfully. The new post id = " + postId);
            // Success carries a fixed string resource as feedback, which refreshViews shows in
            // tvStatus with an OK button.
            BusProvider.getBus().post(
                    new FacebookPostEvent(FacebookDialogFragment.Status.Success, MainApp.getInstance().getString(R.string.facebook_published_successfully)));
        }

        @Override
        public void onFail(String reason) {
            L.logDebug(this, reason);
            // The failure reason becomes the feedback text, and Error makes the positive button
            // read Retry.
            BusProvider.getBus().post(new FacebookPostEvent(FacebookDialogFragment.Status.Error, reason));
        }

        @Override
        public void onException(Throwable throwable) {
            L.logError(this, new Exception(throwable));
            // The throwable's message is what the user sees in tvStatus.
            BusProvider.getBus().post(new FacebookPostEvent(FacebookDialogFragment.Status.Error, throwable.getMessage()));
        }

        @Override
        public void onThinking() {
            L.logDebug(this, "In progress");
        }
    };

    // gespeicherte Daten
    private String message = "";
    private Status status = Status.None;
    private String feedback = null;

    // -----------------------
    // Vorbereitungen
    // -----------------------

    public FacebookDialogFragment() {
        // onButtonClicked compares button text against these formatted strings, so both places
        // must use the same Functions.formatForDisplay results.
        title = Functions.formatForDisplay(R.string.facebook);
        positiveText = Functions.formatForDisplay(R.string.send);
        negativeText = Functions.formatForDisplay(R.string.cancel);
        cancelMode = CancelMode.CANCELABLE_DEFAULT;
    }

    /**
     * The data is stored under KEY_DATA in the arguments bundle and read back with getParcelable
     * in onCreate, so it comes back when the fragment is recreated.
     */
    public static FacebookDialogFragment newInstance(FacebookMessageData data) {
        FacebookDialogFragment fragment = new FacebookDialogFragment();
        fragment = NewInstanceBundleCreator.create().
                put("KEY_DATA", data).
                attachTo(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both bus handlers below hand their events to dispatch, and the state changes themselves
        // happen in onEventDeliveration.
        eventQueue = new EventQueue() {

            @Override
            public void onEventDeliveration(Object o) {
                // A post result replaces feedback and status and redraws. For example, a failed
                // post switches the dialog to the feedback panel, which shows the reason and a
                // Retry button.
                if (o instanceof FacebookPostEvent) {
                    FacebookPostEvent event = (FacebookPostEvent) o;
                    feedback = event.message;
                    status = event.status;
                    refreshViews(null);
                } else if (o instanceof FacebookLoginEvent) {
                    FacebookLoginEvent event = (FacebookLoginEvent) o;
                    // A successful login goes straight on to publishStory, using the current
                    // spinner choice and typed text without another click.
                    if (event.loggedIn) {
                        publishStory();
                    } else {
                        // On a failed login, the event's userId field is what gets shown as the
                        // error text.
                        feedback = event.userId;
                        status = Status.Error;
                        refreshViews(null);
                    }
                }
            }

            @Subscribe
            public void onFacebookPostEvent(FacebookPostEvent event) {
                dispatch(event);
            }

            @Subscribe
            public void onFacebookLoginEvent(FacebookLoginEvent event) {
                dispatch(event);
            }
        };

        // -----------------------
        // Daten verbreiten
        // -----------------------

        messageData = getArguments().getParcelable("KEY_DATA");
        // Only Finished and Record set a subtitle; any other action leaves the subtitle as it was.
        if (this.messageData.action == FacebookMessageData.Action.Finished)
            subtitle = MainApp.getInstance().getString(R.string.post_workout_end_on_facebook_title);
        else if (this.messageData.action == FacebookMessageData.Action.Record)
            subtitle = MainApp.getInstance().getString(R.string.post_new_record_on_facebook_title);
    }

    // -----------------------
    // BaseFragment Methoden
    // -----------------------

    @Override
    protected final void saveState(Bundle outState) {
        // The status is stored as an ordinal and turned back into a Status by restoreState.
        outState.putInt("mStatus", status.ordinal());
        // The current text is read only while the view exists; otherwise the last kept message is
        // written again.
        if (this.etInput != null)
            message = etInput.getText().toString();
        outState.putString("mMessage", message);
        // feedback is written only when set, which is why restoreState checks containsKey before
        // reading mResult.
        if (feedback != null)
            outState.putString("mResult", feedback);
        // restoreState does not read this key; createContentView reads it from savedInstanceState
        // to reselect the spinner.
        if (spPrivacy != null)
            outState.putInt("spPrivacy", spPrivacy.getSelectedItemPosition());
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        // This needs saveState to have written mStatus. Bundle.getInt returns 0 for a missing key,
        // which maps to None.
        status = Status.values()[savedInstanceState.getInt("mStatus")];
        message = savedInstanceState.getString("mMessage");
        if (savedInstanceState.containsKey("mResult"))
            feedback = savedInstanceState.getString("mResult");
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // -----------------------
        // Views erzeugen
        // -----------------------

        View view = inflater.inflate(R.layout.dialog_facebook, null);
        ButterKnife.inject(this, view);

        // -----------------------
        // Views initialisieren
        // -----------------------

        List<String> dates = new ArrayList<>();
        // The order of these three entries must match the index switch in publishStory: 0 is
        // friends, 1 is friends of friends and 2 is everyone.
        dates.add(MainApp.getInstance().getString(R.string.share_with_privacy_friends));
        dates.add(MainApp.getInstance().getString(R.string.share_with_privacy_friends_of_friends));
        dates.add(MainApp.getInstance().getString(R.string.share_with_privacy_all));
        ArrayAdapter<String> datesAdapter = SupportTools.createAdapter(getActivity(), dates);
        spPrivacy.setAdapter(datesAdapter);
        // A saved selection takes priority over the stored preference, which publishStory updates
        // every time it runs.
        if (savedInstanceState != null && savedInstanceState.containsKey("spPrivacy"))
            spPrivacy.setSelection(savedInstanceState.getInt("spPrivacy"));
        else
            spPrivacy.setSelection(MainApp.getMainPrefs().indexLastFacebookPrivacy());

        // Puts back the text kept by saveState and restoreState, or the empty default when the
        // dialog is new.
        etInput.setText(message);

        return view;
    }

    @Override
    protected final void onViewReady(View v) {
        refreshViews(v);
    }

    /**
     * Maps status to the visible panel and the positive button text. Because onButtonClicked
     * compares that text, this method also decides what the next positive click does.
     */
    private void refreshViews(View view) {
        // While a post is in progress, the form stays visible under the loading indicator.
        if (status == Status.Working) {
            showLoading();
            llMain.setVisibility(View.VISIBLE);
            llFeedback.setVisibility(View.GONE);
            positiveText = Functions.formatForDisplay(R.string.send);
            positiveButton.setText(positiveText);
        } else {
            hideLoading();
            if (status == Status.Success || status == Status.Error) {
                tvStatus.setText(feedback);
                llMain.setVisibility(View.GONE);
                llFeedback.setVisibility(View.VISIBLE);
                // Error offers Retry, which returns to the form. Success offers OK, which
                // onButtonClicked treats like any other button by hiding the keyboard.
                positiveText = status == Status.Error ? Functions.formatForDisplay(R.string.retry) : Functions.formatForDisplay(R.string.ok);
                positiveButton.setText(positiveText);
            } else {
                if (status == Status.None) {
                    llMain.setVisibility(View.VISIBLE);
                    llFeedback.setVisibility(View.GONE);
                    positiveText = Functions.formatForDisplay(R.string.send);
                    positiveButton.setText(positiveText);
                }
            }
        }

        // Both buttons are disabled only in Working, so the user cannot cancel or send again while
        // a post is in progress.
        negativeButton.setEnabled(status != Status.Working);
        positiveButton.setEnabled(status != Status.Working);
    }

    /**
     * Called both from the Send button and from a successful login event. It reads spPrivacy and
     * etInput, so the content view must exist, and the hosting activity must implement
     * IFacebookProvider for the cast below.
     */
    private void publishStory() {
        // The position is stored as the next default before it is mapped. An index outside 0 to 2,
        // such as when nothing is selected, keeps the SELF fallback.
        int index = spPrivacy.getSelectedItemPosition();
        MainApp.getMainPrefs().indexLastFacebookPrivacy(index);
        Privacy.PrivacySettings privacySetting = Privacy.PrivacySettings.SELF;
        switch (index) {
            case 0:
                privacySetting = Privacy.PrivacySettings.ALL_FRIENDS;
                break;
            case 1:
                privacySetting = Privacy.PrivacySettings.FRIENDS_OF_FRIENDS;
                break;
            case 2:
                privacySetting = Privacy.PrivacySettings.EVERYONE;
                break;
        }

        // Actions
        SimpleFacebook mSimpleFacebook = ((IFacebookProvider)getActivity()).getFacebook();
        // The action of messageData picks one of the two story shapes below, and its properties
        // are sent with either shape.
        FacebookMessageData data = messageData;
        String message = etInput.getText().toString();

        // publish the story
        Privacy privacy = new Privacy.Builder().setPrivacySettings(privacySetting).build();

        Story.StoryObject.Builder storyObjectBuilder = new Story.StoryObject.Builder();
        storyObjectBuilder.setPrivacy(privacy);
        Story.StoryAction.Builder storyActionBuilder = new Story.StoryAction.Builder();

        if (data.action == FacebookMessageData.Action.Finished) {
            // EXERCISES_COUNT must hold a decimal integer, or parseInt throws. For a value of 5,
            // the title gets "5" and the plural form of exercises for 5.
            int count = Integer.parseInt(data.properties.get(FacebookManager.EXERCISES_COUNT));
            String title = MainApp.getInstance().getString(R.string.facebook_story_title_workout, String.valueOf(count), MainApp.getInstance().getResources().getQuantityString(R.plurals.exercises, count));
            storyObjectBuilder.setTitle(title);
            storyObjectBuilder.setNoun("workout");
            storyObjectBuilder.setImage("https://images.example/facebook/workout.png");
            storyActionBuilder.setAction("finished");
        } else if (data.action == FacebookMessageData.Action.Record) {
            // A record story puts the exercise from the EXERCISE property into its title.
            String exercise = data.properties.get(FacebookManager.EXERCISE);
            String title = MainApp.getInstance().getString(R.string.facebook_story_title_record, exercise);
            storyObjectBuilder.setTitle(title);
            storyObjectBuilder.setNoun("new_personal_record");
            storyObjectBuilder.setImage("https://images.example/facebook/record.png");
            storyActionBuilder.setAction("set");
        }

        // add properties
        for (Map.Entry<FacebookProperty, String> entry : data.properties.entrySet()) {
            // Every property, including the count or exercise used above, is also attached to the
            // story object, keyed by the property's value string.
            storyObjectBuilder.addProperty(entry.getKey().value, entry.getValue());
        }
        // Marks the action as explicitly shared and attaches the typed message, which is sent even
        // when it is empty.
        storyActionBuilder.addProperty("fb:explicitly_shared", "true");
        if (message != null)
            storyActionBuilder.addProperty("message", message);

        // build the final story
        Story.StoryObject object = storyObjectBuilder.build();
        Story.StoryAction action = storyActionBuilder.build();
        Story story = new Story.Builder()
                .setObject(object)
                .setAction(action)
                .build();

        // The result comes back through publishListener and then the bus, not as a return value.
        mSimpleFacebook.publish(story, publishListener);
    }

    // -----------------------
    // DIALOG Lifecycle
    // -----------------------

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sets the injected view fields back to null, which is why saveState checks etInput and
        // spPrivacy before using them.
        ButterKnife.reset(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // -----------------------
    // ButtonClick Handler
    // -----------------------

    @Override
    protected final boolean onButtonClicked(int which) {
        // The click is routed by the button's current text: Send publishes, and Retry returns to
        // the form. Any other button, including OK and the negative button, hides the keyboard and
        // returns true.
        if (which == Dialog.BUTTON_POSITIVE && positiveText.equals(Functions.formatForDisplay(R.string.send))) {
            status = Status.Working;
            refreshViews(null);
            publishStory();
        } else if (which == Dialog.BUTTON_POSITIVE && positiveText.equals(Functions.formatForDisplay(R.string.retry))) {
            // Clearing feedback lets refreshViews show the form again, with the earlier message
            // still in etInput.
            status = Status.None;
            feedback = null;
            refreshViews(null);
            positiveText =  Functions.formatForDisplay(R.string.send);
            positiveButton.setText(positiveText);
        } else {
            Tools.hideKeyboard(getActivity(), tvStatus);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

}
