/*
 * Renders one reading-history record as a cover with its title, author and introduction, each
 * passed through CommonUtils.clean before display. The cover goes through Glide with the same
 * placeholder and error drawables as the other book cells.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrReadRecord;

import base.BaseHolder;
import app.util.CommonUtils;

public class ReadRecordHolder extends BaseHolder<GrReadRecord> {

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
        return R.layout.gr_read_book_record;
    }

    @Override
    public void bind(GrReadRecord readRecord, int pos) {
        // Glide keeps the loading placeholder until the cover arrives, swaps in the error drawable
        // on failure, crops the image to fill the view and cross-fades it in; a reused row starts
        // again from the placeholder.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gr_book_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop();
        Glide.with(getContext())
                .load(readRecord.getCover())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        title.setText(CommonUtils.INSTANCE.clean(readRecord.getTitle()));
        author.setText(CommonUtils.INSTANCE.clean(readRecord.getAuthor()));
        intro.setText(CommonUtils.INSTANCE.clean(readRecord.getIntroduction()));
    }
}
