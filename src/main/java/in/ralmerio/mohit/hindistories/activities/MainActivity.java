/*
 * Hosts the app's single fragment container and its navigation drawer. Drawer items swap screens
 * through showFragment, which puts each swap on the back stack, while the chapters list placed on
 * a fresh start has no back-stack entry, so pressing back from it leaves the activity. onCreate
 * wires the drawer, reapplies the notification setting, starts billing setup (whose completion
 * queries owned purchases) and, on a fresh start, shows chapters, opens any story a notification
 * named and counts the launch toward the rating prompt. onDestroy disposes billing and sets it to
 * null, and the setup callback checks for that null.
 */
package in.ralmerio.mohit.hindistories.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import in.ralmerio.mohit.hindistories.Fragments.AboutFragment;
import in.ralmerio.mohit.hindistories.Fragments.BookmarksFragment;
import in.ralmerio.mohit.hindistories.Fragments.ChaptersFragment;
import in.ralmerio.mohit.hindistories.Fragments.ProgressReportFragment;
import in.ralmerio.mohit.hindistories.Fragments.RateAppDialogFragment;
import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;
import in.ralmerio.mohit.hindistories.Fragments.UpgradeFragment;
import in.ralmerio.mohit.hindistories.alarm.AlarmScheduler;
import in.ralmerio.mohit.hindistories.data.AppPreferences;
import in.ralmerio.mohit.hindistories.util.FragmentNavigator;
import in.ralmerio.mohit.hindistories.util.IabHelper;
import in.ralmerio.mohit.hindistories.util.IabResult;
import in.ralmerio.mohit.hindistories.util.PendingAction;
import in.ralmerio.quran.bangla.R;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MainActivity";
    static final String PREMIUM_SKU = "example.storyapp.premium";
    /** Sent as the purchase's obfuscated account id and required back by runTask. */
    static final String DEVELOPER_PAYLOAD = "hindistories-premium";
    /**
     * The rating dialog shows on every fresh launch once the stored launch count reaches this
     * value (5, 6, 7 and so on), for as long as preferences report app review as enabled.
     */
    static final int LAUNCHES_BEFORE_RATE_PROMPT = 5;

    public boolean isPremium;
    /**
     * Null after onDestroy. The setup callback and onDestroy both check for that before using it.
     */
    public IabHelper billing;
    public NavigationView navigationView;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        // The search item hides while the drawer is open, so each open and close rebuilds the menu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is added, so the toggle's indicator matches whether the drawer
        // is open right now.
        drawerToggle.syncState();

        preferences = new AppPreferences(this);
        // The stored choice is put back on the drawer's checkable item, and the alarm is scheduled
        // again on each create while it is on.
        boolean notify = preferences.isNotificationEnabled();
        navigationView.getMenu().findItem(R.id.navNotification).setChecked(notify);
        if (notify) {
            AlarmScheduler.schedule(this);
        }

        billing = new IabHelper(this);
        billing.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Without the store the query fails too, and QueryInventoryListener reports it.
                if (billing != null) {
                    billing.queryInventoryAsync(new QueryInventoryListener(MainActivity.this));
                }
            }
        });

        // Only on a fresh start. After a rotation or a process restore, the fragment manager
        // brings its fragments back itself, so replacing them again would discard that state, and
        // the launch counter would rise on every rotation.
        if (savedInstanceState == null) {
            // Not added to the back stack, so the chapters list is the root screen and back from
            // it finishes the activity.
            FragmentNavigator.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer,
                    ChaptersFragment.newInstance(1), null, null, false);
            // Runs after chapters are placed, so a notified story sits on top of the chapters list
            // and back returns to the list.
            openNotifiedStory(getIntent());
            preferences.incrementLaunchCount();
            if (preferences.isAppReviewEnabled() && preferences.getLaunchCount() >= LAUNCHES_BEFORE_RATE_PROMPT) {
                new RateAppDialogFragment().show(getSupportFragmentManager(), "rateApp");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newest one, not the
        // one that created the activity.
        setIntent(intent);
        openNotifiedStory(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billing != null) {
            billing.dispose();
            billing = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While its drawer indicator is enabled, the toggle consumes the home button by opening or
        // closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // With the drawer indicator off, the home button is the up arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item closes the drawer first, including the notification toggle that opens no
        // screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.navChapters) {
            showFragment(ChaptersFragment.newInstance(1));
        } else if (id == R.id.navStoryOfTheDay) {
            String storyId = preferences.getStoryOfTheDay();
            // A story-of-the-day id that is null or empty only shows a toast, and the screen stays
            // as it is.
            if (TextUtils.isEmpty(storyId)) {
                Toast.makeText(this, R.string.no_story_of_the_day, Toast.LENGTH_SHORT).show();
            } else {
                openStory(storyId, "drawer");
            }
        } else if (id == R.id.navBookmarks) {
            showFragment(BookmarksFragment.newInstance(new Bundle()));
        } else if (id == R.id.navProgress) {
            showFragment(ProgressReportFragment.newInstance(new Bundle()));
        } else if (id == R.id.navNotification) {
            // Flips the stored value; the check mark and the alarm then both follow the new value.
            boolean notify = !preferences.isNotificationEnabled();
            preferences.setNotificationEnabled(notify);
            item.setChecked(notify);
            if (notify) {
                AlarmScheduler.schedule(this);
            } else {
                AlarmScheduler.cancel(this);
            }
        } else if (id == R.id.navAbout) {
            showFragment(AboutFragment.newInstance());
        } else if (id == R.id.navPremium) {
            showFragment(UpgradeFragment.newInstance());
        }
        // The notification item keeps the check state set above.
        return false;
    }

    private void openNotifiedStory(Intent intent) {
        // Only intents carrying a "storyId" string extra open a story; an ordinary launcher intent
        // does nothing here.
        String storyId = intent.getStringExtra("storyId");
        if (storyId != null) {
            openStory(storyId, "notification");
        }
    }

    private void openStory(String storyId, String source) {
        // The source records whether the story was reached from the "drawer" or from a
        // "notification".
        Bundle arguments = new Bundle();
        arguments.putString("storyId", storyId);
        arguments.putString("source", source);
        showFragment(StoryFragment.newInstance(arguments));
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void setChapterTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Section n is the n-th drawer item; 1 is the chapters list.
     */
    public void setDefaultTitle(int section) {
        // getItem is zero-based, so section 1 reads index 0. section must lie between 1 and the
        // number of drawer items.
        setChapterTitle(navigationView.getMenu().getItem(section - 1).getTitle().toString());
    }

    /**
     * Back at the chapters list, the drawer that story screens locked is usable again.
     */
    public void setCurrentFragment(Fragment fragment) {
        // Any other fragment leaves the lock mode and the indicator as they are.
        if (fragment instanceof ChaptersFragment) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    public void showFragment(Fragment fragment) {
        // Every swap goes on the back stack without a name, so back returns to the screen shown
        // before it.
        FragmentNavigator.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, fragment, null, null, true);
    }

    public void showError(String message) {
        // Errors are only logged; the user sees nothing.
        Log.e(TAG, message);
    }

    /**
     * The purchase's authenticity check: it must be paid for and carry the payload that
     * launchPurchase sent.
     */
    public boolean runTask(PendingAction purchase) {
        // A purchase that is still pending, or that was launched with another payload, gives
        // false. A null payload also gives false, because equals is called on the constant.
        return purchase.isPurchased() && DEVELOPER_PAYLOAD.equals(purchase.getDeveloperPayload());
    }

    public void postOnMain() {
        // runOnUiThread runs the task at once when called on the main thread, and posts it to that
        // thread otherwise.
        runOnUiThread(new AdHider(this));
    }

    public void launchPurchase() {
        // billing is null after onDestroy, so this must only be called while the activity is
        // alive.
        billing.launchPurchaseFlow(this, PREMIUM_SKU, DEVELOPER_PAYLOAD, new PurchaseListener(this));
    }
}
