/*
 * View contract that receives a book's chapter list as GrBookChapter records.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

public interface ChapterView extends BaseView {
    void showChapters(List<GrBookChapter> bookChapterList);
}
