package pt.fenbevio.grid.ui.training.calendar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import e.a.e_2;
import e.a.k.b_2;
import e.a.q.a;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.repository.GridRepository;

/**
 * Loads classes for one installation, publishes results to classesLive and publishes failures to
 * errors.
 */
public class ClassesCalendarViewModel extends ViewModel {

    final MutableLiveData<LinkedHashMap<Integer, ArrayList<Classes>>> classesLive = new MutableLiveData<>();
    public final a<Exception> errors = a.n();
    private int instalacaoId;
    private int mode;

    protected final e.a.k.a disposables = new e.a.k.a();

    @Override
    protected void onCleared() {
        clear();
        super.onCleared();
    }

    public void clear() {
        disposables.c();
    }

    /**
     * Each subscription is added to disposables, which clear() acts on, both here and when the
     * fragment switches mode.
     */
    public void load(e_2<LinkedHashMap<Integer, ArrayList<Classes>>> classes) {
        b_2 disposable = classes.j(e.a.p.a.b())
                .f(e.a.j.b.a.a())
                .h(this::postClasses, this::postError);

        disposables.d(disposable);
    }

    private void postClasses(LinkedHashMap<Integer, ArrayList<Classes>> classes) {
        classesLive.j(classes);
    }

    private void postError(Throwable throwable) {
        errors.f((Exception) throwable);
    }

    /**
     * setInstalacaoId and setMode must be called first. Mode 2 fetches previous weekday classes
     * and any other mode the grouped calendar.
     */
    public void loadClasses() {
        if (mode != 2)
            fetchCalendar();
        else
            fetchPrevious();
    }

    public void fetchCalendar() {
        load(GridRepository.getInstance().getClassesGrouped(instalacaoId));
    }

    public void fetchPrevious() {
        load(GridRepository.getInstance().getWeekdayClasses(instalacaoId));
    }

    public void setInstalacaoId(int instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
