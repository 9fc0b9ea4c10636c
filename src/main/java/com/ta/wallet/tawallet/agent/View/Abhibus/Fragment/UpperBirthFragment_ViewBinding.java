/*
 * Looks up 126 AppCompatImageView children of a given root view by resource id and stores each one
 * into a same-named field of an UpperBirthFragment, then later sets every one of those fields back
 * to null. The constructor does all lookups in a single pass through ButterKnife's
 * Utils.findRequiredViewAsType, which throws instead of returning null when an id is absent or the
 * view is of another type. Between the two phases the instance holds the fragment in its target
 * field, and unbind uses that field both as the object whose fields it clears and as the sign that
 * binding is still live. Each instance is meant to be built once for one inflated view and unbound
 * once; a second unbind call throws.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

/**
 * Implementing Unbinder lets the owner keep this object by the interface type alone and release
 * all of the image view fields with one unbind call, without knowing the field names.
 */
public class UpperBirthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the end of construction until the first unbind call; unbind reads this null
   * state to refuse a repeated call, so nothing else should reset it.
   */
  private UpperBirthFragment target;

  /**
   * Preconditions: source must be a view whose hierarchy contains every id listed below, and
   * target must not be null. Every field is written directly, so each one must be visible from
   * this package and typed so that an AppCompatImageView can be assigned to it.
   */
  public UpperBirthFragment_ViewBinding(UpperBirthFragment target, View source) {
    // Stored before any lookup runs. If a lookup throws, the constructor ends with the exception
    // and no Unbinder exists, but the fields assigned before the failing lookup stay set on the
    // fragment.
    this.target = target;

    // Each call searches under source for the id, casts the result to AppCompatImageView and
    // passes the quoted text so a failure message can name the field. Column 6 is bound first, by
    // row pairs from 13/14 down to 1/2, and each pair yields three views: the odd row's _nor and
    // _long and the even row's _nor. Over seven pairs that gives 7 × 3 = 21 views for column 6.
    target.col6row13_nor = Utils.findRequiredViewAsType(source, R.id.col6row13_nor, "field 'col6row13_nor'", AppCompatImageView.class);
    target.col6row13_long = Utils.findRequiredViewAsType(source, R.id.col6row13_long, "field 'col6row13_long'", AppCompatImageView.class);
    target.col6row14_nor = Utils.findRequiredViewAsType(source, R.id.col6row14_nor, "field 'col6row14_nor'", AppCompatImageView.class);
    target.col6row11_nor = Utils.findRequiredViewAsType(source, R.id.col6row11_nor, "field 'col6row11_nor'", AppCompatImageView.class);
    target.col6row11_long = Utils.findRequiredViewAsType(source, R.id.col6row11_long, "field 'col6row11_long'", AppCompatImageView.class);
    target.col6row12_nor = Utils.findRequiredViewAsType(source, R.id.col6row12_nor, "field 'col6row12_nor'", AppCompatImageView.class);
    // Same three-view pattern for rows 9/10. Even rows get only a _nor view here and in every
    // other column, so no _long field for an even row is ever bound.
    target.col6row9_nor = Utils.findRequiredViewAsType(source, R.id.col6row9_nor, "field 'col6row9_nor'", AppCompatImageView.class);
    target.col6row9_long = Utils.findRequiredViewAsType(source, R.id.col6row9_long, "field 'col6row9_long'", AppCompatImageView.class);
    target.col6row10_nor = Utils.findRequiredViewAsType(source, R.id.col6row10_nor, "field 'col6row10_nor'", AppCompatImageView.class);
    target.col6row7_nor = Utils.findRequiredViewAsType(source, R.id.col6row7_nor, "field 'col6row7_nor'", AppCompatImageView.class);
    target.col6row7_long = Utils.findRequiredViewAsType(source, R.id.col6row7_long, "field 'col6row7_long'", AppCompatImageView.class);
    target.col6row8_nor = Utils.findRequiredViewAsType(source, R.id.col6row8_nor, "field 'col6row8_nor'", AppCompatImageView.class);
    target.col6row5_nor = Utils.findRequiredViewAsType(source, R.id.col6row5_nor, "field 'col6row5_nor'", AppCompatImageView.class);
    target.col6row5_long = Utils.findRequiredViewAsType(source, R.id.col6row5_long, "field 'col6row5_long'", AppCompatImageView.class);
    target.col6row6_nor = Utils.findRequiredViewAsType(source, R.id.col6row6_nor, "field 'col6row6_nor'", AppCompatImageView.class);
    target.col6row3_nor = Utils.findRequiredViewAsType(source, R.id.col6row3_nor, "field 'col6row3_nor'", AppCompatImageView.class);
    target.col6row3_long = Utils.findRequiredViewAsType(source, R.id.col6row3_long, "field 'col6row3_long'", AppCompatImageView.class);
    target.col6row4_nor = Utils.findRequiredViewAsType(source, R.id.col6row4_nor, "field 'col6row4_nor'", AppCompatImageView.class);
    // Last pair of column 6. After this lookup 21 fields are set, and any later failure leaves
    // these 21 assigned.
    target.col6row1_nor = Utils.findRequiredViewAsType(source, R.id.col6row1_nor, "field 'col6row1_nor'", AppCompatImageView.class);
    target.col6row1_long = Utils.findRequiredViewAsType(source, R.id.col6row1_long, "field 'col6row1_long'", AppCompatImageView.class);
    target.col6row2_nor = Utils.findRequiredViewAsType(source, R.id.col6row2_nor, "field 'col6row2_nor'", AppCompatImageView.class);
    // From here the order switches: for each row pair, columns 5 down to 1 are bound in turn,
    // three views per column, so each row pair adds 5 × 3 = 15 views. This group covers rows 1/2,
    // which brings the running total from 21 to 36.
    target.col5row1_nor = Utils.findRequiredViewAsType(source, R.id.col5row1_nor, "field 'col5row1_nor'", AppCompatImageView.class);
    target.col5row1_long = Utils.findRequiredViewAsType(source, R.id.col5row1_long, "field 'col5row1_long'", AppCompatImageView.class);
    target.col5row2_nor = Utils.findRequiredViewAsType(source, R.id.col5row2_nor, "field 'col5row2_nor'", AppCompatImageView.class);
    target.col4row1_nor = Utils.findRequiredViewAsType(source, R.id.col4row1_nor, "field 'col4row1_nor'", AppCompatImageView.class);
    target.col4row1_long = Utils.findRequiredViewAsType(source, R.id.col4row1_long, "field 'col4row1_long'", AppCompatImageView.class);
    target.col4row2_nor = Utils.findRequiredViewAsType(source, R.id.col4row2_nor, "field 'col4row2_nor'", AppCompatImageView.class);
    target.col3row1_nor = Utils.findRequiredViewAsType(source, R.id.col3row1_nor, "field 'col3row1_nor'", AppCompatImageView.class);
    target.col3row1_long = Utils.findRequiredViewAsType(source, R.id.col3row1_long, "field 'col3row1_long'", AppCompatImageView.class);
    target.col3row2_nor = Utils.findRequiredViewAsType(source, R.id.col3row2_nor, "field 'col3row2_nor'", AppCompatImageView.class);
    target.col2row1_nor = Utils.findRequiredViewAsType(source, R.id.col2row1_nor, "field 'col2row1_nor'", AppCompatImageView.class);
    target.col2row1_long = Utils.findRequiredViewAsType(source, R.id.col2row1_long, "field 'col2row1_long'", AppCompatImageView.class);
    target.col2row2_nor = Utils.findRequiredViewAsType(source, R.id.col2row2_nor, "field 'col2row2_nor'", AppCompatImageView.class);
    // Column 1 closes each row-pair group, so the next lookup starts the following pair again at
    // column 5.
    target.col1row1_nor = Utils.findRequiredViewAsType(source, R.id.col1row1_nor, "field 'col1row1_nor'", AppCompatImageView.class);
    target.col1row1_long = Utils.findRequiredViewAsType(source, R.id.col1row1_long, "field 'col1row1_long'", AppCompatImageView.class);
    target.col1row2_nor = Utils.findRequiredViewAsType(source, R.id.col1row2_nor, "field 'col1row2_nor'", AppCompatImageView.class);
    // Rows 3/4 across columns 5 to 1, which takes the total from 36 to 51. Like every call here, a
    // missing or wrongly typed view stops the whole binding at this point.
    target.col5row3_nor = Utils.findRequiredViewAsType(source, R.id.col5row3_nor, "field 'col5row3_nor'", AppCompatImageView.class);
    target.col5row3_long = Utils.findRequiredViewAsType(source, R.id.col5row3_long, "field 'col5row3_long'", AppCompatImageView.class);
    target.col5row4_nor = Utils.findRequiredViewAsType(source, R.id.col5row4_nor, "field 'col5row4_nor'", AppCompatImageView.class);
    target.col4row3_nor = Utils.findRequiredViewAsType(source, R.id.col4row3_nor, "field 'col4row3_nor'", AppCompatImageView.class);
    target.col4row3_long = Utils.findRequiredViewAsType(source, R.id.col4row3_long, "field 'col4row3_long'", AppCompatImageView.class);
    target.col4row4_nor = Utils.findRequiredViewAsType(source, R.id.col4row4_nor, "field 'col4row4_nor'", AppCompatImageView.class);
    target.col3row3_nor = Utils.findRequiredViewAsType(source, R.id.col3row3_nor, "field 'col3row3_nor'", AppCompatImageView.class);
    target.col3row3_long = Utils.findRequiredViewAsType(source, R.id.col3row3_long, "field 'col3row3_long'", AppCompatImageView.class);
    target.col3row4_nor = Utils.findRequiredViewAsType(source, R.id.col3row4_nor, "field 'col3row4_nor'", AppCompatImageView.class);
    target.col2row3_nor = Utils.findRequiredViewAsType(source, R.id.col2row3_nor, "field 'col2row3_nor'", AppCompatImageView.class);
    target.col2row3_long = Utils.findRequiredViewAsType(source, R.id.col2row3_long, "field 'col2row3_long'", AppCompatImageView.class);
    target.col2row4_nor = Utils.findRequiredViewAsType(source, R.id.col2row4_nor, "field 'col2row4_nor'", AppCompatImageView.class);
    target.col1row3_nor = Utils.findRequiredViewAsType(source, R.id.col1row3_nor, "field 'col1row3_nor'", AppCompatImageView.class);
    target.col1row3_long = Utils.findRequiredViewAsType(source, R.id.col1row3_long, "field 'col1row3_long'", AppCompatImageView.class);
    target.col1row4_nor = Utils.findRequiredViewAsType(source, R.id.col1row4_nor, "field 'col1row4_nor'", AppCompatImageView.class);
    // Rows 5/6 across columns 5 to 1, which takes the total from 51 to 66.
    target.col5row5_nor = Utils.findRequiredViewAsType(source, R.id.col5row5_nor, "field 'col5row5_nor'", AppCompatImageView.class);
    target.col5row5_long = Utils.findRequiredViewAsType(source, R.id.col5row5_long, "field 'col5row5_long'", AppCompatImageView.class);
    target.col5row6_nor = Utils.findRequiredViewAsType(source, R.id.col5row6_nor, "field 'col5row6_nor'", AppCompatImageView.class);
    target.col4row5_nor = Utils.findRequiredViewAsType(source, R.id.col4row5_nor, "field 'col4row5_nor'", AppCompatImageView.class);
    target.col4row5_long = Utils.findRequiredViewAsType(source, R.id.col4row5_long, "field 'col4row5_long'", AppCompatImageView.class);
    target.col4row6_nor = Utils.findRequiredViewAsType(source, R.id.col4row6_nor, "field 'col4row6_nor'", AppCompatImageView.class);
    target.col3row5_nor = Utils.findRequiredViewAsType(source, R.id.col3row5_nor, "field 'col3row5_nor'", AppCompatImageView.class);
    target.col3row5_long = Utils.findRequiredViewAsType(source, R.id.col3row5_long, "field 'col3row5_long'", AppCompatImageView.class);
    target.col3row6_nor = Utils.findRequiredViewAsType(source, R.id.col3row6_nor, "field 'col3row6_nor'", AppCompatImageView.class);
    target.col2row5_nor = Utils.findRequiredViewAsType(source, R.id.col2row5_nor, "field 'col2row5_nor'", AppCompatImageView.class);
    target.col2row5_long = Utils.findRequiredViewAsType(source, R.id.col2row5_long, "field 'col2row5_long'", AppCompatImageView.class);
    target.col2row6_nor = Utils.findRequiredViewAsType(source, R.id.col2row6_nor, "field 'col2row6_nor'", AppCompatImageView.class);
    target.col1row5_nor = Utils.findRequiredViewAsType(source, R.id.col1row5_nor, "field 'col1row5_nor'", AppCompatImageView.class);
    target.col1row5_long = Utils.findRequiredViewAsType(source, R.id.col1row5_long, "field 'col1row5_long'", AppCompatImageView.class);
    target.col1row6_nor = Utils.findRequiredViewAsType(source, R.id.col1row6_nor, "field 'col1row6_nor'", AppCompatImageView.class);
    // Rows 7/8 across columns 5 to 1, which takes the total from 66 to 81.
    target.col5row7_nor = Utils.findRequiredViewAsType(source, R.id.col5row7_nor, "field 'col5row7_nor'", AppCompatImageView.class);
    target.col5row7_long = Utils.findRequiredViewAsType(source, R.id.col5row7_long, "field 'col5row7_long'", AppCompatImageView.class);
    target.col5row8_nor = Utils.findRequiredViewAsType(source, R.id.col5row8_nor, "field 'col5row8_nor'", AppCompatImageView.class);
    target.col4row7_nor = Utils.findRequiredViewAsType(source, R.id.col4row7_nor, "field 'col4row7_nor'", AppCompatImageView.class);
    target.col4row7_long = Utils.findRequiredViewAsType(source, R.id.col4row7_long, "field 'col4row7_long'", AppCompatImageView.class);
    target.col4row8_nor = Utils.findRequiredViewAsType(source, R.id.col4row8_nor, "field 'col4row8_nor'", AppCompatImageView.class);
    target.col3row7_nor = Utils.findRequiredViewAsType(source, R.id.col3row7_nor, "field 'col3row7_nor'", AppCompatImageView.class);
    target.col3row7_long = Utils.findRequiredViewAsType(source, R.id.col3row7_long, "field 'col3row7_long'", AppCompatImageView.class);
    target.col3row8_nor = Utils.findRequiredViewAsType(source, R.id.col3row8_nor, "field 'col3row8_nor'", AppCompatImageView.class);
    target.col2row7_nor = Utils.findRequiredViewAsType(source, R.id.col2row7_nor, "field 'col2row7_nor'", AppCompatImageView.class);
    target.col2row7_long = Utils.findRequiredViewAsType(source, R.id.col2row7_long, "field 'col2row7_long'", AppCompatImageView.class);
    target.col2row8_nor = Utils.findRequiredViewAsType(source, R.id.col2row8_nor, "field 'col2row8_nor'", AppCompatImageView.class);
    target.col1row7_nor = Utils.findRequiredViewAsType(source, R.id.col1row7_nor, "field 'col1row7_nor'", AppCompatImageView.class);
    target.col1row7_long = Utils.findRequiredViewAsType(source, R.id.col1row7_long, "field 'col1row7_long'", AppCompatImageView.class);
    target.col1row8_nor = Utils.findRequiredViewAsType(source, R.id.col1row8_nor, "field 'col1row8_nor'", AppCompatImageView.class);
    // Rows 9/10 across columns 5 to 1, which takes the total from 81 to 96. Row 10 continues the
    // even-row rule: only _nor views, no _long.
    target.col5row9_nor = Utils.findRequiredViewAsType(source, R.id.col5row9_nor, "field 'col5row9_nor'", AppCompatImageView.class);
    target.col5row9_long = Utils.findRequiredViewAsType(source, R.id.col5row9_long, "field 'col5row9_long'", AppCompatImageView.class);
    target.col5row10_nor = Utils.findRequiredViewAsType(source, R.id.col5row10_nor, "field 'col5row10_nor'", AppCompatImageView.class);
    target.col4row9_nor = Utils.findRequiredViewAsType(source, R.id.col4row9_nor, "field 'col4row9_nor'", AppCompatImageView.class);
    target.col4row9_long = Utils.findRequiredViewAsType(source, R.id.col4row9_long, "field 'col4row9_long'", AppCompatImageView.class);
    target.col4row10_nor = Utils.findRequiredViewAsType(source, R.id.col4row10_nor, "field 'col4row10_nor'", AppCompatImageView.class);
    target.col3row9_nor = Utils.findRequiredViewAsType(source, R.id.col3row9_nor, "field 'col3row9_nor'", AppCompatImageView.class);
    target.col3row9_long = Utils.findRequiredViewAsType(source, R.id.col3row9_long, "field 'col3row9_long'", AppCompatImageView.class);
    target.col3row10_nor = Utils.findRequiredViewAsType(source, R.id.col3row10_nor, "field 'col3row10_nor'", AppCompatImageView.class);
    target.col2row9_nor = Utils.findRequiredViewAsType(source, R.id.col2row9_nor, "field 'col2row9_nor'", AppCompatImageView.class);
    target.col2row9_long = Utils.findRequiredViewAsType(source, R.id.col2row9_long, "field 'col2row9_long'", AppCompatImageView.class);
    target.col2row10_nor = Utils.findRequiredViewAsType(source, R.id.col2row10_nor, "field 'col2row10_nor'", AppCompatImageView.class);
    target.col1row9_nor = Utils.findRequiredViewAsType(source, R.id.col1row9_nor, "field 'col1row9_nor'", AppCompatImageView.class);
    target.col1row9_long = Utils.findRequiredViewAsType(source, R.id.col1row9_long, "field 'col1row9_long'", AppCompatImageView.class);
    target.col1row10_nor = Utils.findRequiredViewAsType(source, R.id.col1row10_nor, "field 'col1row10_nor'", AppCompatImageView.class);
    // Rows 11/12 across columns 5 to 1, which takes the total from 96 to 111.
    target.col5row11_nor = Utils.findRequiredViewAsType(source, R.id.col5row11_nor, "field 'col5row11_nor'", AppCompatImageView.class);
    target.col5row11_long = Utils.findRequiredViewAsType(source, R.id.col5row11_long, "field 'col5row11_long'", AppCompatImageView.class);
    target.col5row12_nor = Utils.findRequiredViewAsType(source, R.id.col5row12_nor, "field 'col5row12_nor'", AppCompatImageView.class);
    target.col4row11_nor = Utils.findRequiredViewAsType(source, R.id.col4row11_nor, "field 'col4row11_nor'", AppCompatImageView.class);
    target.col4row11_long = Utils.findRequiredViewAsType(source, R.id.col4row11_long, "field 'col4row11_long'", AppCompatImageView.class);
    target.col4row12_nor = Utils.findRequiredViewAsType(source, R.id.col4row12_nor, "field 'col4row12_nor'", AppCompatImageView.class);
    target.col3row11_nor = Utils.findRequiredViewAsType(source, R.id.col3row11_nor, "field 'col3row11_nor'", AppCompatImageView.class);
    target.col3row11_long = Utils.findRequiredViewAsType(source, R.id.col3row11_long, "field 'col3row11_long'", AppCompatImageView.class);
    target.col3row12_nor = Utils.findRequiredViewAsType(source, R.id.col3row12_nor, "field 'col3row12_nor'", AppCompatImageView.class);
    target.col2row11_nor = Utils.findRequiredViewAsType(source, R.id.col2row11_nor, "field 'col2row11_nor'", AppCompatImageView.class);
    target.col2row11_long = Utils.findRequiredViewAsType(source, R.id.col2row11_long, "field 'col2row11_long'", AppCompatImageView.class);
    target.col2row12_nor = Utils.findRequiredViewAsType(source, R.id.col2row12_nor, "field 'col2row12_nor'", AppCompatImageView.class);
    target.col1row11_nor = Utils.findRequiredViewAsType(source, R.id.col1row11_nor, "field 'col1row11_nor'", AppCompatImageView.class);
    target.col1row11_long = Utils.findRequiredViewAsType(source, R.id.col1row11_long, "field 'col1row11_long'", AppCompatImageView.class);
    target.col1row12_nor = Utils.findRequiredViewAsType(source, R.id.col1row12_nor, "field 'col1row12_nor'", AppCompatImageView.class);
    // Rows 13/14 across columns 5 to 1, the final pair, which takes the total from 111 to 126.
    // That equals 6 columns × 7 pairs × 3 views, so each column/row combination in this grid is
    // bound exactly once.
    target.col5row13_nor = Utils.findRequiredViewAsType(source, R.id.col5row13_nor, "field 'col5row13_nor'", AppCompatImageView.class);
    target.col5row13_long = Utils.findRequiredViewAsType(source, R.id.col5row13_long, "field 'col5row13_long'", AppCompatImageView.class);
    target.col5row14_nor = Utils.findRequiredViewAsType(source, R.id.col5row14_nor, "field 'col5row14_nor'", AppCompatImageView.class);
    target.col4row13_nor = Utils.findRequiredViewAsType(source, R.id.col4row13_nor, "field 'col4row13_nor'", AppCompatImageView.class);
    target.col4row13_long = Utils.findRequiredViewAsType(source, R.id.col4row13_long, "field 'col4row13_long'", AppCompatImageView.class);
    target.col4row14_nor = Utils.findRequiredViewAsType(source, R.id.col4row14_nor, "field 'col4row14_nor'", AppCompatImageView.class);
    target.col3row13_nor = Utils.findRequiredViewAsType(source, R.id.col3row13_nor, "field 'col3row13_nor'", AppCompatImageView.class);
    target.col3row13_long = Utils.findRequiredViewAsType(source, R.id.col3row13_long, "field 'col3row13_long'", AppCompatImageView.class);
    target.col3row14_nor = Utils.findRequiredViewAsType(source, R.id.col3row14_nor, "field 'col3row14_nor'", AppCompatImageView.class);
    target.col2row13_nor = Utils.findRequiredViewAsType(source, R.id.col2row13_nor, "field 'col2row13_nor'", AppCompatImageView.class);
    target.col2row13_long = Utils.findRequiredViewAsType(source, R.id.col2row13_long, "field 'col2row13_long'", AppCompatImageView.class);
    target.col2row14_nor = Utils.findRequiredViewAsType(source, R.id.col2row14_nor, "field 'col2row14_nor'", AppCompatImageView.class);
    target.col1row13_nor = Utils.findRequiredViewAsType(source, R.id.col1row13_nor, "field 'col1row13_nor'", AppCompatImageView.class);
    target.col1row13_long = Utils.findRequiredViewAsType(source, R.id.col1row13_long, "field 'col1row13_long'", AppCompatImageView.class);
    // Once this lookup succeeds the constructor returns and all 126 fields are non-null. Only
    // fields are assigned: no listeners or other state are attached to the views.
    target.col1row14_nor = Utils.findRequiredViewAsType(source, R.id.col1row14_nor, "field 'col1row14_nor'", AppCompatImageView.class);
  }

  /**
   * Releases the fragment's references to every bound view. The owner should call this once, when
   * those views are no longer in use.
   */
  @Override
  public void unbind() {
    // Copied into a local so the instance field can be cleared first while the fragment's fields
    // are still reachable for the reset below.
    UpperBirthFragment target = this.target;
    // A second call, or any call after target has been cleared, fails here before any field is
    // touched, so repeated unbinding is reported rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so from this point on the binding keeps no reference to the
    // fragment and any later unbind call fails the check above.
    this.target = null;

    // Each assignment drops the fragment's reference to one view so that the old view tree is no
    // longer reachable through these fields. After unbind, fragment code that reads any of these
    // fields sees null and has to allow for it. The resets follow the same order as the lookups,
    // starting with the 21 column 6 fields.
    target.col6row13_nor = null;
    target.col6row13_long = null;
    target.col6row14_nor = null;
    target.col6row11_nor = null;
    target.col6row11_long = null;
    target.col6row12_nor = null;
    target.col6row9_nor = null;
    target.col6row9_long = null;
    target.col6row10_nor = null;
    target.col6row7_nor = null;
    target.col6row7_long = null;
    target.col6row8_nor = null;
    target.col6row5_nor = null;
    target.col6row5_long = null;
    target.col6row6_nor = null;
    target.col6row3_nor = null;
    target.col6row3_long = null;
    target.col6row4_nor = null;
    // End of column 6: rows 1/2 are its last three fields, matching the order in which they were
    // bound.
    target.col6row1_nor = null;
    target.col6row1_long = null;
    target.col6row2_nor = null;
    // Row pair 1/2 for columns 5 to 1, fifteen fields. Any field added to the constructor needs a
    // matching reset here as well, or the fragment keeps that view reachable after unbind.
    target.col5row1_nor = null;
    target.col5row1_long = null;
    target.col5row2_nor = null;
    target.col4row1_nor = null;
    target.col4row1_long = null;
    target.col4row2_nor = null;
    target.col3row1_nor = null;
    target.col3row1_long = null;
    target.col3row2_nor = null;
    target.col2row1_nor = null;
    target.col2row1_long = null;
    target.col2row2_nor = null;
    target.col1row1_nor = null;
    target.col1row1_long = null;
    target.col1row2_nor = null;
    // Row pair 3/4 for columns 5 to 1. The order of these resets does not affect the result,
    // because each is an independent null assignment.
    target.col5row3_nor = null;
    target.col5row3_long = null;
    target.col5row4_nor = null;
    target.col4row3_nor = null;
    target.col4row3_long = null;
    target.col4row4_nor = null;
    target.col3row3_nor = null;
    target.col3row3_long = null;
    target.col3row4_nor = null;
    target.col2row3_nor = null;
    target.col2row3_long = null;
    target.col2row4_nor = null;
    target.col1row3_nor = null;
    target.col1row3_long = null;
    target.col1row4_nor = null;
    // Row pair 5/6 for columns 5 to 1, fifteen fields, with the same three-per-column layout as
    // the lookups.
    target.col5row5_nor = null;
    target.col5row5_long = null;
    target.col5row6_nor = null;
    target.col4row5_nor = null;
    target.col4row5_long = null;
    target.col4row6_nor = null;
    target.col3row5_nor = null;
    target.col3row5_long = null;
    target.col3row6_nor = null;
    target.col2row5_nor = null;
    target.col2row5_long = null;
    target.col2row6_nor = null;
    target.col1row5_nor = null;
    target.col1row5_long = null;
    target.col1row6_nor = null;
    // Row pair 7/8 for columns 5 to 1, fifteen fields.
    target.col5row7_nor = null;
    target.col5row7_long = null;
    target.col5row8_nor = null;
    target.col4row7_nor = null;
    target.col4row7_long = null;
    target.col4row8_nor = null;
    target.col3row7_nor = null;
    target.col3row7_long = null;
    target.col3row8_nor = null;
    target.col2row7_nor = null;
    target.col2row7_long = null;
    target.col2row8_nor = null;
    target.col1row7_nor = null;
    target.col1row7_long = null;
    target.col1row8_nor = null;
    // Row pair 9/10 for columns 5 to 1, fifteen fields.
    target.col5row9_nor = null;
    target.col5row9_long = null;
    target.col5row10_nor = null;
    target.col4row9_nor = null;
    target.col4row9_long = null;
    target.col4row10_nor = null;
    target.col3row9_nor = null;
    target.col3row9_long = null;
    target.col3row10_nor = null;
    target.col2row9_nor = null;
    target.col2row9_long = null;
    target.col2row10_nor = null;
    target.col1row9_nor = null;
    target.col1row9_long = null;
    target.col1row10_nor = null;
    // Row pair 11/12 for columns 5 to 1, fifteen fields.
    target.col5row11_nor = null;
    target.col5row11_long = null;
    target.col5row12_nor = null;
    target.col4row11_nor = null;
    target.col4row11_long = null;
    target.col4row12_nor = null;
    target.col3row11_nor = null;
    target.col3row11_long = null;
    target.col3row12_nor = null;
    target.col2row11_nor = null;
    target.col2row11_long = null;
    target.col2row12_nor = null;
    target.col1row11_nor = null;
    target.col1row11_long = null;
    target.col1row12_nor = null;
    // Row pair 13/14 for columns 5 to 1, the final fifteen. Together with the earlier groups this
    // clears 126 fields, the same count the constructor set.
    target.col5row13_nor = null;
    target.col5row13_long = null;
    target.col5row14_nor = null;
    target.col4row13_nor = null;
    target.col4row13_long = null;
    target.col4row14_nor = null;
    target.col3row13_nor = null;
    target.col3row13_long = null;
    target.col3row14_nor = null;
    target.col2row13_nor = null;
    target.col2row13_long = null;
    target.col2row14_nor = null;
    target.col1row13_nor = null;
    target.col1row13_long = null;
    // Last reset. After it no field that this binding set still refers to a view, and the binding
    // itself no longer refers to the fragment.
    target.col1row14_nor = null;
  }
}
