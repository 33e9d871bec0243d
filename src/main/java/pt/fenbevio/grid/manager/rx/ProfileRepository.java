/*
 * Forwards every profile request unchanged to the GridRepository singleton and keeps no state of
 * its own, so the order and effect of calls are those of GridRepository.
 */
package pt.fenbevio.grid.manager.rx;

import pt.fenbevio.grid.data.model.ProfileFieldWrapper;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ProfileCallback;
import pt.fenbevio.grid.rx.callbacks.ProfileFieldCallback;

/**
 * The profile part of GridRepository: listeners are added with op 1 and removed with op 2, and
 * loadProfile() notifies every profile listener.
 */
public class ProfileRepository {
    private static ProfileRepository instance;

    /**
     * Synchronized so threads racing on the first call still get one shared instance; it is
     * created lazily and never replaced.
     */
    public static synchronized ProfileRepository getInstance() {
        if (instance == null) {
            instance = new ProfileRepository();
        }
        return instance;
    }

    public void updateProfileListener(int op, ProfileCallback listener) {
        GridRepository.getInstance().updateProfileListener(op, listener);
    }

    public void updateProfileFieldListener(int op, ProfileFieldCallback listener) {
        GridRepository.getInstance().updateProfileFieldListener(op, listener);
    }

    public void updateProfileField(ProfileFieldWrapper wrapper) {
        // Delegates to GridRepository.updateProfile, passing the wrapper unchanged.
        GridRepository.getInstance().updateProfile(wrapper);
    }

    public void loadProfile() {
        GridRepository.getInstance().reloadProfile();
    }
}
