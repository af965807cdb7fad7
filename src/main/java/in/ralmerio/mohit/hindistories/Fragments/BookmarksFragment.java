/*
 * Lists the stories the user has bookmarked and opens the tapped one in the story pager. When the
 * view is created, the bookmarks are loaded from the story DAO into two parallel lists of display
 * titles and ids. An ArrayAdapter displays the titles, and BookmarkItemClickListener reads both
 * lists back when an item is tapped.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

import java.util.ArrayList;

public class BookmarksFragment extends Fragment {

	/**
	 * These three fields are package-visible so that BookmarkItemClickListener can read them, and
	 * index i in storyTitles matches index i in storyIds.
	 */
	MainActivity activity;
	ArrayList<String> storyTitles;
	ArrayList<String> storyIds;

	public static BookmarksFragment newInstance(Bundle args) {
		BookmarksFragment fragment = new BookmarksFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This registers the fragment as a menu contributor, although it adds no menu items of its
		// own.
		setHasOptionsMenu(true);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		activity.setChapterTitle(getString(R.string.list_of_bookmark_stories));
		Analytics.trackScreen(activity.getApplication(), "Bookmarks List Screen");
		View rootView = inflater.inflate(R.layout.fragment_bookmarks_list, container, false);
		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View emptyView = view.findViewById(R.id.emptyViewBookmark);
		ListView listView;
		// This must run before the adapter is built, because the adapter wraps the list it
		// assigns.
		loadBookmarks();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.list_item,
				R.id.list_item_content_textView, storyTitles);
		listView = view.findViewById(R.id.bookmarkList);
		listView.setAdapter(adapter);
		// When there are no bookmarks, the list shows emptyViewBookmark in its place.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new BookmarkItemClickListener(this));
	}

	private void loadBookmarks() {
		StoryDao dao = new StoryDao();
		ArrayList<Story> bookmarks = dao.getBookmarked();
		// Each title is shown as "chapter / title"; for example, chapter "3" and title "Fox" give
		// "3 / Fox". The ids are added in the same loop, which keeps both lists aligned.
		ArrayList<String> storyTitles = new ArrayList<String>();
		storyIds = new ArrayList<>();
		for (int i = 0; i < bookmarks.size(); i++) {
			storyTitles.add(bookmarks.get(i).getChapter() + " / " + bookmarks.get(i).getTitle());
			storyIds.add(bookmarks.get(i).getId());
		}
		this.storyTitles = storyTitles;
	}

}
