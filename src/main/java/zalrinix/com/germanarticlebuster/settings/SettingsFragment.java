/*
 * Binds three preference controls and a reset button to the shared StudyManager. Each control is
 * first set from the stored value and only then given its listener, so that first setChecked or
 * setProgress call writes nothing back. After that, every toggle or slider move goes straight to a
 * StudyManager setter. The reset button clears word progress and tutorial state in two calls.
 */
package zalrinix.com.germanarticlebuster.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.study.StudyManager;

/**
 * Drawer screen for the stored preferences and the progress reset. Changes are stored at once.
 */
public class SettingsFragment extends Fragment {
    /**
     * Read when the fragment is constructed, so App.onCreate must already have created the
     * StudyManager.
     */
    private final StudyManager studyManager = App.getApp().getStudyManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_settings);

        CompoundButton playSound = view.findViewById(R.id.swPlaySound);
        playSound.setChecked(studyManager.isPlaySound());
        playSound.setOnCheckedChangeListener((button, checked) -> studyManager.setPlaySound(checked));

        CompoundButton socialPrompt = view.findViewById(R.id.swSocialPrompt);
        socialPrompt.setChecked(studyManager.isSocialPrompt());
        socialPrompt.setOnCheckedChangeListener((button, checked) -> studyManager.setSocialPrompt(checked));

        SeekBar feedbackSpeed = view.findViewById(R.id.sbFeedbackSpeed);
        // The slider position is the stored value itself. DrawerTest shows a stored 5 giving a 50
        // ms answer delay in LearnFragment.
        feedbackSpeed.setProgress(studyManager.getFeedbackSpeed());
        feedbackSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores on every progress change, from the user or from code, because fromUser is
                // ignored; each step of a drag is written.
                studyManager.setFeedbackSpeed(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Every word due again and every tutorial group back in its first mode.
        view.findViewById(R.id.btResetProgress).setOnClickListener(v -> {
            studyManager.resetDictionary();
            studyManager.resetTutorials();
        });
    }
}
