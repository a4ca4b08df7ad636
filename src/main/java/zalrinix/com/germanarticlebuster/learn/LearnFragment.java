/*
 * Runs the gender quiz screen, either for one group of words or, when the group id is -1, for all
 * words. Each item comes from StudyManager and is shown. A tap on a gender button scores it and
 * shows feedback icons and a sound. After a delay, finishAnswer restores the icons and loads the
 * next item. When no item is left, a group run in test mode switches to the training prompt and a
 * training run shows the results panel, while all-words mode pops the back stack. The answered
 * flag blocks taps during feedback, and one Handler carries the delayed step.
 */
package zalrinix.com.germanarticlebuster.learn;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import java.io.IOException;
import java.io.InputStream;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.social.SocialDialogFragment;
import zalrinix.com.germanarticlebuster.study.StudyManager;
import zalrinix.com.germanarticlebuster.study.model.StudyItem;

public class LearnFragment extends Fragment {

    /**
     * Taken from the application object when the fragment object is constructed, not in onCreate.
     */
    private StudyManager studyManager = App.getApp().getStudyManager();

    private TextView contentView;
    private TextView counterView;
    private ImageView imageView;
    private ImageView maleButton;
    private ImageView femaleButton;
    private ImageView neutralButton;
    private TextView instructionsView;
    private TextView hintView;
    private View learnLayout;
    private View testPromptLayout;
    private View testResultsLayout;
    private TextView trainingLabel;
    private TextView testScoreView;
    private TextView testPercentView;
    private TextView testNotesView;
    private TextView learnAgainButton;

    private TextSpeaker speaker;
    /**
     * Becomes null once StudyManager has no item left; the tap handlers check for null before
     * using it.
     */
    private StudyItem currentItem;
    /**
     * Read from the arguments in onCreate. -1 selects all-words mode; any other value selects one
     * group.
     */
    private int groupId;
    /**
     * Set by onAnswer and cleared by finishAnswer, so it stays true for the whole feedback delay.
     */
    private boolean answered;

    /**
     * Refreshed from getWordsInGroup on each normal load and zeroed by resetSession. It feeds the
     * counter text and the social prompt check.
     */
    private int answeredCount;
    private int totalItems;
    private MediaPlayer mediaPlayer;

    /**
     * Result of the latest answer. finishAnswer reads it to decide whether to move on.
     */
    private boolean correct;

    /**
     * Flipped by toggleFlip. It picks which side updateText shows and which language playAudio
     * speaks.
     */
    private boolean showGerman = true;
    private Handler handler = new Handler();
    /**
     * In test mode a wrong answer is not recorded, the right button is also marked, and the item
     * stays until it is answered correctly.
     */
    private boolean testMode;
    /**
     * While set, items come from getFirstPassItem and answeredCount is not refreshed.
     */
    private boolean firstPass;

    /**
     * Pairs index by index with noteResIds and must stay ascending. For example, 80% passes 0, 25,
     * 50 and 75, then stops at 90, which selects learn_test_notes_75.
     */
    private int[] thresholds = new int[] {0, 25, 50, 75, 90, 100};
    private int[] noteResIds = {
            R.string.learn_test_notes_0,
            R.string.learn_test_notes_25,
            R.string.learn_test_notes_50,
            R.string.learn_test_notes_75,
            R.string.learn_test_notes_90,
            R.string.learn_test_notes_100
    };

