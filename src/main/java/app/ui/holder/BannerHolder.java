package app.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrBookDetailActivity;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;

import banner.BannerViewHolder;

/**
 * Builds and binds one banner page. Image loading and the click launch use the Context given to
 * the constructor, not the one passed to bindView.
 */
public class BannerHolder implements BannerViewHolder<GrDiscoverPackage.Data.BannerInfo> {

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
        // Holds the view from the latest createView call, and bindView draws into that view.
        cover = v.findViewById(R.id.banner_image);
        return v;
    }

    @Override
    public void bindView(Context context, int pos, GrDiscoverPackage.Data.BannerInfo data) {
        y.f_2 options = new y.f_2()
                .c0(R.drawable.gr_banner_loading)
                .m(R.drawable.gr_book_load_error)
                .r();
        Glide.with(this.context)
                .load(data.getCover())
                .apply(options)
                .transition(r.c_2.m())
                .into(cover);
        cover.setOnClickListener(v -> {
            onBannerClick(data, v);
        });
    }

    private void onBannerClick(GrDiscoverPackage.Data.BannerInfo data, View v) {
        GrBookDetailActivity.launch(context, data.getBid());
    }
}
