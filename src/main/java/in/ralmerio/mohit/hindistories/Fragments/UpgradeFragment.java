/*
 * Shows the upgrade screen. On attach it captures the host activity, which it then uses to set up
 * the toolbar and log the screen view. A tap on the purchase button is forwarded to the activity's
 * purchase flow through PurchaseClickListener.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

public class UpgradeFragment extends Fragment {
	MainActivity activity;

	public static UpgradeFragment newInstance() {
		UpgradeFragment fragment = new UpgradeFragment();
		return fragment;
	}

	public UpgradeFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainActivity; PurchaseClickListener also reaches the purchase flow
		// through this field.
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This runs in onCreateView, so the toolbar setup and the analytics event repeat each time
		// the view is recreated.
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		activity.setChapterTitle(getString(R.string.action_upgrade_app));
		Analytics.trackScreen(activity.getApplication(), "Upgrade Screen");
		View rootView = inflater.inflate(R.layout.fragment_in_app_billing, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Button upgrade = view.findViewById(R.id.purchasePremium);
		// The listener holds this fragment and reads its activity field only when the button is
		// clicked.
		upgrade.setOnClickListener(new PurchaseClickListener(this));
	}
}
