/*
 * Logs a share event labelled with the story's share title each time the user picks a share
 * target.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Intent;

import androidx.appcompat.widget.ShareActionProvider;

import in.ralmerio.mohit.hindistories.util.Analytics;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
	final StoryFragment fragment;

	ShareTargetListener(StoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
		Analytics.trackEvent(fragment.activity.getApplication(), "Share", "Share", fragment.shareTitle, 1);
		// It returns false and leaves the intent as it is, so the share goes ahead normally.
		return false;
	}
}
