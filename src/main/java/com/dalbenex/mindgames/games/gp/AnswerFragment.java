/*
 * Shows the multiple-choice panel that ends a round of the growing patterns game. It reads the
 * last ring color, the last picture, the question flags and the phase from the hosting
 * GrowingPatternsGameActivity, asks for either the color or the picture, and fills four answer
 * buttons. A click disables every button, broadcasts an "answer" intent whose boolean extra says
 * whether the right button was chosen, and removes the fragment 200 ms later. The activity's
 * receiver scores that broadcast and starts the next round or panel. The host must be a
 * GrowingPatternsGameActivity, because onCreateView casts getActivity() to it and changes its
 * phase and sound flags.
 */
package com.dalbenex.mindgames.games.gp;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.MusicService;
import com.dalbenex.mindgames.util.ResourceLookup;
import com.dalbenex.mindgames.util.TypefaceCache;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AnswerFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in slot order in onCreateView, and each button's tag equals its index, which onClick
     * compares with correctIndex.
     */
    private Button[] answerButtons;
    /**
     * Index 0 to 3 of the button with the right answer, set only inside the button loop of
     * onCreateView when a color or picture matches.
     */
    private int correctIndex;
    private int answerId;
    private TextView questionText;
    private int correctColor;
    /**
     * The same four values the activity splits into its two ring color pairs, so its targetColor
     * always matches one of them; button i is painted with value i.
     */
    private int[] optionColors = new int[]{-5317, -769226, -14575885, -11751600};

    @Override
    public void onClick(View v) {
        // This stops the same button, or another one, from sending a second answer.
        v.setClickable(false);
        getView().findViewById(R.id.newanswerBtn5).setClickable(false);
        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i].setClickable(false);
        }
        // The extra is true only when the clicked button's tag equals correctIndex.
        LocalBroadcastManager.getInstance(
                getActivity()).sendBroadcast(new Intent("answer").putExtra("answer", ((Integer) v.getTag()).intValue() == this.correctIndex));
        // remove the answer panel shortly after the click
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay the fragment may already be detached, so getActivity() is null
                // and nothing is removed; commitAllowingStateLoss lets the removal go ahead even
                // after the activity has saved its state.
                if (getActivity() != null) {
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    transaction.remove(AnswerFragment.this);
                    transaction.commitAllowingStateLoss();
                }
            }
        }, 200L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answers_new, null);

        ((LinearLayout) view.findViewById(R.id.controls)).setVisibility(View.GONE);

        // answers
        List<String> choices = ((GrowingPatternsGameActivity) getActivity()).buildChoices();

        // buildChoices, called just above, always puts the activity's targetImage among the four
        // names, so the picture loop below finds a match.
        boolean showColorQuestion = ((GrowingPatternsGameActivity) getActivity()).colorQuestionAvailable;
        boolean showPictureQuestion = ((GrowingPatternsGameActivity) getActivity()).pictureQuestionAvailable;

        // targetColor is the color of the outermost ring drawn, which the color question asks for.
        correctColor = ((GrowingPatternsGameActivity) getActivity()).targetColor;
        String targetImage = ((GrowingPatternsGameActivity) getActivity()).targetImage;

        Button noIdeaButton = (Button) view.findViewById(R.id.newanswerBtn5);
        noIdeaButton.setTypeface(TypefaceCache.getInstance().getRobotoLight());

        answerButtons = new Button[4];

        answerButtons[0] = (Button) view.findViewById(R.id.newanswerBtn1);
        answerButtons[1] = (Button) view.findViewById(R.id.newanswerBtn2);
        answerButtons[2] = (Button) view.findViewById(R.id.newanswerBtn3);
        answerButtons[3] = (Button) view.findViewById(R.id.newanswerBtn4);

        noIdeaButton.setText(getResources().getString(R.string.game_number_saccade_no_idea));

        questionText = (TextView) view.findViewById(R.id.newquestionText);

        String lang = "en";

        // Only a Russian default locale selects the Russian prompt sounds, and every other
        // language falls back to English.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
            lang = "ru";
        }

        boolean isColorQuestion = true;

        String question = null;

        // From level 25 the activity moves phase from 0 to 1 before this fragment is created. Case 1
        // moves it on to 2, and case 2 returns it to 0.
        switch (((GrowingPatternsGameActivity) getActivity()).phase) {
            case 0:
                // Below level 25 phase stays at 0, so each panel chooses between the color and the
                // picture question at random.
                isColorQuestion = new Random().nextBoolean();

                answerId = isColorQuestion ? ResourceLookup.getInstance().getSoundId(AppItem.FOCUS_CHECK, "last_color_" + lang) : ResourceLookup.getInstance().getSoundId(AppItem.FOCUS_CHECK, "last_picture_" + lang);
                question = isColorQuestion ? getResources().getString(R.string.game_focus_check_ask_last_color) : getResources().getString(R.string.game_focus_check_ask_last_picture);

                break;
            case 1:
                question = getResources().getString(R.string.game_focus_check_ask_last_color);
                isColorQuestion = true;
                answerId = ResourceLookup.getInstance().getSoundId(AppItem.FOCUS_CHECK, "last_color_" + lang);
                ((GrowingPatternsGameActivity) getActivity()).phase++;
                break;
            case 2:
                isColorQuestion = false;
                answerId = ResourceLookup.getInstance().getSoundId(AppItem.FOCUS_CHECK, "last_picture_" + lang);
                question = getResources().getString(R.string.game_focus_check_ask_last_picture);
                ((GrowingPatternsGameActivity) getActivity()).phase = 0;
                break;
        }

        // The spoken prompt plays only while the matching flag on the activity is still true, and
        // clearing the flag here means each question type is voiced once; after that the question
        // is shown as text only.
        if (isColorQuestion && showColorQuestion) {
            MusicService.getInstance().playResource(answerId);
            ((GrowingPatternsGameActivity) getActivity()).colorQuestionAvailable = false;
        } else if (!isColorQuestion && showPictureQuestion) {
            MusicService.getInstance().playResource(answerId);
            ((GrowingPatternsGameActivity) getActivity()).pictureQuestionAvailable = false;
        }

        questionText.setText(question);

        ResourceLookup lookup = ResourceLookup.getInstance();

        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i].setOnClickListener(this);
            answerButtons[i].setTag(i);

            // In color mode button i gets optionColors[i] and is correct when that value equals
            // correctColor. In picture mode it shows the drawable keyed by the choice name plus
            // "_answer" and is correct when the name matches targetImage, ignoring case.
            if (isColorQuestion) {
                answerButtons[i].setBackgroundColor(optionColors[i]);
                if (optionColors[i] == correctColor) {
                    correctIndex = i;
                }
            } else {
                Drawable d = lookup.getDrawableByKey(choices.get(i) + "_answer");
                answerButtons[i].setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

                if (targetImage.equalsIgnoreCase(choices.get(i))) {
                    correctIndex = i;
                }
            }
        }

        noIdeaButton.setOnClickListener(this);
        // Tag 4 lies outside the indexes 0 to 3, so a no-idea click never equals correctIndex and
        // is always reported as a wrong answer.
        noIdeaButton.setTag(4);

        return view;
    }
}
