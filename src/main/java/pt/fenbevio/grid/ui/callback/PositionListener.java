/*
 * Callback that receives a selected position as an int.
 */
package pt.fenbevio.grid.ui.callback;

public interface PositionListener {

    void onPositionSelected(int position);
}
