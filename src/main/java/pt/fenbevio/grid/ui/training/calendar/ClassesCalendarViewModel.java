/*
 * Loads one installation's grouped classes off the main thread and hands them to the fragment.
 * Results go to classesLive and failures to the errors subject. setInstalacaoId and setMode must
 * be called before loadClasses, which picks current or previous classes by mode. Every load
 * subscription is held in one CompositeDisposable, which clear and onCleared empty.
 */
package pt.fenbevio.grid.ui.training.calendar;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pt.fenbevio.grid.data.model.Classes;
import pt.fenbevio.grid.repository.GridRepository;

public class ClassesCalendarViewModel extends ViewModel {

    /**
     * LiveData keeps the last result, so an observer attached to a new view receives it at once.
     */
    final MutableLiveData<LinkedHashMap<Integer, ArrayList<Classes>>> classesLive = new MutableLiveData<>();
    /**
     * A PublishSubject stores nothing, so an error emitted while no one is subscribed is lost.
     */
    public final PublishSubject<Exception> errors = PublishSubject.create();
    private int instalacaoId;
    private int mode;

    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        clear();
        super.onCleared();
    }

    public void clear() {
        // clear, unlike dispose, leaves the composite usable, so later loads can still be added to
        // it.
        disposables.clear();
    }

    public void load(Single<LinkedHashMap<Integer, ArrayList<Classes>>> classes) {
        // The load runs on the io scheduler and delivers on the main thread, which setValue in
        // postClasses requires.
        Disposable disposable = classes.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postClasses, this::postError);

        disposables.add(disposable);
    }

    private void postClasses(LinkedHashMap<Integer, ArrayList<Classes>> classes) {
        classesLive.setValue(classes);
    }

    private void postError(Throwable throwable) {
        // The cast requires every failure to be an Exception.
        errors.onNext((Exception) throwable);
    }

    public void loadClasses() {
        // Any mode other than 2 fetches the current calendar.
        if (mode != 2)
            fetchCalendar();
        else
            fetchPrevious();
    }

    public void fetchCalendar() {
        load(GridRepository.getInstance().getClassesGrouped(instalacaoId));
    }

    public void fetchPrevious() {
        load(GridRepository.getInstance().getPreviousClassesGrouped(instalacaoId));
    }

    public void setInstalacaoId(int instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
