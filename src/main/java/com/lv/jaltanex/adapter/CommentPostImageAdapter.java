/*
 * Feeds a set of square image cells for posting a comment: each cell shows a chosen picture, and
 * while fewer than the maximum are chosen one more cell shows an add-picture icon. setList
 * rebuilds the Images records from picker results. It deletes the previous records through
 * DataHelperForImage, inserts the new ones and keeps descriptions already entered for the same
 * original path. getCount, getItem and getView render the rebuilt mImagesList, and getData returns
 * a copy of it.
 */
package com.lv.jaltanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.entity.Images;
import com.lv.jaltanex.dao.helper.impl.DataHelperForImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommentPostImageAdapter extends BaseAdapter {

    /**
     * Images currently shown, in picker order; only setList replaces its contents.
     */
    private final LinkedList<Images> mImagesList = new LinkedList<>();
    /**
     * Reused scratch list that setList clears and fills before copying it into mImagesList.
     */
    private final LinkedList<Images> mList = new LinkedList<>();
    private final Context mContext;
    /**
     * Limit on picture cells; at this count the add-picture cell is no longer appended.
     */
    private final int mMaxImageCount;

    /**
     * Measured once in getView; zero means the size is still unknown.
     */
    private int mSinglePicSize;
    private LayoutInflater mInflater;

    /**
     * @param context 应用场景
     */
    public CommentPostImageAdapter(Context context, int maxNum) {
        mContext = context;
        mMaxImageCount = maxNum;
    }

    /**
     * No images yields no cells at all. Below the maximum, one extra cell is counted for the add
     * icon: with a maximum of 9, 4 images give 5 cells, while 9 images give exactly 9.
     */
    @Override
    public int getCount() {
        if (mImagesList.size() == 0) {
            return 0;
        } else {
            int count = mImagesList.size();
            if (count < mMaxImageCount) {
                return count + 1;
            } else {
                return count;
            }
        }
    }

    /**
     * Positions past the image list belong to the add-picture cell and yield null.
     */
    @Override
    public Images getItem(int position) {
        if (position < mImagesList.size()) {
            return mImagesList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sizes every cell square and loads the chosen image from its original local path, or the add
     * icon for the trailing cell.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        //Item宽高设置相等
        if (mSinglePicSize == 0) {
            DisplayMetrics dm = parent.getContext().getResources().getDisplayMetrics();
            // Three equal cells across the width less 60dp: at 720px wide and density 2, (720 −
            // 120) / 3 gives 200px.
            mSinglePicSize = Math.round(dm.widthPixels - 60 * dm.density) / 3;
        }

        final InnerViewHolder viewHolder;
        if (convertView == null) {
            convertView = new InnerViewHolder(mInflater.inflate(R.layout.listitem_post_circle_select_img, parent, false)).itemView;
        }
         // Works for recycled views as well, since attach stores the holder as the tag on every
         // inflated row.
         viewHolder = (InnerViewHolder) convertView.getTag();

        //动态设置Item宽高相等
        ImageView iv = viewHolder.imgvImg;
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        lp.width = lp.height = mSinglePicSize;
        iv.setLayoutParams(lp);

        //填充数据
        if (position < mImagesList.size()) {
            //加载选中图片
            Glide.with(parent.getContext()).load(getItem(position).getLocal_path()).into(iv);
        } else {
            //从本地加载预览图
            Glide.with(parent.getContext()).load(R.drawable.ic_add_picture).into(iv);
        }
        return convertView;
    }

    /**
     * Holds the row's ImageView and registers itself as the row's tag so recycled rows skip the
     * lookup.
     */
    private static final class InnerViewHolder {
        ImageView imgvImg;
        View itemView;

        InnerViewHolder(View itemView) {
            attach(itemView);
            imgvImg = itemView.findViewById(R.id.imgv_img);
        }

        private void attach(View itemView) {
            this.itemView = itemView;
            this.itemView.setTag(this);
        }
    }

    /**
     * Returns a snapshot copy that is independent of later setList calls.
     */
    public List<Images> getData() {
        return new ArrayList<>(mImagesList);
    }

    /**
     * Walking the branches below: cut but not compressed uses the cut path, any uncompressed item
     * uses the original path, and a compressed item uses the compressed path, e.g. one both cut
     * and compressed.
     */
    public void setList(List<LocalMedia> selectWebMediaList) {
        DataHelperForImage dataHelperForImage = new DataHelperForImage();
        dataHelperForImage.delete(mImagesList);
        final LinkedList<Images> imagesList = mList;
        imagesList.clear();
        for (int i = 0; i < selectWebMediaList.size(); i++) {
            String path;
            LocalMedia media = selectWebMediaList.get(i);
            // The option path is the cut path, the original path or the compressed path, following
            // the cut and compress flags.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                // 未裁剪也未压缩
                path = media.getPath();
            } else {
                // 压缩过
                path = media.getCompressPath();
            }
            String description = "";
            // Matches on the original path against the old mImagesList entries, which are still
            // present at this point; the last matching non-empty description wins.
            for (int j = 0; j < mImagesList.size(); j++) {
                if (media.getPath().equals(mImagesList.get(j).getLocal_path()) && !TextUtils.isEmpty(mImagesList.get(j).getDescription())) {
                    description = mImagesList.get(j).getDescription();
                }
            }
            DataHelperForImage dataHelper = new DataHelperForImage();
            Images images = new Images();
            // The original path is kept as local path so the next setList can match descriptions
            // and getView can load the picture.
            images.setLocal_path(media.getPath());
            images.setOption_path(path);
            if (!TextUtils.isEmpty(description)) {
                images.setDescription(description);
            }
            dataHelper.insert(images);
            imagesList.add(images);
        }
        // Replaced only after every new record is inserted; the caller must refresh the view
        // afterwards.
        mImagesList.clear();
        mImagesList.addAll(imagesList);
    }
}
