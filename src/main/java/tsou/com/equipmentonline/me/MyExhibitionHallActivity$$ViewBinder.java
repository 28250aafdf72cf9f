/*
 * Binds the activity's add/delete text view and grid list to their layout views after the base
 * class binds its own, and clears both references after the base unbind step.
 */
package tsou.com.equipmentonline.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MyExhibitionHallActivity$$ViewBinder<T extends MyExhibitionHallActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The quoted text names the field in the error raised when the view is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.tv_exhibition_delete, "field 'tvExhibitionDelete'");
        target.tvExhibitionDelete = finder.castView(view, R.id.tv_exhibition_delete, "field 'tvExhibitionDelete'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tvExhibitionDelete = null;
        target.mRecyclerView = null;
    }
}
