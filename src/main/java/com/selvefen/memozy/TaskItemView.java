/*
 * A RelativeLayout that draws one row of a nested task list. It colors itself by whether its
 * indent depth is odd or even, strikes through completed text, and shows a tag icon and a
 * background strip while its content panel is dragged sideways. Child views are found by id on
 * first use and cached in fields, so the inflated layout must hold those ids before any setter
 * runs. The color setters and onDraw all go through drawColor, and setChecked reads the same
 * indent level, so colors follow the depth. setPanningFlag picks the tag image, and
 * setPanningPosition reads that flag to choose the side, so set the flag before moving the panel.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvefen.memozy.utils.Settings;

/**
 * アイテムの表示
 */
public class TaskItemView extends RelativeLayout {

    // パン移動の状態
    public enum PanningFlag {
        /**
         * None hides the tag image. LeftOff, LeftOn and Delete put the tag and strip on the right
         * edge, and every other value, None included, puts them on the left (see
         * setPanningPosition).
         */
        None,
        RightOff,
        RightOn,
        LeftOff,
        LeftOn,
        Check,
        Redo,
        Delete
    }

    // アイテムの種別
    public enum CellType {
        /**
         * Closer hides the indent view with GONE, which frees its space, but makes the text
         * INVISIBLE, which keeps its space (see setCellType).
         */
        Normal,     // 通常
        Closer,     // 閉じる
    }

    // コンポーネント
    private IndentView indentView;
    /**
     * Each child view is null until its getter first looks it up by id, and is reused after that.
     */
    private View bgPatternView;
    private LinearLayout panningLayout;
    private View separatorView;
    private TextView textView;
    private ImageView tagImageView;
    private View pullDownView;

    // 奇数階層のカラーその他
    private int oddColor;
    /**
     * Until setOddDepthColor runs, each value is 0, which Android reads as a fully transparent
     * color.
     */
    private int oddSeparatorColor;
    private int oddTextColor;
    private int oddCompleteTextColor;
    private int oddStrikeColor;

    // 偶数階層のカラーその他
    private int evenColor;
    /**
     * These mirror the odd palette for rows whose indent level is even, level 0 included.
     */
    private int evenSeparatorColor;
    private int evenTextColor;
    private int evenCompleteTextColor;
    private int evenStrikeColor;

    // 完了時trueとなる
    private boolean isChecked;

    // パン移動の状態
    private PanningFlag panningFlag = PanningFlag.None;


    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public TaskItemView(Context context) {
        super(context);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs ATTR
     */
    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs ATTR
     * @param defStyle スタイル
     */
    public TaskItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colors are set again on every draw, so a changed Settings.getShadowFont value shows up
        // the next time the framework draws this view.
        drawColor();
    }

    /**
     * 階層の深さを設定
     * @param indentLevel 階層
     */
    public void setIndentLevel(int indentLevel) {
        getIndentView().setIndentLevel(indentLevel);
        // Colors are redone because the parity may have changed, for example going from level 2 to
        // level 3 moves the row from the even palette to the odd one.
        drawColor();
    }

    /**
     * 奇数階層のカラーを設定
     * @param color カラー
     * @param separatorColor セパレータのカラー
     * @param textColor テキストのカラー
     * @param completeTextColor 完了時のテキストカラー
     * @param strikeColor 背景パターンのカラー
     */
    public void setOddDepthColor(int color,int  separatorColor,int textColor,int completeTextColor,int strikeColor){
        oddColor = color;
        oddSeparatorColor = separatorColor;
        oddTextColor = textColor;
        oddCompleteTextColor = completeTextColor;
        oddStrikeColor = strikeColor;
        // The five values are stored first so that drawColor reads the new palette. This runs
        // straight away even if the row is at an even depth.
        drawColor();
    }

    /**
     * 偶数階層のカラーを設定
     * @param color カラー
     * @param separatorColor セパレータのカラー
     * @param textColor テキストのカラー
     * @param completeTextColor 完了時のテキストカラー
     * @param strikeColor 背景パターンのカラー
     */
    public void setEvenDepthColor(int color,int separatorColor,int textColor,int completeTextColor,int strikeColor){
        evenColor = color;
        evenSeparatorColor = separatorColor;
        evenTextColor = textColor;
        evenCompleteTextColor = completeTextColor;
        evenStrikeColor = strikeColor;
        // This is the same as setOddDepthColor: store, then recolor with the palette for the
        // current depth.
        drawColor();
    }

    /**
     * テキストをセットする
     * @param text テキスト
     */
    public void setText(String text){
        getTextView().setText(text);
    }

