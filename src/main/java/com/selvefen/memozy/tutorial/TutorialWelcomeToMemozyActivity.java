/*
 * Shows one image inside layoutParent, with margins set as fractions of its size, and opens
 * TutorialCreateNewCategoryActivity when onNextClick is called.
 */
package com.selvefen.memozy.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvefen.memozy.R;

public class TutorialWelcomeToMemozyActivity extends TutorialBaseActivity {

    private ImageView imageViewMoveCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_welcome_to_memozy);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This step looks up layoutParent itself; drawUI reads its size for the margins.
        layoutParent = (FrameLayout)findViewById(R.id.layoutParent);
        imageViewMoveCategory = (ImageView)findViewById(R.id.imageViewMoveCategory);
    }


    @Override
    protected void drawUI() {
        super.drawUI();
        // Left and right are ratios of the parent's width, top and bottom of its height; e.g. at
        // height 1920 the top margin is (int)(1920 * 0.083739837) = 160px and the bottom 515px.
        float ratio_layoutMoveCategory_left = 0.058888889f;
        float ratio_layoutMoveCategory_top = 0.083739837f;
        float ratio_layoutMoveCategory_right = 0.053333333f;
        float ratio_layoutMoveCategory_bottom = 0.268292682f;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageViewMoveCategory.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParent.getWidth() * ratio_layoutMoveCategory_left);
        layoutParams.topMargin = (int)(layoutParent.getHeight() * ratio_layoutMoveCategory_top);
        layoutParams.rightMargin = (int)(layoutParent.getWidth() * ratio_layoutMoveCategory_right);
        layoutParams.bottomMargin = (int)(layoutParent.getHeight() * ratio_layoutMoveCategory_bottom);
        imageViewMoveCategory.setLayoutParams(layoutParams);
        imageViewMoveCategory.setVisibility(View.VISIBLE);
    }

    public void onNextClick(View view) {
        Intent intent = new Intent(this, TutorialCreateNewCategoryActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish removes this screen, so Back does not return to it.
        finish();
    }
}
