/*
 * Shows study progress: when its view is created it reads one StudyStatistics snapshot from the
 * study manager and writes today's count, the learned-once count out of the total, and two
 * percentages as text and progress bars. The values are not refreshed while the view stays on
 * screen.
 */
package zalrinix.com.germanarticlebuster.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.ActionBarStyle;
import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.AppUtils;
import zalrinix.com.germanarticlebuster.study.model.StudyStatistics;

public class ProgressFragment extends Fragment {
    private TextView todayDetails;
    private TextView learnOnceDetails;
    private TextView learnOncePercent;
    private TextView longPercent;
    private ProgressBar learnOnceBar;
    private ProgressBar longBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.setupToolbar(getActivity(), ActionBarStyle.HOME, R.string.title_progress);

        todayDetails = view.findViewById(R.id.tvTodayDetails);
        learnOnceDetails = view.findViewById(R.id.tvLearnOnceDetails);
        learnOncePercent = view.findViewById(R.id.tvLearnOncePercent);
        learnOnceBar = view.findViewById(R.id.pbLearnOnce);
        longPercent = view.findViewById(R.id.tvLongPercent);
        longBar = view.findViewById(R.id.pbLong);

        updateProgress();
    }


    private void updateProgress() {
        StudyStatistics stats = App.getApp().getStudyManager().getLearningStatistics();

        // Float arithmetic keeps fractions for the text, e.g. 37 learned of 120 gives 30.83
        // percent before formatting.
        float firstPercent = 100f * stats.getLearnedOnce() / stats.getTotal();
        float secondPercent = 100f * stats.getCorrectLearnPoints() / stats.getTotalLearnPoints();

        todayDetails.setText(getString(R.string.label_progress_today_details, stats.getLearnedToday()));
        learnOnceDetails.setText(getString(R.string.label_progress_learned_once_details, stats.getLearnedOnce(), stats.getTotal()));
        learnOncePercent.setText(getString(R.string.label_progress_percent, firstPercent));
        // Integer division truncates for the bar: 100 * 37 / 120 is 30. This bar is filled on a 0
        // to 100 scale, while longBar scales by its own getMax().
        learnOnceBar.setProgress(100 * stats.getLearnedOnce() / stats.getTotal());
        longPercent.setText(getString(R.string.label_progress_percent, secondPercent));
        // Multiplies before dividing so the truncation happens last; with 45 of 60 points and a
        // max of 100 this gives 4500 / 60 = 75.
        longBar.setProgress(stats.getCorrectLearnPoints() * longBar.getMax() / stats.getTotalLearnPoints());
    }
}
