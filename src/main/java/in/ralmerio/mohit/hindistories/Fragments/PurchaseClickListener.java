/*
 * Starts the in-app purchase flow through the hosting activity when the upgrade button is tapped.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
	final UpgradeFragment fragment;

	PurchaseClickListener(UpgradeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.activity.launchPurchase();
	}
}
