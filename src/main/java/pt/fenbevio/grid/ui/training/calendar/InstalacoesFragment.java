package pt.fenbevio.grid.ui.training.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Instalacoes;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.base.BaseAdapter;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.utils.CollectionUtils;

/**
 * Lists installations. Picking one opens its class calendar in mode 1.
 */
public class InstalacoesFragment extends StatefulFragment implements BaseAdapter.OnItemClickListener<Instalacoes> {

    private InstalacoesAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    /** The calendar opens by itself once: Back from it rebuilds this view, which loads again. */
    private boolean calendarOpened;

    public static InstalacoesFragment newInstance() {
        return new InstalacoesFragment();
    }

    private void onError(Throwable throwable) {
        handleError((Exception) throwable);
    }

    public void handleError(Exception error) {
        // Network errors show STATE_NO_NETWORK and any other error STATE_ERROR.
        showState(error instanceof ApiError && ((ApiError) error).isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR);
    }

    /**
     * With no installations the calendar still opens, with key 0. With exactly one, its calendar
     * opens at once while the list is filled as well. Either opens only on the first load.
     */
    public void showInstalacoes(List<Instalacoes> instalacoes) {
        if (CollectionUtils.isEmpty(instalacoes)) {
            showState(STATE_NO_RESULTS);
            openCalendarOnce(0);
            return;
        }

        if (instalacoes.size()==1) {
            openCalendarOnce(instalacoes.get(0).getKey());
        }

        showState(CollectionUtils.isEmpty(instalacoes) ? STATE_NO_RESULTS : STATE_HAS_RESULTS);
        adapter.setItems(instalacoes);
    }

    private void loadInstalacoes() {

        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

        // Results go to showInstalacoes and failures to onError, and the subscription is kept in
        // disposables, which onStop acts on.
        Disposable disposable = GridRepository.getInstance().getInstallations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showInstalacoes, this::onError);

        disposables.add(disposable);
    }

    private void openCalendarOnce(int key) {
        if (calendarOpened) return;
        calendarOpened = true;
        openCalendar(key);
    }

    private void openCalendar(int key) {
        showFragment(ClassesCalendarFragment.newInstance(key, 1), R.id.container, "ClassesCalendarFragment", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new InstalacoesAdapter(new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classes_instalacoes, container, false);
        setStateViews(setupRecyclerById(view, R.id.instalacoes_list, adapter));
        // Runs on every view creation, so the list reloads whenever the view is rebuilt.
        loadInstalacoes();
        return view;
    }

    @Override
    public void onItemClick(Instalacoes instalacoes) {
        openCalendar(instalacoes.getKey());
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setListener(this);
        setTitleRes(R.string.title_training_instalacoes);
    }

    @Override
    public void onStop() {
        adapter.removeListener();
        disposables.clear();
        super.onStop();
    }
}
