/*
 * Drives MindGamesHomeActivity under Robolectric to check which game cards open their level
 * screen, where the drawer and menu lead, which analytics hits are sent and how VIEW links are
 * routed. Each test starts from FreshServices.start() with both LevelViewHolder lists emptied.
 * home() builds the activity and drains the main looper so posted work has run. click() performs a
 * click and returns the next activity the application was asked to start, or null if none was.
 * Game progress is seeded as History rows through reach() before home() builds the activity,
 * because the cards read it only when they are bound.
 */
package com.dalbenex.mindgames.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.AboutActivity;
import com.dalbenex.mindgames.activity.CommitmentActivity;
import com.dalbenex.mindgames.activity.LevelActivity;
import com.dalbenex.mindgames.activity.SettingsActivity;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Article;
import com.dalbenex.mindgames.apiservice.ArticleCategory;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.game.story.holder.LevelViewHolder;
import com.dalbenex.mindgames.game.story.holder.StoryLevelHolder;
import com.dalbenex.mindgames.science.CategoryActivity;
import com.dalbenex.mindgames.science.DescriptionActivity;
import com.dalbenex.mindgames.science.ScienceActivity;
import com.dalbenex.mindgames.social.feedback.FeedbackActivity;
import com.dalbenex.mindgames.tabs.progress.ProgressActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MindGamesHomeActivityTest {

    /**
     * Set anew in setUp; click() and the link checks read started activities from this
     * application's shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else so each test builds the activity over the services
        // FreshServices.start() prepares; the returned Application is kept for shadowOf(app)
        // lookups.
        app = FreshServices.start();
        // The holders' static lists outlive the Application between tests.
        LevelViewHolder.unlockedItems.clear();
        LevelViewHolder.allLevelItems.clear();
    }

    /**
     * setup() takes the activity through create, start and resume and lays it out. The idle that
     * follows runs whatever the activity posted to the main thread, so the list, drawer and any
     * started activity exist before a test looks. The intent is passed to buildActivity as given,
     * null included.
     */
    private MindGamesHomeActivity home(Intent intent) {
        MindGamesHomeActivity home = Robolectric.buildActivity(MindGamesHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Reaches into the list row at the given adapter position. findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, so asking for an off-screen row throws here; the
     * tests that read row 2 run on a taller screen through the h900dp qualifier.
     */
    private View card(MindGamesHomeActivity home, int row, int id) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.scrollable);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * The idle runs any handlers the click posted before the started activity is read.
     * getNextStartedActivity removes the intent it returns, so each click sees only the intent it
     * caused, as long as earlier intents were consumed.
     */
    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree that returns the first TextView whose whole text equals
     * the given string, or null. It finds Snackbar text as well as drawer labels because callers
     * pass the window's decor view.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable drawer row around the item's name. */
    private static View row(View decor, String name) {
        View view = withText(decor, name);
        // Climbs from the label toward the root until it reaches a view with a click listener. A
        // label that is not found makes withText return null, and this line then throws
        // NullPointerException. If no ancestor has a listener, getParent finally returns a parent
        // that is not a View and the cast fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void assertLevel(AppItem item, Intent intent) {
        // The check goes by class name alone, so the intent's package is not compared; the game
        // must arrive as the serializable extra "appItem".
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item, intent.getSerializableExtra("appItem"));
    }

    @Test
    public void onlyUnlockedGamesOpenTheirLevelScreen() {
        MindGamesHomeActivity home = home(null);
        // A fresh install shows four rows. The checks below pick a game by its row position and by
        // the layout id of its slot within that row.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.scrollable)).getAdapter().getItemCount());
        assertLevel(AppItem.MOVING_OBJECT, click(card(home, 0, R.id.gameLayout)));

        // Locked: no level screen, but a Snackbar whose action opens the nearest unlocked game.
        assertNull(click(card(home, 1, R.id.gameLayout1)));
        // Searched in the whole decor view, so the Snackbar's action is found wherever it is
        // attached.
        View action = withText(home.getWindow().getDecorView(), "PLAY TO UNLOCK!");
        assertNotNull(withText(home.getWindow().getDecorView(), "Oops... Game is locked"));
        assertLevel(AppItem.MOVING_OBJECT, click(action));

        // Level 2 on the first game unlocks the second one, not the third.
        reach(AppItem.MOVING_OBJECT, 2);
        // A new activity is built so the cards bind again and read the added history; the earlier
        // one is left as it is.
        home = home(null);
        assertLevel(AppItem.NUMBER_SACCADE, click(card(home, 1, R.id.gameLayout1)));
        // The other slot of the same row is still locked, so no activity is started.
        assertNull(click(card(home, 1, R.id.gameLayout2)));
        // The second visit lists the seven games once, two of them unlocked.
        assertEquals(7, LevelViewHolder.allLevelItems.size());
        assertEquals(2, LevelViewHolder.unlockedItems.size());
    }

    /**
     * Stores one History entry at the given level through the shared StatsService. It must run
     * before home() so the cards see the level when they bind.
     */
    private static void reach(AppItem game, int level) {
        History history = new History();
        history.setItem(game);
        history.setLevel(level);
        StatsService.getInstance().addHistory(history);
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void aGameThatOpensShowsUnlockedAndABindAgainKeepsOneListOfGames() throws Exception {
        // Chain of unlocks: level 2 on the first game, 3 on the second and 4 on the third, so the
        // test expects the fourth game to open.
        reach(AppItem.MOVING_OBJECT, 2);
        reach(AppItem.NUMBER_SACCADE, 3);
        reach(AppItem.HUE_ARRANGEMENT, 4);
        MindGamesHomeActivity home = home(null);
        // idle() runs only tasks due now. idleFor moves the looper clock on by a second so that
        // delayed posts, such as the card flip, also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Level 4 on the third game unlocks the fourth: its card flips open and opens it.
        assertEquals(View.VISIBLE, card(home, 2, R.id.progressLayout1).getVisibility());
        assertEquals(View.GONE, card(home, 2, R.id.progressLayout2).getVisibility());

        // A bind again (as the list refreshes) lists the games once.
        RecyclerView list = (RecyclerView) home.findViewById(R.id.scrollable);
        // Makes the adapter rebind the visible rows, which is when a holder could add its games a
        // second time.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // trainings is private to StoryLevelHolder, so it is read by reflection from the holder at
        // row 2. A size of 7 after the rebind, not 14, proves that nothing was duplicated.
        Field trainings = StoryLevelHolder.class.getDeclaredField("trainings");
        trainings.setAccessible(true);
        assertEquals(7, ((List<?>) trainings.get(list.findViewHolderForAdapterPosition(2))).size());
        // Even after the rebind, the slot of the fourth game still starts LevelActivity.
        assertLevel(AppItem.MINDY_OBJECTS, click(card(home, 2, R.id.gameLayout1)));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void drawerItemsAndMenuStartTheirScreens() {
        MindGamesHomeActivity home = home(null);
        View decor = home.getWindow().getDecorView();
        // names and screens are parallel arrays, so label i must start activity i. The science
        // drawer item leads to DescriptionActivity, not ScienceActivity.
        int[] names = {R.string.drawer_item_commitment, R.string.drawer_item_settings, R.string.drawer_item_science,
                R.string.drawer_item_feedback, R.string.drawer_item_about};
        Class<?>[] screens = {CommitmentActivity.class, SettingsActivity.class, DescriptionActivity.class,
                FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < names.length; i++) {
            String name = app.getString(names[i]);
            Intent started = click(row(decor, name));
            // The drawer label is passed as the assertion message, so a failure names the item.
            assertEquals(name, screens[i].getName(), started.getComponent().getClassName());
        }
        Intent rate = click(row(decor, app.getString(R.string.drawer_item_rate)));
        // Rate opens a market URI for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.dalbenex.mindgames"), rate.getData());
        // The companion app is not installed, so its store page opens.
        Intent companion = click(row(decor, app.getString(R.string.drawer_item_eye_care)));
        assertEquals("https", companion.getData().getScheme());
        assertEquals("com.dalbenex.eyecareplus", companion.getData().getQueryParameter("id"));

        // clickMenuItem calls the activity's menu handler directly. The start is read with no
        // idle, so the test expects it to happen synchronously.
        shadowOf(home).clickMenuItem(R.id.tab_progress);
        assertEquals(ProgressActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenViewsDrawerEventsAndTheIndexedScreenReachTheHostUnlessOptedOut() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        // GoogleAnalytics here keeps hits in one shared instance across tests. Clearing them first
        // makes index 0 this activity's first hit.
        analytics.clearSentHits();
        MindGamesHomeActivity home = home(null);
        click(row(home.getWindow().getDecorView(), app.getString(R.string.drawer_item_commitment)));
        List<Map<String, String>> hits = analytics.getSentHits();
        // The first hit is the home screen view, with the main page path as its screen name (&cd).
        // The last hit is the event from the drawer click, labelled left_menu_commitment.
        assertEquals("screenview", hits.get(0).get("&t"));
        assertEquals(AppItem.MAIN_PAGE.getPath(), hits.get(0).get("&cd"));
        assertEquals("left_menu_commitment", hits.get(hits.size() - 1).get("&el"));
        List<AppIndexApi.Call> indexed = AppIndex.AppIndexApi.getRecorded();
        // The last recorded App Indexing call must be start, made while the activity came up.
        assertEquals("start", indexed.get(indexed.size() - 1).method);

        // A visit from the app crawler opts out: nothing more is sent.
        analytics.clearSentHits();
        // EXTRA_REFERRER carries the crawler's android-app URI. The home screen built this way
        // must send nothing at all, not even its screen view.
        home(new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.google.appcrawler")));
        assertEquals(0, analytics.getSentHits().size());
    }

    @Test
    public void withoutAStoredGenderHomeAndSettingsAreMale() {
        // 0 is the value an unset static int has; it is reset because the static survives from
        // earlier tests in the same JVM. With no stored gender, the toolbar must then get
        // game_male_color.
        MindGamesHomeActivity.toolbarColor = 0; // as in a new process
        MindGamesHomeActivity home = home(null);
        assertEquals(app.getColor(R.color.game_male_color), ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor());
        // Settings is built on its own. Its male sound switch being visible shows the same default
        // gender there.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.soundSwitchMale).getVisibility());
    }

    @Test
    public void viewLinksOpenCategoryArticleLevelOrScience() {
        // Each VIEW intent builds a new home screen. The activity is expected to route the link
        // during setup, and getNextStartedActivity then removes the intent it started.
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("mindgames://app/guide/science/training")));
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(ArticleCategory.TRAINING, category.getSerializableExtra("category"));

        // A /game/ path names a game, which opens through LevelActivity.
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("mindgames://app/game/find_gabor")));
        assertLevel(AppItem.FIND_GABOR, shadowOf(app).getNextStartedActivity());

        // http links drop their leading "/app".
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/app/guide/science/training/mind_games")));
        // The path past /guide/science gives the category (training) and then the article
        // (mind_games). Both reach DescriptionActivity as extras.
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(Article.MIND_GAMES, article.getSerializableExtra("article"));
        assertEquals(ArticleCategory.TRAINING, article.getSerializableExtra("category"));

        // The app's own links: items without a screen leave home showing; /guide/science opens Science.
        MindGamesHomeActivity home = home(new Intent(Intent.ACTION_VIEW, Uri.parse("mindgames://app/home/commitment")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(home.isFinishing());
        // The basic workout link, given over http, starts nothing either.
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/app/workout/basic_workout")));
        assertNull(shadowOf(app).getNextStartedActivity());

        home(new Intent(Intent.ACTION_VIEW, Uri.parse("mindgames://app/guide/science")));
        assertEquals(ScienceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Unknown or missing names leave home showing.
        for (String link : new String[] {"science/nothing", "science/training/nothing", "science//"}) {
            // science// has an empty category segment. Each link is passed as the assertion
            // message so a failure names it.
            home = home(new Intent(Intent.ACTION_VIEW, Uri.parse("mindgames://app/guide/" + link)));
            assertNull(link, shadowOf(app).getNextStartedActivity());
            assertFalse(link, home.isFinishing());
        }
    }
}
