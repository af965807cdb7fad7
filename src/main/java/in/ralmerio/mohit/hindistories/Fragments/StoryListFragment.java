/*
 * Lists the distinct story titles of one chapter, given by the "chapter" argument. Titles and ids
 * are read from the StoryStore in onAttach, and onStart binds them to the ListView. If the chapter
 * has no stories yet, onStart asks StoryLoadingService to load it and listens for completion. When
 * the service reports this chapter, the lists are rebuilt and a StoryListUpdater rebinds the
 * adapter on the main thread. Tapping a row hands the lists to StoryItemClickListener, and the
 * listener registration is dropped in onStop.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.ChapterIndex;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.data.StoryStore;
import in.ralmerio.mohit.hindistories.listeners.ChapterLoadListener;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.services.StoryLoadingService;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.quran.bangla.R;

import java.util.ArrayList;

public class StoryListFragment extends Fragment implements ChapterLoadListener {
    MainActivity activity;
    ArrayAdapter adapter;
    ListView listView;
    /**
     * This list and storyIds are parallel: storyIds.get(i) belongs to storyTitles.get(i). Both are
     * package-private so the helper classes can read them.
     */
    ArrayList<String> storyTitles;
    ArrayList<String> storyIds;
    Bundle arguments;

    private View emptyView;

    public StoryListFragment() {
    }

    public static StoryListFragment newInstance(Bundle arguments) {
        StoryListFragment fragment = new StoryListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments = getArguments();
        activity = (MainActivity) getActivity();
        // Loading here fills storyTitles before onStart builds the adapter over it.
        loadStories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Turns on menu callbacks; onCreateOptionsMenu only records the analytics screen.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_story_list, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unless the list is the entry point, the drawer is locked closed and its indicator is
        // turned off.
        if (!arguments.getBoolean("isEntryPoint", false)) {
            activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            activity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        }
        emptyView = view.findViewById(R.id.emptyViewStoryList);
        listView = view.findViewById(R.id.storyList);
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter = new ArrayAdapter<String>(activity,
                R.layout.list_item,
                R.id.list_item_content_textView,
                storyTitles);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new StoryItemClickListener(this));
        // An empty list starts a background load. The listener is added before the work is queued,
        // so the completion callback cannot be missed.
        if (storyTitles.size() == 0) {
            StoryLoadingService.addListener(this);
            Intent msgIntent = new Intent();
            msgIntent.putExtra("chapter", arguments.getInt("chapter"));
            StoryLoadingService.enqueueWork(getActivity(), msgIntent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with addListener in onStart, so a stopped fragment gets no load callbacks.
        StoryLoadingService.removeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isAdded()) {
            Analytics.trackScreen(activity.getApplication(), "Stories List Screen");
        }
    }

    private void loadStories() {
        StoryStore storyRepo = new StoryDao();
        String chapterTitle = ChapterIndex.getChapterTitles().get(arguments.getInt("chapter"));

        boolean statusPoem = true;
        // The app flavour decides the chapter title prefix and the poem flag
        switch ("quranBangla") {
            // "hindi" and "ramayan" strip the chapter prefix and then fall through into default,
            // so they also set statusPoem to false. Only the two poem cases keep it true.
            case "hindi":
            case "ramayan":
                chapterTitle = chapterTitle.replace("रामायण-", "");
            default:
                statusPoem = false;
                break;
            case "englishPoems":
            case "russianPoems":
                break;
        }
        ArrayList<Story> chapterStories = storyRepo.getChapterStories(chapterTitle, statusPoem);
        ArrayList<String> storyTitles = new ArrayList<>();
        storyIds = new ArrayList<>();
        // Drops a title only when it repeats the one directly before it, and keeps the first id of
        // each run. Titles [A, A, B, A] give titles [A, B, A] and ids from indices 0, 2 and 3.
        for (int i = 0; i < chapterStories.size(); i++) {
            String storyTitle = chapterStories.get(i).getTitle();
            if (i == 0 || !storyTitle.equals(chapterStories.get(i - 1).getTitle())) {
                storyTitles.add(chapterStories.get(i).getTitle());
                storyIds.add(chapterStories.get(i).getId());
            }
        }

        // A new list object is assigned here, so an adapter built earlier still holds the old
        // list. That is why onStoryLoaded posts a StoryListUpdater.
        this.storyTitles = storyTitles;
    }

    @Override
    public void onStoryLoaded(int chapter) {
        // Load callbacks for other chapters are ignored.
        if (chapter == arguments.getInt("chapter")) {
            loadStories();
            // Posting to the main looper means the ListView is changed on the UI thread, whatever
            // thread the callback came from.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new StoryListUpdater(this));
        }
    }
}
