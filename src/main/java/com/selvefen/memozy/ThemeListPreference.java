/*
 * A settings entry with nine theme choices, each a tappable row with a radio button, plus an extra
 * "present" row. It stores the chosen index as an int under the preference key. onCreateView tags
 * each row and button with its index 0–8 and gives them a shared listener that checks the matching
 * button and commits the index. While the Settings lock flag is set, only the first three rows and
 * the present row are visible. Tapping the present row clears the lock, shows a rating dialog and
 * shows all nine rows. The lists are filled only in onCreateView, so both drawUI methods need it
 * to have run first.
 */
package com.selvefen.memozy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.selvefen.memozy.utils.Settings;
import com.sbstrm.appirater.Appirater;

import java.util.ArrayList;

/**
 * テーマカラーの選択
 */
public class ThemeListPreference extends Preference {

	/**
	 * List position equals the tag set on each view, so radioButtons.get(i) is theme i.
	 */
	private ArrayList<ViewGroup> viewGroups = null;
    private ArrayList<RadioButton> radioButtons = null;
    private ViewGroup presentViewGroup = null;
    private RadioButton presentRadioButton = null;

	/**
	 * コンストラクタ
     * @param context コンテキスト
     * @param attrs 属性値
	 */
	public ThemeListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must hold layout1–9, layoutPresent, radioButton1–9 and radioButtonPresent. A
		// missing id gives null, and the setTag or setOnClickListener call that follows fails.
		setLayoutResource(R.layout.preference_themelist);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		View view = super.onCreateView(parent);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row and its radio button carry the same Integer tag, so tapping either one
                // selects the same theme.
                int value = (Integer) v.getTag();
                drawUI(value);
                // The buttons are updated before the value is written. commit() writes
                // synchronously.
                updatePreference(value);
            }
        };

        View.OnClickListener onPresentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the locked state does anything here, so once the lock is cleared these taps
                // are ignored.
                if( Settings.getLockThemeColorful() ){
                    Settings.setLockThemeColorful(false );
                    Appirater.showRateDialog(getContext(), null );
                    // The no-argument drawUI changes only row visibility, not which radio button
                    // is checked.
                    drawUI();
                }
            }
        };

        viewGroups = new ArrayList<ViewGroup>();
        radioButtons = new ArrayList<RadioButton>();

        {
            // Rows layout1 to layout9 get tags 0 to 8 in order.
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout1);
            viewGroup.setTag(0);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout2);
            viewGroup.setTag(1);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout3);
            viewGroup.setTag(2);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout4);
            viewGroup.setTag(3);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout5);
            viewGroup.setTag(4);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout6);
            viewGroup.setTag(5);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout7);
            viewGroup.setTag(6);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout8);
            viewGroup.setTag(7);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.layout9);
            viewGroup.setTag(8);
            viewGroup.setOnClickListener(onClickListener);
            viewGroups.add(viewGroup);
        }
        {
            // The present row has no tag because its listener never reads one.
            presentViewGroup = (ViewGroup)view.findViewById(R.id.layoutPresent);
            presentViewGroup.setOnClickListener(onPresentClickListener);
        }
        {
            // Each radio button's tag matches the row with the same number.
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton1);
            radioButton.setTag(0);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton2);
            radioButton.setTag(1);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton3);
            radioButton.setTag(2);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton4);
            radioButton.setTag(3);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton5);
            radioButton.setTag(4);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton6);
            radioButton.setTag(5);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton7);
            radioButton.setTag(6);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton8);
            radioButton.setTag(7);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton9);
            radioButton.setTag(8);
            radioButton.setOnClickListener(onClickListener);
            radioButtons.add(radioButton);
        }
        {
            presentRadioButton = (RadioButton) view.findViewById(R.id.radioButtonPresent);
            presentRadioButton.setOnClickListener(onPresentClickListener);
        }

        // Row visibility is set from the lock when the view is built. The checked button is set
        // later, in onBindView.
        drawUI();

        return view;
	}

    /**
     * UIを描画
     */
    protected void drawUI(){

        // Unlocked: all nine rows show and the present row is hidden.
        if( !Settings.getLockThemeColorful() ){
            for (ViewGroup viewGroup : viewGroups) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            presentViewGroup.setVisibility( View.GONE );
        }else{
            for( int i = 0 ; i < viewGroups.size(); i++){
                ViewGroup viewGroup = viewGroups.get(i);
                // Locked: only indices 0, 1 and 2 stay visible.
                viewGroup.setVisibility( i < 3 ? View.VISIBLE : View.GONE );
            }
            presentViewGroup.setVisibility( View.VISIBLE );
        }
    }

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {

		// The string read here is what reaches onSetInitialValue as defaultValue.
		return a.getString(index);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// The stored index is 0 if nothing is saved. A stored value outside 0–8 makes drawUI(int)
		// throw.
		int value = getPersistedInt(0);
		   drawUI(value);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		int value = getPersistedInt(0);
		
		// When not restoring, the persisted value (or 0) is written back, so the key exists from
		// then on.
		if (!restoreValue) {
			persistInt(value);
		}
	}
	
	/**
	 * UIを描画
	 * @param value 選択インデックス
	 */
	private void drawUI(int value){
		
		// value must be 0–8 for get() to succeed.
		RadioButton selectRadioButton = radioButtons.get(value);
		
		for (RadioButton radioButton : radioButtons) {
			// Views are compared by identity, so exactly one button ends up checked.
			radioButton.setChecked( radioButton.equals(selectRadioButton));
		}
	}
	
	/**
	 * 設定を反映
	 * @param value 選択インデックス
	 */
	private void updatePreference(int value){
		SharedPreferences.Editor editor = getEditor();
		// The index is stored under this preference's own key, where getPersistedInt in onBindView
		// reads it back.
		editor.putInt(getKey(), value);
		editor.commit();
	}
}
