/*
 * Holds one month of access log entries and derives what the access log screen shows from it.
 * loadMonth fetches a month from GridRepository on an IO thread and builds the set of days that
 * have entries; onLoaded posts that set, stores the full list and publishes it unfiltered as
 * LOADED. onDateSelected filters the stored month to one day on the network executor and posts
 * that day's list with EMPTY or LOADED. Fetch errors become a LoadState through onError, and
 * onCleared empties the data and disposes pending work.
 */
package pt.fenbevio.grid.ui.accesslog;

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
import pt.fenbevio.grid.data.model.AccessLog;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.utils.DateUtils;

public class AccessLogViewModel extends ViewModel {
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The whole loaded month, kept so that picking a day filters locally; onLoaded replaces it and
     * filterByDay reads it on the executor thread.
     */
    private List<AccessLog> accessLogs = new ArrayList<>();
    private MutableLiveData<LoadState> state = new MutableLiveData<>();
    private MutableLiveData<List<AccessLog>> logs = new MutableLiveData<>();
    private MutableLiveData<Set<CalendarDay>> calendarDays = new MutableLiveData<>();

    private GridRepository repository = GridRepository.getInstance();
    private Executor executor = AppExecutors.getInstance().networkIO();

    /**
     * With entries at 08:00 and 17:30 on the 4th and 09:00 on the 5th, picking the 4th keeps two
     * entries and posts LOADED; picking the 6th posts an empty list and EMPTY.
     */
    private void filterByDay(CalendarDay day){
        List<AccessLog> filteredLogs = new ArrayList<>();
        Calendar cal = DateUtils.toCalendar(day);
        for (AccessLog log:accessLogs){
            if(DateUtils.isSameDay(cal,log.getDate())){
                filteredLogs.add(log);
            }
        }
        // postValue is needed because this runs on the executor thread.
        logs.postValue(filteredLogs);
        state.postValue(filteredLogs.isEmpty() ? LoadState.EMPTY : LoadState.LOADED);
    }

    /**
     * The disposable argument is unused; the method fits doOnSubscribe so that LOADING is posted
     * as the fetch starts.
     */
    private void showLoading(Disposable disposable) {
        state.postValue(LoadState.LOADING);
    }

    /**
     * The day marks are posted first, then the full month list replaces any earlier day filter.
     */
    private void onLoaded(Pair<List<AccessLog>, Set<CalendarDay>> data) {
        calendarDays.postValue(data.second);
        accessLogs = data.first;
        logs.postValue(accessLogs);
        state.postValue(LoadState.LOADED);
    }

    private void onError(Throwable t) {
        state.postValue(LoadState.fromError(t));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        accessLogs.clear();
        logs.postValue(new ArrayList<>());
        // Unlike clear, dispose also disposes at once anything added later, so no fetch can start
        // after the view model is cleared.
        disposables.dispose();
    }

    public void onDateSelected(CalendarDay date) {
        // Filtering runs on the network executor, so the caller's thread is never blocked by
        // scanning the month.
        executor.execute(()->filterByDay(date));
    }

    public MutableLiveData<Set<CalendarDay>> getCalendarDays() {
        return calendarDays;
    }

    public MutableLiveData<List<AccessLog>> getLogs() {
        return logs;
    }

    public MutableLiveData<LoadState> getState() {
        return state;
    }

    public void loadMonth(Date date) {
        // A month still loading is dropped, so its late result cannot replace this one's.
        disposables.clear();
        // Repository work runs on the IO scheduler, LOADING is posted on subscription, and the
        // mapping and callbacks run on the main thread.
        disposables.add(
                repository
                        .getAccessLogs(date)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(this::showLoading)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(monthLogs->{
                            // A HashSet keeps one mark per day however many entries share it; an
                            // entry whose date cannot be converted is listed but not marked.
                            Set<CalendarDay> days = new HashSet<>();
                            for (AccessLog log:monthLogs){
                                CalendarDay c = DateUtils.toCalendarDay(log.getDate());
                                if(c==null) continue;
                                days.add(c);
                            }
                            return new Pair<>(monthLogs,days);
                        })
                        .subscribe(this::onLoaded, this::onError)
        );
    }
}
