/*
 * Switches the chapter list between search mode and normal mode as the search action view opens
 * and closes.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import in.ralmerio.mohit.hindistories.data.ChapterIndex;

import java.util.ArrayList;

class ChapterSearchExpandListener implements MenuItemCompat.OnActionExpandListener {

	final ChaptersFragment fragment;

	ChapterSearchExpandListener(ChaptersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem menuItem) {
		this.fragment.listView.setEmptyView(this.fragment.emptyView);
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem menuItem) {
		// On collapse, the full chapter list returns as a fresh copy, because updateAdapter clears
		// the adapter's backing list.
		this.fragment.updateAdapter(new ArrayList<>(ChapterIndex.getChapterTitles()));
		return true;
	}
}
