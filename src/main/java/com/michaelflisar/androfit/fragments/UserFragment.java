/*
 * Shows and edits the default user's profile (name, birthday, body size, gender and studio), along
 * with the latest body log entry and the login state for Facebook and the App42 account.
 * createView inflates the layout, binds the views, loads the user and studios from the database
 * and fills the widgets. Birthday, body size, logouts and new studios are handled through dialogs
 * whose results come back as bus events. An EventQueue routes those events to onEventDeliveration,
 * which updates user and saves it through userDao. Gender and studio are saved the moment they
 * change, and the name is saved in onPause. Each status card uses a three-state Boolean, where
 * null means an action is still running.
 */
package com.michaelflisar.androfit.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.DatePickerDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.PromptDialogFragment;
import com.michaelflisar.activitiesfragmentsdialogslibrary.utils.Toaster;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androfit.db.dao.BodyLogEntry;
import com.michaelflisar.androfit.db.dao.Studio;
import com.michaelflisar.androfit.db.dao.User;
import com.michaelflisar.androfit.db.helper.DBDataManager;
import com.michaelflisar.androfit.db.helper.DBMan;
import com.michaelflisar.androfit.db.helper.DBQueryBuilder;
import com.michaelflisar.androfit.fragments.dialogs.general.NumberPickerDialogFragment;
import com.michaelflisar.androfit.general.Formatter;
import com.michaelflisar.androfit.interfaces.IFacebookProvider;
import com.michaelflisar.androfit.internet.FacebookManager;
import com.michaelflisar.androfit.objects.EditTextPicker;
import com.michaelflisar.androfit.otto.events.FacebookLoginEvent;
import com.michaelflisar.androfit.otto.events.UserNameChangedEvent;
import com.michaelflisar.androknife.classes.FragmentTitle;
import com.michaelflisar.androknife.debug.L;
import com.michaelflisar.androknife.fragments.InfoDialogFragment;
import com.michaelflisar.androknife.otto.event.DialogEvent;
import com.michaelflisar.androknife.tools.Joda;
import com.michaelflisar.androknife.tools.SupportTools;
import com.michaelflisar.androknife2.EventQueue;
import com.michaelflisar.androknife2.bus.BusProvider;
import com.michaelflisar.app42manager.dialogs.LoginUserDialogFragment;
import com.michaelflisar.app42manager.events.App42UserEvent;
import com.michaelflisar.app42manager.events.LoginCancelledEvent;
import com.michaelflisar.app42manager.jobs.UserJob;
import com.squareup.otto.Subscribe;
import com.sromku.simple.fb.SimpleFacebook;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class UserFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener
{
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@InjectView(R.id.cvFacebook)
	CardView cvFacebook;
	@InjectView(R.id.tvStatusFacebook)
	TextView tvStatusFacebook;
	@InjectView(R.id.pbStatusFacebook)
	ProgressBar pbStatusFacebook;
	@InjectView(R.id.ivStatusFacebookLoggedIn)
	ImageView ivStatusFacebookLoggedIn;
	
	@InjectView(R.id.cvAndroFit)
	CardView cvAndroFit;
	@InjectView(R.id.tvStatusAndroFit)
	TextView tvStatusAndroFit;
	@InjectView(R.id.pbStatusAndroFit)
	ProgressBar pbStatusAndroFit;
	@InjectView(R.id.ivStatusAndroFitLoggedIn)
	ImageView ivStatusAndroFitLoggedIn;
	
	@InjectView(R.id.etName)
	EditText etName;
	@InjectView(R.id.etBirth)
	EditText etBirth;
	@InjectView(R.id.etBodysize)
	EditText etBodysize;
	@InjectView(R.id.rbMale)
	RadioButton rbMale;
	@InjectView(R.id.rbFemale)
	RadioButton rbFemale;
	@InjectView(R.id.rgGender)
	RadioGroup rgGender;
	@InjectView(R.id.spStudio)
	Spinner spStudio;
	@InjectView(R.id.btAddStudio)
	ImageButton btAddStudio;

	@InjectView(R.id.tvLastLogAge)
	TextView tvLastLogAge;
	@InjectView(R.id.tvLastBodyweight)
	TextView tvLastBodyweight;
	@InjectView(R.id.tvLastBodyfat)
	TextView tvLastBodyfat;

	/**
	 * Set in createView from DBMan.getDefaultUser. Every edit handler changes this object and then
	 * saves it with userDao.update.
	 */
	private User user;
    /**
     * Entry looked up for today's date in createView. It may be null, and createView then shows
     * the "not found" text.
     */
    private BodyLogEntry lastBodyLogEntry;
	
	public UserFragment() 
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		enableBus();
	    super.onCreate(savedInstanceState);

		// The @Subscribe methods below only pass each bus event to dispatch. The real handling
		// happens in onEventDeliveration.
		eventQueue = new EventQueue()
		{
			@Override
			public void onEventDeliveration(Object event)
			{
				if (event instanceof App42UserEvent)
				{
					// Worked cases: a valid login gives true != false, so logged in. A valid
					// logout gives true != true, so logged out. An invalid logout gives false !=
					// true, so the card stays logged in.
					App42UserEvent userEvent = (App42UserEvent)event;
					// for a logout, a valid event means logged out
					updateAndroFitStatus(userEvent.isValid(MainApp.getInstance()) != (userEvent.type == App42UserEvent.Type.Logout));
				}
				else if (event instanceof FacebookLoginEvent)
				{
					FacebookLoginEvent loginEvent = (FacebookLoginEvent)event;
					updateFacebookStatus(loginEvent.loggedIn);
					// The toast is shown only when the event carries a userId.
					if (loginEvent.userId != null)
						Toaster.create(getActivity()).show(loginEvent.userId);
				}
				else if (event instanceof LoginCancelledEvent)
				{
					// After a cancelled login the card leaves its busy state and shows the stored
					// session again. A non-empty session id counts as logged in.
					updateAndroFitStatus(MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0);
				}
				else if (event instanceof DialogEvent)
				{
					DialogEvent dialogEvent = (DialogEvent)event;
					// Request codes are the view ids passed to showDialog in onClick, so each
					// result is matched to the view that opened its dialog.
					if (dialogEvent.hasRequestCode(R.id.cvAndroFit))
					{
						if (dialogEvent.isPositive())
						{
							// Yes to the logout question submits a logout job. The card stays
							// busy, as onClick left it, until an App42UserEvent arrives.
							UserJob job = new UserJob(MainApp.getInstance(), MainApp.getInstance(), App42UserEvent.Type.Logout, null, null, null);
							job.prepare(false).submit();
						}
						else
						{
							// No leaves the account logged in. The card is restored here because
							// onClick had put it into its busy state.
							updateAndroFitStatus(MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0);
						}
					}
					else if (dialogEvent.hasRequestCode(R.id.cvFacebook))
					{
						// The hosting activity must implement IFacebookProvider, otherwise this
						// cast throws ClassCastException.
						SimpleFacebook fb = ((IFacebookProvider)getActivity()).getFacebook();
						if (dialogEvent.isPositive())
							FacebookManager.logout(fb);
						else
							updateFacebookStatus(fb.isLogin());
					}
					else if (dialogEvent.hasRequestCode(R.id.etBirth))
					{
						// The first data item is the Date chosen in the picker. It is stored as
						// the birthday and saved, then the field is reprinted from the stored
						// value as an ISO date.
						Joda joda = Joda.ofDate((Date)dialogEvent.getFirstData(), true);
						user.birthday = joda.dateTime.toDate();
						L.logDebug(this, "Date: " + joda.dateTime.toDate().getTime());
						MainApp.getDaoSession().userDao.update(user);
						etBirth.setText(Joda.ofDate(user.birthday, false).print(Formatter.isoDateFormatter));
					}
					else if (dialogEvent.hasRequestCode(R.id.etBodysize))
					{
						// Read as Number so that either an integer or a decimal picker result can
						// be stored as the double height.
						Number size = (Number)dialogEvent.getFirstData();
						user.height = size.doubleValue();
						MainApp.getDaoSession().userDao.update(user);
						etBodysize.setText(Formatter.formatPickerValue(EditTextPicker.PickerType.BODYSIZE, size.doubleValue(), false));
					}
					else if (dialogEvent.matchesRequest(R.id.btAddStudio, true))
					{
						// The entered name is data item 1. The studio gets a null id and is passed
						// to DBDataManager.updateWithDependencies before it is added to the
						// spinner's adapter.
						String data = (String)dialogEvent.getDataAt(1);
						Studio studio = new Studio(null, data);
						DBDataManager.updateWithDependencies(studio);
						((ArrayAdapter)spStudio.getAdapter()).add(studio);
						((ArrayAdapter)spStudio.getAdapter()).notifyDataSetChanged();
						// add appends the studio, so the last position is the new one. Selecting
						// it reaches onItemSelected, which links the user to the new studio.
						spStudio.setSelection(spStudio.getCount() - 1);
					}
				}
			}
			
			// Each subscriber forwards its event unchanged, so all four event types are handled in
			// one place.
			@Subscribe
			public void onUserStatusChangedEvent(App42UserEvent event)
			{
				dispatch(event);
			}
			
			@Subscribe
			public void onFacebookLoginEvent(FacebookLoginEvent event)
			{
				dispatch(event);
			}
			
			@Subscribe
			public void onLoginCancelledEvent(LoginCancelledEvent event)
			{
				dispatch(event);
			}
			
			@Subscribe
			public void onDialogEvent(com.michaelflisar.androknife.otto.event.DialogEvent event)
			{
				dispatch(event);
			}
			
		};
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        // attachToRoot is false because the fragment returns the view and the container adds it.
        final View v = inflater.inflate(R.layout.view_user, container, false);
        // Must run before any bound field is used below.
        ButterKnife.inject(this, v);

        // DATA
        Joda jodaNow = Joda.now();
        user = DBMan.getDefaultUser();
        lastBodyLogEntry = DBMan.getBodyLogEntryForDate(jodaNow);

		List<Studio> studios = DBQueryBuilder.studioQuery().build().list();
		ArrayAdapter<Studio> adapter = SupportTools.createAdapter(getActivity(), studios);
        spStudio.setAdapter(adapter);
        // indexOf relies on equality of the user's studio with the loaded Studio objects. The
        // listener is attached only after the adapter and the first selection are set.
        spStudio.setSelection(studios.indexOf(user.getStudio()));
        spStudio.setOnItemSelectedListener(this);
		
		// user data
        etName.setText(user.name);
        etBodysize.setText(Formatter.formatPickerValue(EditTextPicker.PickerType.BODYSIZE, user.height, false));
        // Both buttons are set before the group listener is attached, so filling them in does not
        // trigger onCheckedChanged and write the user back.
        rbMale.setChecked(user.male);
        rbFemale.setChecked(!user.male);
        rgGender.setOnCheckedChangeListener(this);

        etBirth.setText(Joda.ofDate(user.birthday, false).print(Formatter.isoDateFormatter));

        // last weight
        if (lastBodyLogEntry != null)
        {
            tvLastLogAge.setText(Formatter.formatDateDifference(Joda.ofDate(lastBodyLogEntry.date, false), jodaNow));
            tvLastBodyweight.setText(Formatter.formatPickerValue(EditTextPicker.PickerType.BODYWEIGHT, lastBodyLogEntry.weight, Formatter.getWeightUnit() == Formatter.defaultWeightUnit));
            // The body fat value is printed as it is, followed by a percent sign, e.g. 18 becomes
            // "18%".
            tvLastBodyfat.setText(String.valueOf(lastBodyLogEntry.bodyFat) + "%");
        }
        else
        {
            // With no entry for today, the age line shows a message and both value fields are
            // cleared.
            tvLastLogAge.setText(R.string.no_last_bodylog_found);
            tvLastBodyweight.setText("");
            tvLastBodyfat.setText("");
        }

		return v;
	}
	
	/**
	 * null means a login or logout is in progress: empty text, progress bar shown, check icon
	 * hidden and the card disabled so it cannot be clicked again. true or false re-enables the
	 * card, hides the progress bar and shows the check icon only when logged in.
	 */
	private void updateFacebookStatus(Boolean loggedIn)
	{
		if (loggedIn == null)
		{
			tvStatusFacebook.setText("");
			pbStatusFacebook.setVisibility(View.VISIBLE);
			ivStatusFacebookLoggedIn.setVisibility(View.GONE);
			cvFacebook.setEnabled(false);
		}
		else
		{
			cvFacebook.setEnabled(true);
			if (loggedIn)
				tvStatusFacebook.setText(R.string.app_user_status_registered);
			else
				tvStatusFacebook.setText(R.string.app_user_status_not_registered);
			ivStatusFacebookLoggedIn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
			pbStatusFacebook.setVisibility(View.GONE);
		
		}
	}
	/**
	 * Same three states as the Facebook card. When logged in, the text includes the stored nick.
	 */
	private void updateAndroFitStatus(Boolean loggedIn)
	{
		if (loggedIn == null)
		{
			tvStatusAndroFit.setText("");
			pbStatusAndroFit.setVisibility(View.VISIBLE);
			ivStatusAndroFitLoggedIn.setVisibility(View.GONE);
			cvAndroFit.setEnabled(false);
		}
		else
		{
			cvAndroFit.setEnabled(true);
			if (loggedIn)
				tvStatusAndroFit.setText(getString(R.string.app_user_status_registered_as, MainApp.getInstance().app42Preferences.appUserNick()));
			else
				tvStatusAndroFit.setText(R.string.app_user_status_not_registered);
			ivStatusAndroFitLoggedIn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
			pbStatusAndroFit.setVisibility(View.GONE);
		
		}
	}
	
	@Override
	public void onPause() 
	{
		// The name is saved only if it differs from the stored one. In that case a
		// UserNameChangedEvent is also posted, so an unchanged name causes no write and no event.
		final String name = etName.getText().toString();
		if (!user.name.equals(name))
		{
			user.name = name;
			MainApp.getDaoSession().userDao.update(user);
			BusProvider.getBus().post(new UserNameChangedEvent(name));
		}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Both status cards are recomputed on every resume, so login changes made while the
		// fragment was paused are shown.
		SimpleFacebook fb = ((IFacebookProvider)getActivity()).getFacebook();
		updateFacebookStatus(fb.isLogin());
		
		// An empty session id means no account is logged in.
		boolean isAppUserLoggedIn = MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0;	
		updateAndroFitStatus(isAppUserLoggedIn);
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Clears the bound view fields once the view is destroyed, so the fragment does not keep
		// old views.
		ButterKnife.reset(this);
	}
	
	@Override
	@OnClick({R.id.etBirth, R.id.etBodysize, R.id.cvAndroFit, R.id.cvFacebook, R.id.btAddStudio})
	public void onClick(View v) 
	{
		// Receives the clicks set up by the view injector. Each branch passes its own view id as
		// the dialog's request code, which onEventDeliveration then matches.
		if (v.getId() == R.id.etBirth)
		{
			new DatePickerDialogFragment(user.birthday, R.string.birthdate).showDialog(getActivity(), R.id.etBirth, null);
		}
		else if (v.getId() == R.id.etBodysize)
		{
			// The picker starts at the current height and allows values from 0 to 300.
			NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstanceWithValues(
					EditTextPicker.PickerType.BODYSIZE, 
					user.height, 
					null, 
					R.string.bodysize, 
					null, 
					0, 300, false);
			fragment.showDialog(getActivity(), R.id.etBodysize, null);
		}
		else if (v.getId() == R.id.cvAndroFit)
		{
			// The card goes busy before anything else. It stays busy until a dialog result or a
			// login event calls updateAndroFitStatus again.
			updateAndroFitStatus(null);
			boolean isAppUserLoggedIn = MainApp.getInstance().app42Preferences.appUserSessionId().length() > 0;
			
			if (isAppUserLoggedIn)
			{
				new InfoDialogFragment(R.string.logout_user, getString(R.string.ask_logout_user_from, getString(R.string.app_name)), R.string.yes, R.string.no)
						.showDialog(getActivity(), R.id.cvAndroFit, null);
			}
			else
			{
				// The login dialog has no request code. Its outcome comes back as an
				// App42UserEvent or a LoginCancelledEvent.
				LoginUserDialogFragment dialog = LoginUserDialogFragment.newInstance(LoginUserDialogFragment.Type.LOGIN_WITH_NAME_AND_REGISTER_WITH_MAIL_AND_NAME_POSSIBILITY);
				dialog.showDialog(getActivity(), null, null);
			}
		}
		else if (v.getId() == R.id.cvFacebook)
		{
			// The card stays busy until a FacebookLoginEvent, a dialog answer or the next resume
			// refreshes it.
			updateFacebookStatus(null);
			SimpleFacebook fb = ((IFacebookProvider)getActivity()).getFacebook();
			if (fb.isLogin())
			{
				new InfoDialogFragment(R.string.logout_user, getString(R.string.ask_logout_user_from, getString(R.string.facebook)), R.string.yes, R.string.no)
						.showDialog(getActivity(), R.id.cvFacebook, null);
			}
			else
			{
				// When not logged in, the login starts right away, without asking first.
				FacebookManager.login(fb);
			}
		}
		else if (v.getId() == R.id.btAddStudio)
		{
			// Opens with empty text. Unlike the other dialogs it uses the child fragment manager.
			new PromptDialogFragment("", R.string.add_studio, null, R.string.ok, false)
				.showDialog(getChildFragmentManager(), R.id.btAddStudio, null);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only rbMale stores male. Any other checked id, including -1 when the group is cleared,
		// stores female.
		user.male = checkedId == R.id.rbMale;
		MainApp.getDaoSession().userDao.update(user);
	}

	/**
	 * Reads the spinner's selected item instead of using position. A null selection throws,
	 * because the user's studio link may not be null.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
		User selectedUser = this.user;
		Studio studio = (Studio) spStudio.getSelectedItem();
		if (studio == null)
			throw new DaoException("To-one property 'fkStudio' has not-null constraint; cannot set to-one to null");
		// set the studio relation and its foreign key together
		synchronized (selectedUser) {
			selectedUser.studio = studio;
			selectedUser.fkStudio = studio.getId();
			// Keeping studioId equal to fkStudio marks the cached studio as matching the
			// key, so it is not looked up again.
			selectedUser.studioId = selectedUser.fkStudio;
		}
		// Saves the user only after the relation and both key fields have been set.
		MainApp.getDaoSession().userDao.update(this.user);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	/**
	 * Nothing is saved here, because every edit is already written to the database on change or in
	 * onPause.
	 */
	@Override
	protected final void saveState(Bundle savedInstanceState) {}
	
	@Override
	public final FragmentTitle getFragmentTitle()
	{
		return new FragmentTitle(getString(R.string.user_data), null);
	}
}
