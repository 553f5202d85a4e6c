/*
 * Shows a discover section as a title above a vertical list of books whose rows come from
 * DiscoverListAdapter; tapping a row opens that book's detail screen.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrBookDetailActivity;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.ItemDividerDecoration;

import adapter.DiscoverListAdapter;
import base.BaseHolder;

public class DiscoverListHolder extends BaseHolder<GrDiscoverPackage.Data.Books> {

    private TextView title;
    private RecyclerView list;

    private DiscoverListAdapter adapter;

    @Override
    public void initView() {
        title = (TextView) findView(R.id.tv_title);
        list = (RecyclerView) findView(R.id.rv_content);
        // A span count of one makes the grid manager lay the rows out as a single column, and
        // nested scrolling is turned off for this inner list.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getContext(), 1);
        list.setLayoutManager(gridLayoutManager);
        list.addItemDecoration(new ItemDividerDecoration(getContext()));
        adapter = new DiscoverListAdapter();
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_discover_list;
    }

    @Override
    public void bind(GrDiscoverPackage.Data.Books data, int pos) {
        title.setText(data.getTitle());
        adapter.refreshItems(data.getData());
        // The listener is replaced on each bind and captures this data, so position indexes the
        // same book list the adapter was just given.
        adapter.setOnItemClickListener((v, position) -> {
            onItemClick(data, v, position);
        });
    }

    private void onItemClick(GrDiscoverPackage.Data.Books data, View v, int position) {
        GrBookDetailActivity.launch(getContext(), data.getData().get(position).getBid());
    }
}
