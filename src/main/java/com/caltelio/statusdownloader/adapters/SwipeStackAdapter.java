/*
 * Turns each path in a list into a swipe card, showing images in an ImageView and anything else in
 * a VideoView with a play/pause icon. The list is the same object the activity holds, so removals
 * there show up once notifyDataSetChanged is called. The card type is chosen by the lowercased
 * file extension.
 */
package com.caltelio.statusdownloader.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.caltelio.statusdownloader.R;

import java.io.File;
import java.util.ArrayList;

public class SwipeStackAdapter extends BaseAdapter {
    private String TAG = "_Swipe_stack_adapter";
    private Activity activity;
    private ArrayList<String> statusArrayList;
    private boolean isFromStatusList;

    public SwipeStackAdapter(Activity activity, ArrayList<String> statusArrayList, boolean isFromStatusList) {
        this.activity = activity;
        this.statusArrayList = statusArrayList;
        this.isFromStatusList = isFromStatusList;
    }

    @Override
    public int getCount() {
        return statusArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike StatusAdapter, returns the path string itself.
        return statusArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no reused card arrives; reused cards have their visibilities set
        // again in both branches below.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            convertView =layoutInflater.inflate(R.layout.raw_swipe_card, parent, false);
        }
        ImageView ivStatus = convertView.findViewById(R.id.rsc_ivStatus);
        final VideoView vvStatus = convertView.findViewById(R.id.rsc_vvStatus);
        final ImageView ivPlayIcon = convertView.findViewById(R.id.rsc_ivPlayIcon);
        TextView tvTitle = convertView.findViewById(R.id.rsc_tvTitle);

        final String statusPath = statusArrayList.get(position);

        File file = new File(statusPath);
        String pathLowerCase = file.toString().toLowerCase();

        // Images go to the ImageView, anything else is played in the VideoView
        if (pathLowerCase.endsWith(".jpg") || pathLowerCase.endsWith(".png") || pathLowerCase.endsWith(".gif") || pathLowerCase.endsWith(".jpeg")) {
            ivStatus.setVisibility(View.VISIBLE);
            vvStatus.setVisibility(View.GONE);
            ivPlayIcon.setVisibility(View.GONE);
            tvTitle.setText("Image Status");
            ivStatus.setImageURI(Uri.parse(statusPath));
        } else {
            ivStatus.setVisibility(View.GONE);
            vvStatus.setVisibility(View.VISIBLE);
            ivPlayIcon.setVisibility(View.VISIBLE);
            // Gets the path directly, and seekTo(1) moves to 1 millisecond without starting
            // playback, so the video waits for a tap on the play icon.
            vvStatus.setVideoPath(statusPath);
            tvTitle.setText("Video Status");
            vvStatus.requestFocus();
            vvStatus.seekTo(1);
        }

        // Toggles on the current playing state and swaps the icon between the play image and its
        // transparent version; it is also attached on image cards, where the icon is hidden.
        ivPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vvStatus.isPlaying()) {
                    vvStatus.pause();
                    ivPlayIcon.setImageResource(R.drawable.vi_play);
                } else {
                    vvStatus.start();
                    ivPlayIcon.setImageResource(R.drawable.vi_play_trans);
                }
            }
        });

        return convertView;
    }
}
