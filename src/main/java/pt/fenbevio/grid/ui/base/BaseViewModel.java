/*
 * Base ViewModel that publishes load state through stateLiveData and disposes every Rx
 * subscription added to disposables when it is cleared.
 */
package pt.fenbevio.grid.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import pt.fenbevio.grid.ui.LoadState;

public abstract class BaseViewModel extends ViewModel {

    public final MutableLiveData<LoadState> stateLiveData = new MutableLiveData<>();
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    protected void postError(Throwable e) {
        stateLiveData.postValue(LoadState.error(e));
    }

    /**
     * A null or empty list posts EMPTY, and any other list posts SUCCESS. The list is returned
     * unchanged, so the call fits inside an Rx map step.
     */
    protected <T> List<T> postListState(List<T> list) {
        LoadState state;
        if (list == null || list.isEmpty()) {
            state = LoadState.EMPTY;
        } else {
            state = LoadState.SUCCESS;
        }
        stateLiveData.postValue(state);
        return list;
    }
}
