package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.ProfileCallback;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.ui.common.Resource;

/**
 * Holds a Resource and a Perfil. m passes both, view first, to GridRepository.handleProfile with
 * its argument cast to ProfileCallback.
 */
public final class ProfileConsumer implements f_2 {
    public final Resource view;
    public final Perfil profile;

    public ProfileConsumer(Resource view, Perfil profile) {
        this.view = view;
        this.profile = profile;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleProfile(view, profile, (ProfileCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
