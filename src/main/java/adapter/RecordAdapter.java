/*
 * Reading records shown by ReadRecordHolder; refreshItems copies the given list through setData,
 * and null empties the rows.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.db.GrReadRecord;

import java.util.List;

import app.ui.holder.ReadRecordHolder;
import base.BaseHolder;

/**
 * The reading records, one ReadRecordHolder row each.
 */
public class RecordAdapter extends HolderAdapter<GrReadRecord> {

    public void refreshItems(List<GrReadRecord> records) {
        setData(records);
    }

    @Override
    protected BaseHolder<GrReadRecord> createHolder(int viewType) {
        return new ReadRecordHolder();
    }
}
