/*
 * Renders a discover section as a titled grid of up to eight book slots, each with a cover, a
 * title, an author and a clickable container. initView fills four lists in slot order, so index i
 * in titles, authors, covers and bookLayouts always names the same slot. bind walks those lists by
 * index, loads each cover through Glide and wires each container to open the book detail screen
 * with that book's bid.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrBookDetailActivity;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;

import java.util.ArrayList;
import java.util.List;

import base.BaseHolder;
import app.util.CommonUtils;

public class DiscoverGridHolder extends BaseHolder<GrDiscoverPackage.Data.Books> {

    private TextView title;
    /**
     * These four lists get eight entries each in initView, in slot order 1 to 8, and the same
     * index refers to one slot across all four lists.
     */
    private List<TextView> titles = new ArrayList<>();
    private List<TextView> authors = new ArrayList<>();
    private List<ImageView> covers = new ArrayList<>();
    private List<LinearLayout> bookLayouts = new ArrayList<>();

    @Override
    public void initView() {
        title = (TextView) findView(R.id.tv_title);
        titles.add((TextView) findView(R.id.tv_title_1));
        titles.add((TextView) findView(R.id.tv_title_2));
        titles.add((TextView) findView(R.id.tv_title_3));
        titles.add((TextView) findView(R.id.tv_title_4));
        titles.add((TextView) findView(R.id.tv_title_5));
        titles.add((TextView) findView(R.id.tv_title_6));
        titles.add((TextView) findView(R.id.tv_title_7));
        titles.add((TextView) findView(R.id.tv_title_8));
        authors.add((TextView) findView(R.id.tv_pop_1));
        authors.add((TextView) findView(R.id.tv_pop_2));
        authors.add((TextView) findView(R.id.tv_pop_3));
        authors.add((TextView) findView(R.id.tv_pop_4));
        authors.add((TextView) findView(R.id.tv_pop_5));
        authors.add((TextView) findView(R.id.tv_pop_6));
        authors.add((TextView) findView(R.id.tv_pop_7));
        authors.add((TextView) findView(R.id.tv_pop_8));
        covers.add((ImageView) findView(R.id.iv_cover_1));
        covers.add((ImageView) findView(R.id.iv_cover_2));
        covers.add((ImageView) findView(R.id.iv_cover_3));
        covers.add((ImageView) findView(R.id.iv_cover_4));
        covers.add((ImageView) findView(R.id.iv_cover_5));
        covers.add((ImageView) findView(R.id.iv_cover_6));
        covers.add((ImageView) findView(R.id.iv_cover_7));
        covers.add((ImageView) findView(R.id.iv_cover_8));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_1));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_2));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_3));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_4));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_5));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_6));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_7));
        bookLayouts.add((LinearLayout) findView(R.id.ll_book_8));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_discover_8;
    }

    @Override
    public void bind(GrDiscoverPackage.Data.Books data, int pos) {
        title.setText(CommonUtils.INSTANCE.clean(data.getTitle()));

        // Fewer than eight books: show the first four and hide the remaining slots
        if (data.getData().size() <= 7) {
            // This branch reads items 0 to 3, so the section must carry at least four books. For
            // example, six books show books 1 to 4, hide slots 5 to 8, and never display books 5
            // and 6.
            for (int i = 0; i < 4; ++i) {
                GrDiscoverPackage.Data.Books.BookInfo bookInfo = data.getData().get(i);
                titles.get(i).setText(CommonUtils.INSTANCE.clean(bookInfo.getTitle()));
                authors.get(i).setText(CommonUtils.INSTANCE.clean(bookInfo.getAuthor()));
                // The placeholder shows while the cover loads, the error drawable replaces it if
                // the load fails, centerCrop fills the slot, and the cross-fade animates the swap.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.gr_book_loading)
                        .error(R.drawable.gr_book_load_error)
                        .centerCrop();
                Glide.with(getContext())
                        .load(bookInfo.getCover())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(covers.get(i));
                // The lambda captures this iteration's bookInfo, so each slot opens its own book,
                // and a later bind replaces the listener.
                bookLayouts.get(i).setOnClickListener(v -> {
                    onSmallBookClick(bookInfo, v);
                });
            }
            // GONE removes slots 5 to 8 from the layout entirely, and the else branch sets them
            // back to VISIBLE when the holder is reused for a full section.
            for (int i = 4; i < 8; ++i) {
                bookLayouts.get(i).setVisibility(View.GONE);
            }
        } else {
            // With eight or more books, exactly the first eight are shown, so for twelve books
            // items 9 to 12 are never displayed; this branch needs at least eight entries.
            for (int i = 0; i < 8; ++i) {
                GrDiscoverPackage.Data.Books.BookInfo bookInfo = data.getData().get(i);
                titles.get(i).setText(CommonUtils.INSTANCE.clean(bookInfo.getTitle()));
                authors.get(i).setText(CommonUtils.INSTANCE.clean(bookInfo.getAuthor()));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.gr_book_loading)
                        .error(R.drawable.gr_book_load_error)
                        .centerCrop();
                Glide.with(getContext())
                        .load(bookInfo.getCover())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(covers.get(i));
                bookLayouts.get(i).setOnClickListener(v -> {
                    onBookClick(bookInfo, v);
                });
                // A recycled holder may have hidden this slot for a four-book section.
                bookLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both click handlers open the detail screen for the book's bid through the holder's context,
     * and neither reads the view argument.
     */
    private void onBookClick(GrDiscoverPackage.Data.Books.BookInfo bookInfo, View v) {
        GrBookDetailActivity.launch(getContext(), bookInfo.getBid());
    }

    private void onSmallBookClick(GrDiscoverPackage.Data.Books.BookInfo bookInfo, View v) {
        GrBookDetailActivity.launch(getContext(), bookInfo.getBid());
    }
}
