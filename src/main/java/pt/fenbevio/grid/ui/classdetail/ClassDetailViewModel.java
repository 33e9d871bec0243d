/*
 * Loads a class's detail through ClassDetailRepository on background threads and spreads the
 * result into LiveData and ObservableBoolean fields that the fragment and data binding read. Load
 * progress goes through state: LOADING when the request is subscribed, then SUCCESS or an error
 * state from LoadState.fromError. updateAbsenceState combines state and detail into
 * absenceEnabled. The class also keeps documents waiting for a storage permission answer, and a
 * PublishSubject that passes day requests on to whoever subscribes.
 */
package pt.fenbevio.grid.ui.classdetail;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import pt.fenbevio.grid.data.model.ClassDetail;
import pt.fenbevio.grid.data.model.Documento;
import pt.fenbevio.grid.data.model.Justificacao;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.ui.LoadState;

public class ClassDetailViewModel extends ViewModel {
  /**
   * Filled by addPendingDocuments and emptied by clearPendingDocuments; it starts as an empty
   * list, never null.
   */
  private List<Documento> pendingDocuments;
  private ClassDetailRepository repository;
  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * A PublishSubject keeps no values, so requestDay calls made while nothing is subscribed are
   * lost.
   */
  public final PublishSubject<String> dayRequests = PublishSubject.create();

  public MutableLiveData<LoadState> state = new MutableLiveData<>();

  public MutableLiveData<ClassDetail> detail = new MutableLiveData<>();
  public MutableLiveData<List<Documento>> documents =
      new MutableLiveData<>();
  public MutableLiveData<List<Documento>> justificationDocs = new MutableLiveData<>();
  public ObservableBoolean hasDocuments = new ObservableBoolean();
  public ObservableBoolean hasJustification = new ObservableBoolean();
  public MutableLiveData<Boolean> absenceEnabled = new MutableLiveData<>();

  public ClassDetailViewModel() {
    // Starts false, so the absence button stays off until a successful load.
    absenceEnabled.setValue(Boolean.FALSE);
    pendingDocuments = new ArrayList<>();
    repository = new ClassDetailRepository(GridRepository.getInstance());

  }

  private void onLoadStarted(Disposable disposable) {
    state.postValue(LoadState.LOADING);
  }

  /**
   * Runs on a computation thread because of observeOn, so every LiveData update here uses
   * postValue; hasDocuments is false for a null or an empty document list.
   */
  private void onDetailLoaded(ClassDetail classDetail) {
    detail.postValue(classDetail);
    documents.postValue(classDetail.getDocumentos());
    hasDocuments
        .set(classDetail.getDocumentos() != null
            && !classDetail.getDocumentos().isEmpty());
    hasJustification
        .set(classDetail.getJustificacao() != null);

    Justificacao justification = classDetail.getJustificacao();
    state.postValue(LoadState.SUCCESS);

    // Posts an empty list rather than null when there is no justification, so observers can always
    // pass the list to an adapter.
    justificationDocs
        .postValue(justification != null ? justification.getDocs() : new ArrayList<>());
  }

  private void onLoadError(Throwable error) {
    state.postValue(LoadState.fromError(error));
  }

  @Override protected void onCleared() {
    super.onCleared();
    disposables.dispose();
  }

  public void loadClassDetail(String
      day, String classId) {
    // Each call adds a new subscription; earlier ones keep running until onCleared disposes them
    // all.
    disposables.add(repository
        .fetchClassDetail(day, classId)
        .doOnSubscribe(this::onLoadStarted)
        .subscribeOn(Schedulers.io())
        .observeOn(
            Schedulers.computation())
        .subscribe(this::onDetailLoaded,
            this::onLoadError));
  }

  public List<Documento> getPendingDocuments() {
    return new ArrayList<>(pendingDocuments);
  }

  /**
   * Enabled only after a SUCCESS load; with no justification that alone decides, and otherwise an
   * estado of aprovado in any letter case disables it, so SUCCESS with "Aprovado" posts false.
   */
  public void updateAbsenceState() {

    boolean canEdit;

    boolean loadSucceeded = state.getValue() == LoadState.SUCCESS;
    ClassDetail current = detail.getValue();

    if (current == null) {
      absenceEnabled.postValue(loadSucceeded);
      return;
    }

    Justificacao justification = current.getJustificacao();
    if (justification == null) {
      absenceEnabled.postValue(loadSucceeded);
    } else {
      canEdit = !"aprovado".equals(justification.getEstado().toLowerCase());
      absenceEnabled.postValue(loadSucceeded && canEdit);
    }
  }

  public void clearPendingDocuments() {
    pendingDocuments.clear();
  }

  public void requestDay(String day) {
    dayRequests.onNext(day);
  }

  public void addPendingDocuments(List<Documento> documents) {
    pendingDocuments.addAll(documents);
  }
}
