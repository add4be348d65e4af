/*
 * Shows one case video in a player whose width is a fixed share of the screen width and whose
 * height is derived from that width. The player's back controls are hidden, and the player view
 * comes from the layout resource.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoVerticalItem;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.view.SizeUtil;

public class CaseVideoDetailFragment extends BaseHaloFragment {
    private JZVideoPlayerStandard videoPlayer;


    public static CaseVideoDetailFragment cancelCountDown() {
        CaseVideoDetailFragment fragment = new CaseVideoDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private CaseVideoVerticalItem caseVideoItem;
    private static final String EXTRA_CASE_VIDEO_DATA = "case_video_data";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void initView() {


        // The fragment view must already exist, since the player is looked up inside getView().
        videoPlayer = (JZVideoPlayerStandard) ViewFinder.findView(getView(), R.id.videoPlayer);

        // Example: on a 1080 px wide screen, 1080 * 1035 / 1125 = 993.6, which is truncated to 993
        // px.
        int w = (int) (ScreenUtil.getScreenWidth(getActivity()) * 1035f / 1125);//视频的显示宽度
        int h = SizeUtil.scaleHeight(1035, 582, w);//高度，按照比例自适应

        // The cast requires the player's parent to be a FrameLayout. Width and height are written
        // into the existing params object rather than set through setLayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        params.width = w;
        params.height = h;

        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_case_video_detail_horizontal;
    }
}
