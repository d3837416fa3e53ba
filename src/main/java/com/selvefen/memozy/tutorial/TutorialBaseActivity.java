/*
 * Base for the tutorial screens. On start it caches the base and parent layouts. On the first
 * window focus change it sizes the parent panel and the close button as fractions of the base
 * height, once per activity instance. Subclasses must set a content view containing layoutBase,
 * layoutParent and imageButtonClose, and override drawUI, calling super, to place their own views.
 */
package com.selvefen.memozy.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selvefen.memozy.R;

public class TutorialBaseActivity extends Activity {

    protected boolean isFirstShown;

    protected ViewGroup layoutBase;
    protected ViewGroup layoutParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstShown = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        layoutBase = (ViewGroup) findViewById(R.id.layoutBase);
        layoutParent = (ViewGroup) findViewById(R.id.layoutParent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have been laid out by the first focus change, so getHeight returns real sizes. The
        // flag is only reset in onCreate, so later focus changes, gained or lost, do nothing.
        if (isFirstShown) {
            drawUI();
            isFirstShown = false;
        }
    }

    public void onCloseClick(View v) {
        finish();
    }

    protected void drawUI() {
        float ratioHeight = 0.65f;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParent.getLayoutParams();
        // The panel takes 65% of the base height; a base 1000 px tall gives a 650 px panel.
        params.height = (int) (layoutBase.getHeight() * ratioHeight);
        layoutParent.setLayoutParams(params);

        // 모든 activity에서 공통 적용
        float ratioTop = 0.01968504f;
        ratioHeight = 0.0656168f;
        ImageButton imageButtonClose = (ImageButton) findViewById(R.id.imageButtonClose);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) imageButtonClose.getLayoutParams();
        params1.topMargin = (int) (layoutBase.getHeight() * ratioTop);
        params1.height = (int) (layoutBase.getHeight() * ratioHeight);
        imageButtonClose.setLayoutParams(params1);

    }
}
