/*
 * Empty ViewModel that ConfigsFragment obtains but never calls.
 */
package pt.fenbevio.grid.ui.menu;

import androidx.lifecycle.ViewModel;

public class ConfigsViewModel extends ViewModel {
}