    /**
     * パネルの表示/非表示
     * @param visibility 表示状態
     */
    public void setContentVisibility(int visibility){
        // Only the indent and the sliding panel change. The separator, pull-down view, tag image
        // and pattern strip keep their own visibility.
        getIndentView().setVisibility(visibility);
        getPanningLayout().setVisibility(visibility);
    }

    /**
     * パネルの表示位置を変更する
     * @param xPos X座標位置
     */
    public void setPanningPosition(float xPos){
        // A positive xPos slides the panel right and a negative one slides it left. The tag and
        // the strip below are placed from this same value.
        getPanningLayout().setTranslationX(xPos);
        boolean isRight = false;

        // The side comes from the current flag: LeftOff, LeftOn and Delete give right, and all the
        // rest give left, the default for None.
        switch (panningFlag) {
            case None:
                break;

            case RightOff:
                isRight = false;
                break;

            case RightOn:
                isRight = false;
                break;

            case LeftOff:
                isRight = true;
                break;

            case LeftOn:
                isRight = true;
                break;

            case Check:
                isRight = false;
                break;

            case Redo:
                isRight = false;
                break;

            case Delete:
                isRight = true;
                break;
        }

        // 位置合わせ
        float imageOffset = (isRight ? getPanningLayout().getWidth() - 25 : -14);
        // Tag x = xPos + indent width + offset. On the right with xPos -60, indent 40 and panel
        // width 300: -60 + 40 + (300 - 25) = 255. On the left with xPos 60 and indent 40: 60 + 40
        // - 14 = 86.
        getTagImageView().setTranslationX(xPos + getIndentView().getWidth() + imageOffset);

        // The strip is hidden only when xPos is exactly 0, so any nonzero drag shows it.
        if (xPos == 0) {
            getBgPatternView().setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (LayoutParams)getBgPatternView().getLayoutParams();

            if (isRight)
            {
                // getRight is the panel's laid-out edge, not counting the translation. With a
                // right edge of 340 and xPos -60, the strip starts at 280 and is 60 wide, covering
                // the gap the panel left.
                params.leftMargin = Math.round(getPanningLayout().getRight() + xPos);
                params.width = Math.round(- xPos);
            }
            else
            {
                // On the left the strip starts where the indent ends and is as wide as the drag
                // distance.
                params.leftMargin = getIndentView().getRight();
                params.width = Math.round(xPos);
            }
            // The strip takes the whole row's current height, which is 0 until the row has been
            // laid out.
            params.height = getHeight();
            // Setting the changed params back is what makes the new margin and size apply.
            getBgPatternView().setLayoutParams(params);

            getBgPatternView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * パネル移動の状態を設定
     * @param panningFlag パネル移動の状態
     */
    public void setPanningFlag(PanningFlag panningFlag) {
        // When the flag is unchanged the method returns at once, so the image is not reloaded on
        // repeated calls.
        if (this.panningFlag != panningFlag) {
            this.panningFlag = panningFlag;

            // 0 means no image, and only None leaves it at 0.
            int resourceId = 0;
            switch (panningFlag) {
                case None:
                    break;

                case RightOff:
                    resourceId = R.drawable.tag_list_right_off;
                    break;

                case RightOn:
                    resourceId = R.drawable.tag_list_right_on;
                    break;

                case LeftOff:
                    resourceId = R.drawable.tag_list_left_off;
                    break;

                case LeftOn:
                    resourceId = R.drawable.tag_list_left_on;
                    break;

                case Check:
                    resourceId = R.drawable.tag_list_check;
                    break;

                case Redo:
                    resourceId = R.drawable.tag_list_redo;
                    break;

                case Delete:
                    resourceId = R.drawable.tag_list_delete;
                    break;
            }

            if (resourceId == 0) {
                getTagImageView().setVisibility(View.GONE);
            }
            else {
                getTagImageView().setVisibility(View.VISIBLE);
                getTagImageView().setImageResource(resourceId);
            }
        }
    }

    /**
     * パン移動の状態を返す
     * @return パン移動の状態
     */
    public PanningFlag getPanningFlag() {
        return panningFlag;
    }

    /**
     * セルの種別を設定する
     * @param cellType セルの種別
     */
    public void setCellType(CellType cellType) {
        // Closer rows hide both the indent and the text, but the panel, separator and pull-down
        // stay as they are.
        getIndentView().setVisibility( (cellType == CellType.Closer) ? View.GONE : View.VISIBLE );
        getTextView().setVisibility( (cellType == CellType.Closer) ? View.INVISIBLE : View.VISIBLE );
    }

    /**
     * 完了済みにする
     * @param isChecked 完了時true
     */
    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
        // Parity is worked out the same way as in drawColor, so both pick the same palette. In
        // Java -1 % 2 is -1, so negative odd levels also count as odd.
        boolean isOdd = getIndentView().getIndentLevel() % 2 != 0;

        TextView textView = getTextView();
        if (isChecked){
            // OR adds the strike-through bit and keeps the other paint flags. The AND with its
            // complement below clears only that bit.
            textView.setPaintFlags( textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

            int finishColor =  isOdd ? oddCompleteTextColor : evenCompleteTextColor ;
            textView.setTextColor(finishColor);

        }else{
            textView.setPaintFlags( textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) );

            int enableColor = isOdd ? oddTextColor : evenTextColor;
            textView.setTextColor(enableColor);
        }
    }

    /**
     * 引っ張り下げの高さを設定
     * @param height 高さ
     */
    public void setPullDownHeight(float height){
        // A height of zero or less hides the view. A positive height is rounded, so 12.6 becomes
        // 13. The cast means the view's parent must be a LinearLayout.
        if (height > 0) {
            getPullDownView().setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams)getPullDownView().getLayoutParams();
            params.height = Math.round(height);
            getPullDownView().setLayoutParams(params);
        }
        else {
            getPullDownView().setVisibility(View.GONE);
        }
    }

