/*
 * Binds the fragment's views and then clears them again. bind first lets the superclass binder
 * fill the inherited views, then looks up each MeFragment view by its id and stores it in the
 * matching field. unbind reverses this in the same order, calling the superclass first and then
 * setting every field here back to null. The ids and field names used here must match the @Bind
 * annotations in MeFragment, so a view added or renamed there needs a matching pair of lines in
 * both methods.
 */
package tsou.com.equipmentonline.fragment;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

/**
 * The type bound T extends MeFragment lets this binder assign the fragment's package-private view
 * fields directly, without reflection.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before the local lookups, so the base fragment's own views are already set when this
    // method returns.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so a missing view is caught while binding rather than later as a null field.
    view = finder.findRequiredView(source, R.id.civ_me, "field 'civMe'");
    // castView casts to the field's declared type, inferred from the assignment; here that is
    // ImageView.
    target.civMe = finder.castView(view, R.id.civ_me, "field 'civMe'");
    view = finder.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn'");
    target.tvSignIn = finder.castView(view, R.id.tv_sign_in, "field 'tvSignIn'");
    view = finder.findRequiredView(source, R.id.fl_sign_in, "field 'flSignIn'");
    target.flSignIn = finder.castView(view, R.id.fl_sign_in, "field 'flSignIn'");
    view = finder.findRequiredView(source, R.id.tv_me_name, "field 'tvMeName'");
    target.tvMeName = finder.castView(view, R.id.tv_me_name, "field 'tvMeName'");
    view = finder.findRequiredView(source, R.id.tv_me_dec, "field 'tvMeDec'");
    target.tvMeDec = finder.castView(view, R.id.tv_me_dec, "field 'tvMeDec'");
    view = finder.findRequiredView(source, R.id.tv_my_collection, "field 'tvMyCollection'");
    target.tvMyCollection = finder.castView(view, R.id.tv_my_collection, "field 'tvMyCollection'");
    view = finder.findRequiredView(source, R.id.tv_my_focus, "field 'tvMyFocus'");
    target.tvMyFocus = finder.castView(view, R.id.tv_my_focus, "field 'tvMyFocus'");
    view = finder.findRequiredView(source, R.id.tv_my_fans, "field 'tvMyFans'");
    target.tvMyFans = finder.castView(view, R.id.tv_my_fans, "field 'tvMyFans'");
    view = finder.findRequiredView(source, R.id.my_level, "field 'myLevel'");
    target.myLevel = finder.castView(view, R.id.my_level, "field 'myLevel'");
    view = finder.findRequiredView(source, R.id.tv_my_level, "field 'tvMyLevel'");
    target.tvMyLevel = finder.castView(view, R.id.tv_my_level, "field 'tvMyLevel'");
    view = finder.findRequiredView(source, R.id.springprogressview, "field 'springprogressview'");
    target.springprogressview = finder.castView(view, R.id.springprogressview, "field 'springprogressview'");
    view = finder.findRequiredView(source, R.id.tv_my_gold, "field 'tvMyGold'");
    target.tvMyGold = finder.castView(view, R.id.tv_my_gold, "field 'tvMyGold'");
    view = finder.findRequiredView(source, R.id.cardview_exhibition_hall, "field 'cardviewExhibitionHall'");
    target.cardviewExhibitionHall = finder.castView(view, R.id.cardview_exhibition_hall, "field 'cardviewExhibitionHall'");
    view = finder.findRequiredView(source, R.id.cardview_my_post, "field 'cardviewMyPost'");
    target.cardviewMyPost = finder.castView(view, R.id.cardview_my_post, "field 'cardviewMyPost'");
    view = finder.findRequiredView(source, R.id.cardview_already_bought, "field 'cardviewAlreadyBought'");
    target.cardviewAlreadyBought = finder.castView(view, R.id.cardview_already_bought, "field 'cardviewAlreadyBought'");
    view = finder.findRequiredView(source, R.id.cardview_bainiao, "field 'cardviewBainiao'");
    target.cardviewBainiao = finder.castView(view, R.id.cardview_bainiao, "field 'cardviewBainiao'");
    // Pairing goes by id, so this id feeds the field caredViewRelax even though the two names are
    // spelled differently.
    view = finder.findRequiredView(source, R.id.cardview_exhibition_relax, "field 'caredViewRelax'");
    target.caredViewRelax = finder.castView(view, R.id.cardview_exhibition_relax, "field 'caredViewRelax'");
    view = finder.findRequiredView(source, R.id.cardview_exhibition_shareHall, "field 'cardViewShareHall'");
    target.cardViewShareHall = finder.castView(view, R.id.cardview_exhibition_shareHall, "field 'cardViewShareHall'");
  }

  @Override
  public void unbind(T target) {
    // Clears the base fragment's views first, mirroring the order used in bind.
    super.unbind(target);
    // Nulling each field drops the fragment's references to views of a layout that has been torn
    // down; after this, fields read without a null check will throw.
    target.civMe = null;
    target.tvSignIn = null;
    target.flSignIn = null;
    target.tvMeName = null;
    target.tvMeDec = null;
    target.tvMyCollection = null;
    target.tvMyFocus = null;
    target.tvMyFans = null;
    target.myLevel = null;
    target.tvMyLevel = null;
    target.springprogressview = null;
    target.tvMyGold = null;
    target.cardviewExhibitionHall = null;
    target.cardviewMyPost = null;
    target.cardviewAlreadyBought = null;
    target.cardviewBainiao = null;
    target.caredViewRelax = null;
    target.cardViewShareHall = null;
  }
}
