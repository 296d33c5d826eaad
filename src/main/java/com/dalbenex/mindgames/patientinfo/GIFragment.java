/*
 * Runs a step-by-step profile questionnaire in a ViewPager. Gender comes first, then age range,
 * education, profession and goals, each appended as the user advances. The step list, pager,
 * answers array, goal selections and answered flag are static, so they are reached without a
 * reference to this activity. nextPage checks the flag, appends the next step, moves forward, and
 * on the last step copies the answers into the shared patient conditions. A click on the last
 * index saves those conditions, stores the gender in default preferences and opens the home
 * screen.
 */
package com.dalbenex.mindgames.patientinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AnalyticsTracker;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Disease;
import com.dalbenex.mindgames.apiservice.Education;
import com.dalbenex.mindgames.apiservice.Goal;
import com.dalbenex.mindgames.apiservice.PatientConditions;
import com.dalbenex.mindgames.apiservice.Profession;
import com.dalbenex.mindgames.apiservice.Sex;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;
import com.dalbenex.mindgames.util.OrientationHelper;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.ToastHelper;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GIFragment extends FragmentActivity implements View.OnClickListener {

  /**
   * nextPage notifies this adapter and re-attaches it after appending a step.
   */
  private GIPagerAdapter pagerAdapter;
  private Typeface typeface;
  private Map<Goal, String> goalLabels;
  Map<Disease, String> diseaseLabels;
  private Map<Sex, String> sexLabels;
  private Map<Education, String> educationLabels;
  private Map<Profession, String> professionLabels;
  private ArrayList<String> ageOptions;

  private static Button nextButton;
  public static ViewPager viewPager;
  /**
   * Grows from one entry to at most five as nextPage appends. Each entry is the option collection
   * for the page at the same index.
   */
  public static List steps = null;

  private String gender;
  private String ageRange;
  private String education;
  private String profession;
  private Integer age;
  StatsService profileService;
  PatientConditions conditions;
  static Context context;


  /**
   * Gates nextPage. It is cleared after every move, so each step needs its own answer.
   */
  private static boolean answered = false;
  List<String> titles = null;
  public static List<String> selectedEyeConditions = new ArrayList<String>();
  public static List<String> selectedGoals = new ArrayList<String>();

  /**
   * nextPage reads indexes 0 to 3 as gender, age range, education and profession. Nothing in this
   * class writes them.
   */
  public static String[] answers = new String[5];

  public static void markAnswered(){
	answered = true;
  }

  public static void markUnanswered(){
	answered = false;
  }


  public void nextPage() {

	if (!answered) {

		ToastHelper.showToast(GIFragment.this, getResources().getString(R.string.home_main_page_toast_answer_to_continue));
	}

	else {
		int current = viewPager.getCurrentItem();
		boolean changeAdater = false;

		// If a later step already exists, only the adapter refresh is needed. Otherwise the step
		// count picks what to append. Example: on index 0 with one step, size 1 appends the age
		// options and the pager moves to index 1.
		if (current < steps.size() - 1)
		  changeAdater = true;

		else {
		  // Append the next question step
		  switch (steps.size()) {
			case 1:
			  steps.add(ageOptions);
			  changeAdater = true;
			  break;
			case 2:
			  steps.add(educationLabels);
			  changeAdater = true;
			  break;
			case 3:
			  steps.add(professionLabels);
			  changeAdater = true;
			  break;
			case 4:
			  steps.add(goalLabels);
			  changeAdater = true;
			  break;
		  }
		}

		if (changeAdater) {
		  pagerAdapter.notifyDataSetChanged();
		  viewPager.setAdapter(pagerAdapter);

		}

		// With five steps and the pager on index 4, there is no next page, so the answers become
		// profile conditions instead.
		if (current + 1 < steps.size()) {
		  viewPager.setCurrentItem(current + 1);
		} else {
		  gender = answers[0];
		  ageRange = answers[1];
		  education = answers[2];
		  profession = answers[3];

		  if (ageRange != null &&
			  gender != null &&
			  selectedEyeConditions != null &&
			  education != null &&
			  profession != null) {

			// Each age range maps to a representative age. An unmatched string leaves age as it
			// was.
			switch (ageRange) {
			  case "8 - 14":
				age = 11;
				break;
			  case "14 - 22":
				age = 16;
				break;
			  case "22 - 45":
				age = 34;
				break;
			  case "45 +":
				age = 60;
				break;

			}

			profileService = StatsService.getInstance();
			conditions = profileService.getConditions();
			// Enum lookup by upper-cased answer, so "male" becomes MALE. valueOf throws
			// IllegalArgumentException if the text matches no constant.
			conditions.setSex(Sex.valueOf(gender.toUpperCase()));
			conditions.setAge(age);
			conditions.setEducation(Education.valueOf(education.toUpperCase()));
			conditions.setProfession(Profession.valueOf(profession.toUpperCase()));
			List<Goal> goal = conditions.getGoal();

			// Each selected goal string must equal a Goal constant name ignoring case, or valueOf
			// throws.
			for (String selected : selectedGoals) {
			  goal.add(Goal.valueOf(selected.toUpperCase()));

			}


		  }
		}

		// Every page is reset to unanswered after advancing.
		markUnanswered();

	  }

  }

	@Override
	public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

		OrientationHelper.lockOrientation(getResources().getConfiguration(), this);
  setContentView(R.layout.gi_view_pager);
  // Static reference that onClick later uses to build the home intent.
  context = this;
  pagerAdapter = new GIPagerAdapter(this, getSupportFragmentManager());

		AnalyticsTracker.getInstance().trackItem(AppItem.KNOW_YOUR_PROBLEM);
  viewPager = (ViewPager) findViewById(R.id.viewpager);
		typeface = TypefaceCache.getInstance().getNotoSansRegular();

  nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setTypeface(typeface);
		nextButton.setOnClickListener(this);

  titles = new ArrayList<String>();


  // Five titles, one per step index.
  titles.add(getResources().getString(R.string.home_main_page_specify_gender));
  titles.add(getResources().getString(R.string.home_main_page_choose_your_age));
  titles.add(getResources().getString(R.string.home_main_page_specify_education_level));
  titles.add(getResources().getString(R.string.home_main_page_specify_profession));
  titles.add(getResources().getString(R.string.home_main_page_specify_your_eye_condition));

  // LinkedHashMap keeps the order of values(). Each label is looked up under MAIN_PAGE with a key
  // such as "sex_" plus the constant name.
  sexLabels = new LinkedHashMap<Sex, String>();
  for (Sex sex : Sex.values()) {
	String label = ResourceLookup.getInstance().getStringFor(AppItem.MAIN_PAGE, "sex_" + sex.toString());
	sexLabels.put(sex, label);
  }
  goalLabels = new LinkedHashMap<Goal, String>();
  for (Goal goal : Goal.values()) {
	String label = ResourceLookup.getInstance().getStringFor(AppItem.MAIN_PAGE, "goal_" + goal.toString());
	goalLabels.put(goal, label);
  }


  ageOptions = new ArrayList<String>();


  // nextPage's age switch matches these exact strings, so changing one here requires changing its
  // case there too.
  ageOptions.add("8 - 14");
  ageOptions.add("14 - 22");
  ageOptions.add("22 - 45");
  ageOptions.add("45 +");


  educationLabels = new LinkedHashMap<Education, String>();
  for (Education edu : Education.values()) {
	String label = ResourceLookup.getInstance().getStringFor(AppItem.MAIN_PAGE, "education_" + edu.toString());
	educationLabels.put(edu, label);
  }

  professionLabels = new LinkedHashMap<Profession, String>();
  for (Profession prof : Profession.values()) {
	String label = ResourceLookup.getInstance().getStringFor(AppItem.MAIN_PAGE, "profession_" + prof.toString());
	professionLabels.put(prof, label);
  }


  diseaseLabels = new LinkedHashMap<Disease, String>();
  for (Disease disease : Disease.values()) {
	String label = ResourceLookup.getInstance().getStringFor(AppItem.MAIN_PAGE, "disease_" + disease.toString());
	diseaseLabels.put(disease, label);


  }


  // Only the gender step exists at start. nextPage appends the rest one by one.
  steps = new ArrayList<Object>();
  steps.add(sexLabels);

  // The pager starts with a fresh adapter instance. nextPage later swaps in pagerAdapter when it
  // appends a step.
  viewPager.setAdapter(new GIPagerAdapter(this, getSupportFragmentManager()));

  // Scrolling while on a position before the last existing step sets the flag. Paging back over
  // answered steps therefore allows advancing without a new choice.
  viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	@Override
	public void onPageSelected(int value) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	  // Scrolling on an earlier step counts as answered
	  if (position < steps.size() - 1)
		markAnswered();

	}

	@Override
	public void onPageScrollStateChanged(int value) {}

  });
}
/**
 * Inflates the main menu. The settings item is consumed with no action.
 */
