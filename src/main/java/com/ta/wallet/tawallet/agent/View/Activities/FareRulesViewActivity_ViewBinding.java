/*
 * Finds the simpleWebView view and stores it in the activity's webView field, then clears that
 * field again on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

public class FareRulesViewActivity_ViewBinding implements Unbinder {
  private FareRulesViewActivity target;

  public FareRulesViewActivity_ViewBinding(FareRulesViewActivity target) {
    // When no root view is given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FareRulesViewActivity_ViewBinding(FareRulesViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.simpleWebView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    FareRulesViewActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
