package app.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrBookDetailActivity;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;

import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * Builds and binds one banner page. Image loading and the click launch use the Context given to
 * the constructor, not the one passed to onBind.
 */
public class BannerHolder implements MZViewHolder<GrDiscoverPackage.Data.BannerInfo> {

    private ImageView cover;
    private Context context;

    public BannerHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context) {
        // With a null parent, the root's layout_ attributes in banner_item are not applied during
        // inflation.
        View v = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        // Holds the view from the latest createView call, and onBind draws into that view.
        cover = v.findViewById(R.id.banner_image);
        return v;
    }

    @Override
    public void onBind(Context context, int pos, GrDiscoverPackage.Data.BannerInfo data) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gr_banner_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop();
        Glide.with(this.context)
                .load(data.getCover())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        cover.setOnClickListener(v -> {
            onBannerClick(data, v);
        });
    }

    private void onBannerClick(GrDiscoverPackage.Data.BannerInfo data, View v) {
        GrBookDetailActivity.launch(context, data.getBid());
    }
}
