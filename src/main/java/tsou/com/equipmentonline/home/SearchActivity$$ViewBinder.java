/*
 * Connects SearchActivity's annotated view fields to the views of its layout, and later clears
 * them again. bind first lets the BaseActivity binder fill the inherited fields. It then finds
 * each view by resource id with findRequiredView and casts it to the field's declared type with
 * castView; the quoted string names the field, so a missing view or a wrong type is reported
 * against that field. unbind works the same way: the base binder runs first, then every field set
 * in bind is reset to null. bind must run before the activity touches any of these fields, and
 * nothing may use them after unbind.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.MyScrollView;
import tsou.com.equipmentonline.view.SearchView;

/**
 * T is SearchActivity or a subclass, so the package-private fields of SearchActivity can be
 * assigned directly. Extending the BaseActivity binder lets one binder cover both the fields
 * declared here and the inherited ones.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * finder decides how source is searched for a view id; target is the object whose fields receive
   * the views found.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so inherited fields are ready before any field of this class;
    // without this call those fields would stay null.
    super.bind(finder, target, source);

    // One local is reused for every lookup, and each pair of lines below finds a view and then
    // stores it. The first lookup that throws stops binding and leaves every later field unset.
    View view;
    // findRequiredView throws IllegalStateException, with the quoted field description in its
    // message, when source has no view with this id. A layout edit that drops or renames an id
    // therefore fails here at bind time rather than later with a NullPointerException.
    view = finder.findRequiredView(source, R.id.iv_search_back, "field 'ivSearchBack'");
    // castView converts the found View to the field's declared type, here ImageView, inferred from
    // the assignment. A view of another class makes it throw IllegalStateException naming the
    // field instead of a raw ClassCastException.
    target.ivSearchBack = finder.castView(view, R.id.iv_search_back, "field 'ivSearchBack'");
    // SearchView is the application's own view class, so the view under this id must be that class
    // or a subclass for the cast to succeed.
    view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
    // The fields that follow come in groups, one per result section: a "more" text link, a header
    // layout, and either a RecyclerView or a detail row with its child views.
    view = finder.findRequiredView(source, R.id.tv_related_user_more, "field 'tvRelatedUserMore'");
    target.tvRelatedUserMore = finder.castView(view, R.id.tv_related_user_more, "field 'tvRelatedUserMore'");
    view = finder.findRequiredView(source, R.id.rl_related_user, "field 'rlRelatedUser'");
    target.rlRelatedUser = finder.castView(view, R.id.rl_related_user, "field 'rlRelatedUser'");
    // The two RecyclerView fields are only located here; the activity attaches their layout
    // managers and adapters later, in initData.
    view = finder.findRequiredView(source, R.id.rv_related_user, "field 'rvRelatedUser'");
    target.rvRelatedUser = finder.castView(view, R.id.rv_related_user, "field 'rvRelatedUser'");
    view = finder.findRequiredView(source, R.id.tv_suppliers_more, "field 'tvSuppliersMore'");
    target.tvSuppliersMore = finder.castView(view, R.id.tv_suppliers_more, "field 'tvSuppliersMore'");
    view = finder.findRequiredView(source, R.id.rl_suppliers, "field 'rlSuppliers'");
    target.rlSuppliers = finder.castView(view, R.id.rl_suppliers, "field 'rlSuppliers'");
    view = finder.findRequiredView(source, R.id.rv_suppliers, "field 'rvSuppliers'");
    target.rvSuppliers = finder.castView(view, R.id.rv_suppliers, "field 'rvSuppliers'");
    view = finder.findRequiredView(source, R.id.tv_related_equipment_more, "field 'tvRelatedEquipmentMore'");
    target.tvRelatedEquipmentMore = finder.castView(view, R.id.tv_related_equipment_more, "field 'tvRelatedEquipmentMore'");
    view = finder.findRequiredView(source, R.id.rl_related_equipment, "field 'rlRelatedEquipment'");
    target.rlRelatedEquipment = finder.castView(view, R.id.rl_related_equipment, "field 'rlRelatedEquipment'");
    // The resource id is spelled rl_related_equipment_detil while the field is
    // rlRelatedEquipmentDetail. The id must match the layout and the field name must match the
    // activity, so change each only together with its counterpart.
    view = finder.findRequiredView(source, R.id.rl_related_equipment_detil, "field 'rlRelatedEquipmentDetail'");
    target.rlRelatedEquipmentDetail = finder.castView(view, R.id.rl_related_equipment_detil, "field 'rlRelatedEquipmentDetail'");
    view = finder.findRequiredView(source, R.id.iv_list_equipment_photo, "field 'ivListEquipmentPhoto'");
    target.ivListEquipmentPhoto = finder.castView(view, R.id.iv_list_equipment_photo, "field 'ivListEquipmentPhoto'");
    view = finder.findRequiredView(source, R.id.iv_list_equipment_recommended, "field 'ivListEquipmentRecommended'");
    target.ivListEquipmentRecommended = finder.castView(view, R.id.iv_list_equipment_recommended, "field 'ivListEquipmentRecommended'");
    view = finder.findRequiredView(source, R.id.tv_list_equipment_state, "field 'tvListEquipmentState'");
    target.tvListEquipmentState = finder.castView(view, R.id.tv_list_equipment_state, "field 'tvListEquipmentState'");
    view = finder.findRequiredView(source, R.id.tv_list_equipment_title, "field 'tvListEquipmentTitle'");
    target.tvListEquipmentTitle = finder.castView(view, R.id.tv_list_equipment_title, "field 'tvListEquipmentTitle'");
    view = finder.findRequiredView(source, R.id.tv_list_equipment_dec, "field 'tvListEquipmentDec'");
    target.tvListEquipmentDec = finder.castView(view, R.id.tv_list_equipment_dec, "field 'tvListEquipmentDec'");
    view = finder.findRequiredView(source, R.id.tv_list_equipment_time, "field 'tvListEquipmentTime'");
    target.tvListEquipmentTime = finder.castView(view, R.id.tv_list_equipment_time, "field 'tvListEquipmentTime'");
    view = finder.findRequiredView(source, R.id.tv_list_equipment_comments, "field 'tvListEquipmentComments'");
    target.tvListEquipmentComments = finder.castView(view, R.id.tv_list_equipment_comments, "field 'tvListEquipmentComments'");
    view = finder.findRequiredView(source, R.id.tv_list_equipment_focus, "field 'tvListEquipmentFocus'");
    target.tvListEquipmentFocus = finder.castView(view, R.id.tv_list_equipment_focus, "field 'tvListEquipmentFocus'");
    view = finder.findRequiredView(source, R.id.tv_relevant_information_more, "field 'tvRelevantInformationMore'");
    target.tvRelevantInformationMore = finder.castView(view, R.id.tv_relevant_information_more, "field 'tvRelevantInformationMore'");
    view = finder.findRequiredView(source, R.id.rl_relevant_information, "field 'rlRelevantInformation'");
    target.rlRelevantInformation = finder.castView(view, R.id.rl_relevant_information, "field 'rlRelevantInformation'");
    view = finder.findRequiredView(source, R.id.rl_relevant_information_detail, "field 'rlRelevantInformationDetail'");
    target.rlRelevantInformationDetail = finder.castView(view, R.id.rl_relevant_information_detail, "field 'rlRelevantInformationDetail'");
    view = finder.findRequiredView(source, R.id.iv_relevant_information_photo, "field 'ivRelevantInformationPhoto'");
    target.ivRelevantInformationPhoto = finder.castView(view, R.id.iv_relevant_information_photo, "field 'ivRelevantInformationPhoto'");
    // The information section's text views use list_home ids and field names, not
    // relevant_information ones, even though they sit in that section's detail row.
    view = finder.findRequiredView(source, R.id.tv_list_home_title, "field 'tvListHomeTitle'");
    target.tvListHomeTitle = finder.castView(view, R.id.tv_list_home_title, "field 'tvListHomeTitle'");
    view = finder.findRequiredView(source, R.id.tv_list_home_source, "field 'tvListHomeSource'");
    target.tvListHomeSource = finder.castView(view, R.id.tv_list_home_source, "field 'tvListHomeSource'");
    view = finder.findRequiredView(source, R.id.tv_list_home_comments, "field 'tvListHomeComments'");
    target.tvListHomeComments = finder.castView(view, R.id.tv_list_home_comments, "field 'tvListHomeComments'");
    view = finder.findRequiredView(source, R.id.tv_list_home_focus, "field 'tvListHomeFocus'");
    target.tvListHomeFocus = finder.castView(view, R.id.tv_list_home_focus, "field 'tvListHomeFocus'");
    view = finder.findRequiredView(source, R.id.tv_relevant_study_more, "field 'tvRelevantStudyMore'");
    target.tvRelevantStudyMore = finder.castView(view, R.id.tv_relevant_study_more, "field 'tvRelevantStudyMore'");
    view = finder.findRequiredView(source, R.id.rl_relevant_study, "field 'rlRelevantStudy'");
    target.rlRelevantStudy = finder.castView(view, R.id.rl_relevant_study, "field 'rlRelevantStudy'");
    view = finder.findRequiredView(source, R.id.rl_relevant_study_detail, "field 'rlRelevantStudyDetail'");
    target.rlRelevantStudyDetail = finder.castView(view, R.id.rl_relevant_study_detail, "field 'rlRelevantStudyDetail'");
    // The study section's child views use official_release ids and field names while their parent
    // row uses relevant_study. Both prefixes must stay as they are to match the layout and the
    // activity.
    view = finder.findRequiredView(source, R.id.iv_official_release_photo, "field 'ivOfficialReleasePhoto'");
    target.ivOfficialReleasePhoto = finder.castView(view, R.id.iv_official_release_photo, "field 'ivOfficialReleasePhoto'");
    view = finder.findRequiredView(source, R.id.tv_official_release_title, "field 'tvOfficialReleaseTitle'");
    target.tvOfficialReleaseTitle = finder.castView(view, R.id.tv_official_release_title, "field 'tvOfficialReleaseTitle'");
    view = finder.findRequiredView(source, R.id.tv_official_release_time, "field 'tvOfficialReleaseTime'");
    target.tvOfficialReleaseTime = finder.castView(view, R.id.tv_official_release_time, "field 'tvOfficialReleaseTime'");
    view = finder.findRequiredView(source, R.id.tv_official_release_reading, "field 'tvOfficialReleaseReading'");
    target.tvOfficialReleaseReading = finder.castView(view, R.id.tv_official_release_reading, "field 'tvOfficialReleaseReading'");
    view = finder.findRequiredView(source, R.id.tv_relevant_post_more, "field 'tvRelevantPostMore'");
    target.tvRelevantPostMore = finder.castView(view, R.id.tv_relevant_post_more, "field 'tvRelevantPostMore'");
    view = finder.findRequiredView(source, R.id.rl_relevant_post, "field 'rlRelevantPost'");
    target.rlRelevantPost = finder.castView(view, R.id.rl_relevant_post, "field 'rlRelevantPost'");
    view = finder.findRequiredView(source, R.id.rl_relevant_post_detail, "field 'rlRelevantPostDetail'");
    target.rlRelevantPostDetail = finder.castView(view, R.id.rl_relevant_post_detail, "field 'rlRelevantPostDetail'");
    view = finder.findRequiredView(source, R.id.iv_relevant_post_photo, "field 'ivRelevantPostPhoto'");
    target.ivRelevantPostPhoto = finder.castView(view, R.id.iv_relevant_post_photo, "field 'ivRelevantPostPhoto'");
    view = finder.findRequiredView(source, R.id.iv_relevant_post_start, "field 'ivRelevantPostStart'");
    target.ivRelevantPostStart = finder.castView(view, R.id.iv_relevant_post_start, "field 'ivRelevantPostStart'");
    // The field is a CardView but its id starts with cardview_ rather than the field's cv prefix;
    // castView needs the layout element to be a CardView.
    view = finder.findRequiredView(source, R.id.cardview_relevant_post, "field 'cvRelevantPost'");
    target.cvRelevantPost = finder.castView(view, R.id.cardview_relevant_post, "field 'cvRelevantPost'");
    view = finder.findRequiredView(source, R.id.tv_relevant_post_title, "field 'tvRelevantPostTitle'");
    target.tvRelevantPostTitle = finder.castView(view, R.id.tv_relevant_post_title, "field 'tvRelevantPostTitle'");
    view = finder.findRequiredView(source, R.id.tv_relevant_post_time, "field 'tvRelevantPostTime'");
    target.tvRelevantPostTime = finder.castView(view, R.id.tv_relevant_post_time, "field 'tvRelevantPostTime'");
    view = finder.findRequiredView(source, R.id.tv_relevant_post_state, "field 'tvRelevantPostState'");
    target.tvRelevantPostState = finder.castView(view, R.id.tv_relevant_post_state, "field 'tvRelevantPostState'");
    // mStatusBar is declared as plain View, so the found view is stored without castView; a view
    // of any class fits it.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    // MyScrollView is the application's scroll view class; the activity later attaches a touch
    // listener to it that hides the soft keyboard.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // searchEmpty and the image and text below it form the empty or error panel that the activity
    // changes after each search.
    view = finder.findRequiredView(source, R.id.rl_search_empty, "field 'searchEmpty'");
    target.searchEmpty = finder.castView(view, R.id.rl_search_empty, "field 'searchEmpty'");
    view = finder.findRequiredView(source, R.id.iv_search_empty, "field 'ivSearchEmpty'");
    target.ivSearchEmpty = finder.castView(view, R.id.iv_search_empty, "field 'ivSearchEmpty'");
    view = finder.findRequiredView(source, R.id.tv_search_empty, "field 'tvSearchEmpty'");
    target.tvSearchEmpty = finder.castView(view, R.id.tv_search_empty, "field 'tvSearchEmpty'");
  }

  /**
   * Releases the references taken in bind, so the activity holds no views once unbound; any read
   * of these fields afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    // The base binder clears the inherited fields first, in the same order bind used.
    super.unbind(target);

    // Every field assigned in bind is nulled here, forty-eight in all. A field added to bind needs
    // a matching line in this list, or its view stays referenced.
    target.ivSearchBack = null;
    target.mSearchView = null;
    target.tvRelatedUserMore = null;
    target.rlRelatedUser = null;
    target.rvRelatedUser = null;
    target.tvSuppliersMore = null;
    target.rlSuppliers = null;
    target.rvSuppliers = null;
    target.tvRelatedEquipmentMore = null;
    target.rlRelatedEquipment = null;
    target.rlRelatedEquipmentDetail = null;
    target.ivListEquipmentPhoto = null;
    target.ivListEquipmentRecommended = null;
    target.tvListEquipmentState = null;
    target.tvListEquipmentTitle = null;
    target.tvListEquipmentDec = null;
    target.tvListEquipmentTime = null;
    target.tvListEquipmentComments = null;
    target.tvListEquipmentFocus = null;
    target.tvRelevantInformationMore = null;
    target.rlRelevantInformation = null;
    target.rlRelevantInformationDetail = null;
    target.ivRelevantInformationPhoto = null;
    target.tvListHomeTitle = null;
    target.tvListHomeSource = null;
    target.tvListHomeComments = null;
    target.tvListHomeFocus = null;
    target.tvRelevantStudyMore = null;
    target.rlRelevantStudy = null;
    target.rlRelevantStudyDetail = null;
    target.ivOfficialReleasePhoto = null;
    target.tvOfficialReleaseTitle = null;
    target.tvOfficialReleaseTime = null;
    target.tvOfficialReleaseReading = null;
    target.tvRelevantPostMore = null;
    target.rlRelevantPost = null;
    target.rlRelevantPostDetail = null;
    target.ivRelevantPostPhoto = null;
    target.ivRelevantPostStart = null;
    target.cvRelevantPost = null;
    target.tvRelevantPostTitle = null;
    target.tvRelevantPostTime = null;
    target.tvRelevantPostState = null;
    target.mStatusBar = null;
    target.mScrollView = null;
    target.searchEmpty = null;
    target.ivSearchEmpty = null;
    target.tvSearchEmpty = null;
  }
}
