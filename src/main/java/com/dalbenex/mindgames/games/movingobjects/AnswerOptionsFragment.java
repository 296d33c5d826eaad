/*
 * Shows four answer choices and a question button for the moving-objects game. When the view is
 * built, it reads the correct word, the choice list and the category from the hosting
 * MovingObjectsTrainingActivity. On each tap it compares the button's tag with the stored correct
 * index and colours the buttons. It then broadcasts the outcome locally under the action "answer"
 * with a boolean extra, and removes the fragment 200 ms later. The host activity must have its
 * current words, selected index and category set before the view is created.
 */
package com.dalbenex.mindgames.games.movingobjects;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.List;

public class AnswerOptionsFragment extends Fragment implements View.OnClickListener {

	private List<String> answerList;
	private Button[] answerButtons;
	private int correctIndex;

	/**
	 * Numbers and letters categories show the choice as large white text. Any other category sets
	 * no text and shows an image on the left, found by the key formed from the choice plus
	 * "_answer": "cat" looks up "cat_answer".
	 */
	private void styleAnswer(Button btn, String text, String category) {
		ResourceLookup resourceLookup = ResourceLookup.getInstance();
		if (category.equalsIgnoreCase("numbers") || category.equalsIgnoreCase("letters")) {
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(50);
			btn.setText(text);
		} else {
			btn.setCompoundDrawablesWithIntrinsicBounds(resourceLookup.getDrawableByKey(text + "_answer"), null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		// Disabling every answer button and the question button keeps a second tap from sending a
		// second broadcast before the fragment is removed.
		v.setClickable(false);
		getView().findViewById(R.id.newanswerBtn5).setClickable(false);
		for (int i = 0; i < answerButtons.length; ++i) {
			answerButtons[i].setClickable(false);
		}
		// Tags 0 to 3 are answer positions and tag 4 is the question button. A tap on the question
		// button never matches, so it counts as a wrong answer and still reveals the correct one
		// in green.
		if ((Integer) v.getTag() == correctIndex) {
			v.setBackgroundResource(R.drawable.green_button);
		} else {
			if ((Integer) v.getTag() != 4) {	// the question button is not marked red
				v.setBackgroundResource(R.drawable.red_button);
			}
			answerButtons[correctIndex].setBackgroundResource(R.drawable.green_button);
		}

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("answer")
				.putExtra("answer", (Integer) v.getTag() == correctIndex));
		
		Handler handler = new Handler();
		Runnable nextRunnable = new Runnable () {
			@Override
			public void run () {
				// The activity may be gone after the delay.
				if (getActivity() != null)
					getActivity().getFragmentManager().beginTransaction().remove(AnswerOptionsFragment.this).commitAllowingStateLoss();
			}
		};
		// The 200 ms delay keeps the green and red marks visible briefly before the fragment is
		// removed.
		handler.postDelayed(nextRunnable, 200);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.answers_new, null);
		Typeface tf = TypefaceCache.getInstance().getRobotoLight();
		String answer = ((MovingObjectsTrainingActivity)getActivity()).currentWords[((MovingObjectsTrainingActivity) getActivity())
				.selectedIndex];
		
		Button questionBtn = (Button)view.findViewById(R.id.newanswerBtn5);
		questionBtn.setTypeface(tf);
		
		TextView questionText = (TextView) view.findViewById(R.id.newquestionText);
		view.findViewById(R.id.progress_control).setVisibility(View.GONE);
		questionText.setTypeface(tf);
		LinearLayout controls = (LinearLayout) view.findViewById(R.id.controls);
		controls.setVisibility(View.GONE);
		
		// The buttons are indexed 0 to 3 to match positions in the list from buildChoices, which
		// must hold at least four entries.
		answerButtons = new Button[4];
		answerButtons[0] = (Button) view.findViewById(R.id.newanswerBtn1);
		answerButtons[1] = (Button) view.findViewById(R.id.newanswerBtn2);
		answerButtons[2] = (Button) view.findViewById(R.id.newanswerBtn3);
		answerButtons[3] = (Button) view.findViewById(R.id.newanswerBtn4);
		
		
		questionBtn.setOnClickListener(this);
		questionBtn.setTag(4);
		answerList = ((MovingObjectsTrainingActivity) getActivity()).buildChoices();
		String category = ((MovingObjectsTrainingActivity) getActivity()).currentCategory;
		for (int i = 0; i < answerButtons.length; ++i) {
			
			answerButtons[i].setOnClickListener(this);
			answerButtons[i].setTag(i);
			// The match ignores case. If no choice matches, correctIndex keeps its default of 0,
			// and if several match, the last one wins.
			if (answerList.get(i).equalsIgnoreCase(answer)) {
				correctIndex = i;
			}
			styleAnswer(answerButtons[i], answerList.get(i), category);
		}

		return view;
	}
}
