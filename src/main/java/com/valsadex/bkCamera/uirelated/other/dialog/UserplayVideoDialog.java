/*
 * Builds its layout in code: a looping video above an OK button that dismisses the dialog.
 */
package com.valsadex.bkCamera.uirelated.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.valsadex.mubai_camera.R;

/** The tutorial dialog: plays a tutorial clip until it is closed. */
public class UserplayVideoDialog extends Dialog {

    /** type 0: how to connect, the one tutorial the app has. */
    public UserplayVideoDialog(Context context, int type) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        VideoView video = new VideoView(context);
        video.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tutorial_connect));
        // Looping is set once the player is prepared, so the clip repeats until the dialog is
        // closed.
        video.setOnPreparedListener(player -> player.setLooping(true));
        video.start();
        // A 4:3 box as wide as the screen; a screen 1080 pixels wide gives a height of 810 pixels.
        int height = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        root.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        Button close = new Button(context);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        setContentView(root);
    }
}
