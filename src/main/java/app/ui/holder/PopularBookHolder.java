/*
 * Shows one ranked book as a cover image with its cleaned title and author; bind reads only the
 * three fields it displays and sets no click listener.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;

import base.BaseHolder;
import app.util.CommonUtils;

public class PopularBookHolder extends BaseHolder<GrRankListPackage.BookInfo> {

    private ImageView cover;
    private TextView title;
    private TextView author;

    @Override
    public void initView() {
        cover = (ImageView) findView(R.id.iv_popular_cover);
        title = (TextView) findView(R.id.tv_popular_title);
        author = (TextView) findView(R.id.tv_popular_author);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_popular_book;
    }

    @Override
    public void bind(GrRankListPackage.BookInfo info, int pos) {
        // The loading placeholder shows until the cover arrives, the error drawable replaces it on
        // failure, centerCrop fills the cover view, and the image cross-fades in; the Glide
        // request is tied to the holder's context.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gr_book_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop();
        Glide.with(getContext())
                .load(info.getCover())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        title.setText(CommonUtils.INSTANCE.clean(info.getTitle()));
        author.setText(CommonUtils.INSTANCE.clean(info.getAuthor()));
    }
}
