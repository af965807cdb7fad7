/*
 * Shows a chapter's stories as swipeable tabbed pages, starting at the tapped story. The
 * "stories", "storyIds", "chapter" and "position" arguments come from StoryItemClickListener.
 * onCreateView registers the fragment with MainActivity as its current fragment. onViewCreated
 * hands the titles, chapter and ids to StoryPagerAdapter through the child fragment manager, then
 * links the tabs to the pager.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.StoryPagerAdapter;
import in.ralmerio.mohit.hindistories.data.StoryDao;
import in.ralmerio.mohit.hindistories.data.StoryStore;
import in.ralmerio.mohit.hindistories.util.DensityUtils;
import in.ralmerio.quran.bangla.R;

import java.util.ArrayList;

public class StoryPagerFragment extends Fragment {
    MainActivity activity;
    private ViewPager viewPager;
    private ArrayList<String> storyIds;
    private StoryStore storyRepository;
    /**
     * Horizontal inset for the tab strip, set in onAttach by converting 48dp to pixels; at density
     * 3.0 that is 144 px.
     */
    private int padding = 0;

    public StoryPagerFragment() {
    }

    public static StoryPagerFragment newInstance(Bundle arguments) {
        StoryPagerFragment fragment = new StoryPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is available here, before onCreateView, so the value is ready when the tabs
        // are laid out.
        padding = (int) DensityUtils.dpToPx(context, 48.0F);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        storyIds = getArguments().getStringArrayList("storyIds");
        storyRepository = new StoryDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.setCurrentFragment(this);

        activity.setDefaultTitle(1);
        return inflater.inflate(R.layout.fragment_story_view_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.storyViewPager);
        final StoryPagerAdapter adapter = new StoryPagerAdapter(getChildFragmentManager(),
                getArguments().getStringArrayList("stories"), getArguments().getInt("chapter"), storyIds);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new StoryPageChangeListener(this));
        // Opens at the tapped story. The position refers to the same deduplicated list that
        // "stories" holds.
        viewPager.setCurrentItem(getArguments().getInt("position"));
        TabLayout tabLayout = view.findViewById(R.id.sliding_tabs);

        // The first child of the TabLayout is the strip that holds the tabs, so padding it insets
        // the first and last tabs by padding on each side.
        View slidingTabStrip = tabLayout.getChildAt(0);
        slidingTabStrip.setPadding(padding, 0, padding, 0);
        tabLayout.setupWithViewPager(viewPager);
    }
}
