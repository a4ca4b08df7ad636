/*
 * One picture page of the intro. newInstance packs the slide's ordinal and title string id into
 * the fragment arguments. onViewCreated reads them back and sets the image from the slide's
 * drawable and the title from the string.
 */
package zalrinix.com.germanarticlebuster.intro;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrinix.germanarticlebuster_next.R;

public class IntroSlideFragment extends Fragment {

    public static IntroSlideFragment newInstance(IntroSlide slide, int titleRes) {
        IntroSlideFragment fragment = new IntroSlideFragment();

        Bundle b = new Bundle();
        // The ordinal is stored instead of the enum, and it is turned back into a slide through
        // IntroSlide.values() when the view is built.
        b.putInt("extra_slide", slide.ordinal());
        b.putInt("extra_title", titleRes);
        // The framework keeps a fragment's arguments, so a fragment recreated after a
        // configuration change still knows its slide and title.
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_intro_picture_slide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int slideIndex = getArguments().getInt("extra_slide");
        int titleRes = getArguments().getInt("extra_title");

        ImageView ivSlidePicture = view.findViewById(R.id.ivSlidePicture);
        TextView tvSlideTitle = view.findViewById(R.id.tvSlideTitle);

        Drawable drawable = getResources().getDrawable(IntroSlide.values()[slideIndex].getDrawableRes());
        ivSlidePicture.setImageDrawable(drawable);
        tvSlideTitle.setText(titleRes);
    }
}
