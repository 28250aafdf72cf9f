/*
 * Attaches the activity's view fields to views looked up by ID in the source: the parent binder
 * runs first, then each of five IDs is fetched as a required view and cast to its field's type.
 * unbind clears the same five fields after the parent's unbind.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class UserExperienceLookMoreActivity$$ViewBinder<T extends tsou.com.equipmentonline.home.UserExperienceLookMoreActivity>
		extends BaseActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The parent's fields are bound before these, so the base class's own views are ready as
		// well.
		super.bind(finder, target, source);
		View view;
		// The field description passed with each lookup is what ButterKnife names in its error
		// when the ID is missing from the source or the view has the wrong type.
		view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
		target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
		view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
		target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
		view = (View) finder.findRequiredView(source, R.id.et_speech, "field 'etSpeech'");
		target.etSpeech = (EditText) finder.castView(view, R.id.et_speech, "field 'etSpeech'");
		view = (View) finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
		target.tvPublished = (TextView) finder.castView(view, R.id.tv_published, "field 'tvPublished'");
		view = (View) finder.findRequiredView(source, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
		target.tvEquipmentDetailTitle = (TextView) finder.castView(view, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
	}
	@Override
	public void unbind(T target) {
		super.unbind(target);
		// After unbind these fields read null, which the activity's null checks on swipeLayout and
		// mRecyclerView rely on when a response arrives late.
		target.mRecyclerView = null;
		target.swipeLayout = null;
		target.etSpeech = null;
		target.tvPublished = null;
		target.tvEquipmentDetailTitle = null;
	}
}