    /**
     * インデント用View詳細情報の取得
     * @return インデント用View詳細情報
     */
    private IndentView getIndentView() {
        // findViewById returns null when the id is missing. The field then stays null and the
        // lookup is tried again on the next call.
        if (indentView == null) {
            indentView = (IndentView)findViewById(R.id.indentView);
        }

        return indentView;
    }

    /**
     * 背景パターンのViewを返す
     * @return 背景パターンのView
     */
    private View getBgPatternView() {
        if (bgPatternView == null) {
            bgPatternView = findViewById(R.id.bgPatternView);
        }

        return bgPatternView;
    }

    /**
     * 設定パネルのレイアウト情報を返す
     * @return 設定パネルのレイアウト情報
     */
    private LinearLayout getPanningLayout() {
        if (panningLayout == null) {
            panningLayout = (LinearLayout)findViewById(R.id.panningLayout);
        }

        return panningLayout;
    }

    /**
     * セパレータVIEWを返す
     * @return セパレータVIEW
     */
    public View getSeparatorView() {
        // Unlike most of the other getters this one is public, so outside code can reach the
        // separator.
        if (separatorView == null) {
            separatorView = findViewById(R.id.separatorView);
        }

        return separatorView;
    }

    /**
     * テキスト部を取得
     * @return テキスト部
     */
    public TextView getTextView() {
        // This getter is public as well, so outside code can change the text view directly.
        // drawColor and setChecked may then overwrite its color and background.
        if (textView == null) {
            textView = (TextView) findViewById(R.id.textView);
        }

        return textView;
    }

    /**
     * タグ用イメージを返す
     * @return タグ用イメージ
     */
    private ImageView getTagImageView() {
        if (tagImageView == null) {
            tagImageView = (ImageView)findViewById(R.id.tagImageView);
        }

        return tagImageView;
    }

    /**
     * 引っ張り下げViewを返す
     * @return 引っ張り下げView
     */
    private View getPullDownView() {
        if (pullDownView == null) {
            pullDownView = findViewById(R.id.pullDownView);
        }

        return pullDownView;
    }

    /**
     * 色を設定に合わせて更新する
     */
    private void drawColor(){
        // The indent view gets both base colors whatever this row's parity is.
        getIndentView().setIndentColor(oddColor,evenColor);

        boolean isOdd = getIndentView().getIndentLevel() % 2 != 0;
        if (isOdd){
            // The text color depends on both parity and completion, the same choice setChecked
            // makes.
            getTextView().setTextColor(isChecked ? oddCompleteTextColor : oddTextColor);
            getTextView().setBackgroundColor(oddColor);
            getSeparatorView().setBackgroundColor(oddSeparatorColor);

        }else{
            getTextView().setTextColor(isChecked ? evenCompleteTextColor : evenTextColor);
            getTextView().setBackgroundColor(evenColor);
            getSeparatorView().setBackgroundColor(evenSeparatorColor);
        }

        // The pattern uses the strike color of the row's depth.
        getBgPatternView().setBackgroundColor(isOdd ? oddStrikeColor : evenStrikeColor);

        // A radius of 0 with a transparent color turns off a shadow that an earlier call may have
        // set.
        if( Settings.getShadowFont() ){
            getTextView().setShadowLayer(0.5f, 0.0f, 0.5f, Color.DKGRAY);
        }else{
            getTextView().setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);
        }
    }
}
