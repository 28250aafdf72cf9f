/*
 * Copies the back button and PDF view from the layout into the activity's fields after the base
 * binder, and nulls those two fields on unbind.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class PDFActivity$$ViewBinder<T extends PDFActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup fails with the quoted field name if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_title_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivBack = null;
    target.pdfView = null;
  }
}
