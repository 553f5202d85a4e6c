package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrReadRecord;

import base.BaseHolder;
import app.util.CommonUtils;

/**
 * Shows one reading-history entry with cover, title, author and introduction, all text passed
 * through clean().
 */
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
        // Options are built from the loading and load-error drawables on each bind.
        y.f_2 options = new y.f_2()
                .c0(R.drawable.gr_book_loading)
                .m(R.drawable.gr_book_load_error)
                .r();
        // The request targets the recycled ImageView, so Glide replaces any earlier request still
        // bound to this view.
        Glide.with(getContext())
                .load(readRecord.getCover())
                .apply(options)
                .transition(r.c_2.m())
                .into(cover);
        title.setText(CommonUtils.INSTANCE.clean(readRecord.getTitle()));
        author.setText(CommonUtils.INSTANCE.clean(readRecord.getAuthor()));
        intro.setText(CommonUtils.INSTANCE.clean(readRecord.getIntroduction()));
    }
}
