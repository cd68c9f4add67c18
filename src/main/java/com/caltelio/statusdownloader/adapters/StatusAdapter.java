/*
 * Feeds a ListView whose entries are either section-header strings or status file paths. For each
 * row, getView hides both row parts and then shows one of them. A header shows the title text. A
 * status row shows the file's modified time, an image or video label, a thumbnail loaded by Glide,
 * and a download or delete button. Button taps are re-routed through the ListView's item click, so
 * the list's own item listener receives them with the row position.
 */
package com.caltelio.statusdownloader.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.utilities.CONSTANT;
import com.caltelio.statusdownloader.utilities.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatusAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<String> arrayListImagePath;
    private boolean isFromStatusList;

    public StatusAdapter(Activity context, ArrayList<String> arrayListImagePath, boolean isFromStatusList) {
        this.context = context;
        this.arrayListImagePath = arrayListImagePath;
        this.isFromStatusList = isFromStatusList;
    }

    /**
     * Replaces the contents in place on the list given to the constructor, so the caller's list
     * changes too; it does not notify the adapter, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void updateList(ArrayList<String> _arrayList) {
        //clear old list item
        this.arrayListImagePath.clear();
        //Add new list
        arrayListImagePath.addAll(_arrayList);
    }

    @Override
    public int getCount() {
        return arrayListImagePath.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path, so callers needing the path must index the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for looked-up views; getView builds a fresh one on every call instead of storing it
     * on the row.
     */
    private static class MyViewHolder {
        LinearLayout llStatusRaw, llTitle;
        TextView tvStatusType, tvDateTime, tvTitle;
        RelativeLayout rlMain;
        ImageView ivImgVideo, ivDwnldDelete, ivStatusImage;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are reused when convertView is passed in, which is why every visibility, text and
        // image is set again below.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.raw_status_list, parent, false);
        }
        MyViewHolder mViewHolder = new MyViewHolder();
        //reference of LinearLayout
        mViewHolder.llStatusRaw = convertView.findViewById(R.id.rsl_llStatusRaw);
        mViewHolder.llTitle = convertView.findViewById(R.id.rsl_llTitle);
        mViewHolder.rlMain = convertView.findViewById(R.id.rsl_rlMain);
        //reference of TextViews
        mViewHolder.tvTitle = convertView.findViewById(R.id.rsl_tvTitle);
        ///reference of ImageViews
        mViewHolder.ivStatusImage = convertView.findViewById(R.id.rsl_ivStatusImage);
        mViewHolder.ivImgVideo = convertView.findViewById(R.id.rsl_ivImgVideo);
        mViewHolder.tvDateTime = convertView.findViewById(R.id.rsl_tvDateTime);
        mViewHolder.tvStatusType = convertView.findViewById(R.id.rsl_tvStatusType);
        mViewHolder.ivDwnldDelete = convertView.findViewById(R.id.rsl_ivDwnldDelete);
        // Hide both the title and the status row by default
        mViewHolder.llTitle.setVisibility(View.GONE);
        mViewHolder.rlMain.setVisibility(View.GONE);
        // Section headers are stored in the list as plain titles
        if (arrayListImagePath.get(position).equalsIgnoreCase(CONSTANT.NORMAL_APP_STATUS) ||
                arrayListImagePath.get(position).equalsIgnoreCase(CONSTANT.BUSINESS_APP_STATUS) ||
                arrayListImagePath.get(position).equalsIgnoreCase(CONSTANT.DUAL_APP_STATUS) ||
                arrayListImagePath.get(position).equalsIgnoreCase(CONSTANT.SD_CARD_APP_STATUS)) {
            mViewHolder.llTitle.setVisibility(View.VISIBLE);
            mViewHolder.rlMain.setVisibility(View.GONE);
            mViewHolder.tvTitle.setText(arrayListImagePath.get(position));
        } else {
            mViewHolder.llTitle.setVisibility(View.GONE);
            mViewHolder.rlMain.setVisibility(View.VISIBLE);

            final File file = new File(arrayListImagePath.get(position));
            // File.lastModified returns 0 for a missing file, which formats as the epoch time.
            Date lastModDate = new Date(file.lastModified());
            // Pattern gives a two-digit day, month and year, two spaces, then 12-hour time with an
            // AM/PM marker in the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy  hh:mm aa", Locale.getDefault());
            String dateString = dateFormat.format(lastModDate);
            mViewHolder.tvDateTime.setText(dateString);
            mViewHolder.ivDwnldDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forward the button click to the list's item click listener
                    ((ListView) parent).performItemClick(view, position, 0);
                }
            });
            if (isFromStatusList) {
                mViewHolder.ivDwnldDelete.setImageResource(R.drawable.vi_download);
            } else {
                //Show when download Status
                mViewHolder.ivDwnldDelete.setImageResource(R.drawable.vi_delete);
                // The tag carries the row position only in delete mode.
                mViewHolder.ivDwnldDelete.setTag(position);
            }
            String pathLowerCase = file.toString().toLowerCase();

            // Lowercasing makes "PHOTO.JPG" count as an image; any other extension, including an
            // unknown one, is labelled as video.
            if (pathLowerCase.endsWith(".jpg") || pathLowerCase.endsWith(".png") || pathLowerCase.endsWith(".gif") || pathLowerCase.endsWith(".jpeg")) {
                mViewHolder.tvStatusType.setText("Image Status");
                mViewHolder.tvStatusType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vi_image, 0);
                // Resource 0 clears a video overlay icon left on a recycled row.
                mViewHolder.ivImgVideo.setImageResource(0);
            } else {
                mViewHolder.tvStatusType.setText("Video Status ");
                mViewHolder.tvStatusType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vi_video, 0);
                mViewHolder.ivImgVideo.setImageResource(R.drawable.vi_video_icon_white);
            }
            final String listPath = arrayListImagePath.get(position);
            Glide.with(context)
                    .load(listPath)
                    .centerCrop()
                    .placeholder(R.drawable.ic_icon_round)
                    .error(R.drawable.ic_icon_round)
                    .into(mViewHolder.ivStatusImage);
            // Called each time a status row is bound, including when a row scrolls back into view.
            Utils.anim_master(context, mViewHolder.llStatusRaw, R.anim.slide_right_to_left, 524L);
        }
        return convertView;
    }
}
