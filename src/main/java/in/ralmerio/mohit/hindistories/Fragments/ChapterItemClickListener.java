/*
 * Opens the chapter pager when a row in the chapter list is tapped. The row may come from a
 * filtered search result, so its title is mapped back to its place in the full chapter list, and
 * the pager starts there.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import in.ralmerio.mohit.hindistories.data.ChapterIndex;

import java.util.ArrayList;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final ChaptersFragment fragment;

	ChapterItemClickListener(ChaptersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle chapterBundle = new Bundle();
		ArrayList<String> chapterTitles = ChapterIndex.getChapterTitles();
		chapterBundle.putStringArrayList(ChaptersFragment.CHAPTERS_KEY, chapterTitles);
		String chapterTitle = this.fragment.adapter.getItem(position);
		// The adapter position refers to the filtered list. For example, if a search leaves only
		// the third chapter showing, position 0 becomes indexOf = 2 here. When titles are
		// duplicated, the first match wins.
		position = chapterTitles.indexOf(chapterTitle);
		chapterBundle.putInt(ChaptersFragment.POSITION_KEY, position);
		ChapterPagerFragment chapterViewFragment = ChapterPagerFragment.newInstance(chapterBundle);
		this.fragment.activity.showFragment(chapterViewFragment);
	}
}
