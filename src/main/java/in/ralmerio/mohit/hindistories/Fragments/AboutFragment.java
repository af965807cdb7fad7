/*
 * Shows a static About screen inside the hosting main activity. The activity is captured on attach
 * and then used while the view is built, to turn on the Up arrow, set the toolbar title and log
 * the screen view. Once the layout is inflated, the about text and a version label are filled in.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

public class AboutFragment extends Fragment {

	private MainActivity activity;

	public static AboutFragment newInstance() {
		AboutFragment fragment = new AboutFragment();
		return fragment;
	}

	public AboutFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainActivity, or this cast throws; later lifecycle steps depend on
		// this field.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The action bar and title are set here, before inflation, so this screen is logged each
		// time its view is recreated.
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		activity.setChapterTitle(getString(R.string.action_about_us));
		Analytics.trackScreen(activity.getApplication(), "About Us Screen");
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView textView = view.findViewById(R.id.aboutText);
		textView.setText(R.string.about_text);

		// The version label is a fixed string and is not read from the installed package.
		String versionInfo = "Version 2.0.0";
		TextView version = view.findViewById(R.id.appVersion);
		version.setText(versionInfo);
	}
}
