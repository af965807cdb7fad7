/*
 * Opens the story pager at the tapped bookmark, passing the bookmarks fragment's title and id
 * lists so that paging moves through bookmarked stories only.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarksFragment fragment;

	BookmarkItemClickListener(BookmarksFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle chapterBundle = new Bundle();
		chapterBundle.putStringArrayList("stories", this.fragment.storyTitles);
		chapterBundle.putStringArrayList("storyIds", this.fragment.storyIds);
		// The owning fragment must have been given an arguments bundle; if it has no "chapter"
		// entry, getInt yields 0.
		chapterBundle.putInt("chapter", this.fragment.getArguments().getInt("chapter"));
		chapterBundle.putInt("position", position);
		StoryPagerFragment storyViewFragment = StoryPagerFragment.newInstance(chapterBundle);
		this.fragment.activity.showFragment(storyViewFragment);
	}
}
