/*
 * Base class for support-library fragments that delays a subclass data load until the fragment is
 * shown to the user, and that sizes a status-bar placeholder view. setUserVisibleHint records
 * visibility and, while isFirstLoadData is false, posts onLazyLoadData to run 50 ms later. This
 * class never sets isFirstLoadData to true, so a subclass must call setFirstLoadData(true) after
 * loading or each later visible hint schedules another load.
 */
package com.zenvorix.weixin.base;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenvorix.weixin.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {
  private boolean isFragmentVisUser;
  private boolean isFirstLoadData;

  protected final boolean isFirstLoadData() {
    return this.isFirstLoadData;
  }

  protected final void setFirstLoadData(boolean isFirstLoadData) {
    this.isFirstLoadData = isFirstLoadData;
  }

  /**
   * Empty by default; subclasses override it. It runs on the looper of the thread that called
   * setUserVisibleHint, because the Handler is built with no arguments.
   */
  public void onLazyLoadData() {
  }

  public void setUserVisibleHint(boolean isUsrVis) {
    super.setUserVisibleHint(isUsrVis);
    // Example: a hint of true with the flag still false schedules a load, while a hint of true
    // after setFirstLoadData(true) takes the else branch and loads nothing.
    if (isUsrVis && !this.isFirstLoadData) {
      this.isFragmentVisUser = true;
      Log.i("BaseFragment", "可以懒加载");
      (new Handler()).postDelayed(new Runnable() {
        public final void run() {
          BaseFragment.this.onLazyLoadData();
        }
      }, 50L);
    } else {
      this.isFragmentVisUser = false;
      Log.i("BaseFragment", "不可以懒加载");
    }

  }

  /**
   * Stretches the view to full width and sets its height to the status bar height, so the view
   * reserves that space; a null view or a view without layout params is left unchanged.
   */
  protected final void setStatusBar(View view) {
    ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
    if (layoutParams != null) {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    if (layoutParams != null) {
      layoutParams.height = ToastUtils.getStatusBarHeight(getContext());
    }

    if (view != null) {
      view.setLayoutParams(layoutParams);
    }

  }

  /**
   * Same steps as setStatusBar, but a height of 0 collapses the placeholder.
   */
  protected final void setStatusBarHide(View view) {
    ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
    if (layoutParams != null) {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    if (layoutParams != null) {
      layoutParams.height = 0;
    }

    if (view != null) {
      view.setLayoutParams(layoutParams);
    }

  }

  /** The fragment's view; support-fragment 28 has no requireView(). */
  public final View requireView() {
    View view = getView();
    if (view == null) {
      throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
    }
    return view;
  }

  // 不输出任何日志
  protected final void mPrint(Fragment fragment, String tag, String msg) {
  }

}
