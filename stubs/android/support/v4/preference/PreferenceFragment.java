// Stand-in for the android-support-v4-preferencefragment backport's PreferenceFragment (not served by any
// registry): a support Fragment showing a framework PreferenceScreen in a ListView. Subclasses reach its state
// through preferenceManager, preferencesSet (preferences are set), readyToBind (the view is ready to bind) and
// handler (message 1 binds the preferences to the list).
package android.support.v4.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PreferenceFragment extends Fragment
{
	private static final int FIRST_REQUEST_CODE = 100;
	private static final int MSG_BIND_PREFERENCES = 1;

	/** the PreferenceManager */
	protected PreferenceManager preferenceManager;
	/** preferences are set */
	protected boolean preferencesSet;
	/** the view is ready to bind */
	protected boolean readyToBind;
	/** binds the preferences to the list on message 1 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_BIND_PREFERENCES)
				bindPreferences();
		}
	};

	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		preferenceManager = PreferenceManagerCompat.newInstance(getActivity(), FIRST_REQUEST_CODE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		list = new ListView(inflater.getContext());
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (preferencesSet)
			bindPreferences();
		readyToBind = true;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		PreferenceManagerCompat.dispatchActivityStop(preferenceManager);
	}

	@Override
	public void onDestroyView()
	{
		list = null;
		handler.removeMessages(MSG_BIND_PREFERENCES);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		PreferenceManagerCompat.dispatchActivityDestroy(preferenceManager);
	}

	private void bindPreferences()
	{
		PreferenceScreen screen = PreferenceManagerCompat.getPreferenceScreen(preferenceManager);
		if (screen != null && list != null)
			screen.bind(list);
	}
}
