/*
 * Builds the rate-this-app prompt. Its positive and negative buttons are wired to listeners that
 * share one AppPreferences helper and the Application object, which they use to update review
 * preferences and log analytics.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.quran.bangla.R;

public class RateAppDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AppPreferences helper = new AppPreferences(getActivity());
		Application application = getActivity().getApplication();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.rate_app_message);
		builder.setTitle(R.string.rate_app_title);
		builder.setPositiveButton(R.string.button_rate, new RateYesListener(this, helper, application));
		builder.setNegativeButton(R.string.button_close, new RateNoListener(this, helper, application));
		Dialog dialog = builder.create();
		// A tap outside the dialog does not dismiss it, so a choice is made through one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
