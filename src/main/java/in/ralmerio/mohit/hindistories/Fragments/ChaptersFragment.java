/*
 * Shows the full chapter list with a search action that filters it as the user types. On opening,
 * the query text listener replaces the adapter contents with ChapterIndex search results, and on
 * closing, ChapterSearchExpandListener restores the full list. ChapterItemClickListener maps the
 * tapped title back to its index in the full list and opens the chapter pager. A query that is
 * open during a configuration change is saved and then restored when the menu is rebuilt.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.ChapterIndex;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

import java.util.ArrayList;

public class ChaptersFragment extends Fragment implements SearchView.OnQueryTextListener {
	/**
	 * These are the bundle keys that ChapterItemClickListener uses to write to
	 * ChapterPagerFragment and that ChapterPagerFragment uses to read back.
	 */
	public static String CHAPTERS_KEY = "chapters";
	public static String POSITION_KEY = "position";

	MainActivity activity;
	ArrayAdapter<String> adapter;
	ListView listView;
	/**
	 * This is the empty view for search results; ChapterSearchExpandListener swaps it in when
	 * search opens, while the plain list uses emptyViewChaptersList.
	 */
	View emptyView;
	private MenuItem searchMenuItem;
	private SearchView searchView;
	/**
	 * This holds a non-null value only when a query was saved while search was open;
	 * onCreateOptionsMenu uses it to reopen search.
	 */
	private String searchQuery;

	public static ChaptersFragment newInstance(int sectionNumber) {
		ChaptersFragment fragment = new ChaptersFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public ChaptersFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		activity.setCurrentFragment(this);
		activity.setChapterTitle(getString(R.string.list_of_chapters));
		setHasOptionsMenu(true);
		Analytics.trackScreen(activity.getApplication(), "Chapters List Screen");
		// On a fresh start there is no saved state, so the query is cleared and search begins
		// closed.
		if (savedInstanceState != null) {
			searchQuery = savedInstanceState.getString("search_query");
		} else {
			searchQuery = null;
		}
		View rootView = inflater.inflate(R.layout.fragment_chapters, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View emptyView = view.findViewById(R.id.emptyViewChaptersList);
		listView = view.findViewById(R.id.chaptersList);
		this.emptyView = view.findViewById(R.id.searchEmptyView);
		adapter = new ArrayAdapter<>(activity, R.layout.list_item,
				R.id.list_item_content_textView, new ArrayList<>(ChapterIndex.getChapterTitles()));
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new ChapterItemClickListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The query is saved only when the menu has been built and search is open, so a closed
		// search is restored as closed.
		if (isAdded() && searchView != null) {
			if (MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
				searchQuery = searchView.getQuery().toString();
				outState.putString("search_query", searchQuery);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_search, menu);
		searchMenuItem = menu.findItem(R.id.search);
		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new ChapterSearchExpandListener(this));
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		searchView.setOnQueryTextListener(this);

		// Restore previous state
		if (searchQuery != null && isAdded()) {
			// The item is expanded before the query is set, so the text goes into an open
			// SearchView. Passing false means the query is not submitted.
			MenuItemCompat.expandActionView(searchMenuItem);
			searchView.setQuery(searchQuery, false);
		}

		// The search item is hidden while the navigation drawer is open.
		if (activity.isDrawerOpen()) {
			searchMenuItem.setVisible(false);
		}
	}


	@Override
	public boolean onQueryTextSubmit(String s) {
		// Returning false leaves submission to the SearchView's default handling, because
		// filtering already happens as each character is typed.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		if (adapter != null) {
			// Changes to the query are ignored until the adapter exists and search is open, which
			// keeps the text set during restoring or collapsing from filtering the list.
			if (MenuItemCompat.isActionViewExpanded(searchMenuItem) && isAdded()) {
				updateAdapter(ChapterIndex.searchChapters(s));
			}
		}
		return true;
	}

	/**
	 * This replaces the adapter's contents in place. Whatever list is passed in is copied into the
	 * adapter's own backing list.
	 */
	void updateAdapter(ArrayList<String> chapters) {
		adapter.clear();
		adapter.addAll(chapters);
		adapter.notifyDataSetChanged();
	}
}
