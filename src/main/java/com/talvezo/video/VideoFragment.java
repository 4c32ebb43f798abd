package com.talvezo.video;

import com.talvezo.NamedScreenFragment;
import com.talvezo.R;

/**
 * The Video screen; it only names itself.
 */
public class VideoFragment extends NamedScreenFragment {

    public VideoFragment() {
        super(R.string.nav_item_video);
    }
}
