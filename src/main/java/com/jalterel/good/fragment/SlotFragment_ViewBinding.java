/*
 * Connects a SlotFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the fragment. It also routes taps on the spin
 * button to spinClick. unbind reverses this by nulling every field the constructor set and
 * detaching the button listener. Build one instance after the layout exists, and call unbind at
 * most once, because a second call throws.
 */
package com.jalterel.good.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalterel.good.R;

public class SlotFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled in; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SlotFragment target;

  /**
   * The spin button is kept here as well as on the fragment, so unbind can still remove its
   * listener after clearing the fragment's fields.
   */
  private View viewBtnSpin;

  @UiThread
  public SlotFragment_ViewBinding(final SlotFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception quoting the description string if the id is absent from
    // source or the view is not of the requested class, so a layout mismatch shows up at bind time
    // rather than as a later null.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
    target.tvSlotCost1 = Utils.findRequiredViewAsType(source, R.id.slot_cost_1, "field 'tvSlotCost1'", TextView.class);
    target.tvSlotCost2 = Utils.findRequiredViewAsType(source, R.id.slot_cost_2, "field 'tvSlotCost2'", TextView.class);
    target.tvSlotCost3 = Utils.findRequiredViewAsType(source, R.id.slot_cost_3, "field 'tvSlotCost3'", TextView.class);
    target.tvSlotCost4 = Utils.findRequiredViewAsType(source, R.id.slot_cost_4, "field 'tvSlotCost4'", TextView.class);
    target.tvSlotCost5 = Utils.findRequiredViewAsType(source, R.id.slot_cost_5, "field 'tvSlotCost5'", TextView.class);
    target.tvSlotCost6 = Utils.findRequiredViewAsType(source, R.id.slot_cost_6, "field 'tvSlotCost6'", TextView.class);
    // Fetched as a plain View first because it serves two bindings, the btnSpin field and the
    // spinClick handler, and the message names both.
    view = Utils.findRequiredView(source, R.id.btnSpin, "field 'btnSpin' and method 'spinClick'");
    target.btnSpin = Utils.castView(view, R.id.btnSpin, "field 'btnSpin'", Button.class);
    viewBtnSpin = view;
    // The debouncing listener ignores further taps until the main thread has processed the current
    // one, so a rapid double tap does not call spinClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.spinClick();
      }
    });
    target.img11 = Utils.findRequiredViewAsType(source, R.id.img11, "field 'img11'", ImageView.class);
    target.img12 = Utils.findRequiredViewAsType(source, R.id.img12, "field 'img12'", ImageView.class);
    target.img13 = Utils.findRequiredViewAsType(source, R.id.img13, "field 'img13'", ImageView.class);
    target.img21 = Utils.findRequiredViewAsType(source, R.id.img21, "field 'img21'", ImageView.class);
    target.img22 = Utils.findRequiredViewAsType(source, R.id.img22, "field 'img22'", ImageView.class);
    target.img23 = Utils.findRequiredViewAsType(source, R.id.img23, "field 'img23'", ImageView.class);
    target.img31 = Utils.findRequiredViewAsType(source, R.id.img31, "field 'img31'", ImageView.class);
    target.img32 = Utils.findRequiredViewAsType(source, R.id.img32, "field 'img32'", ImageView.class);
    target.img33 = Utils.findRequiredViewAsType(source, R.id.img33, "field 'img33'", ImageView.class);
    target.imgLine1 = Utils.findRequiredViewAsType(source, R.id.imgLine1, "field 'imgLine1'", ImageView.class);
    target.imgLine2 = Utils.findRequiredViewAsType(source, R.id.imgLine2, "field 'imgLine2'", ImageView.class);
    target.imgLine3 = Utils.findRequiredViewAsType(source, R.id.imgLine3, "field 'imgLine3'", ImageView.class);
    target.imgLine123 = Utils.findRequiredViewAsType(source, R.id.imgLine123, "field 'imgLine123'", ImageView.class);
    target.imgLine321 = Utils.findRequiredViewAsType(source, R.id.imgLine321, "field 'imgLine321'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so this.target can be nulled first; any later unbind then sees null
    // and throws.
    SlotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.recyclerView3 = null;
    target.tvSlotCost1 = null;
    target.tvSlotCost2 = null;
    target.tvSlotCost3 = null;
    target.tvSlotCost4 = null;
    target.tvSlotCost5 = null;
    target.tvSlotCost6 = null;
    target.btnSpin = null;
    target.img11 = null;
    target.img12 = null;
    target.img13 = null;
    target.img21 = null;
    target.img22 = null;
    target.img23 = null;
    target.img31 = null;
    target.img32 = null;
    target.img33 = null;
    target.imgLine1 = null;
    target.imgLine2 = null;
    target.imgLine3 = null;
    target.imgLine123 = null;
    target.imgLine321 = null;

    // Detaching the listener stops the view from calling spinClick on a fragment whose view fields
    // are gone.
    viewBtnSpin.setOnClickListener(null);
    viewBtnSpin = null;
  }
}
