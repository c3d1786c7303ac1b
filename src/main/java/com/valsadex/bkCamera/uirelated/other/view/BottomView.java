/*
 * Builds its two labels in code, Photo as child 0 and Video as child 1, and reports taps to a
 * single listener; the screen tests depend on this child order. init must run before the first
 * tap, because onClick calls mListener directly. The same select method colours the labels for the
 * initial mode and for each tap, and isTouchEnabled lets the owner freeze the choice.
 */
package com.valsadex.bkCamera.uirelated.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.bkCamera.uirelated.other.Language.Strings;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.UtilTools;
import com.valsadex.mubai_camera.R;

/** The photo/video selector under the shutter: two labelled choices, the chosen one bright. */
public class BottomView extends LinearLayout implements View.OnClickListener {

    public interface OnScrollerChangeListener {
        /** isVideo: true when Video is chosen, false for Photo. */
        void onScrollerChangeListener(boolean isVideo);
    }

    private final TextView mPhoto, mVideo;
    private OnScrollerChangeListener mListener;
    /**
     * While false, a tap changes neither the colours nor the listener. setTouchEnabled is the only
     * way to change it.
     */
    private boolean isTouchEnabled = true;

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPhoto = addChoice(R.string.App_Photo);
        mVideo = addChoice(R.string.App_Video);
    }

    private TextView addChoice(int text) {
        TextView choice = new TextView(getContext());
        choice.setText(Strings.getString(text, getContext()));
        int padding = UtilTools.dp2px(getContext(), 12);
        choice.setPadding(padding, padding, padding, padding);
        choice.setOnClickListener(this);
        addView(choice);
        return choice;
    }

    public void init(OnScrollerChangeListener listener, boolean isTakePhoto) {
        mListener = listener;
        // Sets the colours only and does not call the listener, so the caller must set up its own
        // mode state for the starting mode.
        select(!isTakePhoto);
    }

    public void setTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    @Override
    public void onClick(View v) {
        if (!isTouchEnabled)
            return;
        // The colours change before the listener runs. A tap on the label that is already chosen
        // still calls the listener again.
        select(v == mVideo);
        mListener.onScrollerChangeListener(v == mVideo);
    }

    private void select(boolean isVideo) {
        // The chosen label gets appwhite and the other gets appwhite_transparent40;
        // CameraScreenTest compares against these two colours.
        mPhoto.setTextColor(getResources().getColor(isVideo ? R.color.appwhite_transparent40 : R.color.appwhite));
        mVideo.setTextColor(getResources().getColor(isVideo ? R.color.appwhite : R.color.appwhite_transparent40));
    }
}
