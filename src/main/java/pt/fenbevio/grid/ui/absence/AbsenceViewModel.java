package pt.fenbevio.grid.ui.absence;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import e.a.k.a;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.data.model.Absence;
import pt.fenbevio.grid.executors.AppExecutors;
import pt.fenbevio.grid.ui.LoadState;
import pt.fenbevio.grid.utils.DateUtils;

/**
 * Keeps the full month of absences and, separately, the subset currently shown.
 */
public class AbsenceViewModel extends ViewModel {
    private a disposables = new a();
    private GridRepository repository = GridRepository.getInstance();
    private Executor executor = AppExecutors.getInstance().networkIO();

    /**
     * Holds the full month from the last load. Day filters always start from this list, not from
     * what is shown.
     */
    private List<Absence> allAbsences = new ArrayList<>();
    private MutableLiveData<List<Absence>> absences = new MutableLiveData<>();
    private MutableLiveData<Set<CalendarDay>> calendarDays = new MutableLiveData<>();
    private MutableLiveData<LoadState> state =new MutableLiveData<>();

    /**
     * Runs on the network executor. An empty result reports EMPTY rather than LOADED. Example:
     * selecting the 5th when only the 3rd and the 12th have absences gives an empty list and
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
        absences.j(filteredAbsences);
        state.j(filteredAbsences.isEmpty() ? LoadState.EMPTY : LoadState.LOADED);
    }

    /**
     * The parameter is unused and only matches the callback's signature.
     */
    private void showLoading(e.a.k.b_2 disposable) {
        state.j(LoadState.LOADING);
    }

    private void onLoaded(Pair<List<Absence>, Set<CalendarDay>> data) {
        // Replaced on every load, and the whole month is shown until a day is selected.
        allAbsences = data.first;
        absences.j(data.first);
        calendarDays.j(data.second);
        state.j(LoadState.LOADED);
    }

    private void onError(Throwable t) {
        state.j(LoadState.fromError(t));
    }

    @Override
    protected void onCleared() {
        disposables.e();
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
        disposables.d(
                repository
                        .getAbsences(date)
                        .j(e.a.p.a.b())
                        .c(this::showLoading)
                        .f(e.a.j.b.a.a())
                        .e(day->{
                            // A HashSet, so several absences on one day give a single mark. Dates
                            // that DateUtils cannot convert get no mark, but those absences stay
                            // in the list.
                            Set<CalendarDay> days = new HashSet<>();
                            for (Absence a:day){
                                CalendarDay c = DateUtils.toCalendarDay(a.getDia());
                                if(c==null) continue;
                                days.add(c);
                            }
                            return new Pair<>(day,days);
                        })
                        .h(this::onLoaded, this::onError)
        );
    }
}