@Override
  public boolean onCreateOptionsMenu(Menu menu) {

	getMenuInflater().inflate(R.menu.menu_main, menu);
return true;
}

@Override
  public boolean onOptionsItemSelected(MenuItem item) {
	int id = item.getItemId();

if (id == R.id.action_settings) {
return true;
}
return super.onOptionsItemSelected(item);
}

	@Override
	public void onClick(View view) {


	  // On index 4, the last step, the click saves instead of advancing. gender, ageRange,
	  // profileService and conditions are set only in nextPage's completion branch, which a goal
	  // tap runs first; it runs again here so that an answer changed since then is saved too.
	  if (viewPager.getCurrentItem() == 4) {
		// gender and ageRange are non-null only if nextPage's completion branch has already run at
		// least once.
		if (ageRange != null && gender != null && selectedGoals != null) {
		  markAnswered();
		  nextPage();

		  profileService.saveConditions(conditions);

		  // OTHER becomes MALE only for the stored preference. The conditions were already saved
		  // with the original value.
		  if ("OTHER".equals(gender))
			gender = "MALE";

		  // Cache the chosen gender in shared preferences
		  SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GIFragment.this);
		  SharedPreferences.Editor editor = sharedPref.edit();
		  // Stored under the key "MALE" with the gender as value, so readers must use that key.
		  editor.putString("MALE", gender);
		  editor.apply();
		  // The static context is this activity, as set in onCreate. It launches the home screen,
		  // and then this activity finishes.
		  Intent intent = new Intent(context, MindGamesHomeActivity.class);
		  startActivity(intent);
		  finish();
		}
		else
		{
		  // Shown when gender or age range is still missing on the last step.
		  ToastHelper.showToast(GIFragment.this, getResources().getString(R.string.home_main_page_toast_answer_to_continue));

		}
	  }
	  else nextPage();
	}
}
