package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;

import java.util.List;

/**
 * The recommended books on the detail page: the rows of RankBookAdapter.
 */
public class BookDetailAdapter extends RankBookAdapter {

    public List<GrRankListPackage.BookInfo> getData() {
        return items;
    }
}