    @Override
    public void onPause() {
        super.onPause();

        // stop feedback handlers
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause during feedback dropped the pending finishAnswer; run it now, so the icons reset
        // and the next item loads instead of the answered one being scored again.
        if (answered) {
            finishAnswer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_learn_articles, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.DETAIL, R.string.title_learn);

        learnLayout = view.findViewById(R.id.llLearn);
        testPromptLayout = view.findViewById(R.id.llTestPrompt);
        testResultsLayout = view.findViewById(R.id.llTestResults);
        testScoreView = view.findViewById(R.id.tvTestScore);
        testPercentView = view.findViewById(R.id.tvTestPercent);
        testNotesView = view.findViewById(R.id.tvTestNotes);
        learnAgainButton = view.findViewById(R.id.btLearnAgain);
        hintView = view.findViewById(R.id.btHint);

        trainingLabel = view.findViewById(R.id.tvTrainingLabel);

        view.findViewById(R.id.btPlay).setOnClickListener(v -> playAudio());
        view.findViewById(R.id.btFlip).setOnClickListener(v -> toggleFlip());
        // Both this button and btRepeatTest start a training run; only learnAgainButton starts a
        // test run.
        view.findViewById(R.id.btTest).setOnClickListener(v -> startLearning());
        view.findViewById(R.id.btGoBack).setOnClickListener(v -> goBack());
        view.findViewById(R.id.btGoBackFromTest).setOnClickListener(v -> goBack());
        view.findViewById(R.id.btRepeatTest).setOnClickListener(v -> startLearning());
        learnAgainButton.setOnClickListener(v -> startTest());
        hintView.setOnClickListener(v -> showHint());

        contentView = view.findViewById(R.id.tvContent);
        counterView = view.findViewById(R.id.tvCounter);
        imageView = view.findViewById(R.id.ivImage);

        maleButton = view.findViewById(R.id.btMale);
        femaleButton = view.findViewById(R.id.btFemale);
        neutralButton = view.findViewById(R.id.btNeutral);
        maleButton.setOnClickListener(v -> onAnswer(Gender.MALE));
        femaleButton.setOnClickListener(v -> onAnswer(Gender.FEMALE));
        neutralButton.setOnClickListener(v -> onAnswer(Gender.NEUTRAL));

        instructionsView = view.findViewById(R.id.tvInstructions);

        // Must run before the first-pass check below, which compares against totalItems.
        loadTotal();

        // When every word in the group already counts as learned, show any of its items until
        // the first answer resets the group.
        if (groupId != -1) {
            if (studyManager.getWordsInGroup(groupId) == totalItems) {
                firstPass = true;
            }
        }

        loadNextItem();
    }

    private void loadTotal() {
        // Also the denominator of the percentage in showTestResults.
        totalItems = studyManager.getTotalItems(groupId);
    }

