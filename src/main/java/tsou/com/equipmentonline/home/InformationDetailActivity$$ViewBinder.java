/*
 * Looks up each of InformationDetailActivity's view fields in the layout and assigns it, then
 * clears them all on unbind. bind first lets the base activity binder set its own views, then
 * finds every ID with findRequiredView and casts it to the field's declared type. unbind clears
 * the base fields first, then sets each of the fifteen fields here to null.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * The type bound lets the base binder and this one write to the same activity instance, so each
 * layer handles only the fields it declares.
 */
public class InformationDetailActivity$$ViewBinder<T extends InformationDetailActivity>
		extends BaseActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The base binder runs first, so the base activity's views are set before these fields are
		// filled.
		super.bind(finder, target, source);

		// One local is reused for every lookup; each value is only held long enough to cast and
		// assign it.
		View view;
		// findRequiredView throws, naming the quoted field, if the ID is not found in source.
		// castView throws the same way if the view is not the target type. A layout change that
		// drops or retypes one of these views therefore fails here at bind time, not later as a
		// null field.
		view = finder.findRequiredView(source, R.id.tv_info_detail_speech, "field 'tvInfoDetailSpeech'");
		target.tvInfoDetailSpeech = (TextView) finder.castView(view, R.id.tv_info_detail_speech, "field 'tvInfoDetailSpeech'");
		view = finder.findRequiredView(source, R.id.et_info_detail_input, "field 'etInfoDetailInput'");
		target.etInfoDetailInput = (EditText) finder.castView(view, R.id.et_info_detail_input, "field 'etInfoDetailInput'");
		view = finder.findRequiredView(source, R.id.rl_info_detail_chat, "field 'rlInfoDetailChat'");
		target.rlInfoDetailChat = (AutoRelativeLayout) finder.castView(view, R.id.rl_info_detail_chat, "field 'rlInfoDetailChat'");
		view = finder.findRequiredView(source, R.id.tv_info_detail_title, "field 'tvInfoDetailTitle'");
		target.tvInfoDetailTitle = (TextView) finder.castView(view, R.id.tv_info_detail_title, "field 'tvInfoDetailTitle'");
		view = finder.findRequiredView(source, R.id.tv_info_detail_source, "field 'tvInfoDetailSource'");
		target.tvInfoDetailSource = (TextView) finder.castView(view, R.id.tv_info_detail_source, "field 'tvInfoDetailSource'");
		view = finder.findRequiredView(source, R.id.tv_info_detail_time, "field 'tvInfoDetailTime'");
		target.tvInfoDetailTime = (TextView) finder.castView(view, R.id.tv_info_detail_time, "field 'tvInfoDetailTime'");
		view = finder.findRequiredView(source, R.id.iv_info_detail_collect, "field 'ivInfoDetailCollect'");
		target.ivInfoDetailCollect = (ImageView) finder.castView(view, R.id.iv_info_detail_collect, "field 'ivInfoDetailCollect'");
		view = finder.findRequiredView(source, R.id.ll_info_detail_collect, "field 'llInfoDetailCollect'");
		target.llInfoDetailCollect = (AutoLinearLayout) finder.castView(view, R.id.ll_info_detail_collect, "field 'llInfoDetailCollect'");
		view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
		target.webview = (WebView) finder.castView(view, R.id.webview, "field 'webview'");
		view = finder.findRequiredView(source, R.id.line, "field 'line'");
		// No cast is needed because the line field is declared as a plain View.
		target.line = view;
		view = finder.findRequiredView(source, R.id.info_detail_recyclerview, "field 'infoDetailRecyclerview'");
		target.infoDetailRecyclerview = (RecyclerView) finder.castView(view, R.id.info_detail_recyclerview,	"field 'infoDetailRecyclerview'");
		view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
		target.scrollView = (MyScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
		view = finder.findRequiredView(source, R.id.ll_info_detail_top, "field 'infoDetailTop'");
		target.infoDetailTop = (AutoLinearLayout) finder.castView(view, R.id.ll_info_detail_top, "field 'infoDetailTop'");
		// The quoted description appears only in error messages; the assignment on the next line
		// is what sets the field.
		view = finder.findRequiredView(source, R.id.rl_info_detail_base, "field 'RlInfoDetailBase'");
		target.RlInfoDetailBase = (AutoRelativeLayout) finder.castView(view, R.id.rl_info_detail_base, "field 'RlInfoDetailBase'");
		view = finder.findRequiredView(source, R.id.tv_equipment_look_more, "field 'tvLookMore'");
		target.tvLookMore = (TextView) finder.castView(view, R.id.tv_equipment_look_more, "field 'tvLookMore'");
	}

	@Override
	public void unbind(T target) {
		// Base fields are cleared first, in the same order as bind.
		super.unbind(target);

		// After these assignments the activity holds no references to its views, and any later use
		// of these fields throws a NullPointerException.
		target.tvInfoDetailSpeech = null;
		target.etInfoDetailInput = null;
		target.rlInfoDetailChat = null;
		target.tvInfoDetailTitle = null;
		target.tvInfoDetailSource = null;
		target.tvInfoDetailTime = null;
		target.ivInfoDetailCollect = null;
		target.llInfoDetailCollect = null;
		target.webview = null;
		target.line = null;
		target.infoDetailRecyclerview = null;
		target.scrollView = null;
		target.infoDetailTop = null;
		target.RlInfoDetailBase = null;
		target.tvLookMore = null;
	}
}
