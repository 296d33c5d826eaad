/*
 * Shows the answer choices after a sum round: four number buttons filled from the hosting
 * NumberSaccadeGameActivity plus a "no idea" button, so it must be attached to that activity.
 * onCreateView records which button holds the correct sum in correctIndex, and onClick uses it to
 * colour the buttons and send a local "answer" broadcast carrying whether the tap was right. The
 * fragment removes itself one second after a tap.
 */
package com.dalbenex.mindgames.games.sum;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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
import com.dalbenex.mindgames.util.TypefaceCache;
import com.dalbenex.mindgames.component.ProgressButton;

import java.util.List;
import java.util.Locale;

public class NumberSaccadeAnswerFragment extends Fragment implements View.OnClickListener {

	private String language;
	private List<Integer> options;
	private Button[] answerButtons;
	private TextView noIdeaButton;
	private TextView questionText;
    /**
     * Index 0 to 3 of the button whose option equals the activity's answerSum; set in onCreateView
     * and read by onClick.
     */
    private int correctIndex;
    private MediaPlayer mediaPlayer;

	private void styleButton(Button button, Integer number) {
		button.setTextColor(Color.WHITE);
        button.setTextSize(50f);
        button.setText(""+number);
	}

    public void onClick(View v) {

        // Every button is disabled first, so a second tap during the one-second wait cannot send a
        // second broadcast.
        v.setClickable(false);
        noIdeaButton.setClickable(false);

        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i].setClickable(false);
        }
        if ((Integer) v.getTag() == correctIndex) {
            v.setBackgroundResource(R.drawable.green_button);
        } else {
            // Tag 4 is the "no idea" button: it is not painted red, but the correct button is
            // still shown green, and the broadcast reports false because 4 never equals an index
            // from 0 to 3.
            if ((Integer) v.getTag() != 4)
                v.setBackgroundResource(R.drawable.red_button);
            answerButtons[correctIndex].setBackgroundResource(R.drawable.green_button);
        }

        LocalBroadcastManager.getInstance(getActivity()).
                sendBroadcast((new Intent("answer")).putExtra("answer", (Integer)v.getTag() == correctIndex));

        Handler handler = new Handler();
        Runnable finalizer = new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the delay, hence the null check;
                // commitAllowingStateLoss avoids an exception if the activity state was already
                // saved.
                if (getActivity() != null)
                    getActivity().getFragmentManager().beginTransaction().remove(NumberSaccadeAnswerFragment.this).commitAllowingStateLoss();
            }
        };
        handler.postDelayed(finalizer, 1000);
    }

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {

		View view = layoutInflater.inflate(R.layout.answers_new, null);

		Typeface robotoL = TypefaceCache.getInstance().getRobotoLight();

        // The sum and the options below are both read from the activity's current round, so they
        // must be read before it builds the next one.
        int answer = ((NumberSaccadeGameActivity) getActivity()).answerSum;
        Button button5 = (Button) view.findViewById(R.id.newanswerBtn5);
        button5.setTypeface(robotoL);
		TextView question = (TextView)view.findViewById(R.id.newquestionText);
        ProgressButton progressButton = (ProgressButton) view.findViewById(R.id.progress_control);
		mediaPlayer = new MediaPlayer();
		language = Locale.getDefault().getLanguage();
        progressButton.setVisibility(View.GONE);

        question.setTypeface(robotoL);
        LinearLayout controls = (LinearLayout) view.findViewById(R.id.controls);
        controls.setVisibility(View.GONE);

        answerButtons = new Button[4];
        answerButtons[0] = (Button) view.findViewById(R.id.newanswerBtn1);
        answerButtons[1] = (Button) view.findViewById(R.id.newanswerBtn2);
        answerButtons[2] = (Button) view.findViewById(R.id.newanswerBtn3);
        answerButtons[3] = (Button) view.findViewById(R.id.newanswerBtn4);
        // This is the same view as button5, found by the same id.
        noIdeaButton = (Button) view.findViewById(R.id.newanswerBtn5);
        questionText = (TextView) view.findViewById(R.id.newquestionText);

        noIdeaButton.setText(getResources().getString(R.string.game_number_saccade_no_idea));
        questionText.setText(getResources().getString(R.string.game_number_saccade_question));

        button5.setOnClickListener(this);
        button5.setTag(4);
       	// The list holds exactly four values, one per answer button, and contains answerSum once,
       	// so the loop always sets correctIndex.
       	options = ((NumberSaccadeGameActivity)getActivity()).buildAnswerOptions();
        for (int i = 0; i < answerButtons.length ; i++) {
            answerButtons[i].setOnClickListener(this);
            answerButtons[i].setTag(i);
            if (options.get(i).equals(answer)) {
                correctIndex = i;
            }
        	styleButton(answerButtons[i], options.get(i));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player created in onCreateView.
        mediaPlayer.release();
    }

}
