/*
 * Holds no state or methods. ProfileFragment obtains an instance scoped to itself.
 */
package pt.fenbevio.grid.ui.profile;

import androidx.lifecycle.ViewModel;

public class ProfileViewModel extends ViewModel {
}
