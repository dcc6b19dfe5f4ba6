/*
 * Connects the exit dialog's two buttons to its exitApp and dismissDialog methods and undoes that
 * wiring on unbind, keeping the found views so their listeners can be cleared.
 */
package com.jalterel.good.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalterel.good.R;

public class ExitDialogFragment_ViewBinding implements Unbinder {
  private ExitDialogFragment target;

  private View viewExitYes;

  private View viewExitNo;

  @UiThread
  public ExitDialogFragment_ViewBinding(final ExitDialogFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the method if the layout lacks this button.
    view = Utils.findRequiredView(source, R.id.btnExitYes, "method 'exitApp'");
    viewExitYes = view;
    // The debouncing listener ignores further taps on any debounced view until the current click
    // has been processed on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExitNo, "method 'dismissDialog'");
    viewExitNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a second unbind call throw instead of clearing the listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewExitYes.setOnClickListener(null);
    viewExitYes = null;
    viewExitNo.setOnClickListener(null);
    viewExitNo = null;
  }
}
