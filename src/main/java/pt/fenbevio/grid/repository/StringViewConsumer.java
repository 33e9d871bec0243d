package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.RangeCallback;
import pt.fenbevio.grid.ui.common.Resource;

/**
 * Holds a Resource and a String for GridRepository.handleStringView. m casts its argument to
 * RangeCallback, so any other type throws ClassCastException.
 */
public final class StringViewConsumer implements f_2 {
    public final Resource view;
    public final String text;

    public StringViewConsumer(Resource view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleStringView(view, text, (RangeCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
