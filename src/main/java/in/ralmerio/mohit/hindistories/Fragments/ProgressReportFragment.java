/*
 * Shows a reading-progress report in a vertical RecyclerView. A StoryDao is created on create,
 * used through the StoryStore interface, and handed to a ProgressAdapter once the view exists. The
 * toolbar title is set in the view step.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ProgressAdapter;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.data.StoryStore;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

public class ProgressReportFragment extends Fragment {

	MainActivity activity;

	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * This is typed as the StoryStore interface, so ProgressAdapter gets only what that interface
	 * offers.
	 */
	private StoryStore progressData;

	public static ProgressReportFragment newInstance(Bundle args) {
		ProgressReportFragment fragment = new ProgressReportFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressData = new StoryDao();
		activity = (MainActivity) getActivity();
		// The screen view is logged in onCreate, so it is counted once for each fragment instance
		// and not each time the view is recreated.
		Analytics.trackScreen(activity.getApplication(), "Progress Report Screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_progress_report, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title is set here rather than in onCreateView, which means it runs only after the
		// layout has been inflated.
		activity.setChapterTitle(getString(R.string.action_progress_report));
		recyclerView = view.findViewById(R.id.progressRecyclerView);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter is built from the same store object for the life of the fragment; a new view
		// gets a new adapter over that store.
		adapter = new ProgressAdapter(progressData);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
