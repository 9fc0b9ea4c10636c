/*
 * Binds a SleeperLowerBirthFragment's image-view fields to views inside a given root view, and
 * later detaches them again. The constructor looks up one AppCompatImageView per resource id with
 * ButterKnife's Utils.findRequiredViewAsType and writes each one straight into a matching field of
 * the target, so those fields must be reachable from this package. unbind reverses this by nulling
 * the same fields in the same order and dropping the stored target. The two steps must run in that
 * order, once each per instance: a second unbind throws instead of doing nothing.
 */
package com.ta.wallet.tawallet.agent.View.Abhibus.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telangana.twallet.epos.prod.R;

/**
 * Implements ButterKnife's Unbinder so a caller can keep the returned object and later release
 * every bound view with a single unbind call; each instance holds one target from its constructor
 * until unbind.
 */
public class SleeperLowerBirthFragment_ViewBinding implements Unbinder {
  /**
   * The only state in this class: set once in the constructor and cleared by unbind. A null value
   * here marks the binding as already released.
   */
  private SleeperLowerBirthFragment target;

  /**
   * Binds 126 fields in a fixed order. Each id must exist under source and resolve to an
   * AppCompatImageView; otherwise findRequiredViewAsType throws IllegalStateException, naming the
   * field through its description string, and the constructor stops at that line. Fields assigned
   * before the failing lookup stay set on the target, while later fields keep whatever values they
   * had, so a failed bind can leave the target partly filled.
   */
  public SleeperLowerBirthFragment_ViewBinding(SleeperLowerBirthFragment target, View source) {
    // Stored first so unbind can reach the same object later; if a lookup below throws, the
    // constructor never completes and no Unbinder reaches the caller, so fields already assigned
    // cannot be cleared through this class.
    this.target = target;

    // Column 6 comes first and is walked from the highest row pair down. Each group binds an even
    // row's _nor view, then the next odd row's _long and _nor views; the group starting here binds
    // col6row12_nor, col6row13_long and col6row13_nor. Seven such groups cover rows 13 down to 0,
    // giving 21 column-6 fields.
    target.col6row12_nor = Utils.findRequiredViewAsType(source, R.id.col6row12_nor, "field 'col6row12_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // The resource id and the quoted "field '...'" text both repeat the field name, and the text
    // is used only in the exception message. Renaming a field means changing the assignment, the
    // id and this string together, or a failure will report the wrong name.
    target.col6row13_long = Utils.findRequiredViewAsType(source, R.id.col6row13_long, "field 'col6row13_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row13_nor = Utils.findRequiredViewAsType(source, R.id.col6row13_nor, "field 'col6row13_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // The row numbers step down by two per group, so with K = 10 this group binds col6row10_nor,
    // col6row11_long and col6row11_nor, following the same K / K+1 pattern as the group above.
    target.col6row10_nor = Utils.findRequiredViewAsType(source, R.id.col6row10_nor, "field 'col6row10_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row11_long = Utils.findRequiredViewAsType(source, R.id.col6row11_long, "field 'col6row11_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row11_nor = Utils.findRequiredViewAsType(source, R.id.col6row11_nor, "field 'col6row11_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row8_nor = Utils.findRequiredViewAsType(source, R.id.col6row8_nor, "field 'col6row8_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row9_long = Utils.findRequiredViewAsType(source, R.id.col6row9_long, "field 'col6row9_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row9_nor = Utils.findRequiredViewAsType(source, R.id.col6row9_nor, "field 'col6row9_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Each lookup is independent of the others, so reordering these lines would not change which
    // view a field receives; order only decides which missing id is reported first when several
    // are absent.
    target.col6row6_nor = Utils.findRequiredViewAsType(source, R.id.col6row6_nor, "field 'col6row6_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row7_long = Utils.findRequiredViewAsType(source, R.id.col6row7_long, "field 'col6row7_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row7_nor = Utils.findRequiredViewAsType(source, R.id.col6row7_nor, "field 'col6row7_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row4_nor = Utils.findRequiredViewAsType(source, R.id.col6row4_nor, "field 'col6row4_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row5_long = Utils.findRequiredViewAsType(source, R.id.col6row5_long, "field 'col6row5_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row5_nor = Utils.findRequiredViewAsType(source, R.id.col6row5_nor, "field 'col6row5_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row2_nor = Utils.findRequiredViewAsType(source, R.id.col6row2_nor, "field 'col6row2_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row3_long = Utils.findRequiredViewAsType(source, R.id.col6row3_long, "field 'col6row3_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row3_nor = Utils.findRequiredViewAsType(source, R.id.col6row3_nor, "field 'col6row3_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Last column-6 group, rows 0 and 1. Row 0 has only a _nor view while row 1 has both _long and
    // _nor, the same even/odd split every group in this constructor follows.
    target.col6row0_nor = Utils.findRequiredViewAsType(source, R.id.col6row0_nor, "field 'col6row0_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row1_long = Utils.findRequiredViewAsType(source, R.id.col6row1_long, "field 'col6row1_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col6row1_nor = Utils.findRequiredViewAsType(source, R.id.col6row1_nor, "field 'col6row1_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // From here the order changes: each block binds one row pair for columns 5 down to 1 before
    // moving on to the next pair, and the pairs climb from rows 0/1 to rows 12/13. Column 5 at
    // rows 0 and 1 opens the first block of 15 fields.
    target.col5row0_nor = Utils.findRequiredViewAsType(source, R.id.col5row0_nor, "field 'col5row0_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row1_long = Utils.findRequiredViewAsType(source, R.id.col5row1_long, "field 'col5row1_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row1_nor = Utils.findRequiredViewAsType(source, R.id.col5row1_nor, "field 'col5row1_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // The passed class is what types the result as AppCompatImageView; a layout element of another
    // type under this id fails the cast inside findRequiredViewAsType with IllegalStateException
    // rather than with an unchecked ClassCastException later.
    target.col4row0_nor = Utils.findRequiredViewAsType(source, R.id.col4row0_nor, "field 'col4row0_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row1_long = Utils.findRequiredViewAsType(source, R.id.col4row1_long, "field 'col4row1_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row1_nor = Utils.findRequiredViewAsType(source, R.id.col4row1_nor, "field 'col4row1_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row0_nor = Utils.findRequiredViewAsType(source, R.id.col3row0_nor, "field 'col3row0_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row1_long = Utils.findRequiredViewAsType(source, R.id.col3row1_long, "field 'col3row1_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row1_nor = Utils.findRequiredViewAsType(source, R.id.col3row1_nor, "field 'col3row1_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row0_nor = Utils.findRequiredViewAsType(source, R.id.col2row0_nor, "field 'col2row0_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row1_long = Utils.findRequiredViewAsType(source, R.id.col2row1_long, "field 'col2row1_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row1_nor = Utils.findRequiredViewAsType(source, R.id.col2row1_nor, "field 'col2row1_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Column 1 closes the rows 0/1 block. Column 6's rows 0/1 were bound near the top, so after
    // this line row 0 and row 1 are filled for all six columns.
    target.col1row0_nor = Utils.findRequiredViewAsType(source, R.id.col1row0_nor, "field 'col1row0_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row1_long = Utils.findRequiredViewAsType(source, R.id.col1row1_long, "field 'col1row1_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row1_nor = Utils.findRequiredViewAsType(source, R.id.col1row1_nor, "field 'col1row1_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Second block, rows 2 and 3 for columns 5 to 1. Seven blocks start at rows 0, 2, 4, 6, 8, 10
    // and 12, giving 5 × 3 × 7 = 105 fields; with the 21 column-6 fields that makes 126 bindings,
    // the same count unbind clears.
    target.col5row2_nor = Utils.findRequiredViewAsType(source, R.id.col5row2_nor, "field 'col5row2_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row3_long = Utils.findRequiredViewAsType(source, R.id.col5row3_long, "field 'col5row3_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row3_nor = Utils.findRequiredViewAsType(source, R.id.col5row3_nor, "field 'col5row3_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row2_nor = Utils.findRequiredViewAsType(source, R.id.col4row2_nor, "field 'col4row2_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row3_long = Utils.findRequiredViewAsType(source, R.id.col4row3_long, "field 'col4row3_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row3_nor = Utils.findRequiredViewAsType(source, R.id.col4row3_nor, "field 'col4row3_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Column 3 at rows 2 and 3: col3row2_nor, col3row3_long, col3row3_nor. Each field gets the
    // view whose id has the same name, so the fragment sees exactly the view the layout places
    // under that id.
    target.col3row2_nor = Utils.findRequiredViewAsType(source, R.id.col3row2_nor, "field 'col3row2_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row3_long = Utils.findRequiredViewAsType(source, R.id.col3row3_long, "field 'col3row3_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row3_nor = Utils.findRequiredViewAsType(source, R.id.col3row3_nor, "field 'col3row3_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row2_nor = Utils.findRequiredViewAsType(source, R.id.col2row2_nor, "field 'col2row2_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row3_long = Utils.findRequiredViewAsType(source, R.id.col2row3_long, "field 'col2row3_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row3_nor = Utils.findRequiredViewAsType(source, R.id.col2row3_nor, "field 'col2row3_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row2_nor = Utils.findRequiredViewAsType(source, R.id.col1row2_nor, "field 'col1row2_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row3_long = Utils.findRequiredViewAsType(source, R.id.col1row3_long, "field 'col1row3_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row3_nor = Utils.findRequiredViewAsType(source, R.id.col1row3_nor, "field 'col1row3_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Third block, rows 4 and 5. Adding a view for a new row or column needs a field on
    // SleeperLowerBirthFragment, a line here with the same id and description string, and a
    // matching null assignment in unbind. Leaving out the unbind line would leave that field
    // pointing at its view after release.
    target.col5row4_nor = Utils.findRequiredViewAsType(source, R.id.col5row4_nor, "field 'col5row4_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row5_long = Utils.findRequiredViewAsType(source, R.id.col5row5_long, "field 'col5row5_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row5_nor = Utils.findRequiredViewAsType(source, R.id.col5row5_nor, "field 'col5row5_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row4_nor = Utils.findRequiredViewAsType(source, R.id.col4row4_nor, "field 'col4row4_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row5_long = Utils.findRequiredViewAsType(source, R.id.col4row5_long, "field 'col4row5_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row5_nor = Utils.findRequiredViewAsType(source, R.id.col4row5_nor, "field 'col4row5_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Column 3 in this block: col3row4_nor, then col3row5_long and col3row5_nor, following the
    // even-row-nor, odd-row-long-then-nor triple.
    target.col3row4_nor = Utils.findRequiredViewAsType(source, R.id.col3row4_nor, "field 'col3row4_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row5_long = Utils.findRequiredViewAsType(source, R.id.col3row5_long, "field 'col3row5_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row5_nor = Utils.findRequiredViewAsType(source, R.id.col3row5_nor, "field 'col3row5_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row4_nor = Utils.findRequiredViewAsType(source, R.id.col2row4_nor, "field 'col2row4_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row5_long = Utils.findRequiredViewAsType(source, R.id.col2row5_long, "field 'col2row5_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row5_nor = Utils.findRequiredViewAsType(source, R.id.col2row5_nor, "field 'col2row5_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row4_nor = Utils.findRequiredViewAsType(source, R.id.col1row4_nor, "field 'col1row4_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row5_long = Utils.findRequiredViewAsType(source, R.id.col1row5_long, "field 'col1row5_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row5_nor = Utils.findRequiredViewAsType(source, R.id.col1row5_nor, "field 'col1row5_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Fourth block, rows 6 and 7, again for columns 5 down to 1 with three fields per column.
    target.col5row6_nor = Utils.findRequiredViewAsType(source, R.id.col5row6_nor, "field 'col5row6_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row7_long = Utils.findRequiredViewAsType(source, R.id.col5row7_long, "field 'col5row7_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row7_nor = Utils.findRequiredViewAsType(source, R.id.col5row7_nor, "field 'col5row7_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row6_nor = Utils.findRequiredViewAsType(source, R.id.col4row6_nor, "field 'col4row6_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row7_long = Utils.findRequiredViewAsType(source, R.id.col4row7_long, "field 'col4row7_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row7_nor = Utils.findRequiredViewAsType(source, R.id.col4row7_nor, "field 'col4row7_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // A missing id at any line from here on still leaves every field above, including all of
    // column 6 and rows 0 through 5, already assigned on the target.
    target.col3row6_nor = Utils.findRequiredViewAsType(source, R.id.col3row6_nor, "field 'col3row6_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row7_long = Utils.findRequiredViewAsType(source, R.id.col3row7_long, "field 'col3row7_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row7_nor = Utils.findRequiredViewAsType(source, R.id.col3row7_nor, "field 'col3row7_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row6_nor = Utils.findRequiredViewAsType(source, R.id.col2row6_nor, "field 'col2row6_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row7_long = Utils.findRequiredViewAsType(source, R.id.col2row7_long, "field 'col2row7_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row7_nor = Utils.findRequiredViewAsType(source, R.id.col2row7_nor, "field 'col2row7_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row6_nor = Utils.findRequiredViewAsType(source, R.id.col1row6_nor, "field 'col1row6_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row7_long = Utils.findRequiredViewAsType(source, R.id.col1row7_long, "field 'col1row7_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row7_nor = Utils.findRequiredViewAsType(source, R.id.col1row7_nor, "field 'col1row7_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Fifth block, rows 8 and 9.
    target.col5row8_nor = Utils.findRequiredViewAsType(source, R.id.col5row8_nor, "field 'col5row8_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row9_long = Utils.findRequiredViewAsType(source, R.id.col5row9_long, "field 'col5row9_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row9_nor = Utils.findRequiredViewAsType(source, R.id.col5row9_nor, "field 'col5row9_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row8_nor = Utils.findRequiredViewAsType(source, R.id.col4row8_nor, "field 'col4row8_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row9_long = Utils.findRequiredViewAsType(source, R.id.col4row9_long, "field 'col4row9_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row9_nor = Utils.findRequiredViewAsType(source, R.id.col4row9_nor, "field 'col4row9_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Column 3 at rows 8 and 9: col3row8_nor, col3row9_long, col3row9_nor.
    target.col3row8_nor = Utils.findRequiredViewAsType(source, R.id.col3row8_nor, "field 'col3row8_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row9_long = Utils.findRequiredViewAsType(source, R.id.col3row9_long, "field 'col3row9_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row9_nor = Utils.findRequiredViewAsType(source, R.id.col3row9_nor, "field 'col3row9_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row8_nor = Utils.findRequiredViewAsType(source, R.id.col2row8_nor, "field 'col2row8_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row9_long = Utils.findRequiredViewAsType(source, R.id.col2row9_long, "field 'col2row9_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row9_nor = Utils.findRequiredViewAsType(source, R.id.col2row9_nor, "field 'col2row9_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row8_nor = Utils.findRequiredViewAsType(source, R.id.col1row8_nor, "field 'col1row8_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row9_long = Utils.findRequiredViewAsType(source, R.id.col1row9_long, "field 'col1row9_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row9_nor = Utils.findRequiredViewAsType(source, R.id.col1row9_nor, "field 'col1row9_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Sixth block, rows 10 and 11.
    target.col5row10_nor = Utils.findRequiredViewAsType(source, R.id.col5row10_nor, "field 'col5row10_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row11_long = Utils.findRequiredViewAsType(source, R.id.col5row11_long, "field 'col5row11_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row11_nor = Utils.findRequiredViewAsType(source, R.id.col5row11_nor, "field 'col5row11_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row10_nor = Utils.findRequiredViewAsType(source, R.id.col4row10_nor, "field 'col4row10_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row11_long = Utils.findRequiredViewAsType(source, R.id.col4row11_long, "field 'col4row11_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row11_nor = Utils.findRequiredViewAsType(source, R.id.col4row11_nor, "field 'col4row11_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Column 3 at rows 10 and 11, following the same triple.
    target.col3row10_nor = Utils.findRequiredViewAsType(source, R.id.col3row10_nor, "field 'col3row10_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row11_long = Utils.findRequiredViewAsType(source, R.id.col3row11_long, "field 'col3row11_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row11_nor = Utils.findRequiredViewAsType(source, R.id.col3row11_nor, "field 'col3row11_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row10_nor = Utils.findRequiredViewAsType(source, R.id.col2row10_nor, "field 'col2row10_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row11_long = Utils.findRequiredViewAsType(source, R.id.col2row11_long, "field 'col2row11_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row11_nor = Utils.findRequiredViewAsType(source, R.id.col2row11_nor, "field 'col2row11_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row10_nor = Utils.findRequiredViewAsType(source, R.id.col1row10_nor, "field 'col1row10_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row11_long = Utils.findRequiredViewAsType(source, R.id.col1row11_long, "field 'col1row11_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row11_nor = Utils.findRequiredViewAsType(source, R.id.col1row11_nor, "field 'col1row11_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Final block, rows 12 and 13. It matches the column-6 group at the top of the constructor, so
    // every column from 1 to 6 reaches row 13.
    target.col5row12_nor = Utils.findRequiredViewAsType(source, R.id.col5row12_nor, "field 'col5row12_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row13_long = Utils.findRequiredViewAsType(source, R.id.col5row13_long, "field 'col5row13_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col5row13_nor = Utils.findRequiredViewAsType(source, R.id.col5row13_nor, "field 'col5row13_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row12_nor = Utils.findRequiredViewAsType(source, R.id.col4row12_nor, "field 'col4row12_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row13_long = Utils.findRequiredViewAsType(source, R.id.col4row13_long, "field 'col4row13_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col4row13_nor = Utils.findRequiredViewAsType(source, R.id.col4row13_nor, "field 'col4row13_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    // Column 3 at rows 12 and 13; the highest row number bound for any column is 13.
    target.col3row12_nor = Utils.findRequiredViewAsType(source, R.id.col3row12_nor, "field 'col3row12_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row13_long = Utils.findRequiredViewAsType(source, R.id.col3row13_long, "field 'col3row13_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col3row13_nor = Utils.findRequiredViewAsType(source, R.id.col3row13_nor, "field 'col3row13_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row12_nor = Utils.findRequiredViewAsType(source, R.id.col2row12_nor, "field 'col2row12_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row13_long = Utils.findRequiredViewAsType(source, R.id.col2row13_long, "field 'col2row13_long'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col2row13_nor = Utils.findRequiredViewAsType(source, R.id.col2row13_nor, "field 'col2row13_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row12_nor = Utils.findRequiredViewAsType(source, R.id.col1row12_nor, "field 'col1row12_nor'", androidx.appcompat.widget.AppCompatImageView.class);
    target.col1row13_long = Utils.findRequiredViewAsType(source, R.id.col1row13_long, "field 'col1row13_long'", androidx.appcompat.widget.AppCompatImageView.class);
    // Last lookup; once it returns, all 126 fields of the target refer to views under source.
    // Apart from storing target, the constructor has no other effect.
    target.col1row13_nor = Utils.findRequiredViewAsType(source, R.id.col1row13_nor, "field 'col1row13_nor'", androidx.appcompat.widget.AppCompatImageView.class);
  }

  /**
   * Part of the Unbinder contract. Call it once, when the views under source are no longer in use,
   * so the target stops holding references to them.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below still has the object
    // to work on after this.target becomes null.
    SleeperLowerBirthFragment target = this.target;
    // A null field means unbind has already run. A second call fails fast with
    // IllegalStateException instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first drops the binder's own reference to the target and makes any later call
    // hit the check above.
    this.target = null;

    // Fields are nulled in the same order the constructor assigned them, starting with the
    // column-6 groups from rows 12/13 down to 0/1. Keeping the two lists aligned makes it easy to
    // confirm that a field added to one was also added to the other.
    target.col6row12_nor = null;
    target.col6row13_long = null;
    target.col6row13_nor = null;
    target.col6row10_nor = null;
    target.col6row11_long = null;
    target.col6row11_nor = null;
    target.col6row8_nor = null;
    target.col6row9_long = null;
    target.col6row9_nor = null;
    target.col6row6_nor = null;
    target.col6row7_long = null;
    target.col6row7_nor = null;
    target.col6row4_nor = null;
    target.col6row5_long = null;
    target.col6row5_nor = null;
    target.col6row2_nor = null;
    target.col6row3_long = null;
    target.col6row3_nor = null;
    target.col6row0_nor = null;
    target.col6row1_long = null;
    target.col6row1_nor = null;
    // Start of the rows 0/1 block for columns 5 to 1, matching the constructor's first row-pair
    // block.
    target.col5row0_nor = null;
    target.col5row1_long = null;
    target.col5row1_nor = null;
    target.col4row0_nor = null;
    target.col4row1_long = null;
    target.col4row1_nor = null;
    target.col3row0_nor = null;
    target.col3row1_long = null;
    target.col3row1_nor = null;
    target.col2row0_nor = null;
    target.col2row1_long = null;
    target.col2row1_nor = null;
    target.col1row0_nor = null;
    target.col1row1_long = null;
    target.col1row1_nor = null;
    // Rows 2/3 block; each column again contributes its _nor, _long and _nor fields, three nulls
    // per column.
    target.col5row2_nor = null;
    target.col5row3_long = null;
    target.col5row3_nor = null;
    target.col4row2_nor = null;
    target.col4row3_long = null;
    target.col4row3_nor = null;
    target.col3row2_nor = null;
    target.col3row3_long = null;
    target.col3row3_nor = null;
    target.col2row2_nor = null;
    target.col2row3_long = null;
    target.col2row3_nor = null;
    target.col1row2_nor = null;
    target.col1row3_long = null;
    target.col1row3_nor = null;
    target.col5row4_nor = null;
    target.col5row5_long = null;
    target.col5row5_nor = null;
    target.col4row4_nor = null;
    target.col4row5_long = null;
    target.col4row5_nor = null;
    target.col3row4_nor = null;
    target.col3row5_long = null;
    target.col3row5_nor = null;
    target.col2row4_nor = null;
    target.col2row5_long = null;
    target.col2row5_nor = null;
    target.col1row4_nor = null;
    target.col1row5_long = null;
    target.col1row5_nor = null;
    // Rows 6/7 block, in the same column order, 5 down to 1.
    target.col5row6_nor = null;
    target.col5row7_long = null;
    target.col5row7_nor = null;
    target.col4row6_nor = null;
    target.col4row7_long = null;
    target.col4row7_nor = null;
    target.col3row6_nor = null;
    target.col3row7_long = null;
    target.col3row7_nor = null;
    target.col2row6_nor = null;
    target.col2row7_long = null;
    target.col2row7_nor = null;
    target.col1row6_nor = null;
    target.col1row7_long = null;
    target.col1row7_nor = null;
    target.col5row8_nor = null;
    target.col5row9_long = null;
    target.col5row9_nor = null;
    target.col4row8_nor = null;
    target.col4row9_long = null;
    target.col4row9_nor = null;
    target.col3row8_nor = null;
    target.col3row9_long = null;
    target.col3row9_nor = null;
    target.col2row8_nor = null;
    target.col2row9_long = null;
    target.col2row9_nor = null;
    target.col1row8_nor = null;
    target.col1row9_long = null;
    target.col1row9_nor = null;
    // Rows 10/11 block.
    target.col5row10_nor = null;
    target.col5row11_long = null;
    target.col5row11_nor = null;
    target.col4row10_nor = null;
    target.col4row11_long = null;
    target.col4row11_nor = null;
    target.col3row10_nor = null;
    target.col3row11_long = null;
    target.col3row11_nor = null;
    target.col2row10_nor = null;
    target.col2row11_long = null;
    target.col2row11_nor = null;
    target.col1row10_nor = null;
    target.col1row11_long = null;
    target.col1row11_nor = null;
    // Last block, rows 12/13, ending with column 1 as in the constructor.
    target.col5row12_nor = null;
    target.col5row13_long = null;
    target.col5row13_nor = null;
    target.col4row12_nor = null;
    target.col4row13_long = null;
    target.col4row13_nor = null;
    target.col3row12_nor = null;
    target.col3row13_long = null;
    target.col3row13_nor = null;
    target.col2row12_nor = null;
    target.col2row13_long = null;
    target.col2row13_nor = null;
    target.col1row12_nor = null;
    target.col1row13_long = null;
    // After this assignment none of the 126 fields points at a view. Code in
    // SleeperLowerBirthFragment that still reads them gets null, so such reads must happen only
    // while the binding is active.
    target.col1row13_nor = null;
  }
}
