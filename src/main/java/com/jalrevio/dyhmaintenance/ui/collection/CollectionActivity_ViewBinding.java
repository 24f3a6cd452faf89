/*
 * Binds CollectionActivity's views and clicks. The constructor looks up each required view under
 * the source and casts it into the matching field on the activity. For nine of the views it also
 * installs a debouncing listener that forwards to the single onViewClicked(View), so that method
 * must tell clicks apart by view id. The clickable views are also kept in this object so that
 * unbind can detach their listeners, and unbind clears every bound field on the activity and may
 * run only once.
 */
package com.jalrevio.dyhmaintenance.ui.collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrevio.dyhmaintenance.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CollectionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private CollectionActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners, and they are not read
   * anywhere else.
   */
  private View titleProductView;
  private View titleKnowledgeView;
  private View productEditView;
  private View productCheckAllView;
  private View productCancleView;
  private View knowledgeEditView;
  private View knowCheckAllView;
  private View knowCancleView;
  private View backView;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.title_product, "field 'titleProduct' and method 'onViewClicked'");
    // castView checks that the view really is a TextView and reports the field name if it is not.
    target.titleProduct = Utils.castView(view, R.id.title_product, "field 'titleProduct'", TextView.class);
    titleProductView = view;
    // The debouncing listener ignores a further click that arrives before it re-enables itself, so
    // a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_knowledge, "field 'titleKnowledge' and method 'onViewClicked'");
    target.titleKnowledge = Utils.castView(view, R.id.title_knowledge, "field 'titleKnowledge'", TextView.class);
    titleKnowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views used only for display are fetched and cast in one step, with no listener.
    target.productCount = Utils.findRequiredViewAsType(source, R.id.product_count, "field 'productCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_edit, "field 'productEdit' and method 'onViewClicked'");
    target.productEdit = Utils.castView(view, R.id.product_edit, "field 'productEdit'", TextView.class);
    productEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.refreshProduct = Utils.findRequiredViewAsType(source, R.id.refresh_product, "field 'refreshProduct'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.product_check_all, "field 'productCheckAll' and method 'onViewClicked'");
    target.productCheckAll = Utils.castView(view, R.id.product_check_all, "field 'productCheckAll'", ImageView.class);
    productCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_cancle, "field 'productCancle' and method 'onViewClicked'");
    target.productCancle = Utils.castView(view, R.id.product_cancle, "field 'productCancle'", TextView.class);
    productCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llProductBar = Utils.findRequiredViewAsType(source, R.id.ll_product_bar, "field 'llProductBar'", LinearLayout.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.knowlegeCount = Utils.findRequiredViewAsType(source, R.id.knowlege_count, "field 'knowlegeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.knowledge_edit, "field 'knowledgeEdit' and method 'onViewClicked'");
    target.knowledgeEdit = Utils.castView(view, R.id.knowledge_edit, "field 'knowledgeEdit'", TextView.class);
    knowledgeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvKnowledge = Utils.findRequiredViewAsType(source, R.id.rv_knowledge, "field 'rvKnowledge'", RecyclerView.class);
    target.refreshKnowledge = Utils.findRequiredViewAsType(source, R.id.refresh_knowledge, "field 'refreshKnowledge'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.know_check_all, "field 'knowCheckAll' and method 'onViewClicked'");
    target.knowCheckAll = Utils.castView(view, R.id.know_check_all, "field 'knowCheckAll'", ImageView.class);
    knowCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.know_cancle, "field 'knowCancle' and method 'onViewClicked'");
    target.knowCancle = Utils.castView(view, R.id.know_cancle, "field 'knowCancle'", TextView.class);
    knowCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llKnowBar = Utils.findRequiredViewAsType(source, R.id.ll_know_bar, "field 'llKnowBar'", LinearLayout.class);
    target.llKnowledge = Utils.findRequiredViewAsType(source, R.id.ll_knowledge, "field 'llKnowledge'", LinearLayout.class);
    target.rlNoCollect = Utils.findRequiredViewAsType(source, R.id.rl_no_collect, "field 'rlNoCollect'", RelativeLayout.class);
    // The back button has a listener but no field on the activity, so the description names only
    // the method and the view lives only in backView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // A second call to unbind fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step so that the guard above trips on every later call.
    this.target = null;

    // Nulling these fields drops the activity's references to the bound views.
    target.titleProduct = null;
    target.titleKnowledge = null;
    target.productCount = null;
    target.productEdit = null;
    target.rvProduct = null;
    target.refreshProduct = null;
    target.productCheckAll = null;
    target.productCancle = null;
    target.llProductBar = null;
    target.llProduct = null;
    target.knowlegeCount = null;
    target.knowledgeEdit = null;
    target.rvKnowledge = null;
    target.refreshKnowledge = null;
    target.knowCheckAll = null;
    target.knowCancle = null;
    target.llKnowBar = null;
    target.llKnowledge = null;
    target.rlNoCollect = null;

    // Removing each listener stops clicks from reaching the activity after unbinding, and the view
    // reference is dropped afterwards.
    titleProductView.setOnClickListener(null);
    titleProductView = null;
    titleKnowledgeView.setOnClickListener(null);
    titleKnowledgeView = null;
    productEditView.setOnClickListener(null);
    productEditView = null;
    productCheckAllView.setOnClickListener(null);
    productCheckAllView = null;
    productCancleView.setOnClickListener(null);
    productCancleView = null;
    knowledgeEditView.setOnClickListener(null);
    knowledgeEditView = null;
    knowCheckAllView.setOnClickListener(null);
    knowCheckAllView = null;
    knowCancleView.setOnClickListener(null);
    knowCancleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
