package pt.fenbevio.grid.repository;

import f.b.o0.e_2;
import f.b.o0.f_2;

import pt.fenbevio.grid.rx.callbacks.RangeCallback;

/**
 * Holds start and end unchanged, in that order, for GridRepository.handleRange. m needs a
 * RangeCallback argument.
 */
public final class RangeConsumer implements f_2 {
    public final int start;
    public final int end;

    public RangeConsumer(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void m(Object callback) {
        GridRepository.handleRange(start, end, (RangeCallback) callback);
    }

    @Override
    public f_2 n(f_2 next) {
        return e_2.a(this, next);
    }
}
