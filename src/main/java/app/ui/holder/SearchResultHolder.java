/*
 * Renders one search result in the brief book layout: a cover, a cleaned title, a combined author
 * and category line, and an intro.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;

import base.BaseHolder;
import app.util.CommonUtils;

public class SearchResultHolder extends BaseHolder<GrSearchResultPackage.BookInfo> {

    private ImageView cover;
    private TextView title;
    private TextView author;
    private TextView intro;

    @Override
    public void initView() {
        cover = (ImageView) findView(R.id.iv_cover);
        title = (TextView) findView(R.id.tv_title);
        author = (TextView) findView(R.id.tv_author);
        intro = (TextView) findView(R.id.tv_intro);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_book_brief;
    }

    @Override
    public void bind(GrSearchResultPackage.BookInfo bookInfo, int pos) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gr_book_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop();
        // The cover load uses the book placeholder while loading and the error drawable on
        // failure, crops to fill, and cross-fades when the image arrives.
        Glide.with(getContext())
                .load(bookInfo.getCover())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        title.setText(CommonUtils.INSTANCE.clean(bookInfo.getTitle()));
        // Author and category are joined with a middle dot before cleaning, so clean sees one
        // string; for author A and category C the line reads "A · C".
        author.setText(CommonUtils.INSTANCE.clean(bookInfo.getAuthor() + " · " + bookInfo.getCategory()));
        intro.setText(CommonUtils.INSTANCE.clean(bookInfo.getIntro()));
    }
}