    /**
     * Puts back the default drawables that setAnswerIcon replaced with the correct or incorrect
     * shapes.
     */
    private void setGenderIcons() {
        maleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pirate));
        femaleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_princess));
        neutralButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baby));
    }

    /**
     * Clears the previous result, then fetches an item. A null item hands over to
     * continueLearning, and the social prompt check runs on both paths.
     */
    private void loadNextItem() {
        Log.v("TEST","loadNextItem()");

        correct = false;

        if (firstPass) {
            currentItem = studyManager.getFirstPassItem(groupId);
        }
        else {
            currentItem = studyManager.getNextItem(groupId);
            // Only the normal path refreshes the count, so during a first pass the counter keeps
            // its earlier value.
            answeredCount = studyManager.getWordsInGroup(groupId);
        }

        if (currentItem != null) {
            updateText();
            updateCounter();

            // The image is only loaded here; updateText decides whether it is visible.
            if( currentItem.getImage() != null) {
                loadImage("tutorial_images/" + currentItem.getImage());
            }
        }
        else {
            continueLearning();
        }

        if (shouldShowSocialPrompt()) {
            showSocialPrompt();
        }
    }

    private void onAnswer(Gender selectedGender) {
        // Blocks a second tap from scoring the same item before the delayed finishAnswer clears
        // the flag.
        if (answered) {
            return;
        }

        if (currentItem == null) {
            return;
        }

        // The first answer of a first pass resets the group and drops first-pass mode, so later
        // loads use getNextItem.
        if (firstPass && groupId != -1) {
            firstPass = false;
            studyManager.resetGroup(groupId);
        }

        // A gender string that matches none of the three codes makes every button count as wrong.
        correct = selectedGender.getCode().equals(currentItem.getGender());
        // A correct answer is always recorded; a wrong one is recorded only outside test mode.
        if (correct) {
            studyManager.markCorrect(currentItem);
        }
        else if (!testMode) {
            studyManager.markWrong(currentItem);
        }

        // A wrong tap marks the chosen button. Only test mode also reveals the right one.
        if (!correct) {
            // show wrong icon
            setAnswerIcon(selectedGender, false);

            if (testMode) {
                // show correct icon
                setAnswerIcon(currentGender(), true);
            }
        }
        else {
            // show correct icon
            setAnswerIcon(currentGender(), true);
        }

        if (studyManager.isPlaySound()) {
            playSound(correct ? "correct.wav" : "wrong.wav");
        }

        // getFeedbackSpeed is multiplied by 10 to get milliseconds; for example, a speed of 50
        // waits 500 ms before finishAnswer.
        answered = true;

        // reset icons after the feedback delay
        handler.postDelayed(() -> finishAnswer(), 10 * studyManager.getFeedbackSpeed());
    }

    /**
     * Advances after a correct answer, or after any answer in training. A wrong test answer leaves
     * the same item for another try.
     */
    private void finishAnswer() {
        answered = false;
        setGenderIcons();
        if (correct || !testMode) {
            loadNextItem();
        }
    }

    /**
     * Uses a fresh MediaPlayer for each sound read from the app's assets. Any failure is printed
     * and swallowed, so scoring carries on without sound.
     */
    public void playSound(String filePath) {
        try {
            // The previous player is stopped if it still plays, and released before it is replaced.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();

            mediaPlayer = new MediaPlayer();

            AssetFileDescriptor afd = getActivity().getAssets().openFd(filePath);

            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());

            // The player's docs allow closing the caller's descriptor as soon as setDataSource
            // returns.
            afd.close();

            // prepare blocks until the local asset is ready, so start can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1.0f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speaks whichever side is shown. The German side speaks only the noun, even when updateText
     * shows the pronoun in front of it.
     */
    private void playAudio() {
        if (currentItem == null) {
            return;
        }
        speaker.speak(showGerman ? currentItem.getGerman() : currentItem.getEnglish(), showGerman);
    }

    /**
     * The correct parameter hides the field of the same name and only chooses which shape to draw.
     */
    private void setAnswerIcon(Gender selectedGender, boolean correct) {
        int iconResId = correct ? R.drawable.shape_answer_correct : R.drawable.shape_answer_incorrect;
        Drawable drawable = getResources().getDrawable(iconResId);
        switch (selectedGender) {
            case FEMALE:
                femaleButton.setImageDrawable(drawable);
                break;
            case MALE:
                maleButton.setImageDrawable(drawable);
                break;
            case NEUTRAL:
                neutralButton.setImageDrawable(drawable);
                break;
        }
    }

    private boolean shouldShowSocialPrompt() {
        // Checked after every load, so while the count sits on a multiple of 50, each load shows
        // the prompt again.
        return answeredCount > 0 && //disable first
                (answeredCount % 50 == 0) && //show for every 50 questions
                studyManager.isSocialPrompt() && //disable if turned off
                groupId == -1; // all words mode only
    }

    /**
     * Takes a path inside the app's assets. A missing file is only logged and leaves the current
     * drawable in place.
     */
    private void loadImage(String url) {
        Log.v("TEST", "loadImage "+url);
        InputStream stream = null;
        try {
            // try getting image from assets
            stream = getActivity().getAssets().open(url);

            // image found
            Drawable drawable = Drawable.createFromStream(stream, null);
            // createFromStream returns null for data it cannot decode, which clears the image.
            imageView.setImageDrawable(drawable);
            stream.close();
        } catch (IOException ex) {
            // no image
            Log.v("TEST", "Unable to load image");
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateText() {
        // English side shows English. The German side adds the pronoun in test mode, or in
        // all-words mode while the item's counter is 0; otherwise it shows the bare German word.
        contentView.setText(!showGerman
                ? currentItem.getEnglish()
                : (!testMode && (groupId != -1 || currentItem.getCounter() != 0))
                    ? currentItem.getGerman()
                    : currentItem.getPronoun() + " " + currentItem.getGerman());

        // A counter of 0 shows the first-time instructions; any other value shows the reminder
        // text.
        instructionsView.setText(currentItem.getCounter()==0
                ? R.string.learn_instructions
                : R.string.learn_remember_check);

        if (groupId == -1) {
            // all words mode
            instructionsView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        else if (!testMode) {
            // tutorials
            instructionsView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        else {
            // test mode
            instructionsView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        // The hint appears only in group training, where it is the only way to reveal the hidden
        // image.
        hintView.setVisibility(!testMode && groupId != -1 ? View.VISIBLE : View.GONE);
    }

    private void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void updateCounter() {
        // Shows answeredCount out of totalItems through the learn_counter format string.
        counterView.setText(getString(R.string.learn_counter, answeredCount, totalItems));
    }

    /**
     * Runs when no item is left.
     */
    private void continueLearning() {
        if (groupId != -1) {
            if (testMode) {
                testMode = false;
                // don't show test any more
                studyManager.setTestMode(groupId, false);
                showTrainingPrompt();
            }
            else {
                int correctItems = studyManager.getCorrectItems(groupId);
                showTestResults(correctItems);
            }
        }
        else {
            goBack();
        }
    }

    private void showTestResults(int correctItems) {
        learnLayout.setVisibility(View.GONE);
        testResultsLayout.setVisibility(View.VISIBLE);
        testScoreView.setText(getString(R.string.learn_counter, correctItems, totalItems));
        // Integer division truncates; for example, 7 of 9 gives 700 / 9 = 77, which selects
        // learn_test_notes_75.
        int percent = correctItems*100/totalItems;
        testPercentView.setText(String.valueOf(percent) + "%");

        int noteResId = noteResIds[0];
        // The loop keeps the last threshold the percent reaches and stops at the first one above
        // it.
        for (int i=0; i<thresholds.length; i++) {
            if (percent >= thresholds[i]) {
                noteResId = noteResIds[i];
            }
            else {
                break;
            }
        }

        testNotesView.setText(noteResId);

        // A test retry is offered unless the score is perfect.
        learnAgainButton.setVisibility(percent != 100 ? View.VISIBLE : View.GONE);
    }

    private void showTrainingPrompt() {
        learnLayout.setVisibility(View.GONE);
        testPromptLayout.setVisibility(View.VISIBLE);
        trainingLabel.setText(getString(R.string.learn_training_label, totalItems));
    }

    public static LearnFragment newInstance(int groupId) {
        LearnFragment fragment = new LearnFragment();
        Bundle args = new Bundle();
        // onCreate reads the same key back; pass -1 for all-words mode.
        args.putInt("extra_group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    private void startLearning() {
        testMode = false;
        resetSession();
    }

    private void startTest() {
        testMode = true;
        resetSession();
    }

    /**
     * Stores the mode, zeroes the count and resets the group's progress before the first item
     * loads, so the run starts from zero.
     */
    private void resetSession() {
        studyManager.setTestMode(groupId, testMode);

        answeredCount = 0;
        studyManager.resetGroup(groupId);

        learnLayout.setVisibility(View.VISIBLE);
        testPromptLayout.setVisibility(View.GONE);
        testResultsLayout.setVisibility(View.GONE);

        loadNextItem();
    }

    private void showHint() {
        // The button hides itself once used, until updateText shows it again on the next load.
        hintView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored until an item is loaded, since updateText reads currentItem.
     */
    private void toggleFlip() {
        if (currentItem == null) {
            return;
        }
        showGerman = !showGerman;
        updateText();
    }

    private void showSocialPrompt() {
        SocialDialogFragment dlg = new SocialDialogFragment();
        dlg.show(getActivity().getSupportFragmentManager(), "fragment_social");
    }

    /**
     * Maps the item's code back to its enum value by a linear scan; an unmatched code falls back
     * to MALE, the first one declared.
     */
    private Gender currentGender() {
        String code = currentItem.getGender();
        for (Gender gender : Gender.values()) {
            if (code.equals(gender.getCode())) {
                return gender;
            }
        }

        // shouldn't happen
        return Gender.values()[0];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by newInstance.
        groupId = getArguments().getInt("extra_group_id");

        // Only a group restores its stored mode; all-words mode always starts in training.
        if (groupId != -1) {
            testMode = studyManager.isTestMode(groupId);
        }

        speaker = new TextSpeaker(getActivity());
        // playSound replaces this player on each sound, and onDestroy releases whichever player is
        // current.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        speaker.shutdown();
        // The speaker and player created in onCreate are released here.
        mediaPlayer.release();
    }

}
