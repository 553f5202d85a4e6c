/*
 * BaseHolder makes the row view from getLayoutId; initView finds the three child views once, and
 * bind fills them for each book the recycled row shows. The type parameter lets one holder serve
 * any item type that extends GrBookBrief.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrBookBrief;

import base.BaseHolder;
import app.util.CommonUtils;

/**
 * One book as a row: cover, title and author. It shows the books of a category's paged list and
 * of a discover section shown as a list.
 */
public class BookRowHolder<T extends GrBookBrief> extends BaseHolder<T> {

    private ImageView cover;
    private TextView title;
    private TextView author;

    @Override
    public void initView() {
        cover = (ImageView) findView(R.id.iv_cover);
        title = (TextView) findView(R.id.tv_title);
        author = (TextView) findView(R.id.tv_author);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_book_row;
    }

    @Override
    public void bind(T book, int pos) {
        // Built anew at every bind: a placeholder shows while the cover loads, an error image if
        // loading fails, and the cover is cropped to fill the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gr_book_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop();
        // Glide replaces any earlier request on the same ImageView, so a recycled row does not end
        // up with the previous book's cover.
        Glide.with(getContext())
                .load(book.getCover())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        title.setText(CommonUtils.INSTANCE.clean(book.getTitle()));
        author.setText(CommonUtils.INSTANCE.clean(book.getAuthor()));
    }
}
