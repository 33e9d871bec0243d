/*
 * Holds one month of absences and derives what the absence screen shows from it. loadMonth fetches
 * a month from GridRepository on an IO thread and builds the set of calendar days that have
 * absences. onLoaded then stores the full list, publishes it unfiltered with that day set, and
 * marks the state LOADED. onDateSelected narrows the stored month to one day on the network
 * executor and publishes that day's list with EMPTY or LOADED, while fetch errors become a
 * LoadState through onError.
 */
package pt.fenbevio.grid.ui.absence;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.utils.DateUtils;

public class AbsenceViewModel extends ViewModel {
    private CompositeDisposable disposables = new CompositeDisposable();
    private GridRepository repository = GridRepository.getInstance();
    private Executor executor = AppExecutors.getInstance().networkIO();

    /**
     * The whole loaded month, kept so that picking a day filters locally without fetching again;
     * each load replaces it, and filterByDay reads it on the executor thread.
     */
    private List<Absence> allAbsences = new ArrayList<>();
    private MutableLiveData<List<Absence>> absences = new MutableLiveData<>();
    private MutableLiveData<Set<CalendarDay>> calendarDays = new MutableLiveData<>();
    private MutableLiveData<LoadState> state =new MutableLiveData<>();

    /**
     * Each absence's day is compared with the picked day; with absences on the 3rd and 10th,
     * picking the 10th keeps only the 10th's entries, and picking the 5th gives an empty list and
     * EMPTY.
     */
    private void filterByDay(CalendarDay day){
        List<Absence> filteredAbsences = new ArrayList<>();
        Calendar cal = DateUtils.toCalendar(day);
        for (Absence absence:allAbsences){
            if(DateUtils.isSameDay(cal,absence.getDia())){
                filteredAbsences.add(absence);
            }
        }
        // postValue is used because this runs on the executor thread rather than the main thread.
        absences.postValue(filteredAbsences);
        state.postValue(filteredAbsences.isEmpty() ? LoadState.EMPTY : LoadState.LOADED);
    }

    /**
     * The disposable argument is unused; the method exists to fit doOnSubscribe and post LOADING
     * as the fetch starts.
     */
    private void showLoading(Disposable disposable) {
        state.postValue(LoadState.LOADING);
    }

    /**
     * After a load the list holds the whole month, not the day that was last picked.
     */
    private void onLoaded(Pair<List<Absence>, Set<CalendarDay>> data) {
        allAbsences = data.first;
        absences.postValue(data.first);
        calendarDays.postValue(data.second);
        state.postValue(LoadState.LOADED);
    }

    private void onError(Throwable t) {
        state.postValue(LoadState.fromError(t));
    }

    @Override
    protected void onCleared() {
        // Clearing disposes any fetch still running, so its callbacks cannot post after the view
        // model is gone.
        disposables.clear();
        super.onCleared();
    }

    public void onDateSelected(CalendarDay date) {
        executor.execute(()->filterByDay(date));
    }

    public MutableLiveData<Set<CalendarDay>> getCalendarDays() {
        return calendarDays;
    }

    public MutableLiveData<List<Absence>> getAbsences() {
        return absences;
    }

    public MutableLiveData<LoadState> getState() {
        return state;
    }

    public void loadMonth(Date date) {
        // A month still loading is dropped, so its late result cannot replace this one's.
        disposables.clear();
        // The repository work runs on the IO scheduler, LOADING is posted when the subscription
        // starts, and the mapping and both callbacks run on the main thread.
        disposables.add(
                repository
                        .getAbsences(date)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(this::showLoading)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(monthAbsences->{
                            // A HashSet gives one mark per day even when several absences share
                            // it; an absence whose day cannot be converted stays in the list but
                            // gets no mark.
                            Set<CalendarDay> days = new HashSet<>();
                            for (Absence a:monthAbsences){
                                CalendarDay c = DateUtils.toCalendarDay(a.getDia());
                                if(c==null) continue;
                                days.add(c);
                            }
                            return new Pair<>(monthAbsences,days);
                        })
                        .subscribe(this::onLoaded, this::onError)
        );
    }
}
