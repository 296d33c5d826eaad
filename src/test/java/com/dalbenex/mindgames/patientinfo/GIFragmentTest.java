/*
 * Tests the five-page questionnaire activity, GIFragment, end to end. setUp starts services and a
 * local ProfileServer whose endpoint goes into the mindgames.endpoint property. It also sets a
 * fixed ANDROID_ID and clears the static answers before building the activity. The tap helper
 * finds a page's fragment by its pager tag, then clicks the row's toggle, then waits 500 ms. The
 * tests check the toast on an unanswered page, the saved preference and the single
 * patient_conditions row. They also check the JSON body posted to the server, an offline second
 * run that replaces the stored answers, and an age changed after the goals.
 */
package com.dalbenex.mindgames.patientinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.Education;
import com.dalbenex.mindgames.apiservice.Goal;
import com.dalbenex.mindgames.apiservice.PatientConditions;
import com.dalbenex.mindgames.apiservice.Profession;
import com.dalbenex.mindgames.apiservice.Sex;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.apiservice.dao.DatabaseHelper;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import profileserver.ProfileServer;

@RunWith(RobolectricTestRunner.class)
public class GIFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ProfileServer server;
    private GIFragment questionnaire;

    @Before
    public void setUp() throws Exception {
        FreshServices.start();
        // Port 0 lets the server bind any free port; the property must be set before the activity
        // is built so the app posts to this server.
        server = new ProfileServer(0);
        System.setProperty("mindgames.endpoint", server.getEndpoint());
        // A fixed id lets the posted body's androidId be checked as "a1b2c3".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The questionnaire keeps its answers in static fields: start each test from none.
        GIFragment.answers = new String[5];
        GIFragment.selectedGoals.clear();
        GIFragment.markUnanswered();
        questionnaire = Robolectric.buildActivity(GIFragment.class).setup().get();
        // Runs the tasks already due, so the pager pages exist before the first tap.
        idle(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row of the given answer on the given page, as a user does, and waits the pager's 500 ms. */
    private void tap(int page, Object answer) {
        // Uses the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives
        // its pages; a page not yet created gives null here.
        RecyclerView list = (RecyclerView) questionnaire.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView().findViewById(R.id.gIList);
        GIAdapter adapter = (GIAdapter) list.getAdapter();
        // An adapter uses keys when it has them, or its shown values when it does not; a missing
        // answer gives -1, no view holder, and a NullPointerException.
        int position = adapter.keys == null ? adapter.values.indexOf(answer) : adapter.keys.indexOf(answer);
        ((GIViewHolder) list.findViewHolderForAdapterPosition(position)).toggle.performClick();
        idle(500);
    }

    @Test
    public void eachPageAsksForItsAnswerAndAnsweringAllSavesSendsAndOpensHome() throws Exception {
        tap(0, Sex.FEMALE);
        tap(1, "22 - 45");
        // Next on a page without its answer asks for it and stays.
        questionnaire.findViewById(R.id.nextButton).performClick();
        idle(500);
        assertEquals(app.getString(R.string.home_main_page_toast_answer_to_continue), ShadowToast.getTextOfLatestToast());
        // Page 2 asks for education, and the pager stays on it.
        assertEquals(2, GIFragment.viewPager.getCurrentItem());
        tap(2, Education.HIGH_SCHOOL);
        tap(3, Profession.ENGINEERING);
        tap(4, Goal.IMPROVE_MEMORY);
        // Both goals stay selected, so the goals page allows more than one answer.
        tap(4, Goal.INCREASE_PRODUCTIVITY);
        // Goal taps do not move past the last page; only Next finishes.
        assertEquals(4, GIFragment.viewPager.getCurrentItem());
        questionnaire.findViewById(R.id.nextButton).performClick();

        assertEquals(MindGamesHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(questionnaire.isFinishing());
        // The sex value is stored under the key "MALE".
        assertEquals("FEMALE", PreferenceManager.getDefaultSharedPreferences(app).getString("MALE", null));

        String row = null;
        // Polls up to 100 times 50 ms, about 5 s, while the row is missing or its profile_id still
        // reads null; the sleep lets the server reply, and idle(0) delivers it on the main looper.
        for (int i = 0; i < 100 && (row == null || row.endsWith("|null")); i++) {
            Thread.sleep(50);
            idle(0);
            SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
            Cursor c = db.rawQuery("SELECT _id, age, sex, education, profession, goals, profile_id FROM patient_conditions", null);
            // Every poll must see exactly one row, so the save never adds a duplicate row.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            row = c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4)
                    + "|" + c.getString(5) + "|" + c.getString(6);
            c.close();
            db.close();
        }
        // The age range is saved as one number: 34 for "22 - 45". Goals are comma-joined in tap
        // order, and profile-1 is the id the server returned.
        assertEquals("1|34|FEMALE|HIGH_SCHOOL|ENGINEERING|IMPROVE_MEMORY,INCREASE_PRODUCTIVITY|profile-1", row);

        assertEquals(1, server.users.size());
        // users holds the raw request bodies, in the order the server received them.
        JsonObject body = new JsonParser().parse(server.users.get(0)).getAsJsonObject();
        assertEquals("a1b2c3", body.get("androidId").getAsString());
        assertEquals("mindgames", body.get("appName").getAsString());
        JsonObject conditions = body.getAsJsonObject("conditions");
        assertEquals(34, conditions.get("age").getAsInt());
        assertEquals("FEMALE", conditions.get("sex").getAsString());
        assertEquals("HIGH_SCHOOL", conditions.get("education").getAsString());
        assertEquals("ENGINEERING", conditions.get("profession").getAsString());
        // The goals go out as a JSON array, in tap order.
        assertEquals("[\"IMPROVE_MEMORY\",\"INCREASE_PRODUCTIVITY\"]", conditions.get("goals").toString());
    }

    /** Answers every page with one choice each, then taps Next on the last. */
    private void answerAll(Sex sex, String age, Education education, Profession profession) {
        tap(0, sex);
        tap(1, age);
        tap(2, education);
        tap(3, profession);
        tap(4, Goal.IMPROVE_MEMORY);
        questionnaire.findViewById(R.id.nextButton).performClick();
    }

    @Test
    public void answeringAgainOfflineReplacesTheStoredAnswers() {
        // Offline, so only the local save keeps the answers.
        server.stop();
        answerAll(Sex.FEMALE, "22 - 45", Education.HIGH_SCHOOL, Profession.ENGINEERING);
        // Clears the static answers again, as setUp does, so the second activity starts blank.
        GIFragment.answers = new String[5];
        GIFragment.selectedGoals.clear();
        questionnaire = Robolectric.buildActivity(GIFragment.class).setup().get();
        idle(0);
        answerAll(Sex.MALE, "45 +", Education.PRIMARY_SCHOOL, Profession.EDUCATION);

        PatientConditions stored = StatsService.getInstance().getConditions();
        assertEquals(Sex.MALE, stored.getSex());
        // "45 +" is saved as 60.
        assertEquals(Integer.valueOf(60), stored.getAge());
        assertEquals(Education.PRIMARY_SCHOOL, stored.getEducation());
        assertEquals(Profession.EDUCATION, stored.getProfession());
    }

    @Test
    public void anAgeChangedAfterTheGoalsIsTheOneSaved() {
        tap(0, Sex.MALE);
        tap(1, "22 - 45");
        tap(2, Education.HIGH_SCHOOL);
        tap(3, Profession.ENGINEERING);
        tap(4, Goal.IMPROVE_MEMORY);
        GIFragment.viewPager.setCurrentItem(1); // swiped back
        idle(500);
        // Re-answers the age on page 1; page 3 is then tapped again, and the pager ends on the
        // last page.
        tap(1, "8 - 14");
        tap(3, Profession.ENGINEERING);
        assertEquals(4, GIFragment.viewPager.getCurrentItem());
        questionnaire.findViewById(R.id.nextButton).performClick();

        assertTrue(questionnaire.isFinishing());
        // "8 - 14" is saved as 11, which replaces the 34 from the first pick.
        assertEquals(11, (int) StatsService.getInstance().getConditions().getAge());
    }
}
