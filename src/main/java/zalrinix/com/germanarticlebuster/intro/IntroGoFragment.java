/*
 * Last intro page, which shows a single Go button. Tapping it sets the study manager's show-intro
 * flag to false and replaces the home container's content with the home screen.
 */
package zalrinix.com.germanarticlebuster.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

import zalrinix.com.germanarticlebuster.App;
import zalrinix.com.germanarticlebuster.common.FragmentUtils;
import zalrinix.com.germanarticlebuster.home.HomeFragment;

public class IntroGoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_intro_go_slide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView btGo = view.findViewById(R.id.btGo);
        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getApp().getStudyManager().setShowIntro(false);
                // The swap is not added to the back stack, so pressing back on the home screen
                // does not return to the intro.
                FragmentUtils.showFragment(getActivity().getSupportFragmentManager(), new HomeFragment(), false);
            }
        });
    }
}
