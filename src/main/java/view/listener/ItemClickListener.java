/*
 * Callback that receives the position of a clicked item.
 */
package view.listener;

public interface ItemClickListener {
    void onClick(int position);
}
