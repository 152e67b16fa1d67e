/*
 * Shows a list of image URLs as a scrolling strip of pictures, one item per URL. The list passed
 * to the constructor is kept by reference, so the item count follows whatever that list holds when
 * the RecyclerView asks, and a null list yields no items. Each bound holder hands its URL to the
 * shared ImageLoader singleton, which loads the picture into the item's ImageView.
 */
package cn.elmetra.oversea.tv.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.elmetra.tecon.vstoresubclient.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DetailImgZoomAdapter extends RecyclerView.Adapter<DetailImgZoomAdapter.ViewHodler>{
    private List<String> mImagUrl;
    private LayoutInflater mInflater;

    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public DetailImgZoomAdapter(Context context, List<String> imagUrl){
        mInflater = LayoutInflater.from(context);
        mImagUrl = imagUrl;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so onBindViewHolder is never asked for a position and
        // never reads the list.
        return mImagUrl != null ? mImagUrl.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHodler hodler, int position) {
        mImageLoader.displayImage(mImagUrl.get(position),hodler.mImgScreens);
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_detail_img_zoom,parent,false);
        return new ViewHodler(view);
    }

    public static class ViewHodler extends RecyclerView.ViewHolder{
        ImageView mImgScreens;
        public ViewHodler(View itemView) {
            super(itemView);
            mImgScreens = (ImageView) itemView.findViewById(R.id.img_screen_bg);
        }
    }
}
